/*
 * Stand-in for PurpleVideoView (com.dorvobex.player.media), the IJK-player view of the player engine module, which
 * no registry here serves. The renderer is not rebuilt: it takes the URL it is given, reports it prepared and
 * playing to its listener (on the main thread), keeps position, volume and aspect ratio as set, and draws nothing;
 * with nothing decoded the duration is unknown (0). Only the members the screens call.
 */
package com.dorvobex.player.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;

public class PurpleVideoView extends FrameLayout {
    /** What the player reports. */
    public interface PurpleListener {
        void onPrepared(IMediaPlayer player);

        void onPlaying(Object... objects);

        void onPausePlaying();

        void onCompletion(IMediaPlayer player);

        void onVideoSizeChanged(IMediaPlayer player, int width, int height, int sarNum, int sarDen);

        boolean onError(IMediaPlayer player, int what, int extra);

        boolean onInfo(IMediaPlayer player, int what, int extra);

        void onSeekComplete(IMediaPlayer player);

        void onTimedText(IMediaPlayer player, IjkTimedText text);

        void onBufferingUpdate(IMediaPlayer player, int percent);

        void onHideController();

        void onNext();

        void onPrevious();

        void onExit(boolean openPlayer);

        void onSwitchPlayer();

        void RunningTime(long currentTime);

        void TotalTime(long totalTime);

        void SeekbarProgress(int progress);
    }

    /** One step of moveForward / moveBackward. */
    public static final long SEEK_STEP_MS = 10_000;

    private static final String[] ASPECT_RATIO_NAMES = {"Best Fit", "Fit Screen", "Fill", "16:9", "4:3"};

    /** The engine's player: the position as set; the duration unknown. */
    private final class StandInPlayer implements IMediaPlayer {
        private long position;

        @Override
        public long getDuration() {
            return 0;
        }

        @Override
        public long getCurrentPosition() {
            return position;
        }

        @Override
        public void seekTo(long positionMs) {
            position = Math.max(0, positionMs);
            if (listener != null) {
                listener.onSeekComplete(this);
            }
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final StandInPlayer player = new StandInPlayer();
    private PurpleListener listener;
    private String path;
    private String userAgent;
    private String decoder;
    private boolean playing;
    private boolean muted;
    private boolean liveContent;
    private boolean controllerShown = true;
    private int aspectRatioIndex;

    public PurpleVideoView(Context context) {
        super(context);
    }

    public PurpleVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoPath(String path, String userAgent) {
        setVideoPath(path, userAgent, null);
    }

    public void setVideoPath(String path, String userAgent, String decoder) {
        this.path = path;
        this.userAgent = userAgent;
        this.decoder = decoder;
        player.position = 0;
        playing = false;
    }

    public void setPlayerListener(PurpleListener listener) {
        this.listener = listener;
    }

    public IMediaPlayer getMediaPLayer() {
        return player;
    }

    /** Starts the media set: reported prepared, then playing. */
    public void start() {
        if (path == null || playing) {
            return;
        }
        playing = true;
        mainHandler.post(() -> {
            if (listener != null && playing) {
                listener.onPrepared(player);
                listener.TotalTime(player.getDuration());
                listener.onPlaying();
            }
        });
    }

    public void pause() {
        playing = false;
        if (listener != null) {
            listener.onPausePlaying();
        }
    }

    public void resume() {
        start();
    }

    public boolean isPlaying() {
        return playing;
    }

    public void seekTo(int positionMs) {
        player.seekTo(positionMs);
    }

    public void playpauseonclick() {
        if (playing) {
            pause();
        } else {
            start();
        }
    }

    public void moveForward() {
        player.seekTo(player.getCurrentPosition() + SEEK_STEP_MS);
    }

    public void moveBackward() {
        player.seekTo(player.getCurrentPosition() - SEEK_STEP_MS);
    }

    public void disableVolume() {
        muted = true;
    }

    public void enableVolume() {
        muted = false;
    }

    public void setLiveContent(boolean live) {
        liveContent = live;
    }

    /** The player draws no controller of its own: it stays hidden. */
    public void hideControl() {
        controllerShown = false;
    }

    /** Hides (true) or shows (false) the player's surface. */
    public void hideShowPlayer(boolean hide) {
        setVisibility(hide ? INVISIBLE : VISIBLE);
    }

    /** Moves to the next aspect ratio and gives its name. */
    public String toggleAspectRatio() {
        setAspectRatioIndex(aspectRatioIndex + 1);
        return ASPECT_RATIO_NAMES[aspectRatioIndex];
    }

    public int getAspectRatioIndex() {
        return aspectRatioIndex;
    }

    public void setAspectRatioIndex(int index) {
        aspectRatioIndex = Math.floorMod(index, ASPECT_RATIO_NAMES.length);
    }

    public void stopPlayback() {
        playing = false;
        path = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    /** Stops and frees the player; clearTargetState also forgets the listener. */
    public void release(boolean clearTargetState) {
        stopPlayback();
        if (clearTargetState) {
            listener = null;
        }
    }
}
