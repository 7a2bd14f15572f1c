/*
 * Stand-in for AdsPlayerVast (com.gms.ads.vsdk), the VAST ad player of an ads SDK that no registry here serves.
 * No ad is shown: asked for an ad, it answers as an ad server with nothing to serve does, with an ad error
 * ("no ad"), after which the screens go on with their content. Only the members the screens call.
 */
package com.gms.ads.vsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.ads.interactivemedia.v3.api.AdEvent;

public class AdsPlayerVast {

    /** What an ad server answers when it has no ad for the request. */
    public static final String NO_AD = "No ad to serve";

    /** The ad events the screens listen for. */
    public interface OnPlayerEventChangeListener {
        void onAdPreLoaded();

        void onAdLoaded();

        void onAdBufferingOrProgress(boolean isPause);

        void onAdCompletion();

        void onAdError(String message);

        void pauseLivePlayer(boolean isPause);

        void onAdType(AdEvent adType);

        void onAdsApiCall(String status);

        void onAdsLoadedJson(String status);

        void onAdsStatusChanged(String status);

        void onNaBenCompletion();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnPlayerEventChangeListener listener;
    /** The ad server's answer not yet given to the listener (held while the ads are paused). */
    private Runnable pendingAnswer;
    private boolean paused;

    public void initListener(View playerView, Context context, String appName, String sdkVersion, String packageName,
                             View adContainer, OnPlayerEventChangeListener listener) {
        this.listener = listener;
    }

    /** Asks for an ad: nothing is served, so the listener hears an ad error, on the main thread. */
    public void playHaNaBen(boolean muted, String showAds, String hideAds, boolean preRoll, String contentType,
                            String category, String quality, String resolution, String appName, String adTag) {
        final OnPlayerEventChangeListener target = listener;
        if (target == null) {
            return;
        }
        pendingAnswer = () -> target.onAdError(NO_AD);
        mainHandler.post(this::answer);
    }

    private void answer() {
        Runnable r = pendingAnswer;
        if (r != null && !paused) {
            pendingAnswer = null;
            r.run();
        }
    }

    /** No ad ever plays. */
    public boolean isAdsPlaying() {
        return false;
    }

    public void pauseAds() {
        paused = true;
    }

    public void resumeAds() {
        paused = false;
        if (pendingAnswer != null) {
            mainHandler.post(this::answer);
        }
    }

    /** The screen ends the ad break itself: no answer is owed any more. */
    public void OnAdCompletion() {
        pendingAnswer = null;
    }

    public void clearFailedAds() {
        pendingAnswer = null;
    }

    public void releaseAdPlayer() {
        pendingAnswer = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        releaseAdPlayer();
        listener = null;
    }
}
