package com.dorvobex.player.playercontrol;

/** A setting that a vertical swipe adjusts (volume or brightness): its range and its current value. */
public class AdjustInfo {
    public final float min;
    public final float max;
    public final float current;

    public AdjustInfo(float min, float max, float current) {
        this.min = min;
        this.max = max;
        this.current = current;
    }
}
