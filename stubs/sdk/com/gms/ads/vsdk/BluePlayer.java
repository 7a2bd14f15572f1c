/*
 * Stand-in for BluePlayer (com.gms.ads.vsdk), the banner/preview ad player of an ads SDK that no registry here
 * serves. It shows no ad: initPlayer keeps the view it is given empty. Only the members the screens call.
 */
package com.gms.ads.vsdk;

import android.content.Context;
import android.view.View;

import androidx.media3.ui.BluePlayerView;

public class BluePlayer {
    private BluePlayerView view;
    private boolean released;

    /** The SDK set-up that MyApplication makes once with its partner id. */
    public BluePlayer(Context context, String partnerId, String param) {
    }

    public BluePlayer(Context context, boolean autoPlay, AdsPlayerVast vastPlayer, String appKey, String appName,
                      boolean disableAds, boolean adConsent, String adTag) {
    }

    /** Binds the player to its view; with no ad to show, the view stays empty. */
    public BluePlayer initPlayer(BluePlayerView view) {
        this.view = view;
        released = false;
        view.removeAllViews();
        return this;
    }

    public void onRelease() {
        released = true;
        if (view != null) {
            view.removeAllViews();
            view.setVisibility(View.GONE);
            view = null;
        }
    }
}
