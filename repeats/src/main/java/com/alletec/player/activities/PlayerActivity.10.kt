package com.alletec.player.activities

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import animations.animateScale
import app.base.BaseActivity
import com.example.purpleiptv.AppResources
import com.fof.android.vlcplayer.VLCPlayer
import com.gms.ads.vsdk.AdsPlayerVast
import com.gms.ads.vsdk.BluePlayer
import com.dorvobex.player.media.PurpleVideoView
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.Episodes
import constants.PreferenceKeys
import app.ui.binding.PlayerBinding
import app.dialogs.CommonDialog
import extensions.StringUtils
import extensions.openPurchaseOptions
import extensions.showToast
import app.core.PreferenceStore
import java.lang.ref.WeakReference
import io.reactivex.rxjava3.disposables.Disposable

@SuppressLint("RestrictedApi")
class PlayerActivity : BaseActivity(), PlayerView.ControllerVisibilityListener, View.OnClickListener,
    View.OnFocusChangeListener, AdsPlayerVast.OnPlayerEventChangeListener {

    private lateinit var binding: PlayerBinding
    private var contentUrl: String = ""
    private var contentId: String = ""
    /**
     * Both handlers use the main looper, so their runnables run on the UI thread.
     */
    private var handler: Handler = Handler(Looper.getMainLooper())
    private var hideControlsRunnable: Runnable = Runnable { }
    private var controlsHandler: Handler = Handler(Looper.getMainLooper())
    private var controlsRunnable: Runnable = Runnable { }
    private var secondaryHandler: Handler? = null
    private var exoPlayer: ExoPlayer? = null
    private var vlcPlayer: VLCPlayer? = null
    private var playerView: PlayerView? = null
    private var trackSelector: DefaultTrackSelector? = null
    private var mediaSource: MediaSource? = null
    private lateinit var bluePlayer: BluePlayer
    private var hasStarted = false
    private var trackParameters: DefaultTrackSelector.Parameters? = null
    private var purpleVideoView: PurpleVideoView? = null
    private var playingUrl: String = ""
    private var aspectMode = 0
    private var episodes: Episodes? = null
    private var dialog: CommonDialog? = null
    private var adsPlayer: AdsPlayerVast? = null
    private var adsDisposable: Disposable? = null
    private var playerDisposable: Disposable? = null
    private var adsActive = false
    private var finishRequested = false
    private val indexMapping: MutableMap<Int, Int> = mutableMapOf()

    companion object {
        /**
         * Held weakly so this static slot never keeps a destroyed activity alive.
         */
        private var instanceRef: WeakReference<PlayerActivity>? = null
        fun finishIfInactive() {
            val activity = instanceRef?.get() ?: return
            // Finishes only when playback is in the background or in picture-in-picture, and never
            // an activity that is already finishing.
            if ((isBackgroundPlayback(activity)
                    || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && activity.isInPictureInPictureMode)
                )
                && !activity.isFinishing
            ) {
                // The flag is set before finish() so the finishing path can tell this close was
                // requested here.
                setFinishRequested(activity, true)
                activity.finish()
            }
        }
    }

}
