package com.alletec.player.activities

import app.adapters.ChannelCategoryAdapter
import io.reactivex.rxjava3.disposables.Disposable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.media3.common.C
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import app.base.BaseActivity
import com.example.purpleiptv.R
import com.fof.android.vlcplayer.VLCPlayer
import com.gms.ads.vsdk.AdsPlayerVast
import com.p2pengine.sdk.P2pEngine
import com.dorvobex.player.media.PurpleVideoView
import com.dorvobex.player.playercontrol.ITouchSystemExecute
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.alletec.player.utils.AppConstants
import core.AppLogger
import app.core.PreferenceStore
import app.ui.binding.PlayerLayoutBinding
import extensions.StringUtils
import extensions.showMessage
import extensions.AnimationExtKt.slideInFromRight
import org.koin.androidx.viewmodel.ext.android.viewModel
import constants.PreferenceKeys
import java.lang.ref.WeakReference
import viewmodel.LiveChannelViewModel as LiveTVViewModel

@UnstableApi
class LiveTVActivity : BaseActivity(), View.OnClickListener, View.OnFocusChangeListener,
    PlayerView.ControllerVisibilityListener,
    AdsPlayerVast.OnPlayerEventChangeListener {
    companion object {
        var epgDescription: EPGModelDescription? = null

        /**
         * Held weakly so the companion object never keeps a finished activity in memory.
         */
        private var activityRef: WeakReference<LiveTVActivity>? = null

        // Closes the running instance when it is shown in picture-in-picture mode
        fun finishIfNotVisible() {
            val activity = activityRef?.get() ?: return
            // PiP counts as active if either the local flag is set or, on API 26 and above, the
            // platform reports picture-in-picture mode.
            val isInPipMode = activity.isInPip ||
                (Build.VERSION.SDK_INT >= 26 && activity.isInPictureInPictureMode)
            if (!activity.isFinishing && isInPipMode) {
                // The flag is set before finish() so later callbacks can tell this close apart
                // from one the user started.
                activity.isFinishRequested = true
                activity.finish()
            }
        }
    }

    var adsHelper: Disposable? = null
    var adsController2: ChannelCategoryAdapter? = null
    private val viewModel: LiveTVViewModel by viewModel()
    private var adsPlaying = false
    private lateinit var adapterAnimation: LayoutAnimationController
    private var channels = ArrayList<LiveChannelModel>()
    private var currentChannel: LiveChannelModel? = null
    private var previousChannel: LiveChannelModel? = null
    private var categoryName = ""
    private var channelList2: ArrayList<BaseModel>? = null
    private var isControllerShowing = false
    private var selectedIndex = -1
    private var exoPlayer: ExoPlayer? = null
    private var playerView: PlayerView? = null
    private lateinit var hideRunnable2: Runnable
    private lateinit var retryHandler: Handler
    private lateinit var pendingRunnable: Runnable
    private lateinit var touchSystemExecute: ITouchSystemExecute
    private var isLoading = false
    private var userAgent = AppConstants.getDefaultUserAgent()
    private var searchText = ""
    protected val aspectRatioState1 = 0
    private var purpleVideoView: PurpleVideoView? = null
    private var vlcPlayer: VLCPlayer? = null
    private var streamUrl: String? = null
    private var pendingPosition: Int? = null
    private var selectedIndex2 = 0
    private var lastClickTime: Long = 0
    private var isParentalLocked = false
    var epgPrograms: List<EPGModelDescription>? = null
    lateinit var binding: PlayerLayoutBinding
    private var isFinishRequested = false
    private var isInPip = false
    private var channelFocusState = 0
    private var focusedColumn = 0
    private var adCountdownSeconds = 0
    private var backupPosition = 0

    override fun onClick(view: View?) {
        // Ignore clicks that follow the previous one within a second
        if (System.currentTimeMillis() - lastClickTime < 1000) return
        lastClickTime = System.currentTimeMillis()
        // While an ad is running, every button is ignored, including back.
        if (isAdPlaying()) return

        when (view) {
            // With adsPlaying set, back opens the channel list. Otherwise the activity finishes
            // only after the channel URL has been resolved.
            binding.layoutTopBar.btnBack, binding.ivBack -> {
                if (adsPlaying) {
                    showChannelList()
                } else {
                    resolveChannelUrl { finishActivityAction(this) }
                }
            }

            binding.btnCloseAd -> stopAds()
            binding.btnShowControls -> showControlsTimed()
            binding.btnSearchClear -> {
                // An empty field turns the clear button into a search opener. A non-empty one is
                // cleared together with the stored query.
                if (binding.etSearch.length() == 0) {
                    revealSearch()
                } else {
                    binding.etSearch.setText("")
                    binding.etSearch.text.clear()
                    searchText = ""
                }
            }
            binding.layoutControls.btnFavourite -> {
                updateFavourite(binding.layoutControls.btnFavourite.isSelected, currentChannel)
            }
            binding.layoutControls.btnMute -> {
                val isMuted = !binding.layoutControls.btnMute.isSelected
                binding.layoutControls.btnMute.isSelected = isMuted
                setPlayerVolume(isMuted)
            }
            binding.layoutControls.btnChannelList -> {
                hideChannelPlayerControls()
                showChannelList2()
            }
            binding.layoutControls.btnRecord -> {
                Toast.makeText(
                    getActivityContext(),
                    resources.getString(R.string.feature_not_available),
                    Toast.LENGTH_SHORT
                ).show()
            }
            binding.layoutControls.btnCategory -> toggleCategoryFilter()
            // Without ads playing, a tap starts playback and nothing else. Otherwise it closes the
            // topmost overlay in this order: EPG list, channel list, then controls (only when the
            // feature is enabled and they are showing). With nothing open, it shows the controls.
            binding.layoutPlayerTouch -> {
                revealSearch()
                if (!adsPlaying) {
                    playChannel()
                    return
                }
                AppLogger.d(TAG, "isControllerShowing - $isControllerShowing")
                if (binding.vgvEpgProgram.isVisible) {
                    hideEpgList()
                } else if (binding.layoutChannelList.isVisible) {
                    hideChannelList()
                } else if (getAppPreferences().isFeatureEnabled() && isControllerShowing) {
                    hideChannelPlayerControls()
                } else if (!binding.vgvEpgProgram.isVisible) {
                    showChannelPlayerControls()
                }
            }
            binding.layoutControls.btnEpg -> {
                // EPG is refused for M3U logins and when there are no programmes. That check is
                // what makes the !! below non-null.
                if (PreferenceStore.getBoolean(PreferenceKeys.KEY_IS_M3U_LOGIN)) {
                    Toast.makeText(
                        this,
                        resources.getString(R.string.not_available_for_m3u),
                        Toast.LENGTH_SHORT
                    ).show()
                } else if (epgPrograms.isNullOrEmpty()) {
                    Toast.makeText(
                        this,
                        resources.getString(R.string.no_epg_available),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    hideChannelPlayerControls()
                    setupEpgList(epgPrograms!!)
                    // Focus is restored in a post so it runs after the list has been laid out with
                    // the new items.
                    binding.vgvEpgProgram.post { restoreFocusPosition(this) }
                    binding.vgvEpgProgram.bringToFront()
                    slideInFromRight(binding.vgvEpgProgram) {
                        requestFocusAndLayout(this)
                    }
                }
            }
            binding.layoutControls.btnCatchUp -> {
                showMessage(this, R.string.feature_not_available)
            }
            binding.layoutControls.btnMultiScreen -> {
                showMessage(this, R.string.feature_not_available)
            }
            binding.layoutControls.btnSleepTimer -> showMessage(
                this,
                R.string.feature_not_available
            )
            binding.layoutControls.btnTracks -> {
                if (PreferenceStore.getBoolean(PreferenceKeys.KEY_IS_M3U_LOGIN)) {
                    showMessage(
                        this,
                        R.string.not_available_for_m3u
                    )
                } else {
                    // Each branch also requires its player instance to exist. If none does, the
                    // generic "not available" message is shown.
                    if (isExoPlayer() && exoPlayer != null) {
                        toggleExoAspect()
                    } else if (isVlcPlayer() && vlcPlayer != null) {
                        vlcPlayer?.getTrackInfo(supportFragmentManager)
                    } else if (isPurplePlayer() && purpleVideoView != null) {
                        showMessage(this, R.string.track_selection_not_supported)
                    } else {
                        showMessage(this, R.string.feature_not_available)
                    }
                }
            }
            binding.layoutControls.btnAspectRatio -> {
                if (isExoPlayer()) {
                    // The value cycles 1 → Fill, 2 → Fit, 3 → Zoom, then back to 1. Any value
                    // outside 1..3 makes the press do nothing.
                    when (adCountdownSeconds) {
                        1 -> {
                            showAspectRatio("Fill")
                            playerView!!.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
                            exoPlayer!!.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
                            adCountdownSeconds = 2
                        }

                        2 -> {
                            showAspectRatio("Fit")
                            playerView!!.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                            exoPlayer!!.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT
                            adCountdownSeconds = 3
                        }

                        3 -> {
                            showAspectRatio("Zoom")
                            playerView!!.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                            exoPlayer!!.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
                            adCountdownSeconds = 1
                        }

                        else -> return
                    }
                } else if (isVlcPlayer()) {
                    // The VLC and Purple players return the label of the mode they switched to. A
                    // label is shown only when it is non-empty.
                    val ratio = vlcPlayer?.toggleVlcAspectRatio()
                    if (!StringUtils.isEmptyOrNull(ratio)) {
                        showAspectRatio(ratio!!)
                    }
                } else if (isPurplePlayer()) {
                    val ratio = purpleVideoView?.toggleAspectRatio()
                    if (!StringUtils.isEmptyOrNull(ratio)){
                        showAspectRatio(ratio!!)
                    }
                }
            }
            binding.layoutControls.btnPip -> {
                // Picture-in-picture parameters need API 26 (O). Older devices only get a message.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val params2 = buildPipParams()
                    enterPictureInPictureMode(params2)
                } else {
                    showMessage(
                        this,
                        R.string.pip_not_supported
                    )
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recorded first thing after super.onCreate, so finishIfNotVisible always targets the
        // newest instance.
        activityRef = WeakReference(this)
        binding = PlayerLayoutBinding.inflate(layoutInflater)
        setupContentView(binding.root)
        binding.root.viewTreeObserver.addOnGlobalFocusChangeListener { oldFocus, newFocus ->
            logFocusChange(
                this,
                oldFocus,
                newFocus
            )
        }
        initPlayerUi()
        getAppPreferences().isFeatureEnabled()
        val connection = PurpleSDK.connection
        // The stored connection is replaced only when the SDK has one, so a null never overwrites
        // an earlier value.
        if (connection != null) {
            getAppPreferences().connection = connection
        }
        setupPlayer()

        if (getAppPreferences().isFeatureEnabled()) {
            applySearchLayout()
        }

        adapterAnimation =
            AnimationUtils.loadLayoutAnimation(
                this,
                R.anim.layout_item_animation
            )
        initAdsAndLayout()
    }

    override fun onDestroy() {
        // Player resources are released before super.onDestroy while the views still exist.
        releaseResources()
        // Clear the reference only if it still points to this instance. A newer instance sets it
        // in onCreate, sometimes before this one is destroyed, and must stay reachable.
        if (activityRef?.get() === this) activityRef = null
        super.onDestroy()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // P2P streaming is stopped once the window is detached, independent of the activity
        // lifecycle.
        P2pEngine.instance?.stopP2p()
    }
}
