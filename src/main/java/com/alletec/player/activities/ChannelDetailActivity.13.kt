package com.alletec.player.activities

import app.adapters.DetailHelper
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import io.reactivex.rxjava3.disposables.Disposable
import androidx.media3.common.util.UnstableApi
import com.example.purpleiptv.R
import com.fof.android.vlcplayer.VLCPlayer
import com.gms.ads.vsdk.AdsPlayerVast
import com.gms.ads.vsdk.BluePlayer
import com.dorvobex.player.media.PurpleVideoView
import com.dorvobex.player.playercontrol.IVideoTouchCallback
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.dorvobex.purplesdk.sdknums.PSType
import app.ui.binding.ChannelDetailBinding
import constants.PreferenceKeys
import extensions.StringUtils
import extensions.openPurchaseOptions
import extensions.showToastRes
import extensions.AnimationExtKt.slideInFromRight
import core.AppLogger
import app.core.PreferenceStore
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.base.BaseActivity
import app.viewmodel.ChannelDetailViewModel as ChannelDeatilViewModel

/**
 * Live channel detail screen. It handles clicks and focus for its own views, and it receives ad
 * player events. Playback can run on ExoPlayer, VLC or the Purple video view.
 */
@UnstableApi
class ChannelDetailActivity :
    BaseActivity(),
    View.OnClickListener,
    View.OnFocusChangeListener,
    PlayerView.ControllerVisibilityListener,
    AdsPlayerVast.OnPlayerEventChangeListener {

    private var currentModel: BaseModel? = null
    private var baseItems: ArrayList<BaseModel>? = null
    private var exoPlayer: ExoPlayer? = null
    private var playerView: PlayerView? = null

    private val viewModel by viewModel<ChannelDeatilViewModel>()

    private var channelList: ArrayList<LiveChannelModel> = ArrayList()
    private var channelList2: List<LiveChannelModel>? = null

    private var epgList: List<EPGModelDescription>? = null

    private var focusedIndex = -1
    private var channelIndex2 = -1
    private var searchQuery = ""
    private val maxChannels = 0
    private var aspectRatioMode = 0
    private  var lastBackPressTime = 0L


    private var currentChannel: LiveChannelModel? = null
    private lateinit var streamType: PSStreamType
    private lateinit var psType: PSType
    private lateinit var uiHandler: Handler
    private lateinit var hideControllerAction: Runnable
    private lateinit var channelRepository: Lazy<*>
    private var lastChannel: LiveChannelModel? = null
    private var streamUrl: String? = null
    private var currentPage = 0
    private var initialized = false
    private var autoPlay = false
    private var focusLocked = false
    private var touchHandled = false
    private var channelListPosition2: Int = 0
    private lateinit var epgHandler: Handler
    private lateinit var epgRunnable: Runnable
    private lateinit var videoTouchCallback: IVideoTouchCallback

    /**
     * This lives in the companion, so it is shared by every instance and outlives any one
     * activity.
     */
    companion object {
        var currentEpgDescription: EPGModelDescription? = null
    }

    private var isParentalLocked = false
    private var vastPlayer: AdsPlayerVast? = null
    private var purpleVideoView: PurpleVideoView? = null
    private var vlcPlayer: VLCPlayer? = null
    private lateinit var bluePlayer: BluePlayer
    private var disposable: Disposable? = null
    private var detailHelper: DetailHelper? = null
    private lateinit var binding: ChannelDetailBinding
    private lateinit var adapterAnimation: LayoutAnimationController

    override fun onClick(v: View?) {
        // Ignore clicks that follow the previous one within a second
        if (System.currentTimeMillis() - lastBackPressTime < 1000) return
        // The timestamp is updated before the ad check, so a click made during an ad still
        // restarts the one-second window.
        lastBackPressTime = System.currentTimeMillis()

        // While a VAST ad is playing, every button on this screen is ignored.
        if (isVastAdPlaying()) return

        when (v) {
            binding.layoutHeader.btnChannels, binding.ivChannels -> refreshChannelPanel()
            binding.btnSearch -> performSearch()
            binding.btnResetSearch -> resetSearch()
            binding.btnClearSearch -> {
                val query = binding.etSearch.text
                // The first press on an empty field reveals the search. A press with text clears
                // both the field and the stored query.
                if (query.isEmpty()) {
                    revealSearch()
                } else {
                    binding.etSearch.setText("")
                    binding.etSearch.text.clear()
                    searchQuery = ""
                }
            }
            binding.layoutController.btnFavourite -> updateFavourite(binding.layoutController.btnFavourite.isSelected, currentChannel)
            binding.layoutController.btnVolume -> {
                // The button's selected state is the source of truth: it is flipped first and then
                // applied to the player.
                val newState = !binding.layoutController.btnVolume.isSelected
                binding.layoutController.btnVolume.isSelected = newState
                setVolumeEnabled(newState)
            }
            binding.layoutController.btnChannelList -> {
                handleControllerFocus()
                showChannelList()
            }
            binding.layoutController.btnRecord -> Toast.makeText(context, resources.getString(R.string.feature_not_available), Toast.LENGTH_SHORT).show()
            binding.layoutController.btnReportError -> showErrorToast()
            binding.dummyPlayerViewLivetv -> {
                revealSearch()
                AppLogger.logErrorWithTag(TAG, "dummyPlayerViewLivetv - open controller")
                // Order matters. An open EPG panel takes focus before the channel list, the
                // channel list before the focus-locked TV controller, and the overlay controls
                // come last.
                when {
                    binding.vgvEpgProgram.isVisible -> {
                        handleEpgFocus()
                    }
                    binding.layoutChannelList.isVisible -> {
                        handleChannelListFocus()
                    }
                    appPreferences.isTvMode() && focusLocked -> {
                        handleControllerFocus()
                    }
                    binding.vgvEpgProgram.isVisible -> {
                    }
                    else -> {
                        AppLogger.logErrorWithTag(TAG, "timer is visible - ${binding.layoutAds.flAdsTimer.isVisible}")
                        // Controls stay hidden while the ad countdown is on screen.
                        if (!binding.layoutAds.flAdsTimer.isVisible) {
                            showControls()
                        }
                    }
                }
            }
            binding.layoutController.btnEpg -> {
                // EPG is refused for M3U logins before the list is even checked.
                if (PreferenceStore.getBoolean(PreferenceKeys.KEY_IS_M3U_LOGIN)) {
                    Toast.makeText(this, resources.getString(R.string.not_available_for_m3u), Toast.LENGTH_SHORT).show()
                } else if (!epgList.isNullOrEmpty()) {
                    handleControllerFocus()
                    // The non-empty check above guarantees epgList is non-null here.
                    showEpgPrograms(epgList!!)
                    // Posted so the selection is restored after the grid has laid out its items.
                    binding.vgvEpgProgram.post { restoreSelectedPosition(this) }
                    slideInFromRight(binding.vgvEpgProgram) { focusChannelList(this) }
                } else {
                    Toast.makeText(this, resources.getString(R.string.no_epg_available), Toast.LENGTH_SHORT).show()
                }
            }
            binding.layoutController.btnCatchUp -> showToastRes(R.string.feature_not_available)
            binding.layoutController.btnMultiScreen -> showToastRes(R.string.feature_not_available)
            binding.layoutController.btnSleepTimer -> showToastRes(R.string.feature_not_available)
            binding.layoutController.btnTracks -> {
                if (PreferenceStore.getBoolean(PreferenceKeys.KEY_IS_M3U_LOGIN)) {
                    showToastRes(R.string.not_available_for_m3u)
                } else {
                    when {
                        isExoPlayer() && exoPlayer != null -> showTrackSelectionDialog()
                        isVlcPlayer() && vlcPlayer != null -> vlcPlayer?.getTrackInfo(supportFragmentManager)
                        isPurplePlayer() && purpleVideoView != null -> showToastRes(R.string.track_selection_not_supported)
                        else -> showToastRes(R.string.feature_not_available)
                    }
                }
            }
            binding.layoutController.btnAspectRatio -> {
                when {
                    // ExoPlayer cycles 1 → Fill → 2 → Fit → 3 → Zoom → 1, so starting from 1,
                    // three presses return to 1. The saved preference is a separate index (3, 0,
                    // 4), not aspectRatioMode.
                    isExoPlayer() -> when (aspectRatioMode) {
                        1 -> { showAspectRatio("Fill"); playerView!!.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL; exoPlayer!!.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING; aspectRatioMode = 2; PreferenceStore.putInt(PreferenceKeys.KEY_ASPECT_RATIO_INDEX_LIVETV_EXO, 3) }
                        2 -> { showAspectRatio("Fit"); playerView!!.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT; exoPlayer!!.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT; aspectRatioMode = 3; PreferenceStore.putInt(PreferenceKeys.KEY_ASPECT_RATIO_INDEX_LIVETV_EXO, 0) }
                        3 -> { showAspectRatio("Zoom"); playerView!!.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM; exoPlayer!!.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING; aspectRatioMode = 1; PreferenceStore.putInt(PreferenceKeys.KEY_ASPECT_RATIO_INDEX_LIVETV_EXO, 4) }
                    }
                    // VLC and the Purple view advance their own ratio and return its name. The
                    // name is shown only when non-empty, and the player's own index is persisted.
                    isVlcPlayer() -> { val vlcRatioName = vlcPlayer?.toggleVlcAspectRatio(); if (!StringUtils.isNullOrEmpty(vlcRatioName)) showAspectRatio(vlcRatioName!!); vlcPlayer?.let { PreferenceStore.putInt(PreferenceKeys.KEY_ASPECT_RATIO_INDEX_LIVETV_VLC, it.aspectRatioIndex) } }
                    isPurplePlayer() -> { val purpleRatioName = purpleVideoView?.toggleAspectRatio(); if (!StringUtils.isNullOrEmpty(purpleRatioName)) showAspectRatio(purpleRatioName!!); purpleVideoView?.let { PreferenceStore.putInt(PreferenceKeys.KEY_ASPECT_RATIO_INDEX_LIVETV_PURPLE, it.aspectRatioIndex) } }
                }
            }
            binding.layoutController.btnPip -> {
                // enterPictureInPictureMode with params needs API 26 (O). An expired trial is
                // routed to purchase options instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (appPreferences.isTrialExpired()) {
                        openPurchaseOptions(this)
                    } else {
                        enterPictureInPictureMode(buildPipParams())
                    }
                } else {
                    showToastRes(R.string.pip_not_supported)
                }
            }
        }
    }

    /**
     * super.onBackPressed is not called, so the default finish does not run here. Back only stops
     * the P2P engine and releases the ad player.
     */
    override fun onBackPressed() {
        stopP2pEngine()
        vastPlayer?.let {
            it.releaseAdPlayer()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding must exist before setupContentView and before any later step that touches
        // views.
        binding = ChannelDetailBinding.inflate(layoutInflater)
        setupContentView(binding.root)

        keepScreenOn()
        if (!appPreferences.isTvMode()) {
            // Removing first keeps a single pending hide, so outside TV mode the controller hides
            // 5 s after the last reset.
            uiHandler.removeCallbacks(hideControllerAction)
            uiHandler.postDelayed(hideControllerAction, 5_000)
        }

        // The connection is saved only when the SDK has one.
        PurpleSDK.connection?.let {
            appPreferences.saveConnection(it)
        }

        resetHideTimers()

        if (appPreferences.isTvMode()) {
            applySearchLayout()
        }

        adapterAnimation = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation)

        setupViews()
    }

    override fun onDestroy() {
        // Players are released before the base class tears the activity down.
        releasePlayers()
        super.onDestroy()
    }
}
