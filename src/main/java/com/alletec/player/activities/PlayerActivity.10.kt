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
import utils.scale as animateScale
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

    override fun onClick(v: View?) {
        // Block all button clicks while ads are playing
        if (adsPlayer != null && adsPlayer!!.isAdsPlaying()) return

        val id = v?.id
        when {
            id == AppResources.Ids.btnExit -> {
                // The first press only builds the confirmation dialog. A press while a dialog
                // reference is still held saves history and finishes instead.
                if (this.dialog == null) {
                    dialog = CommonDialog.Builder()
                        .withMessage(resources.getString(AppResources.StringIds.exit))
                        .withTitle(resources.getString(AppResources.StringIds.exitConfirmation))
                        .withCloseButtonVisible(isPipSupported() && getAppPreferences().isConnected())
                        .withButton1(resources.getString(AppResources.StringIds.exit)) {
                            finishAfterAds(this)
                        }
                        .withCloseListener { clearPendingAction(this) }
                        .withButton2(
                            if (isPipSupported() && getAppPreferences().isConnected())
                                resources.getString(AppResources.StringIds.pipMode)
                            else
                                resources.getString(AppResources.StringIds.cancel)
                        ) { enterPipMode(this) }
                        .withCancelListener { clearDialogRef(this) }
                        .create(this)
                } else {
                    saveHistoryThen { finishAction(this) }
                }
            }
            id == AppResources.Ids.btnNextEpisode -> playNextEpisode()
            id == AppResources.Ids.btnEpisodes -> showEpisodePanel()
            id == AppResources.Ids.btnTracks -> showTrackSelection()
            id == AppResources.Ids.btnAfterAds -> runAfterAds()
            id == AppResources.Ids.btnPlayPause -> {
                if (isExoPlayerSelected()) togglePlayPause()
                else if (isVlcPlayer()) vlcPlayer?.playpauseonclick()
                else if (isPurplePlayerSelected()) purpleVideoView?.playpauseonclick()
            }
            id == AppResources.Ids.btnForward -> {
                if (isExoPlayerSelected()) seekForward()
                else if (isVlcPlayer()) vlcPlayer?.moveForward()
                else if (isPurplePlayerSelected()) purpleVideoView?.moveForward()
            }
            id == AppResources.Ids.btnBackward -> {
                if (isExoPlayerSelected()) seekBackward()
                else if (isVlcPlayer()) vlcPlayer?.moveBackward()
                else if (isPurplePlayerSelected()) purpleVideoView?.moveBackward()
            }
            id == AppResources.Ids.btnToggleControls -> {
                setupEpisodeControls()
                // Episode controls are set up even while the ad timer is showing; only the
                // controls toggle is skipped then.
                if (binding.layoutAds.flAdsTimer.visibility == View.VISIBLE) return
                toggleControls()
            }
            id == AppResources.Ids.btnAspectRatio -> {
                if (isExoPlayerSelected()) {
                    // Cycles Fill -> Fit -> Zoom and stores the chosen resize mode
                    when (aspectMode) {
                        1 -> {
                            showAspectRatioLabel("Fill")
                            // The non-null assertions require both playerView and exoPlayer to be
                            // set whenever ExoPlayer is the selected engine.
                            playerView!!.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
                            exoPlayer!!.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
                            // aspectMode holds the mode for the next press: 1 shows Fill and sets
                            // 2, 2 shows Fit and sets 3, 3 shows Zoom and sets 1. Any other value
                            // leaves the mode unchanged.
                            aspectMode = 2
                            // The stored number is not aspectMode. Fill stores 3, Fit stores 0 and
                            // Zoom stores 4.
                            PreferenceStore.putInt(
                                selectKeyForStreamType(PreferenceKeys.KEY_ASPECT_RATIO_INDEX_MOVIE_EXO, PreferenceKeys.KEY_ASPECT_RATIO_INDEX_SERIES_EXO, PreferenceKeys.KEY_ASPECT_RATIO_INDEX_CATCHUP_EXO), 3
                            )
                        }
                        2 -> {
                            showAspectRatioLabel("Fit")
                            playerView!!.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                            exoPlayer!!.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
                            aspectMode = 3
                            PreferenceStore.putInt(
                                selectKeyForStreamType(PreferenceKeys.KEY_ASPECT_RATIO_INDEX_MOVIE_EXO, PreferenceKeys.KEY_ASPECT_RATIO_INDEX_SERIES_EXO, PreferenceKeys.KEY_ASPECT_RATIO_INDEX_CATCHUP_EXO), 0
                            )
                        }
                        3 -> {
                            showAspectRatioLabel("Zoom")
                            playerView!!.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                            exoPlayer!!.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
                            aspectMode = 1
                            PreferenceStore.putInt(
                                selectKeyForStreamType(PreferenceKeys.KEY_ASPECT_RATIO_INDEX_MOVIE_EXO, PreferenceKeys.KEY_ASPECT_RATIO_INDEX_SERIES_EXO, PreferenceKeys.KEY_ASPECT_RATIO_INDEX_CATCHUP_EXO), 4
                            )
                        }
                    }
                } else if (isVlcPlayer()) {
                    val label = vlcPlayer?.toggleVlcAspectRatio()
                    // A null or empty label skips the on-screen label, and a null index skips the
                    // save.
                    if (!StringUtils.isNullOrEmpty(label)) showAspectRatioLabel(label!!)
                    vlcPlayer?.getAspectRatioIndex()?.let {
                        // The key depends on both engine and stream type, so movies, series and
                        // catch-up each keep their own ratio per player.
                        PreferenceStore.putInt(
                            selectKeyForStreamType(PreferenceKeys.KEY_ASPECT_RATIO_INDEX_MOVIE_VLC, PreferenceKeys.KEY_ASPECT_RATIO_INDEX_SERIES_VLC, PreferenceKeys.KEY_ASPECT_RATIO_INDEX_CATCHUP_VLC), it
                        )
                    }
                } else if (isPurplePlayerSelected()) {
                    val label = purpleVideoView?.toggleAspectRatio()
                    if (!StringUtils.isNullOrEmpty(label)) showAspectRatioLabel(label!!)
                    purpleVideoView?.getAspectRatioIndex()?.let {
                        PreferenceStore.putInt(
                            selectKeyForStreamType(PreferenceKeys.KEY_ASPECT_RATIO_INDEX_MOVIE_PURPLE, PreferenceKeys.KEY_ASPECT_RATIO_INDEX_SERIES_PURPLE, PreferenceKeys.KEY_ASPECT_RATIO_INDEX_CATCHUP_PURPLE), it
                        )
                    }
                }
            }
            id == AppResources.Ids.btnPip -> {
                // enterPictureInPictureMode with params needs API 26, so older devices get a toast
                // instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (getAppPreferences().isPipEnabled()) {
                        openPurchaseOptions(this@PlayerActivity)
                    } else {
                        enterPictureInPictureMode(buildPipParams())
                    }
                } else {
                    showToast(this, AppResources.StringIds.pipNotSupported)
                }
            }
        }
    }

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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before anything else in setup so finishIfInactive can reach this instance as early
        // as possible.
        instanceRef = WeakReference(this)
        binding = PlayerBinding.inflate(layoutInflater)

        setupContentView(binding.root)

        // Runs before the isConnected() check below.
        PurpleSDK.connection?.let { getAppPreferences().saveConnection(it) }

        if (getAppPreferences().isConnected()) applyMediaDescStyle()
        startPlayback()
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        val view = v ?: return
        if (isControlView(view)) {
            // Focused control views scale to 1.1 and return to 1.0 when focus leaves; other views
            // are not scaled.
            view.animateScale(if (hasFocus) 1.1f else 1.0f)
        }
    }

    override fun onDestroy() {
        // Pending UI runnables are removed before the players are released, so none of them runs
        // against a released player.
        handler.removeCallbacks(hideControlsRunnable)
        controlsHandler.removeCallbacks(controlsRunnable)
        vlcPlayer?.release()
        adsDisposable?.dispose()
        purpleVideoView?.release(true)
        releaseExoPlayer()
        playerDisposable?.dispose()
        adsPlayer?.onDestroy()
        // Reading an uninitialized lateinit property throws, so the release is skipped when
        // bluePlayer was never assigned.
        if (::bluePlayer.isInitialized) {
            getBluePlayer()?.onRelease()
        }
        // Nulling after release stops later callbacks from reaching released objects.
        playerDisposable = null
        adsDisposable = null
        adsPlayer = null
        vlcPlayer = null
        purpleVideoView = null
        playerView = null
        // Clear the shared reference only if it still points here; a newer instance may already
        // have replaced it and must stay reachable.
        if (instanceRef?.get() === this) instanceRef = null
        super.onDestroy()
    }
}
