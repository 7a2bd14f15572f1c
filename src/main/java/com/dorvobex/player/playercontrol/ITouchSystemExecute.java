package com.dorvobex.player.playercontrol;

/** What a player screen gives the gesture control: the settings it reads and the changes it applies. */
public interface ITouchSystemExecute {
    void changeBrightnessImpl(float brightness);

    void changeSystemVolumeImpl(float volume);

    AdjustInfo getBrightnessInfo();

    /** The playing media's progress, or null when nothing can be sought. */
    ProgressInfo getProgressInfo();

    AdjustInfo getVolumeInfo();
}
