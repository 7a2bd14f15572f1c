package com.dorvobex.player.playercontrol;

/** The gesture control's callback: the settings of ITouchSystemExecute, the seek swipe's steps and the taps. */
public interface IVideoTouchCallback extends ITouchSystemExecute {
    /** A horizontal swipe starts seeking. */
    void onBeforeDropSeek();

    /** The position the swipe has reached, in a media of totalDuration (ms). */
    void onDroppingSeek(long position, long totalDuration);

    /** The seek swipe has ended. */
    void onAfterDropSeek();

    void onSingleTap();

    void onDoubleTap();
}
