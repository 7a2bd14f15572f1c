/*
 * Stand-in for the VLC player module's VLCPlayer (com.fof.android.vlcplayer), which no registry here serves. The
 * renderer is not rebuilt: it takes the URL it is given, reports it started and playing to its listener (on the
 * main thread), keeps position, volume, aspect ratio and the chosen tracks as set (in its libVLC MediaPlayer
 * stand-in), and draws nothing; with nothing decoded the length is unknown (0) and there are no tracks to list.
 * Only the members the screens call.
 */
package com.fof.android.vlcplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import com.fof.android.vlcplayer.models.MediaTrackModel;

import org.videolan.libvlc.MediaPlayer;

import java.util.ArrayList;
import java.util.Map;

public class VLCPlayer extends FrameLayout {
    /** What the player reports. */
    public interface VlcEventChangeListener {
        void onStarted();

        void onPlaying(Object... objects);

        void onPausePlaying();

        void onStopped();

        void onEndReached();

        void onVOut();

        void onHideController();

        void onSwitchPlayer();

        void onNext();

        void onPrevious();

        void RunningTime(long time);

        void TotalTime(long total);
    }

    /** One step of moveForward / moveBackward. */
    public static final long SEEK_STEP_MS = 10_000;

    private static final String[] ASPECT_RATIO_NAMES = {"Best Fit", "Fit Screen", "Fill", "16:9", "4:3", "Original"};
    private static final MediaPlayer.ScaleType[] ASPECT_RATIOS = {
            MediaPlayer.ScaleType.SURFACE_BEST_FIT, MediaPlayer.ScaleType.SURFACE_FIT_SCREEN,
            MediaPlayer.ScaleType.SURFACE_FILL, MediaPlayer.ScaleType.SURFACE_16_9, MediaPlayer.ScaleType.SURFACE_4_3,
            MediaPlayer.ScaleType.SURFACE_ORIGINAL};

    public MediaPlayer mMediaPlayer = new MediaPlayer();
    public VlcEventChangeListener vlcEventChangeListener;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Map<String, String> headers;
    private String decoder;
    private boolean liveContent;
    private boolean catchup;
    private boolean prevNextButtons;
    private boolean controllerShown = true;
    private int controllerHideSeconds;
    private int aspectRatioIndex;

    public VLCPlayer(Context context) {
        super(context);
    }

    public VLCPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initPlayer(VLCPlayer player, View controllerView, boolean showController) {
        controllerShown = showController;
    }

    public void setSource(Uri uri, Map<String, String> headers, String decoder) {
        this.headers = headers;
        this.decoder = decoder;
        mMediaPlayer.setMedia(uri);
        mMediaPlayer.play();
        final VlcEventChangeListener target = vlcEventChangeListener;
        mainHandler.post(() -> {
            VlcEventChangeListener l = vlcEventChangeListener != null ? vlcEventChangeListener : target;
            if (l != null && mMediaPlayer.isPlaying()) {
                l.onStarted();
                l.TotalTime(mMediaPlayer.getLength());
                l.onPlaying();
                l.onVOut();
            }
        });
    }

    public void setSource(Uri uri, Map<String, String> headers, String decoder, VlcEventChangeListener listener) {
        vlcEventChangeListener = listener;
        setSource(uri, headers, decoder);
    }

    public void setLiveContent(boolean live) {
        liveContent = live;
    }

    public void setIsCatchup(boolean catchup) {
        this.catchup = catchup;
    }

    public void setPrevNextButton(boolean show) {
        prevNextButtons = show;
    }

    public void hideControllerForCatchup() {
        controllerShown = false;
    }

    public void hideControl(int seconds) {
        controllerHideSeconds = seconds;
    }

    /** Moves to the next aspect ratio and gives its name. */
    public String toggleVlcAspectRatio() {
        setAspectRatioIndex((aspectRatioIndex + 1) % ASPECT_RATIOS.length);
        return ASPECT_RATIO_NAMES[aspectRatioIndex];
    }

    public int getAspectRatioIndex() {
        return aspectRatioIndex;
    }

    public void setAspectRatioIndex(int index) {
        aspectRatioIndex = Math.floorMod(index, ASPECT_RATIOS.length);
        mMediaPlayer.setVideoScale(ASPECT_RATIOS[aspectRatioIndex]);
    }

    public void setVideoScale(MediaPlayer.ScaleType scale) {
        mMediaPlayer.setVideoScale(scale);
    }

    public void updateVideoSurfaces() {
        mMediaPlayer.updateVideoSurfaces();
    }

    public void playpauseonclick() {
        if (mMediaPlayer.isPlaying()) {
            pause();
        } else {
            start();
        }
    }

    public void moveForward() {
        mMediaPlayer.setTime(mMediaPlayer.getTime() + SEEK_STEP_MS);
        report();
    }

    public void moveBackward() {
        mMediaPlayer.setTime(mMediaPlayer.getTime() - SEEK_STEP_MS);
        report();
    }

    /** Hides (true) or shows (false) the player's surface. */
    public void hideShowPlayer(boolean hide) {
        setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
    }

    public void enableVolume() {
        mMediaPlayer.setVolume(100);
    }

    public void disableVolume() {
        mMediaPlayer.setVolume(0);
    }

    public void startwithmute() {
        disableVolume();
    }

    /** The media's tracks: none, as nothing is decoded. */
    public ArrayList<MediaTrackModel> getTrackInfo(FragmentManager fragmentManager) {
        return new ArrayList<>();
    }

    public long getEndtime() {
        return mMediaPlayer.getLength();
    }

    public long getCurrentProgress() {
        return mMediaPlayer.getTime();
    }

    public boolean isPlaying() {
        return mMediaPlayer.isPlaying();
    }

    public void start() {
        mMediaPlayer.play();
        if (vlcEventChangeListener != null && mMediaPlayer.isPlaying()) {
            vlcEventChangeListener.onPlaying();
        }
    }

    public void pause() {
        mMediaPlayer.pause();
        if (vlcEventChangeListener != null) {
            vlcEventChangeListener.onPausePlaying();
        }
    }

    public void stop() {
        mMediaPlayer.stop();
        if (vlcEventChangeListener != null) {
            vlcEventChangeListener.onStopped();
        }
    }

    /** Clears the media, as before a new source. */
    public void reset() {
        mMediaPlayer.setMedia(null);
    }

    public void release() {
        mainHandler.removeCallbacksAndMessages(null);
        mMediaPlayer.release();
        vlcEventChangeListener = null;
    }

    /** Plays on after the screen comes back; true when there was media to play. */
    public boolean onResume() {
        if (mMediaPlayer.getMedia() == null) {
            return false;
        }
        start();
        return true;
    }

    private void report() {
        if (vlcEventChangeListener != null) {
            vlcEventChangeListener.RunningTime(mMediaPlayer.getTime());
        }
    }
}
