package com.dorvobex.player.playercontrol;

/** The playing media's range and position (ms), which a horizontal swipe seeks in. */
public class ProgressInfo {
    public final long min;
    public final long max;
    public final long current;

    public ProgressInfo(long min, long max, long current) {
        this.min = min;
        this.max = max;
        this.current = current;
    }
}
