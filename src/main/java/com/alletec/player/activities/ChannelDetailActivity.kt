/*
 * Plays live TV with one of three backends, ExoPlayer, VLCPlayer or PurpleVideoView, picked by
 * matching playerType against "EXO", "VLC" or "PURPLE", and runs category and channel lists, EPG
 * details, search, favourites, parental PIN checks, VAST ads and picture-in-picture around it.
 * setupScreen waits for the first global layout, then observes the view model, builds the player
 * view and wires listeners. Lists arrive through LiveData observers and SDK database callbacks. A
 * chosen channel passes through playChannel, onChannelSelected, playMedia, prepareP2pStream,
 * onChannelRequested and fetchHistory to startPlayback. Main-looper Handlers hide overlays on
 * timers, while onPause and onStop release ExoPlayer and onResume restarts through playMedia.
 */
package com.alletec.player.activities

import android.graphics.Color
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Rational
import android.view.View
import android.view.animation.LayoutAnimationController
import android.widget.PopupWindow
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.PlayerView
import io.reactivex.rxjava3.disposables.Disposable
import app.adapters.ChannelCategoryAdapter
import app.adapters.ChannelListAdapter
import app.adapters.EpgDescAdapter
import app.base.BaseActivity
import app.dialogs.CommonDialog
import app.dialogs.PinDialog
import app.dialogs.PlaybackConfirmationDialog
import app.ui.binding.ChannelDetailBinding
import androidx.media3.common.util.UnstableApi
import com.example.purpleiptv.AppResources
import com.fof.android.vlcplayer.VLCPlayer
import com.gms.ads.vsdk.AdsPlayerVast
import com.gms.ads.vsdk.BluePlayer
import com.dorvobex.player.media.PurpleVideoView
import com.dorvobex.player.playercontrol.AdjustInfo
import com.dorvobex.player.playercontrol.ITouchSystemExecute
import com.dorvobex.player.playercontrol.IVideoTouchCallback
import com.dorvobex.player.playercontrol.MediaLightUtils
import com.dorvobex.player.playercontrol.ProgressInfo
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription
import com.dorvobex.purplesdk.sdkmodels.entity_models.HistoryModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.dorvobex.purplesdk.sdknums.PSType
import com.alletec.player.utils.AppConstants
import app.viewmodel.ChannelDetailViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import com.alletec.player.utils.PlayerSettings
import org.koin.androidx.viewmodel.ext.android.viewModel
import android.content.DialogInterface
import androidx.lifecycle.Observer
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.alletec.player.models.CustomModel
import java.util.Locale
import kotlin.math.ceil
import androidx.recyclerview.widget.RecyclerView
import extensions.formatDuration
import extensions.formatTime
import extensions.toDisplayText
import core.AppLogger
import viewmodel.LiveChannelViewModel
import kotlin.jvm.internal.Ref
import app.viewmodel.ChannelDetailViewModel as GlobalViewModel
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import com.example.purpleiptv.R
import com.dorvobex.player.playercontrol.TouchController
import config.AppConfig
import app.core.UtilMethods
import extensions.RecyclerViewUtils
import premium.PremiumChecker
import java.util.ArrayList
import android.app.Activity
import android.content.Intent
import extensions.showToast
import android.animation.Animator
import android.graphics.Rect
import android.view.ViewAnimationUtils
import constants.PreferenceKeys
import extensions.setMarginEndDp
import extensions.setMarginStartDp
import extensions.setTopMarginDp
import app.core.PreferenceStore
import android.app.PictureInPictureParams
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.util.Util
import extensions.StringUtils
import org.videolan.libvlc.MediaPlayer
import org.videolan.libvlc.interfaces.IMedia
import android.widget.Toast
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import androidx.lifecycle.lifecycleScope
import com.AdsCounter as AdsConfig
import com.p2pengine.sdk.P2pEngine
import com.alletec.player.dialogs.TrackSelectionDialog
import com.alletec.player.utils.MyApplication
import extensions.AnimationExtKt.slideOutDown
import extensions.AnimationExtKt.slideOutLeft
import extensions.AnimationExtKt.slideOutRight
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import androidx.media3.common.AudioAttributes
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.upstream.DefaultAllocator
import com.alletec.player.utils.AppUtils
import config.DecoderType
import constants.PreferenceKeys as PreferenceKey
import extensions.afterLayout
import extensions.isEmptyValue
import app.core.PreferenceStore as AppPreferences
import android.view.ViewTreeObserver
import extensions.configureGridView
import extensions.getScreenBrightness
import extensions.slideInFromLeft
import android.graphics.PixelFormat
import android.util.Log
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.RenderersFactory
import com.bumptech.glide.Glide
import com.p2pengine.core.p2p.P2pStatisticsListener
import com.dorvobex.purplesdk.sdknums.PSStatus
import extensions.formatName
import extensions.slideDown
import extensions.slideInUp
import app.adapters.DetailHelper
import android.os.Bundle
import android.view.animation.AnimationUtils
import androidx.core.view.isVisible
import androidx.media3.common.C
import androidx.media3.ui.AspectRatioFrameLayout
import extensions.openPurchaseOptions
import extensions.showToastRes
import extensions.AnimationExtKt.slideInFromRight
import app.viewmodel.ChannelDetailViewModel as ChannelDeatilViewModel
import android.annotation.SuppressLint
import android.content.res.Configuration
import androidx.annotation.RequiresApi
import androidx.lifecycle.Lifecycle
import com.dorvobex.purplesdk.sdknums.PSPlayerType
import utils.ViewScaler
import app.adapters.MenuAdapter2
import android.content.Context
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.LinearLayoutManager
import extensions.cleanText
import extensions.configureGrid
import androidx.media3.common.Player
import com.google.ads.interactivemedia.v3.api.AdEvent
import extensions.slideInFromRight
import androidx.media3.common.PlaybackException

@UnstableApi
class ChannelDetailActivity : BaseActivity(),
    View.OnClickListener,
    View.OnFocusChangeListener,
    PlayerView.ControllerVisibilityListener,
    AdsPlayerVast.OnPlayerEventChangeListener {
    /**
     * Built fresh by every initPlayer call with default parameters; showTrackSelectionDialog reads
     * it, and onStop sets it to null along with the player.
     */
    private var trackSelector: DefaultTrackSelector? = null
    private var selectedChannel: LiveChannelModel? = null
    private var trackSelectorParameters: DefaultTrackSelector.Parameters? = null
    var popupWindow: PopupWindow? = null
    /**
     * URL the active backend plays. playMedia derives it from currentChannel, prepareP2pStream may
     * swap it for the P2P engine's rewritten URL, scrollToCurrentChannel can set it from the
     * history entry, and saveHistory and the ExoPlayer retry in PlayerEventListener read it back.
     */
    private var streamUrl: String? = null
    /**
     * Set by onChannelSelected and startPlayback; the BACK key handler reads it to decide what
     * happens when the selected first row is a parental-controlled channel.
     */
    private var channelChosen: Boolean = false
    private var mediaSource: MediaSource? = null
    /**
     * Channel whose URL playMedia builds; onChannelSelected and onChannelPicked set it before
     * playback, and history entries, favourites and the controller header all read from it.
     */
    private var currentChannel: LiveChannelModel? = null
    /**
     * Last channel handed to selectLiveChannel. Passing the same channel again skips the EPG
     * reload, and updateChannelDescription loads the description for this channel's
     * epg_channel_id.
     */
    private var lastChannel: LiveChannelModel? = null
    /**
     * Channels of the current category or search, page by page: onChannelsLoaded replaces it for a
     * first page and appends later pages, keeping it in step with the list adapter's own copy.
     */
    var channelList = ArrayList<LiveChannelModel>()
    var currentModel: BaseModel? = null
    private var epgList: List<EPGModelDescription>? = null
    private var channelIndex = -1
    /**
     * Either a real category_id taken from a LiveChannelModel row or one of the fixed titles
     * "All", "Favorites", "Recently Watched" or "Recently Added"; several checks compare against
     * those literal titles.
     */
    private var categoryId: String = ""
    /**
     * Index of the category last passed to selectChannel; selectChannelCategory compares against
     * it so the category already shown is not loaded again, and the scroll listener uses it to
     * estimate the first visible row.
     */
    private var focusedIndex = -1
    var currentChannel2: LiveChannelModel? = null
    var channelIndex2 = -1
    /**
     * Compared case-insensitively by isExoPlayer, isVlcPlayer and isPurplePlayer, so it decides
     * which backend every play, pause, volume and aspect call targets; refreshTrackState can
     * replace it from the live TV player preference.
     */
    private var playerType: String = AppConstants.CatalogAccessor.getEngineName()

    var firstLoad: Boolean = true
    private var epgAvailable: Boolean = false
    private var appendPending = false
    /**
     * While true, hideControllerAction leaves the ExoPlayer controller up and
     * handleControllerFocus slides the controller layout down; resetFocus clears it after that
     * slide.
     */
    private var focusLocked: Boolean = false
    private var lastScrollPosition = 0
    var channelListShown: Boolean = false
    /**
     * Trimmed text of the last search. A non-empty value switches onSearchResults and
     * onLiveCountLoaded to search mode, and filterChannels matches channel names against it.
     */
    private var searchQuery: String = ""
    /**
     * Guards showTrackSelectionDialog so a second dialog cannot open while one is shown;
     * onDialogDismissed clears it.
     */
    private var dialogShowing: Boolean = false
    /**
     * Unfiltered copy kept for filterChannels when "Recently Added" is searched. A non-blank
     * filter replaces it with the matches, so the next filter runs only over the previous results.
     */
    private var channelList2: MutableList<LiveChannelModel>? = null
    var isParentalLocked = false
    /**
     * Holds the time of the last accepted click; onClick drops any click that comes less than 1000
     * ms after it.
     */
    private var lastBackPressTime: Long = 0
    private var viewMode = 1
    private var adController: CommonDialog? = null
    /**
     * PIN dialog created while choosing a parental-locked channel; clearAdsDialog, clearPendingAd
     * and onAdsSkipped drop the reference, and releasePlayers dismisses it.
     */
    private var adsDialog: PinDialog? = null
    private var maxChannels: Int = 5
    /**
     * Next ExoPlayer resize step for the aspect-ratio button: 1 applies Fill, 2 applies Fit, 3
     * applies Zoom. applyAspectRatio sets it from the stored resize mode through mapAspectMode.
     */
    private var aspectRatioMode = 3
    /**
     * Seconds and ring percentage of the ad countdown; showAdsCountdown resets them to 5 and 100
     * before each countdown starts.
     */
    private var adsRemaining: Int = 5
    private var circleProgress = 100
    private var historyCount = 3
    private var focusedIndex2 = -1
    /**
     * Row position currently selected in vgvChannel, written by that list's selection listener;
     * moveChannelSelection steps up or down from it and restoreSelectedPosition scrolls back to
     * it.
     */
    private var channelOffset = -1
    private var epgSelectedIndex = -1
    private val streamType = PSStreamType.LIVE
    var psType = PSType.VIBEN
    private var actionType: String = "VLC"
    /**
     * Stamp taken at each startPlayback and written as first and last watch time when saveHistory
     * inserts or updates the history entry.
     */
    var loadTimestamp = System.currentTimeMillis().toString()

    private var epgHandler2 = Handler(Looper.getMainLooper())

    /**
     * Loads the EPG description for lastChannel. selectLiveChannel and scrollToCurrentChannel
     * remove it before posting it 500 ms later, so quick channel changes load only the last one.
     */
    private val hideControlsRunnable: Runnable = Runnable { updateChannelDescription(this) }
    private var hideHandler = Handler(Looper.getMainLooper())
    /**
     * Opens the playback confirmation dialog; startStillWatchingTimer posts it after the stored
     * continue-watch timeout and cancelHideControls removes it.
     */
    private val hideControlsRunnable2: Runnable = Runnable { showLoadingDialog() }
    private var hideHandler2 = Handler(Looper.getMainLooper())
    private var autoHideRunnable: Runnable = Runnable { hideLabel() }
    private val uiHandler = Handler(Looper.getMainLooper())
    /**
     * Hides the ExoPlayer controller unless focusLocked is set; onCreate posts it 5 s after start
     * when not in TV mode.
     */
    private val hideControllerAction =
        Runnable { if (isExoPlayer() && !focusLocked) binding.exoPlayerView.hideController() }
    /**
     * isPipSupported is evaluated on the first read of isChannelRepositoryReady and that result is
     * reused afterwards.
     */
    private val channelRepository = lazy { isPipSupported() }

    private val viewModel: ChannelDetailViewModel by viewModel()
    private var controllerHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * This and the retryRunnable and bufferRunnable below are each posted 10 s ahead by
     * resetHideTimers; each closes the option popup and then hides the controller, slides out the
     * channel list or slides out the EPG list respectively.
     */
    private var controllerHideRunnable: Runnable = Runnable { dismissAndStop() }
    private var bufferHandler: Handler = Handler(Looper.getMainLooper())
    private var bufferRunnable: Runnable = Runnable { dismissPopupAndRefresh() }
    private var epgHandler: Handler = Handler(Looper.getMainLooper())
    private var retryRunnable: Runnable = Runnable { dismissAndPause() }
    private var retryHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Closes the option popup and then the search panel through revealSearch.
     */
    private var epgRunnable: Runnable = Runnable { dismissPopupAndHide() }
    private var currentPage = 1
    private var autoPlay = true
    /**
     * Backs the touch gestures: sets window brightness and the music stream volume, reports their
     * ranges, and reads duration and position from whichever backend is active.
     */
    var touchImpl: ITouchSystemExecute = object : ITouchSystemExecute {
        override fun changeBrightnessImpl(brightness: Float) {
            MediaLightUtils.setAppBrightness(brightness, this@ChannelDetailActivity)
            showLoadingProgress()
        }

        // The float is truncated to a whole volume step, so 7.8 sets step 7, before the volume
        // overlay shows the new level.
        override fun changeSystemVolumeImpl(volume: Float) {
            val appContext: Any? = getSystemService(AUDIO_SERVICE)
            val audioManager = appContext as AudioManager
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume.toInt(), AudioManager.FLAG_VIBRATE)
            updateVolumeDisplay(audioManager)
        }

        // Uses ExoPlayer only when the EXO type is chosen and the player exists, VLC's media
        // player for the VLC type, and PurpleVideoView otherwise; a null from any step, such as a
        // backend not yet created, yields null instead of ProgressInfo.
        override fun getProgressInfo(): ProgressInfo? {
            val duration: Long?
            val currentPosition: Long?
            when {
                isPlayerReady() -> {
                    duration = getExoPlayer()?.duration
                }
                isCustomStream() -> {
                    duration = getVlcPlayer()?.mMediaPlayer?.length
                }
                else -> {
                    duration = getVideoView()?.mediaPLayer?.duration
                }
            }
            when {
                isPlayerReady() -> {
                    currentPosition = getExoPlayer()?.currentPosition
                }
                this@ChannelDetailActivity.isCustomStream() -> {
                    currentPosition = getVlcPlayer()?.mMediaPlayer?.time
                }
                else -> {
                    currentPosition = getVideoView()?.mediaPLayer?.currentPosition
                }
            }

            ("getProgressInfo: " + duration + " " + currentPosition)
            return if (duration != null && currentPosition != null) {
                ProgressInfo(
                    0L,
                    duration,
                    currentPosition
                )
            } else {
                null
            }
        }

        // Range and current value of the music stream; the minimum comes from the system only on
        // API 28 and up and is 0 below it.
        override fun getVolumeInfo(): AdjustInfo {
            val appContext: Any? = getSystemService(AUDIO_SERVICE)
            val audioManager = appContext as AudioManager
            return AdjustInfo(
                when {
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> {
                        audioManager.getStreamMinVolume(AudioManager.STREAM_MUSIC).toFloat()
                    }
                    else -> {
                        0f
                    }
                },
                audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC).toFloat(),
                audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat()
            )
        }

        // Brightness is reported on a 0 to 1 scale with the activity's current window brightness
        // as the value.
        override fun getBrightnessInfo(): AdjustInfo {
            return AdjustInfo(
                0f,
                1.0f,
                MediaLightUtils.getActivityBrightness(this@ChannelDetailActivity)
            )
        }
    }

    /**
     * Handed to TouchController in setupViews; volume and brightness go through touchImpl,
     * progress is read the same way as there, and tap and seek gestures do nothing here.
     */
    var touchCallback: IVideoTouchCallback = object : IVideoTouchCallback {
        override fun changeBrightnessImpl(brightness: Float) {
            touchImpl.changeBrightnessImpl(brightness)
        }

        override fun changeSystemVolumeImpl(volume: Float) {
            touchImpl.changeSystemVolumeImpl(volume)
        }

        override fun getProgressInfo(): ProgressInfo? {
            val duration: Long?
            val currentPosition: Long?
            when {
                isPlayerReady() -> {
                    duration = getExoPlayer()?.duration
                }
                isCustomStream() -> {
                    duration = getVlcPlayer()?.mMediaPlayer?.length
                }
                else -> {
                    duration = getVideoView()?.mediaPLayer?.duration
                }
            }
            when {
                isPlayerReady() -> {
                    currentPosition = getExoPlayer()?.currentPosition
                }
                this@ChannelDetailActivity.isCustomStream() -> {
                    currentPosition = getVlcPlayer()?.mMediaPlayer?.time
                }
                else -> {
                    currentPosition = getVideoView()?.mediaPLayer?.currentPosition
                }
            }

            ("getProgressInfo: " + duration + " " + currentPosition)
            return if (duration != null && currentPosition != null) {
                ProgressInfo(
                    0L,
                    duration,
                    currentPosition
                )
            } else {
                null
            }
        }

        override fun getVolumeInfo(): AdjustInfo {
            return touchImpl.getVolumeInfo()
        }

        override fun getBrightnessInfo(): AdjustInfo {
            return touchImpl.getBrightnessInfo()
        }

        override fun onDoubleTap() {}

        override fun onBeforeDropSeek() {}

        override fun onSingleTap() {}

        override fun onAfterDropSeek() {}

        override fun onDroppingSeek(fromPosition: Long, toPosition: Long) {}
    }

    /**
     * Stream URL with ".ts" turned into ".m3u8"; prepareP2pStream falls back to it when the P2P
     * engine returns no URL.
     */
    private var cacheKey: String = ""
    lateinit var binding: ChannelDetailBinding

    private lateinit var adapterAnimation: LayoutAnimationController
    private var refreshDisposable: Disposable? = null
    private var adDisposable: Disposable? = null
    private var channelAdapter: ChannelListAdapter? = null
    private var channelAdapter2: ChannelCategoryAdapter? = null
    private var epgAdapter: EpgDescAdapter? = null
    private var baseItems: ArrayList<BaseModel>? = null
    private var exoPlayer: ExoPlayer? = null
    private var playerView: PlayerView? = null
    private var purpleVideoView: PurpleVideoView? = null
    private var vlcPlayer: VLCPlayer? = null
    private var adLoader: Disposable? = null
    private var loadingDialog: PlaybackConfirmationDialog? = null
    private var dialogShown: Boolean = false
    private var loadJob: Job? = null
    private var loadJob2: Job? = null
    private var isAdPlaying: Boolean = false
    private lateinit var bluePlayer: BluePlayer
    private var currentSearch: String? = null
    private var historyModel: HistoryModel? = null
    private var liveChannel: LiveChannelModel? = null
    private var selectedModel: BaseModel? = null
    private var vastPlayer: AdsPlayerVast? = null
    private var channelListPosition = 0
    private var firstPageSize = 0
    private var epgPlaybackOffset = 0
    private var channelListPosition2 = 0
    private var controllerTimeout = 0
    private var exoStarted = false
    private lateinit var aspectRatio: Rational
    private var pendingAction = false

    companion object {
        /**
         * Held in the companion object, so it is shared by every instance of this activity;
         * updateEpgInfo, selectLiveChannel and showEpgController reset it, and showEpgPrograms and
         * updateChannelInfo read it through description.
         */
        private var currentEpgProgram: EPGModelDescription? = null

        val description: EPGModelDescription?
            get() = currentEpgProgram

        fun setDescription(epgModelDescription: EPGModelDescription?) {
            currentEpgProgram = epgModelDescription
        }

        internal fun getChannelListPosition(channelDetailActivity: ChannelDetailActivity): Int {
            return channelDetailActivity.channelListPosition
        }

        internal fun getChannelListPosition2(channelDetailActivity: ChannelDetailActivity): Int {
            return channelDetailActivity.channelListPosition2
        }

        /**
         * Hides and pauses VLC while an ad plays; it dereferences vlcPlayer with !!, so vlcPlayer
         * must still be set when the posted call runs.
         */
        internal fun hideAndPauseVlc(activity: ChannelDetailActivity) {
            activity.vlcPlayer!!.hideShowPlayer(true)
            activity.vlcPlayer!!.visibility = View.GONE
            if (activity.vlcPlayer!!.isPlaying) {
                activity.vlcPlayer!!.pause()
            }
            activity.vlcPlayer!!.setBackgroundColor(Color.TRANSPARENT)
            activity.vlcPlayer!!.disableVolume()
        }

        /**
         * Empty first callback of ChannelCategoryAdapter; the category choice itself goes through
         * onCategorySelected.
         */
        @JvmStatic
        fun ignoreCategoryAction(position: Int, actionType: String, id: String, baseModel: BaseModel): Unit {
            return Unit
        }

        /**
         * Returning true consumes every touch on the blocker view, so none reaches the player
         * beneath it.
         */
        @JvmStatic
        fun consumeTouchPlayer(view: View?, event: MotionEvent?): Boolean {
            return true
        }

        /**
         * Called from the category adapter. Choosing the index already held in
         * selectedCategoryIndex does nothing; otherwise the lock comes from the fixed-title rule
         * or from a LiveChannelModel row's parental_control, and the category loads through
         * selectChannel directly or after the PIN is confirmed.
         */
        @JvmStatic
        fun onCategorySelected(
            activity: ChannelDetailActivity,
            position: Int,
            actionType: String,
            id: String,
            baseModel: BaseModel
        ): Unit {
            if (activity.selectedCategoryIndex == position) {
                return Unit
            }
            // Built-in categories never ask for the parental PIN
            when (id) {
                "Recently Watched" -> activity.isParentalLocked = false
                "All" -> activity.isParentalLocked = false
                "Favorites" -> activity.isParentalLocked = false
                "Recently Added" -> activity.isParentalLocked = false
                else -> if (baseModel is LiveChannelModel) {
                    activity.isParentalLocked = baseModel.parental_control
                }
            }
            // The PIN is asked only when both the app-wide parental setting is on and this
            // category is locked; cancelling leaves the current category as it is.
            if (activity.appPreferences.isParentalControlEnabled() && activity.isParentalLocked) {
                PinDialog.Builder()
                    .withCancelListener { onPinCancelled() }
                    .withConfirmListener { onPinVerified(activity, id, position) }
                    .create(activity)
            } else {
                activity.selectChannel(id, position)
            }
            return Unit
        }

        /**
         * Marks the controller as focused and moves focus to its play/pause button; the layout
         * request makes the focus change draw right away.
         */
        @JvmStatic
        fun focusPlayerControls(activity: ChannelDetailActivity): Unit {
            activity.isControllerFocused = true
            activity.binding.layoutPlayerControls.btnPlayPause.requestFocus()
            activity.binding.clMainLayout.requestLayout()
            return Unit
        }

        @JvmStatic
        fun consumeTouchOverlay(view: View?, event: MotionEvent?): Boolean {
            return true
        }

        /**
         * Picture-in-picture needs API 26 or later and the platform picture-in-picture feature.
         */
        @JvmStatic
        fun hasPipFeature(activity: ChannelDetailActivity): Boolean {
            return Build.VERSION.SDK_INT >= 26 &&
                activity.packageManager.hasSystemFeature("android.software.picture_in_picture")
        }

        @JvmStatic
        fun onPinCancelled(): Unit {
            return Unit
        }

        // Runs the search for the search, next and done editor actions
        @JvmStatic
        fun onSearchAction(activity: ChannelDetailActivity, view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            if (actionId == 3 || actionId == 5 || actionId == 6) {
                activity.performSearch()
            }
            // Returning false reports the action as not consumed, so the editor's default handling
            // still runs.
            return false
        }

        @JvmStatic
        fun onPinVerified(activity: ChannelDetailActivity, id: String, position: Int): Unit {
            activity.selectChannel(id, position)
            return Unit
        }

        /**
         * Confirm path of the playback confirmation dialog: forgets the dialog, resumes the
         * current backend and restarts the 10 s hide timers.
         */
        @JvmStatic
        fun onConfirmationResume(activity: ChannelDetailActivity): Unit {
            activity.confirmationDialog = null
            activity.isConfirmationShowing = false
            activity.resumePlayback()
            activity.resetHideTimers()
            return Unit
        }

        /**
         * Moves the category grid to position and redraws that row; with an empty adapter only the
         * grid position changes.
         */
        @JvmStatic
        fun selectCategoryPosition(activity: ChannelDetailActivity, position: Int) {
            activity.binding.vgvCategory.selectedPosition = position
            val adapter = activity.categoryAdapter
            if (adapter != null && adapter.itemCount > 0) {
                activity.categoryAdapter?.notifyItemChanged(position, 400)
            }
        }

        /**
         * Cancel path of the confirmation dialog: forgets the dialog and finishes the activity.
         */
        @JvmStatic
        fun onConfirmationExit(activity: ChannelDetailActivity): Unit {
            activity.confirmationDialog = null
            activity.isConfirmationShowing = false
            activity.exitActivity()
            return Unit
        }

        // H.264 decoders are handled on a mutable copy of the default list
        @JvmStatic
        @Throws(MediaCodecUtil.DecoderQueryException::class)
        fun selectDecoders(
            mimeType: String,
            requiresSecureDecoder: Boolean,
            requiresTunnelingDecoder: Boolean
        ): List<MediaCodecInfo> {
            var decoderInfos: List<MediaCodecInfo> =
                MediaCodecSelector.DEFAULT.getDecoderInfos(mimeType, requiresSecureDecoder, requiresTunnelingDecoder)
            if ("video/avc" == mimeType) {
                // reverse works on this copy, so the list returned by the default selector is never
                // handed to it. Other MIME types get the default list unchanged.
                val list = ArrayList(decoderInfos)
                // ExoPlayer tries decoders in list order, so reversing makes the last listed H.264
                // decoder the first tried: [A, B, C] becomes [C, B, A].
                list.reverse()
                decoderInfos = list
            }
            return decoderInfos
        }

        /**
         * Forgets the common dialog so that a new one may be shown.
         */
        @JvmStatic
        fun onCommonDialogDismissed(activity: ChannelDetailActivity): Unit {
            activity.commonDialog = null
            activity.isDialogShowing = false
            return Unit
        }

        /**
         * First adapter callback of the channel list; it only refreshes the favourite button and
         * EPG for the row through selectLiveChannel and does not start playback.
         */
        @JvmStatic
        fun onChannelClicked(activity: ChannelDetailActivity, position: Int, baseModel: BaseModel): Unit {
            activity.selectLiveChannel(position, baseModel)
            return Unit
        }

        /**
         * Selection callback of the channel list adapter. The model is cast to LiveChannelModel in
         * several places, so any other BaseModel type throws a ClassCastException here.
         */
        fun onChannelSelected2(context: ChannelDetailActivity, i1: Int, model: BaseModel) {
            context.isParentalLocked = false
            context.selectedModel = model
            if (context.getAppPreferences().isPipEnabled()) {
                context.selectLiveChannel(i1, model)
            }

            // While a VAST ad plays, the selection is ignored after the optional EPG update above.
            if (context.isVastAdPlaying()) {
                return
            }

            // Channels listed outside their own category, or found by search, still ask for the parental PIN
            if (context.categoryId == "Recently Watched"
                || context.categoryId == "All"
                || context.categoryId == "Favorites"
                || context.categoryId == "Recently Added") {
                if ((model as LiveChannelModel).parental_control) {
                    context.isParentalLocked = true
                }
            }
            if (context.binding.etSearch.text?.trim().toString().isNotEmpty()) {
                if ((model as LiveChannelModel).parental_control) {
                    context.isParentalLocked = true
                }
            }
            // Choosing the playing channel again never reloads it; on the last page it just slides
            // the channel list away.
            if (context.currentChannel == model) {
                if (context.isLastPage) {
                    context.handleChannelListFocus()
                }
            } else {
                // Locked channels wait for the PIN; confirming runs onAdsSkipped, which plays
                // through onChannelSelected, and cancelling only forgets the dialog.
                if (context.isParentalLocked && context.getAppPreferences().isParentalControlEnabled()) {
                    context.adsDialog = PinDialog.Builder()
                        .withCancelListener {
                            clearAdsDialog(context)
                        }
                        .withConfirmListener {
                            onAdsSkipped(context, i1, model)
                        }
                        .create(context)
                } else {
                    context.onChannelSelected(i1, model as LiveChannelModel)
                }
                // The lock is cleared at once, so the next selection recomputes it from scratch.
                context.isParentalLocked = false
            }
        }

        fun ignoreActionTwo() {
        }

        /**
         * Returns the playing channel's stream and category ids, empty strings when there is none,
         * as RESULT_OK and finishes the activity.
         */
        fun returnSelectedChannel(context: ChannelDetailActivity) {
            val resultIntent = Intent()
            resultIntent.putExtra("extra_stream_id", context.currentChannel?.stream_id ?: "")
            resultIntent.putExtra(
                "extra_category_id",
                context.currentChannel?.category_id ?: ""
            )
            context.setResult(Activity.RESULT_OK, resultIntent)
            context.finish()
        }

        /**
         * Asks the view model for the EPG description of lastChannel, with an empty id when that
         * channel or its epg_channel_id is null; the result comes back through the view model's
         * observers.
         */
        fun updateChannelDescription(context: ChannelDetailActivity) {
            AppLogger.d(context.TAG, "descriptionRunnable - ${context.lastChannel?.epg_channel_id ?: ""}")
            context.getViewModel().loadEpgDescription(context.lastChannel?.epg_channel_id ?: "")
        }

        /**
         * Forgets the pending ad dialog and clears isFirstInit.
         */
        fun resetPipState(context: ChannelDetailActivity) {
            context.adController = null
            context.isFirstInit = false
        }

        /**
         * Moves rvChannels back to the row recorded in channelOffset.
         */
        fun restoreSelectedPosition(context: ChannelDetailActivity) {
            context.binding.rvChannels.setSelectedPosition(context.channelOffset)
        }

        /**
         * Forgets the pending ad dialog, then records history and finishes through
         * refreshChannelPanel.
         */
        fun cancelPendingAndReload(context: ChannelDetailActivity) {
            context.adController = null
            context.refreshChannelPanel()
        }

        fun ignoreActionOne() {
        }

        /**
         * One tick of a 5-step ad countdown: each tick lowers the count by 1 and the ring by 25.
         * From 5 and 100, the fourth tick leaves 1 and 0; the fifth reaches 0 and -25, so the ring
         * is not updated and the finished message replaces the countdown.
         */
        fun tickAdsCountdown(context: ChannelDetailActivity) {
            context.adsRemaining--
            context.binding.layoutAds.txtAdsCount.text = context.adsRemaining.toString()
            context.circleProgress -= 25
            if (context.circleProgress >= 0) {
                context.binding.layoutAds.circularProgressBar.updateProgress(context.circleProgress)
            }
            if (context.adsRemaining != 0) {
                context.scheduleAdsCountdown()
            } else {
                context.binding.layoutAds.txtAdsMsg.visibility = View.VISIBLE
                context.binding.layoutAds.layoutAdsInfo.visibility = View.GONE
            }
        }

        /**
         * Reads the favourite count from the database and writes it into the "Favorites" entry of
         * categoryList and into the category adapter's row at the same index, then redraws that
         * row; with no "Favorites" entry nothing changes.
         */
        fun loadFavoriteCount(context: ChannelDetailActivity) {
            PurpleSDK.db.liveTv().getFavoriteCount { count: Long ->
                context.categoryList?.let { categories ->
                    val index = categories.indexOfFirst { (it as? CustomModel)?.title == "Favorites" }
                    if (index != -1) {
                        (context.categoryList?.get(index) as? CustomModel)?.count = count.toString()
                        val recyclerView = context.binding.rvCategories
                        (context.categoryAdapter?.channelList?.get(index) as? CustomModel)?.count =
                            count.toString()
                        context.categoryAdapter?.notifyItemChanged(index, 500)
                    }
                }
            }
        }

        fun resumeAfterAds(context: ChannelDetailActivity) {
            context.resumeAfterAdsInternal()
        }

        /**
         * Confirm path of the PIN dialog from onChannelSelected2: forgets the dialog and plays the
         * channel, which must be a LiveChannelModel.
         */
        fun onAdsSkipped(context: ChannelDetailActivity, i1: Int, model: BaseModel) {
            context.adsDialog = null
            val channel = model as LiveChannelModel
            context.onChannelSelected(i1, channel)
        }

        /**
         * Needs both isPipAllowed and the picture-in-picture preference; below API 26 only a toast
         * is shown. enterPipIfAllowed below does the same steps.
         */
        fun enterPipMode(context: ChannelDetailActivity) {
            context.adController = null
            context.isFirstInit = false
            if (context.isPipAllowed() && context.getAppPreferences().isPipEnabled()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.enterPictureInPictureMode(context.buildPipParams())
                } else {
                    showToast(context, context.getString(AppResources.StringIds.pip_not_supported))
                }
            }
        }

        /**
         * Returns just segmentId as decimal text, so 42 gives "42"; the other arguments do not
         * affect the result.
         */
        fun formatSegmentId(first: String, segmentId: Long, second: String, third: String?): String {
            "setHlsSegmentIdGenerator:onSegmentId $segmentId"
            return String.format("%d", segmentId)
        }

        fun clearPipPending(context: ChannelDetailActivity) {
            context.adController = null
            context.isFirstInit = false
        }

        fun dismissPendingAndReload(context: ChannelDetailActivity) {
            context.adController = null
            context.refreshChannelPanel()
        }

        fun clearAdsDialog(context: ChannelDetailActivity) {
            context.adsDialog = null
        }

        fun clearPendingAndReload(context: ChannelDetailActivity) {
            context.adController = null
            context.refreshChannelPanel()
        }

        /**
         * Opens the channel options popup anchored on the row's view; without a view nothing
         * happens.
         */
        fun onChannelViewClick(context: ChannelDetailActivity, i1: Int, model: BaseModel, parent: View?) {
            parent?.let { context.showChannelOptions(it, model, i1) }
        }

        fun enterPipIfAllowed(context: ChannelDetailActivity) {
            context.adController = null
            context.isFirstInit = false
            if (context.isPipAllowed() && context.getAppPreferences().isPipEnabled()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.enterPictureInPictureMode(context.buildPipParams())
                } else {
                    showToast(context, context.getString(AppResources.StringIds.pip_not_supported))
                }
            }
        }

        fun focusChannelList(context: ChannelDetailActivity) {
            context.binding.rvChannels.requestFocus()
            context.binding.layoutChannels.requestLayout()
        }

        /**
         * Menu callback of the options popup. It matches the picked entry by its text, so the
         * strings added in showChannelOptions must resolve to the same text as the ones compared
         * here; the channel info entry has no branch and only closes the popup.
         */
        private fun handleChannelMenuAction(
            menuItems: List<Any>,
            activity: ChannelDetailActivity,
            model: LiveChannelModel,
            position: Int,
            index: Int,
        ) {
            val selectedItem = menuItems[index] as String
            when {
                selectedItem == activity.resources.getString(AppResources.StringIds.remove_from_favourite) -> {
                    activity.updateFavourite(true, model)
                }
                selectedItem == activity.resources.getString(AppResources.StringIds.add_to_favourite)-> {
                    // Add to Favorites
                    activity.updateFavourite(false, model)
                }
                // Deletes the live history row for this stream id; stream_id must be non-null
                // because of the !!.
                selectedItem == activity.resources.getString(R.string.remove_from_recent)-> {
                    PurpleSDK.db.history().clearHistoryByStreamId(
                        PSStreamType.LIVE,
                        model.stream_id!!
                    )

                    // The row is removed only when position is still inside channelList, so a
                    // stale index leaves the list untouched while the history row is already
                    // deleted.
                    if (position < activity.channelList.size) {
                        activity.channelList.removeAt(position)
                        activity.channelAdapter?.notifyItemRemoved(position)
                        activity.channelAdapter?.notifyItemRangeChanged(position, activity.channelList.size)
                        activity.baseItems?.apply {
                            val item = activity.baseItems?.find { it is CustomModel && it.title == "Recently Watched" }
                            // Decrement the "Recently Watched" counter; an unreadable count becomes 0
                            item?.let {
                                val model = it as CustomModel
                                val count = model.count?.toIntOrNull() ?: 1
                                // For example a stored "12" becomes "11".
                                model.count = (count - 1).toString()
                                activity.channelAdapter2?.notifyDataSetChanged()
                            }
                        }
                        // When the last row goes, the no-data text appears.
                        if (activity.channelList.isEmpty()) {
                            activity.updateNoDataText(true, false)
                        }
                    }
                }
            }
            // The popup closes for every entry, matched or not.
            activity.popupWindow?.dismiss()
        }

        // ========================================
        // UI ACTIONS
        // ========================================

        @JvmStatic
        fun refreshItemAt(activity: ChannelDetailActivity, position: Int) {
            activity.epgAdapter?.notifyItemChanged(position, 100)
        }

        /**
         * Opens the search panel with a 400 ms circular reveal centred on the search button,
         * growing from radius 0 to the screen height; the instance revealSearch() further down
         * closes it.
         */
        @JvmStatic
        fun revealSearch(activity: ChannelDetailActivity) {
            activity.binding.searchInputText.requestFocus()
            val searchOpenView = activity.binding.searchOpenView
            searchOpenView.visibility = View.VISIBLE
            val createCircularReveal: Animator = ViewAnimationUtils.createCircularReveal(
                activity.binding.searchOpenView,
                (activity.binding.btnSearch.right + activity.binding.btnSearch.left) / 2,
                (activity.binding.btnSearch.top + activity.binding.btnSearch.bottom) / 2,
                0f,
                AppConstants.getScreenHeight().toFloat()
            )
            createCircularReveal.duration = 400
            createCircularReveal.start()
        }
    }

    /**
     * useOverrideText sets the override message even while hiding the view; without it, the text
     * changes only when shown, with the Favorites message for that category and the generic one
     * otherwise.
     */
    private fun updateNoDataText(show: Boolean, useOverrideText: Boolean) {
        binding.txtNoDataforChannelVgv.visibility = if (show) View.VISIBLE else View.GONE
        if (useOverrideText) {
            binding.txtNoDataforChannelVgv.text = resources.getString(AppResources.StringIds.noDataOverride)
        } else if (show) {
            if (categoryId == "Favorites") {
                binding.txtNoDataforChannelVgv.text = resources.getString(AppResources.StringIds.noFavoriteChannels)
            } else {
                binding.txtNoDataforChannelVgv.text = resources.getString(AppResources.StringIds.noChannelsFound)
            }
        }
    }

    var initialized = false
    private fun mutePurpleVideoView() {
        purpleVideoView!!.disableVolume()
    }

    /**
     * Registers one lifecycle-bound observer per LiveData, so calling it again would add a second
     * set; setChannelCategories calls it once. Both channelList and searchResults end in
     * onSearchResults.
     */
    private fun observeViewModel() {
        getViewModel().isLoading.observe(
            this,
            Observer { showLoading: Boolean? ->
                updateEpgVisibility(
                    showLoading
                )
            })
        getViewModel().liveChannelChanges.observe(
            this,
            Observer { liveChannel: LiveChannelModel? ->
                onLiveChannelChanged(
                    liveChannel
                )
            })
        getViewModel().historyChanges.observe(
            this,
            Observer { historyModel: HistoryModel? ->
                onHistoryChanged(
                    historyModel
                )
            })
        getViewModel().categoryList.observe(
            this,
            Observer { categories: List<BaseModel>? ->
                onCategoriesLoaded(
                    categories
                )
            })
        getViewModel().totalLiveCount.observe(
            this,
            Observer { totalCount: Long? ->
                onLiveCountLoaded(
                    totalCount
                )
            })
        getViewModel().channelList.observe(
            this,
            Observer { channels: List<LiveChannelModel>? ->
                onSearchResults(channels)
            })
        getViewModel().searchResults.observe(
            this,
            Observer { searchResults: List<LiveChannelModel>? ->
                onSearchResultsChanged(searchResults)
            })
    }

    /**
     * In search mode the results go to the search grid and the no-data text follows their
     * emptiness; otherwise a non-empty page goes to onChannelsLoaded and an empty one is ignored.
     */
    private fun onSearchResults(searchResults: List<LiveChannelModel>?) {
        if (searchQuery.isNotEmpty()) {
            binding.vgvChannelSearch.visibility = View.VISIBLE
            binding.txtNoDataForSearch.visibility =
                if (searchResults.isNullOrEmpty()) View.VISIBLE else View.GONE
            setupChannelList(searchResults as ArrayList<LiveChannelModel>)
            binding.searchFocusView.requestFocus()
        } else {
            if (!searchResults.isNullOrEmpty()) {
                hideLoader()
                onChannelsLoaded(searchResults)
            }
        }
    }

    /**
     * An empty list shows the no-data text; otherwise the categories are kept and three database
     * reads run in a chain, total count, favourite count, then last-played list, before
     * onLastPlayedLoaded adds the fixed entries.
     */
    private fun onCategoriesLoaded(categories: List<BaseModel>?) {
        if (categories.isNullOrEmpty()) {
            updateNoDataText(true, false)
            hideLoader()
        } else {
            baseItems = ArrayList(categories)
            PurpleSDK.db.liveTv()
                .getTotalLiveTvCount { live: Long -> onTotalLiveCount(live) }
        }
    }

    private fun onTotalLiveCount(totalCount: Long) {
        PurpleSDK.db.liveTv()
            .getTotalFavouriteLiveTvCount { favouriteCount: Long -> onFavouriteCount(totalCount, favouriteCount) }
    }

    private fun onFavouriteCount(totalCount: Long, favouriteCount: Long) {
        PurpleSDK.db.history()
            .getLastPlayedList(PSStreamType.LIVE) { list -> onLastPlayedLoaded(totalCount, favouriteCount, list) }
    }

    // Puts the fixed entries (All, Favorites, Recently Watched, Recently Added) in front of the categories.
    private fun onLastPlayedLoaded(totalCount: Long, favouriteCount: Long, list: List<*>?) {
        val watchedCount = list?.size
        // Each add goes to index 0, so the final order is the reverse of these lines: All,
        // Favorites, Recently Watched, Recently Added. Recently Added shows at most 50: a total of
        // 120 gives "50", a total of 30 gives "30".
        baseItems?.add(0, CustomModel("Recently Added", if (totalCount > 50.0) "50" else totalCount.toString()))
        baseItems?.add(0, CustomModel("Recently Watched", watchedCount.toString()))
        baseItems?.add(0, CustomModel("Favorites", favouriteCount.toString()))
        baseItems?.add(0, CustomModel("All", totalCount.toString()))
        // setupChannelCategories gets a copy, so later changes to baseItems do not reach the
        // adapter's list.
        setupChannelCategories(ArrayList(baseItems!!))
    }

    /**
     * Kept until the next scrollToCurrentChannel, which plays that channel once and clears it.
     */
    fun onLiveChannelChanged(channel: LiveChannelModel?) {
        liveChannel = channel
        getViewModel().resetSelection()
    }

    /**
     * stream_id and categoryId are dereferenced with !!, so a history entry without them throws; a
     * null entry resets the selection instead.
     */
    private fun onHistoryChanged(history: HistoryModel?) {
        if (history != null) {
            historyModel = history

            getViewModel().loadHistory(
                historyModel!!.stream_id!!, (historyModel!!.categoryId)!!
            )
        } else getViewModel().resetSelection()
    }

    fun onDialogDismissed(dialogInterface: DialogInterface?) {
        dialogShowing = false
    }

    private fun clearPendingAd() {
        this.adsDialog = null
    }

    /**
     * Asks playVastAd for an ad, which applies its own counter, when the channel name differs,
     * ignoring case, from the one the last ad request was for: "News" then "news" makes no second
     * request. It then dismisses the confirmation dialog, restarts the hide timers and records
     * history before startPlayback runs.
     */
    private fun onChannelRequested() {
        if (this.vastPlayer != null) {
            if (currentChannel2 == null || (currentChannel2?.name)?.lowercase(
                    Locale.ROOT
                ) != (currentChannel?.name)?.lowercase(Locale.ROOT)
            ) {
                currentChannel2 = currentChannel
                playVastAd()
            }
        }

        cancelTimer()
        resetHideTimers()

        fetchHistory { startPlayback() }
    }

    /**
     * A User-Agent header is sent only when the channel has a non-empty one, trimmed; the VLC or
     * PURPLE type picks those backends and every other type plays in ExoPlayer.
     */
    private fun startPlayback() {
        loadTimestamp = System.currentTimeMillis().toString()
        val headers: MutableMap<String, String> = HashMap()
        if (currentChannel?.userAgent != null && !currentChannel?.userAgent
                .isNullOrEmpty()
        ) headers["User-Agent"] = currentChannel?.userAgent!!.trim()
        if (isPurpleStream()) {
            playLiveTvInPurple(headers)
        } else if (isCustomStream()) {
            playLiveTvInVlc(headers)
        } else {
            playLiveTvInExo(headers)
        }

        channelChosen = true
    }

    /**
     * Turns the channel count into pages of 50 stored in channelListPosition, so 120 channels give
     * ceil(2.4) = 3, then loads the current page with or without the search text; a count of 0 or
     * less shows the no-data text with an empty adapter. In search mode a null count changes
     * nothing, while outside it a null count counts as empty.
     */
    fun onLiveCountLoaded(totalCount: Long?) {
        val isSearchActive = searchQuery.isNotEmpty()

        if (isSearchActive) {
            if (totalCount != null) {
                if (totalCount <= 0) {
                    updateNoDataText(true, false)
                    channelListPosition = 0
                    setupChannelAdapter(ArrayList<LiveChannelModel>())
                } else {
                    updateNoDataText(false, false)
                    channelListPosition = ceil(totalCount.toDouble() / 50.0).toInt()
                    getViewModel().loadLiveChannels(currentPage, categoryId, searchQuery)
                }
            }
        } else {
            if (totalCount != null && totalCount > 0) {
                updateNoDataText(false, false)
                channelListPosition = ceil(totalCount.toDouble() / 50.0).toInt()
                getViewModel().loadLiveChannels(currentPage, categoryId)
            } else {
                updateNoDataText(true, false)
                channelListPosition = 0
                setupChannelAdapter(ArrayList<LiveChannelModel>())
            }
        }
    }

    /**
     * show is the loading flag: while loading both EPG groups are hidden, and when loading ends
     * they show and the EPG refresh subscription is disposed. A null value throws at the !!.
     */
    fun updateEpgVisibility(show: Boolean?) {
        binding.groupSchedule
            .visibility = if (!(show)!!) View.VISIBLE else View.GONE
        binding.groupEpgDescription
            .visibility = if (!(show)) View.VISIBLE else View.GONE

        if (!(show)) disposeSubscription(2)
    }

    private var totalPages = 0
    private var visibleItemCount = 0
    private var totalItemCount = 0
    private var firstVisibleItem = 0
    /**
     * Set when a next page is requested and cleared by the scroll listener once the item count
     * grows past lastScrollPosition, so only one page request is in flight at a time.
     */
    private var isLoadingNextPage = false
    private var isLastPage = false
    // ---- Player UI ----
    private var playerMode = 1

    private var isSettingsOpen = false
    private var isFullScreen = false
    private var pinDialog: PinDialog? = null
    private var commonDialog: CommonDialog? = null
    // ---- Touch gestures ----
    private lateinit var touchController: ITouchSystemExecute

    private var currentEpgIndex = -1
    private var refreshTask: Disposable? = null
    private var retryTask: Disposable? = null
    /**
     * Clears the previous EPG state first, so an empty or null list never leaves the last
     * channel's programme on screen or in the shared description.
     */
    fun updateEpgInfo(list: List<EPGModelDescription>?) {
        viewModel.epgLoading.value = false
        hideLoader()

        epgList = null
        setDescription(null)

        // An empty or null list hides both EPG areas; description and epgList stay cleared from
        // the steps above.
        if (list.isNullOrEmpty()) {
            binding.clEpgInfo.visibility = View.GONE
            binding.groupSchedule.visibility = View.GONE
        } else {
            binding.clEpgInfo.visibility = View.VISIBLE
            // Sorted by start time so the loop below meets the current programme before any later
            // one.
            epgList = list.sortedBy { it.start_time }
            var epgCount = 0

            val currentTime = System.currentTimeMillis()
            // Show the first programme that has not ended yet
            for (position in epgList!!.indices) {
                val descModel = epgList!![position]
                // First programme whose end lies after now. With 10:00–11:00 and 11:00–12:00 at
                // 11:15, the first has ended, so the second is shown with about 45 minutes left
                // and a bar of 900000 out of 3600000 ms.
                if (descModel.end_time > currentTime) {
                    val startTime = descModel.start_time
                    val endTime = descModel.end_time
                    setDescription(descModel)
                    currentEpgIndex = position

                    binding.tvProgramTitle.text = descModel.programme_title.toDisplayText()

                    binding.tvStartTime.text =
                        formatTime(startTime, true)
                    binding.tvEndTime.text =
                        formatTime(endTime, true)

                    binding.tvProgramDesc.text = descModel.programme_desc.toDisplayText()

                    val durationInMillis =
                        endTime - currentTime
                    val remainingText = String.format("~ %s", formatDuration(durationInMillis))

                    binding.tvRemainingTime.text = remainingText.toDisplayText()
                    // The refresh timer gets the remaining time of this programme.
                    startRefreshTimer(durationInMillis)

                    val totalDuration = endTime - startTime
                    val elapsedTime = currentTime - startTime

                    binding.progressEpg.max = totalDuration.toInt()
                    binding.progressEpg.progress = elapsedTime.toInt()

                    if (selectedModel is LiveChannelModel) {
                        binding.tvChannelName.text =
                            (selectedModel as LiveChannelModel).name.toDisplayText()
                    }

                    binding.tvScheduleTitle.text = descModel.programme_title.toDisplayText()

                    binding.tvScheduleRemaining.text = remainingText.toDisplayText()
                    binding.tvScheduleDesc.text = descModel.programme_desc.toDisplayText()

                    binding.progressSchedule.max = totalDuration.toInt()
                    binding.progressSchedule.progress = elapsedTime.toInt()

                    epgCount = 1
                    break
                }
            }
            AppLogger.logDebug(TAG, "epgCount - $epgCount")
            // With no programme still running the schedule group hides while the info panel stays
            // visible.
            if (epgCount == 0) {
                binding.groupSchedule.visibility = View.GONE
            }
        }
        // Header and EPG details are refreshed in every case, including an empty list.
        updateChannelInfo(1)
    }

    private fun onParentalUnlocked(position: Int, model: LiveChannelModel) {
        pinDialog = null
        updateChannelSelection(position, model)
        openChannel(position, model)
    }

    /**
     * Requests the next page while scrolling near the end of the list; local playlists are never
     * paged.
     */
    private fun attachScrollListener() {
        binding.rvChannels.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (appPreferences.isLocalPlaylist()) {
                    return
                }

                val layoutManager = binding.rvChannels.layoutManager ?: return
                visibleItemCount = recyclerView.childCount
                totalItemCount = layoutManager.itemCount

                // Estimates the first visible row from focusedIndex minus half the visible
                // children, never below 0.
                firstVisibleItem = (focusedIndex - visibleItemCount / 2).coerceAtLeast(0)

                // Once a requested page has arrived the item count exceeds lastScrollPosition:
                // with 50 recorded and 100 now present, the flag clears and 100 becomes the new
                // mark.
                if (isLoadingNextPage && totalItemCount > lastScrollPosition) {
                    isLoadingNextPage = false
                    lastScrollPosition = totalItemCount
                }

                // Request the next page once the list is within 20 items of its end
                val shouldLoadMore =
                    !isLastPage && !isLoadingNextPage &&
                            totalItemCount - visibleItemCount <= firstVisibleItem + 20 &&
                            currentPage <= totalPages

                // Example: 100 items, 10 visible and a first row at 75 give 90 <= 95, so a request
                // goes out unless the last page was reached or currentPage has passed totalPages.
                if (shouldLoadMore) {
                    binding.progressLoadLiveTv.visibility = View.VISIBLE
                    viewModel.loadChannels(currentPage, categoryId, searchQuery)
                    isLoadingNextPage = true
                    appendPending = true
                }
            }
        })
    }

    /**
     * Clears paging and list state before a new category or search loads, so pages start again at
     * 1 and autoplay is back on.
     */
    private fun resetPlaybackState() {
        channelIndex = -1
        channelList.clear()
        totalPages = 0
        firstPageSize = 0
        currentPage = 1
        isLoadingNextPage = false
        lastScrollPosition = 0
        autoPlay = true
        visibleItemCount = 0
        totalItemCount = 0
        firstVisibleItem = 0
    }

    private fun onEpgDialogClosed() {
        binding.clPlayerContainer.requestFocus()
        binding.rootLayout.requestLayout()
    }

    private fun onSettingsDialogClosed() {
        isSettingsOpen = false
        binding.clPlayerContainer.requestFocus()
        binding.rootLayout.requestLayout()
    }

    private fun onInfoDialogClosed() {
        binding.clPlayerContainer.requestFocus()
        binding.rootLayout.requestLayout()
    }

    /**
     * Returns focus to the player only when ExoPlayer is playing or about to play.
     */
    private fun onPlayerPopupDismissed() {
        popupWindow?.dismiss()
        if (exoPlayer?.isPlaying == true || exoPlayer?.playWhenReady == true) {
            requestPlayerFocus()
        }
    }

    private fun onChannelLongClicked(position: Int, baseModel: BaseModel) {
        // Intentionally does nothing
    }

    private fun hideLeftArrow() {
        binding.leftArrowLayout.visibility = View.GONE
    }

    /**
     * Click handler of the search grid. Clicks are ignored while an ad plays; a
     * parental-controlled channel with the setting on waits for the PIN, otherwise the channel
     * list is made invisible, the channel plays and its row is highlighted by uid.
     */
    private fun onChannelClicked(position: Int, baseModel: BaseModel) {
        selectedModel = baseModel
        if (isChannelChangeLocked()) {
            return
        }
        val isLiveChannel = baseModel is LiveChannelModel
        val model = if (isLiveChannel) baseModel as LiveChannelModel else null
        val parentalControl = model?.parental_control ?: false
        isParentalLocked = parentalControl
        if (parentalControl && appPreferences.isParentalControlEnabled()) {
            // Ask for the PIN before switching to a locked channel
            pinDialog = PinDialog.Builder()
                .withCancelListener { pinDialog = null }
                .withConfirmListener { onPinVerified(baseModel) }
                .create(this)
        } else {
            selectedModel = baseModel
            selectedChannel = if (isLiveChannel) baseModel as LiveChannelModel else null
            // 4 is View.INVISIBLE.
            updatePlayerLayout(4)
            // playChannel looks the model up in channelList, so a channel only found through
            // search gets index -1.
            selectedChannel?.let { playChannel(it) }
            channelAdapter?.let { adapter ->
                val index = adapter.channelList.indexOfFirst {
                    (it as? LiveChannelModel)?.uid == selectedChannel?.uid
                }
                if (index != -1) {
                    adapter.selectPosition(index)
                } else {
                    adapter.clearSelection()
                }
            }
        }
        // Cleared on both paths so the next click starts unlocked.
        isParentalLocked = false
    }

    private fun onChannelPopupDismissed() {
        popupWindow?.dismiss()
        requestChannelListFocus()
    }

    private var firstHighlight = true
    private fun setCurrentIndex(index: Int) {
        channelListPosition2 = index
    }

    private fun setTargetIndex(index: Int) {
        controllerTimeout = index
    }

    /**
     * Closes the option popup and then the search panel.
     */
    private fun dismissPopupAndHide() {
        popupWindow?.dismiss()
        revealSearch()
    }

    // Takes the picked item as the current channel, plays it and highlights it in the list.
    private fun onChannelPicked(model: BaseModel?) {
        adController = null
        selectedModel = model
        currentChannel = model as? LiveChannelModel
        playMedia(4)
        currentChannel?.let { selectChannelCategory(it) }
        channelAdapter?.let { adapter ->
            val index = adapter.channelList.indexOfFirst {
                (it as? LiveChannelModel)?.uid == currentChannel?.uid
            }
            if (index != -1) {
                adapter.selectPosition(index)
            } else {
                adapter.clearSelection()
            }
        }
    }

    private fun requestFocusAndLayout() {
        binding.etSearch.requestFocus()
        binding.rvData2.requestLayout()
    }

    private fun hideLabel() {
        binding.tvRatioLabel.text = ""
        binding.tvRatioLabel.visibility = View.INVISIBLE
    }

    /**
     * Closes the option popup and slides the EPG programme list out.
     */
    private fun dismissPopupAndRefresh() {
        popupWindow?.dismiss()
        handleEpgFocus()
    }

    /**
     * index must lie inside channelList.
     */
    private fun playChannelAt(index: Int) {
        playChannel(index, channelList[index])
    }

    // Updates the existing history entry, or inserts a new one for the current channel.
    private fun saveHistory(onDone: () -> Unit, model: HistoryModel?) {
        // A stored entry has a non-zero uid and only gets loadTimestamp written to it; otherwise a
        // new entry is built from currentChannel, streamUrl and actionType. onDone runs from the
        // database callback on both paths.
        if (model != null && model.uid != 0L) {
            PurpleSDK.db.history().updateLiveTvHistory(model.uid, loadTimestamp) { invokeAfterUpdate(onDone) }
        } else {
            val history = HistoryModel()
            history.connectionId = getAppPreferences().getCurrentConnection().uid
            history.stream_type = streamType
            history.stream_id = currentChannel?.stream_id
            history.play_name = currentChannel?.name
            history.first_watch_at = loadTimestamp
            history.last_watch_at = loadTimestamp
            history.playing_url = streamUrl
            history.player_type = actionType
            history.categoryId = currentChannel?.category_id
            PurpleSDK.db.history().insert(history) { invokeAfterInsert(onDone) }
        }
    }

    // On the first call plays the given item; later calls re-select the current channel in the list.
    private fun restoreChannelSelection(position: Int, itemRef: Ref.ObjectRef<*>) {
        if (firstHighlight) {
            firstHighlight = false
            if (channelList.isNotEmpty()) {
                // Position 0 is only redrawn rather than played.
                if (position == 0) {
                    channelAdapter?.notifyItemChanged(position, 400)
                } else {
                    playChannel(position, itemRef.element as LiveChannelModel)
                }
            }
        } else {
            val current = currentChannel ?: return
            // Rows are matched by category id, category name and channel number rather than by
            // identity, so a reloaded copy of the channel still matches.
            val index = channelList.indexOfFirst {
                it.category_id == current.category_id &&
                    it.category_name == current.category_name &&
                    it.num == current.num
            }
            if (index != -1 && channelAdapter != null) {
                if (channelAdapter!!.channelList.size > index) {
                    if (channelAdapter!!.selectedPosition != index) {
                        channelAdapter?.selectedPosition = index
                        channelAdapter?.notifyItemChanged(index, 900)
                    }
                    // Scrolling happens only while the first page is loaded.
                    if (currentPage == 1) {
                        binding.rvChannels.scrollToPosition(index)
                    }
                }
            }
        }
    }

    private fun requestListFocus() {
        binding.rvChannels.requestFocus()
    }

    private var epgProgramList: List<EPGModelDescription>? = null
    private var isCatchupMode: Boolean = false
    private var isControllerFocused: Boolean = false
    private var isDialogShowing: Boolean = false
    private var confirmationDialog: PlaybackConfirmationDialog? = null
    private var isConfirmationShowing: Boolean = false
    private var backgroundTask: Disposable? = null
    private var categoryAdapter: ChannelCategoryAdapter? = null
    private var isFullScreenMode: Boolean = false
    private var epgDescAdapter: EpgDescAdapter? = null
    private var categoryList: ArrayList<BaseModel>? = null
    private var selectedIndex: Int = -1
    private var selectedCategoryIndex: Int = -1

    /**
     * 50 is also the page size onLiveCountLoaded uses to turn a channel count into pages.
     */
    private val pageSize: Int = 50
    private var retryCount: Int = 0
    private var focusedPosition: Int = 0
    private lateinit var contentType: PSType
    private lateinit var currentStreamId: String
    private var hideControlsHandler: Handler = Handler(Looper.getMainLooper())
    private var zapHandler: Handler = Handler(Looper.getMainLooper())
    private lateinit var zapRunnable: Runnable
    private var pendingChannelNumber: Int = 0
    /**
     * Each call builds a new adapter over a copy of list for vgvChannel, with the entrance
     * animation loaded in onCreate.
     */
    private fun setupChannelAdapter(list: List<LiveChannelModel>) {
        val layoutAnimationController: ViewGroup = binding.vgvChannel
        layoutAnimationController.setLayoutAnimation(this.adapterAnimation)

        channelAdapter = null
        // The first callback only refreshes EPG through selectLiveChannel, the second plays
        // through onChannelSelected2 and the third opens the options popup.
        channelAdapter = ChannelListAdapter(
            this,
            false,
            ArrayList(list),
            this.appPreferences.isMobile(),
            { index, model -> onChannelClicked(this, index, model) },
            { index, model ->
                onChannelModelSelected(
                    this,
                    index,
                    model
                )
            },
            { index, model, view ->
                onChannelViewClick(
                    this,
                    index,
                    model,
                    view
                )
            }
        )

        binding.vgvChannel.adapter = channelAdapter

        RecyclerViewUtils.setupAlignment(binding.vgvChannel, 1)
        // Plays or highlights the channel to start with once the adapter is in place.
        scrollToCurrentChannel()

        // Keeps channelOffset on the selected row so D-pad up and down can step from it.
        binding.vgvChannel.setOnChildViewHolderSelectedListener(object : OnChildViewHolderSelectedListener() {
            override fun onChildViewHolderSelected(
                parent: RecyclerView,
                child: RecyclerView.ViewHolder?,
                i: Int,
                i2: Int
            ) {
                super.onChildViewHolderSelected(parent, child, i, i2)
                setChannelOffset(this@ChannelDetailActivity, i)
            }
        })
    }

    /**
     * Runs from setupScreen after the first layout, so the panel widths and heights used below are
     * already measured.
     */
    private fun setupViews() {
        binding.imgBackController.visibility = if (this.appPreferences.isMobile()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.txtChannelName.isSelected = true
        binding.txtProgramName.isSelected = true
        binding.searchOpenView.visibility = View.GONE
        binding.vgvChannelSearch.visibility = View.GONE
        binding.groupSchedule.visibility = View.GONE
        binding.flAdsLayoutLiveTv.visibility = View.VISIBLE
        binding.groupEpgDescription.visibility = View.GONE
        binding.txtNoDataforChannelVgv.visibility = View.GONE
        binding.txtNoDataForSearch.visibility = View.GONE
        this.setupToolbar()
        setHeaderTitle(
            resources.getString(
                if (isCatchupMode) {
                    R.string.title_catchup
                } else {
                    R.string.title_live_tv
                }
            )
        )
        if (isCatchupMode) {
            binding.layoutPlayerControls.imgEpg.visibility = View.GONE
        }
        if (isPipSupported() && this.appPreferences.isMobile()) {
            binding.layoutPlayerControls.btnPipMode.visibility = View.VISIBLE
        }
        // Each panel starts moved off-screen by its own size: channel and EPG panels to the right,
        // the bottom panel down, the category panel to the left.
        binding.clChannelPanel.translationX = binding.clChannelPanel.width.toFloat()
        binding.clEpgPanel.translationX = binding.clEpgPanel.width.toFloat()
        binding.clBottomPanel.translationY = binding.clBottomPanel.height.toFloat()
        binding.clCategoryPanel.translationX = (-binding.clCategoryPanel.width).toFloat()
        binding.viewPlayerTouchBlocker.setOnTouchListener { view, event ->
            consumeTouchPlayer(
                view,
                event
            )
        }
        binding.viewOverlayTouchBlocker.setOnTouchListener { view, event ->
            consumeTouchOverlay(
                view,
                event
            )
        }
        // An ExoPlayer is built here whatever the backend type, with no extra headers.
        initPlayer(HashMap())
        // Gestures on the dummy player view drive brightness and volume through touchCallback.
        TouchController(touchCallback, binding.dummyPlayerViewLivetv)
        binding.etSearch.setOnEditorActionListener { textView, i2, keyEvent ->
            onSearchAction(
                this,
                textView,
                i2,
                keyEvent
            )
        }
        // The ad player listener is set up only when setupAdsPlayer has provided a player.
        if (vastPlayer != null) {
            vastPlayer!!.initListener(
                binding.adsPlayerView,
                this,
                resources.getString(R.string.app_name),
                "1.6",
                packageName,
                binding.flAdsContainer,
                this
            )
        }

        if (vastPlayer != null) {
            // The banner player is created only for non-premium package types.
            if (!PremiumChecker.isPremium(UtilMethods.instance.getPackageType())) {
                binding.bluePlayerView.visibility = View.VISIBLE
                val bluePlayer = BluePlayer(
                    this,
                    true,
                    vastPlayer,
                    "purple",
                    resources.getString(R.string.app_name),
                    !this.appPreferences.isMobile(),
                    AppConfig.AD_CONSENT,
                    AppConstants.CatalogAccessor.getAdsTag()
                )
                setBluePlayer(bluePlayer.initPlayer(binding.bluePlayerView))
            }
        }
    }

    private var isAppendPending = false
    private var scrollPosition = 0
    private var lastSelectedIndex = 0
    private var isFirstInit = false
    private var channelJob: Job? = null
    private var epgJob: Job? = null
    private var indexNumber: String? = null
    private var searchText = ""
    private val adsRunnable: Runnable = Runnable { tickAdsCountdown(this) }
    private var descriptionRunnable: Runnable = Runnable { updateChannelDescription(this) }
    private var resumeRunnable: Runnable = Runnable { resumeAfterAds(this) }
    private var restorePositionRunnable: Runnable = Runnable { restoreSelectedPosition(this) }
    private var currentPosition = 0
    private var isLoading = false
    /**
     * An empty page only hides the progress bar and leaves currentPage unchanged.
     */
    private fun onChannelsLoaded(list: List<LiveChannelModel>) {
        binding.progressLoadLiveTv.visibility = View.GONE
        if (list.isNotEmpty()) {
            currentPage++
            if (isAppendPending) {
                // Append path: an adapter of 50 rows that gets 50 more reports
                // notifyItemRangeInserted(50, 50).
                isAppendPending = false
                isLoading = false
                channelList.addAll(list)

                val size1 = channelAdapter?.channelList?.size ?: 0
                channelAdapter?.channelList?.addAll(list)
                val size2 = channelAdapter?.channelList?.size ?: 0
                channelAdapter?.notifyItemRangeInserted(size1, size2 - size1)
                scrollToCurrentChannel()
            } else {
                // A first page replaces the list; with "Recently Added" and search text it goes
                // through filterChannels instead of straight to the adapter.
                maxChannels = list.size
                channelList = ArrayList(list)
                if (categoryId == "Recently Added") {
                    if (searchText.isNotEmpty()) {
                        this.channelList2 = ArrayList(list)
                        filterChannels()
                    } else {
                        setupChannelAdapter(this.channelList)
                    }
                } else {
                    setupChannelAdapter(this.channelList)
                }
            }
        }
    }

    private fun placeholderHook() {}

    lateinit var rational: Rational
    private var spanCount: Int = 0
    /**
     * The activity is the single click and focus handler; onClick and onFocusChange tell views
     * apart by identity.
     */
    private fun bindClickListeners() {
        binding.sideMenu.menuLive.isSelected = true
        binding.sideMenu.menuLive.setOnClickListener(this)
        binding.btnBack.setOnClickListener(this)
        binding.sideMenu.menuMovies.setOnClickListener(this)
        binding.sideMenu.menuSeries.setOnClickListener(this)
        binding.sideMenu.menuCatchUp.setOnClickListener(this)
        binding.sideMenu.menuRecordings.setOnClickListener(this)
        binding.sideMenu.menuMultiScreen.setOnClickListener(this)
        binding.sideMenu.menuEpg.setOnClickListener(this)
        binding.sideMenu.menuFavourites.setOnClickListener(this)
        binding.sideMenu.menuSettings.setOnClickListener(this)
        binding.sideMenu.menuAccount.setOnClickListener(this)
        binding.sideMenu.menuSearch.setOnClickListener(this)
        binding.sideMenu.menuExit.setOnClickListener(this)

        binding.btnSearch.setOnClickListener(this)
        binding.closeSearchButton.setOnClickListener(this)
        binding.executeSearchButton.setOnClickListener(this)
        binding.btnFullScreen.setOnClickListener(this)
        binding.emptyView.btnRetry.setOnClickListener(this)

        binding.sideMenu.menuMovies.onFocusChangeListener = this
        binding.sideMenu.menuSeries.onFocusChangeListener = this
        binding.sideMenu.menuCatchUp.onFocusChangeListener = this
        binding.sideMenu.menuRecordings.onFocusChangeListener = this
        binding.sideMenu.menuMultiScreen.onFocusChangeListener = this
        binding.sideMenu.menuEpg.onFocusChangeListener = this
        binding.sideMenu.menuFavourites.onFocusChangeListener = this
        binding.sideMenu.menuSettings.onFocusChangeListener = this
        binding.sideMenu.menuAccount.onFocusChangeListener = this
        binding.sideMenu.menuSearch.onFocusChangeListener = this
        binding.sideMenu.menuLive.onFocusChangeListener = this

        binding.btnSearch.onFocusChangeListener = this
        binding.closeSearchButton.onFocusChangeListener = this
        binding.executeSearchButton.onFocusChangeListener = this
    }

    /**
     * Search button and panel margins used in TV mode.
     */
    private fun applySearchLayout() {
        binding.leftArrowLayout.visibility = View.GONE
        binding.btnSearch.setTopMarginDp(25)
        binding.btnSearch.setMarginEndDp(30)
        binding.searchOpenView.setTopMarginDp(25)
        binding.searchOpenView.setMarginEndDp(70)
        binding.closeSearchButton.setMarginStartDp(5)
        binding.searchInputText.setMarginStartDp(0)
        binding.searchInputText.setMarginEndDp(0)
        binding.executeSearchButton.setMarginEndDp(5)
    }

    /**
     * Player container bounds in screen coordinates, used as the picture-in-picture source hint.
     */
    fun getViewRect(): Rect {
        val location = IntArray(2)
        binding.playerContainer.getLocationOnScreen(location)

        val x = location[0]
        val y = location[1]
        val width = binding.playerContainer.width
        val height = binding.playerContainer.height

        return Rect(x, y, x + width, y + height) // left, top, right, bottom
    }

    /**
     * VLC is stopped rather than paused, so resumePlayback restarts it through playMedia.
     */
    fun pausePlayback() {
        when {
            isExoPlayer() -> exoPlayer?.let { it.playWhenReady = false }
            isVlcPlayer() -> vlcPlayer?.stop()
            isPurplePlayer() -> purpleVideoView?.pause()
            else -> {}
        }
    }

    /**
     * -1 when nothing is stored, which startStillWatchingTimer reads as disabled.
     */
    fun getContinueWatchTimeout(): Long =
        PreferenceStore.getLong(PreferenceKeys.KEY_CONTINUE_WATCH_TIMEOUT, -1L)

    fun exitActivity() {

        finish()
    }

    private var stateFlag = false
    /**
     * The VLC view is created and added to vlcContainer only when none exists; playMedia nulls the
     * field after stopping a playing instance, so a new one is built then.
     */
    fun playLiveTvInVlc(map: MutableMap<String, String>) {
        StringBuilder().append("playLIveTvInVlc: ").append(streamUrl)

        if (vlcPlayer == null) {
            binding.vlcContainer.removeAllViews()

            vlcPlayer = VLCPlayer(this)
            binding.vlcContainer.addView(vlcPlayer)

            vlcPlayer?.initPlayer(vlcPlayer!!, null, false)
            vlcPlayer?.setLiveContent(true)
            vlcPlayer?.setOnClickListener(this)
            applyAspectRatio()

        }
        vlcPlayer?.visibility = View.VISIBLE
        playerView?.visibility = View.GONE
        playerView?.visibility = View.GONE



        // Starts muted unless the volume button is selected; onStarted repeats the mute once
        // playback begins.
        if (!binding.layoutPlayerControls.btnVolume.isSelected) {
            vlcPlayer?.startwithmute()
        }
        vlcPlayer!!.setSource(Uri.parse(streamUrl), map, null)

        // The event listener is replaced on each call.
        vlcPlayer!!.vlcEventChangeListener = object : VLCPlayer.VlcEventChangeListener {

            override fun onPlaying(vararg objects: Any?) {

                AppLogger.logErrorWithTag(TAG, "vlc: onPlaying ")
                if (isInPictureInPictureMode) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        var vtrack: IMedia.VideoTrack? = null
                        val mediaPlayer: MediaPlayer? = vlcPlayer?.mMediaPlayer
                        if (vlcPlayer != null && mediaPlayer != null) vtrack =
                            mediaPlayer.currentVideoTrack
                        if (vtrack != null) {
                            // Picture-in-picture accepts at most a 2.39:1 aspect ratio
                            val width = vtrack.width.coerceAtMost((vtrack.height * 2.39f).toInt())
                            val height: Int = vtrack.height
                            // Example: 1920×800 gives a cap of 1912, so the ratio is 1912:800;
                            // 1280×720 stays 1280:720.
                            val rational = Rational(width, height)



                            AppLogger.logErrorWithTag(
                                TAG,
                                "Rational: " + rational.isFinite + ", " + rational.isZero
                            )
                            // A zero or non-finite ratio, such as from a zero height, is not
                            // passed to the platform.
                            if (!(!rational.isFinite || rational.isZero)) setPictureInPictureParams(
                                PictureInPictureParams.Builder().setAspectRatio(rational).build()
                            )
                        }
                    }
                }
            }

            override fun onStopped() {

            }

            override fun onPausePlaying() {
            }

            // The end of a live stream shows the error toast.
            override fun onEndReached() {
                onPageSelected(2)
            }

            override fun onStarted() {
                if (!binding.layoutPlayerControls.btnVolume.isSelected) {
                    vlcPlayer?.disableVolume()
                }
            }

            override fun RunningTime(l: Long) {
            }

            override fun TotalTime(l: Long) {
            }

            override fun onNext() {
            }

            override fun onPrevious() {
            }

            // With search open the video fills the surface; otherwise the stored aspect ratio is
            // applied again.
            override fun onVOut() {
                if (isSearchActive()) {
                    vlcPlayer?.setVideoScale(MediaPlayer.ScaleType.SURFACE_FIT_SCREEN)

                } else {
                    refreshDetails()
                }
            }

            override fun onSwitchPlayer() {
            }

            override fun onHideController() {
            }
        }
    }

    /**
     * category is the id or fixed title and index a position in baseItems; the entry must be a
     * LiveChannelModel or CustomModel or the cast throws. The category always reloads, even when
     * the adapter already marks index.
     */
    fun selectChannel(category: String, index: Int) {
        focusedIndex = index
        categoryId = category

        val model = if (baseItems!![index] is LiveChannelModel) {
            baseItems!![index] as LiveChannelModel
        } else {
            baseItems!![index] as CustomModel
        }
        currentModel = model

        resetPlaybackState()
        viewModel.loadCategoryChannels(categoryId)
        // Without a category adapter only the data reload happens.
        if (channelAdapter2 == null) return

        if (channelAdapter2!!.selectedPosition == index) {
            return
        }
        // The old row is redrawn first so its highlight clears before the new row is marked.
        if (channelAdapter2!!.selectedPosition != -1) {
            if (channelAdapter2 != null) {
                channelAdapter2!!.notifyItemChanged(
                    channelAdapter2!!.selectedPosition,
                    200
                )
            }
        }
        channelAdapter2?.selectedPosition = index
        channelAdapter2?.notifyItemChanged(index, 100)

    }

    /**
     * isFrom only appears in the log. Returns at once after the activity is destroyed.
     */
    fun playMedia(isFrom: Int) {
        var streamId: String? = null
        binding.textError.visibility = View.GONE
        AppLogger.logErrorWithTag(
            TAG,
            "playMedia:  play stream in  isFrom=" + isFrom + "  exoplayer=" + currentChannel
        )
        if (isDestroyed) {
            return
        }
        currentChannel?.let {
            binding.txtPlayVideoMsg.visibility = View.GONE

            // A playing VLC instance is stopped, reset and dropped so playLiveTvInVlc builds a new
            // one.
            vlcPlayer?.let {
                if (it.isPlaying) {
                    it.stop()
                    it.reset()
                    vlcPlayer?.visibility = View.GONE
                    vlcPlayer = null
                }

            }

            purpleVideoView?.let {
                if (it.isPlaying) {
                    it.pause()
                }
            }
            // P2P and ExoPlayer are released before each new channel; playLiveTvInExo rebuilds the
            // player when needed.
            stopP2pEngine()
            releaseExoPlayer()



            // With separate links the stored format picks the channel's TS or M3U8 link, "ts" by
            // default; otherwise the SDK builds the URL from stream id and format.
            streamUrl = if (appPreferences.isSeparateLiveLinks) {

                if (PreferenceStore.getString(PreferenceKeys.KEY_SETTINGS_STREAM_FORMAT_FOR_LIVE_TV, "ts") == "ts") {
                    it.linkTS
                } else {
                    it.linkM3u8

                }
            } else PurpleSDK.getLiveTvUrl(currentChannel?.stream_id, PreferenceStore.getString(PreferenceKeys.KEY_SETTINGS_STREAM_FORMAT_FOR_LIVE_TV, "ts"))

            streamId = it.stream_id

            PreferenceStore.putString(PreferenceKeys.KEY_LAST_PLAYED_CHANNEL, it.stream_id.orEmpty())
        }


        applyAspectRatio()
        // With no currentChannel, streamUrl keeps its last value and is played again. The stream
        // id, not the URL, goes to prepareP2pStream as its first argument.
        if (!StringUtils.isNullOrEmpty(streamUrl)) {
            prepareP2pStream(streamId) { onChannelRequested() }
        }
    }

    /**
     * Marks position as selected, redrawing the old row first; position -1 or a missing adapter
     * skips the highlight, but playMedia runs in every case.
     */
    fun onChannelSelected(position: Int, channel: LiveChannelModel) {
        channelChosen = true
        currentChannel = channel
        if (channelAdapter != null && position != -1) {
            if (channelAdapter!!.selectedPosition != position) {
                if (channelAdapter!!.selectedPosition != -1) {
                    if (channelAdapter != null) {
                        channelAdapter!!.notifyItemChanged(
                            channelAdapter!!.selectedPosition,
                            200
                        )
                    }
                }
                channelAdapter!!.selectedPosition = position
                if (channelAdapter != null) {
                    channelAdapter!!.notifyItemChanged(
                        channelAdapter!!.selectedPosition,
                        100
                    )
                }
            }
        }
        playMedia(1)
    }

    /**
     * Tears down dialogs, timers, P2P, all three backends, ad players and subscriptions, then
     * nulls the references so later callbacks find nothing to act on.
     */
    fun releasePlayers() {
        adController?.dismissSafely()
        adsDialog?.dismissSafely()
        cancelHideHandler()
        cancelTimer()
        stopP2pEngine()
        vlcPlayer?.release()
        adLoader?.dispose()
        purpleVideoView?.release(true)
        releaseExoPlayer()
        disposeSubscription(5)
        adDisposable?.dispose()
        vastPlayer?.onDestroy()
        // bluePlayer is lateinit and is set only for non-premium users, hence the check.
        if (::bluePlayer.isInitialized) {
            bluePlayer.onRelease()
        }
        adDisposable = null
        adLoader = null
        vastPlayer = null
        vlcPlayer = null
        purpleVideoView = null
        playerView = null
        adController = null
        adsDialog = null

    }

    /**
     * Only a LiveChannelModel different from lastChannel is handled; it updates the favourite
     * button and either schedules an EPG load or clears EPG state.
     */
    fun selectLiveChannel(position: Int, item: BaseModel) {
        if (item is LiveChannelModel) {
            if (item != lastChannel) {
                channelIndex = position
                lastChannel = item
                binding.layoutPlayerControls.btnFavourite.isSelected = item.favourite

                // An id written as the text "null", in any letter case, counts as missing.
                if (!epgAvailable && item.epg_channel_id != null && !item.epg_channel_id.equals(
                        "null",
                        true
                    )
                ) {
                    viewModel.epgLoading.value = true

                    // Each new channel within 500 ms cancels the previous pending load.
                    epgHandler2.apply {
                        removeCallbacks(hideControlsRunnable)
                        postDelayed(hideControlsRunnable, 500)
                    }
                } else {
                    // Without an EPG id: hide EPG areas, clear the shared description and stop the
                    // refresh timer.
                    binding.groupEpgDescription.visibility = View.GONE
                    epgList = null
                    setDescription(null)
                    binding.groupSchedule.visibility = View.GONE
                    disposeSubscription(4)
                }
            }
        }

    }

    /**
     * Shows only ExoPlayer's view; the player is built with the given headers when onPause or
     * playMedia has released it.
     */
    fun playLiveTvInExo(map: MutableMap<String, String>) {
        vlcPlayer?.visibility = View.GONE
        vlcPlayer?.visibility = View.GONE
        playerView?.visibility = View.VISIBLE

        StringBuilder().append("playLiveTvInExo: ").append(streamUrl)

        if (exoPlayer == null) {
            initPlayer(map);
        }

        exoPlayer?.let {
            it.addListener(PlayerEventListener())
            val parsedUri = Uri.parse(streamUrl)
            // The MIME type comes from the URL: a .m3u8 URL is inferred as HLS and gets the HLS
            // MIME type, while others such as .ts get null and play as progressive streams.
            val mimeType = Util.getAdaptiveMimeTypeForContentType(Util.inferContentType(parsedUri, null))


            var mediaItem = MediaItem.Builder()
            mediaItem.setUri(parsedUri)
                .setMediaMetadata(
                    MediaMetadata.Builder()
                        .setTitle("tesss")
                        .build())
                .setMimeType(mimeType)

            // true resets the start position to the item's default.
            it.setMediaItem(mediaItem.build(), true)
            it.playWhenReady = true
            it.videoScalingMode = 1
            it.prepare()
            playerView?.hideController()
            // Volume follows the controller's volume button.
            setVolumeEnabled(binding.layoutPlayerControls.btnVolume.isSelected)
        }

    }

    var adsPlayer: AdsPlayerVast? = null
    var isPlaybackLocked: Boolean = false
    lateinit var delayHandler: Handler
    lateinit var delayRunnable: Runnable
    lateinit var touchSystemExecute: ITouchSystemExecute
    /**
     * Refreshes the view model, shows the schedule group unless a confirmation dialog is open, and
     * reloads the player choice; an unknown preference value leaves actionType empty.
     */
    fun refreshTrackState() {
        this.getViewModel().refresh()
        val viewBinding = this.binding
        val groupSchedule = viewBinding.groupSchedule
        // 0 is View.VISIBLE and 8 is View.GONE.
        val visibility = if (!this.dialogShown) 0 else 8
        groupSchedule.visibility = visibility
        val playerFromSettings = PreferenceStore.getString(PreferenceKeys.KEY_SETTINGS_PLAYER_FOR_LIVE_TV, AppConstants.getDefaultPlayer())
        this.playerType = playerFromSettings
        this.actionType = when (playerFromSettings) {
            "PURPLE" -> "PURPLE"
            "EXO" -> "EXO"
            "VLC" -> "VLC"
            else -> ""
        }
    }

    /**
     * purpleVideoView must already exist from setupPlayer, as the !! throws otherwise. Visibility
     * 8 hides VLC and Exo and 0 shows this view.
     */
    fun playLiveTvInPurple(map: Map<String, String>) {
        val url = this.streamUrl
        val sb = StringBuilder()
        sb.append("playLiveTvInPurple: ")
        sb.append(url)
        this.vlcPlayer?.visibility = 8
        this.playerView?.visibility = 8
        this.purpleVideoView?.visibility = 0
        
        // Falls back to a fixed user agent when no header was passed.
        val userAgent = if (map.containsKey("User-Agent")) map.get("User-Agent") else "Purple IJK Player"
        val purpleVideoView2 = this.purpleVideoView
        purpleVideoView2!!.setVideoPath(this.streamUrl, userAgent)
        
        val viewBinding = this.binding
        setVolumeEnabled(viewBinding.playerControls.btnVolume.isSelected())
    }

    /**
     * Opens only when the selector has selectable tracks and no dialog is already showing.
     */
    fun showTrackSelectionDialog() {
        if (!this.dialogShowing) {
            val selector = this.trackSelector
            if (selector != null && TrackSelectionDialog.hasSelectableTracks(selector)) {
                this.dialogShowing = true
                val activity = this
                val selector2 = this.trackSelector
                TrackSelectionDialog.createForTrackSelector(selector2) { dialog -> onDialogDismissed(dialog) }.show(this.getSupportFragmentManager(), null)
            }
        }
    }

    /**
     * Like onChannelSelected2 but with no same-channel test: with instant select on, EPG updates
     * first, a playing ad stops further work, and a locked channel waits for the PIN.
     */
    fun playChannel(position: Int, model: LiveChannelModel) {
        this.isParentalLocked = false
        this.selectedModel = model
        if (this.getAppConfig().isInstantSelect()) {
            selectLiveChannel(position, model)
        }
        if (isVastAdPlaying()) {
            return
        }
        val category = this.categoryId
        // Channels in these categories are checked against parental control
        when (category) {
            "All", "Favorites", "Recently Added", "Recently Watched" -> {
                if (model.parental_control) {
                    this.isParentalLocked = true
                }
            }
            else -> Unit
        }
        val activity = this
        val viewBinding = this.binding
        val etDialogPin = viewBinding.etSearch
        val pinText = etDialogPin.getText()?.trim().toString()
        // A non-empty search box also marks a parental-controlled channel as locked, even in
        // categories outside the list above.
        if (pinText.length > 0 && model.parental_control) {
            this.isParentalLocked = true
        }
        // Confirming the PIN runs onChannelRefreshed, which hands the channel to
        // selectLiveChannel; the unlocked path plays through onChannelSelected.
        if (this.isParentalLocked && this.getAppConfig().isParentalControlEnabled()) {
            this.adsDialog = PinDialog.Builder().withCancelListener { clearPendingAd() }.withConfirmListener { onChannelRefreshed(activity, position, model) }.create(this)
        } else {
            selectLiveChannel(position, model)
            onChannelSelected(position, model)
        }
        // Cleared on every path so a lock never carries over to the next call.
        this.isParentalLocked = false
    }

    /**
     * isUp = true steps to the row after channelOffset and false to the row before it, moves the
     * grid selection and plays that channel. Example: channelOffset 4 in a 10-channel list gives 5
     * for true and 3 for false.
     */
    fun moveChannelSelection(isUp: Boolean) {
        if (isUp) {
            if (this.channelList.size >= this.binding.vgvChannel.getSelectedPosition()) {
                val size = this.channelList.size
                var offset = this.channelOffset
                // Nothing happens at the last row.
                if (size > offset + 1) {
                    val next = offset + 1
                    val itemModel = this.channelList.get(next)
                    this.binding.vgvChannel.setSelectedPosition(next)
                    playChannel(next, itemModel)
                }
            }
        } else {
            val viewBinding = this.binding
            val channelGrid = viewBinding.vgvChannel
            // Nothing happens at the first row or with an empty list.
            if (channelGrid.getSelectedPosition() > 0 && this.channelList.size > 0) {
                val previous = this.channelOffset - 1
                val channelModel = this.channelList.get(previous)
                this.binding.vgvChannel.setSelectedPosition(previous)
                playChannel(previous, channelModel)
            }
        }
    }

    fun playVastAd() {
        if (getAppConfig().isAdsEnabled()) {
            // The counter is not reset here; calls 1 to 10 would play ads at 1, 5 and 10.
            AdsConfig.ADS_PLAY_COUNTER += 1
            val counter = AdsConfig.ADS_PLAY_COUNTER
            // An ad plays on the first play and on every fifth one after it
            if (counter == 1 || counter % 5 == 0) {
                try {
                    val vastAdPlaying = this.adsPlayer
                    // Without adsPlayer, or when the call throws, isAdPlaying is set false.
                    if (vastAdPlaying != null) {
                        vastAdPlaying.playHaNaBen(false, if (this.getAppConfig().isAdsEnabled()) "true" else "false", if (!this.getAppConfig().isAdsEnabled()) "true" else "false", true, "live", "live", "lv", "hd", "Purple Player", AppConstants.getAdsTag())
                    } else {
                        this.isAdPlaying = false
                    }
                } catch (e: Exception) {
                    this.isAdPlaying = false
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Removes then reposts each of the three 10 s runnables, so only the latest user action
     * counts; onUserInteraction calls it on every touch or key.
     */
    fun resetHideTimers() {
        this.controllerHandler.removeCallbacks(this.controllerHideRunnable)
        this.controllerHandler.postDelayed(this.controllerHideRunnable, 10000L)
        val runnable = this.retryRunnable
        this.epgHandler.removeCallbacks(runnable)
        this.epgHandler.postDelayed(runnable, 10000L)
        val runnable2 = this.bufferRunnable
        this.bufferHandler.removeCallbacks(runnable2)
        this.bufferHandler.postDelayed(runnable2, 10000L)
    }

    fun showErrorToast() {
        Toast.makeText(this, this.getResources().getString(R.string.error_message), 0).show()
    }

    /**
     * Runs only while layoutEpg is visible (0); the job lives in lifecycleScope and refreshes the
     * header after timeMillis.
     */
    fun startEpgUpdate(timeMillis: Long) {
        val viewBinding = this.binding
        if (viewBinding.layoutEpg.visibility != 0) {
            return
        }
        val activity = this
        this.loadJob = activity.lifecycleScope.launch { 
            epgUpdate(timeMillis, activity)
        }
    }

    /**
     * Calling it again after a release does nothing, since the field is already null.
     */
    fun releaseExoPlayer() {
        val player = this.exoPlayer
        if (player != null) {
            player.release()
            this.exoPlayer = null
            this.mediaSource = null
        }
    }

    /**
     * Clears the application-level P2P init flag before stopping; any exception is printed and
     * dropped.
     */
    fun stopP2pEngine() {
        try {
            if (P2pEngine.getInstance() != null) {
                MyApplication.setCdnByeInit(false)
                val instance = P2pEngine.getInstance()
                instance?.stopP2p()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Always returns true so key handlers can report the key as consumed; the list slides out only
     * if it is shown.
     */
    fun handleChannelListFocus(): Boolean {
        if (this.channelListShown) {
            this.channelListShown = false
            val viewBinding = this.binding
            val activity = this
            slideOutLeft(viewBinding.layoutChannelList) { focusAndRelayout(activity) }
        }
        return true
    }

    /**
     * Disposes any previous timer, then ticks once a minute on the main thread, handing timeMillis
     * and this activity to ChannelDetailCountdownConsumer.
     */
    fun startRefreshTimer(timeMillis: Long) {
        this.disposeSubscription(3)
        this.refreshDisposable = Observable.interval(1L, TimeUnit.MINUTES).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(ChannelDetailCountdownConsumer(timeMillis, this))
    }

    /**
     * startPlayback restarts the current streamUrl unless isPlaybackLocked is set.
     */
    fun resumeIfNotLocked() {
        if (this.isPlaybackLocked) {
            return
        }
        startPlayback()
    }

    /**
     * Slides the controller down only while focusLocked is set; always returns true for key
     * handling.
     */
    fun handleControllerFocus(): Boolean {
        if (this.focusLocked) {
            val activity = this
            slideOutDown(this.binding.channelPlayerControllerLayout) { resetFocus(activity) }
        }
        return true
    }

    /**
     * ExoPlayer resumes in place, VLC starts again from the URL through playMedia(10), and
     * PurpleVideoView resumes.
     */
    fun resumePlayback() {
        if (isExoPlayer()) {
            val player = this.exoPlayer
            player?.setPlayWhenReady(true)
        } else if (isVlcPlayer()) {
            if (this.currentChannel != null) {
                playMedia(10)
            }
        } else if (isPurplePlayer()) {
            val purpleVideoView2 = this.purpleVideoView
            purpleVideoView2?.resume()
        }
    }

    /**
     * Builds a new adapter for the search grid vgvChannelList; only the second callback acts,
     * playing through the instance onChannelClicked, and the selection listener keeps
     * channelSelectedIndex for the D-pad up check.
     */
    fun setupChannelList(list: List<LiveChannelModel>) {
        val activity = this
        val listAdapter = ChannelListAdapter(this, false, ArrayList(list), getAppConfig().isInstantSelect(), { position, baseModel -> ignoreBaseModel(position, baseModel) }, { position, baseModel -> onChannelClicked(position, baseModel) }, { position, baseModel, view -> noOpClick(position, baseModel, view) })
        val gridView = this.binding.vgvChannelList
        gridView.setLayoutAnimation(this.adapterAnimation)
        gridView.setAdapter(listAdapter)
        RecyclerViewUtils.setupGrid(gridView, 1)
        gridView.setOnChildViewHolderSelectedListener(object : OnChildViewHolderSelectedListener() {
            override fun onChildViewHolderSelected(parent: RecyclerView, holder: RecyclerView.ViewHolder?, position: Int, offset: Int) {
                super.onChildViewHolderSelected(parent, holder, position, offset)
                setLastVisibleIndex(activity, position)
            }
        })
    }

    /**
     * Slides the EPG programme list out and refocuses the channel list; always returns true.
     */
    fun handleEpgFocus(): Boolean {
        val activity = this
        slideOutRight(this.binding.vgvEpgProgram) { focusBinding(activity) }
        return true
    }

    var currentChannelIndex = -1

    var focusedChannel: LiveChannelModel? = null
    var aspectRatioHandler = Handler(Looper.getMainLooper())
    var aspectRatioRunnable = Runnable { binding.txtAspectRatioExo.visibility = View.GONE }

    // Closes the open search panel with a shrinking circular reveal.
    fun revealSearch(): Boolean {
        // Runs only while the search panel is visible; the shrinking reveal lasts 200 ms and the
        // clean-up waits for its end.
        if (binding.flSearch.visibility == View.VISIBLE) {
            val anim = ViewAnimationUtils.createCircularReveal(
                binding.searchOpenView,
                (binding.searchAnchor.right + binding.searchAnchor.left) / 2,
                (binding.searchAnchor.top + binding.searchAnchor.bottom) / 2,
                AppUtils.revealRadius(),
                0f
            ).apply {
                duration = 200
            }

            // The listener is attached right after start; the end callback still arrives because
            // the animation advances on later frames.
            anim.start()
            anim.addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator) {
                    binding.txtNoDataForSearch.visibility = View.GONE
                    binding.searchOpenView.visibility = View.GONE
                    binding.searchInput.setText("")
                    binding.searchInput.text.clear()
                    setChannelSearchText("")
                    binding.vgvChannelSearch.adapter = null
                    anim.removeAllListeners()
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }
            })

            // Focus moves to the search box after the next layout pass.
            binding.flSearch.afterLayout {
                requestFocusAndLayout()
            }
        }

        // Always true, so key handlers can return it as consumed.
        return true
    }

    /**
     * onComplete runs at once when the channel has no stream id; otherwise after the history row
     * for this stream id is read and then updated or inserted.
     */
    fun fetchHistory(onComplete: () -> Unit) {
        if (isEmptyValue(currentChannel?.stream_id)) {
            invokeAction(onComplete)
            return
        }

        // A non-empty URL is also stored as the dashboard video URL.
        if (!isEmptyValue(streamUrl)) {
            val model = streamUrl
            model?.let {
                AppPreferences.putString(PreferenceKey.KEY_DASHBOARD_VIDEO_URL, it)
            }
        }

        PurpleSDK.getDb().history()
            .getHistoryByStreamId(currentChannel?.stream_id ?: "") {
                recordWatchHistory(onComplete, it)
            }
    }

    fun startDelayedLoad(delayMillis: Long) {
        if (binding.infoLayout.visibility != View.VISIBLE) return
        loadJob = lifecycleScope.launch {
            delayedLoad(delayMillis)
        }
    }

    /**
     * A pending liveChannel wins: it is cleared, its index is found by stream id (0 when absent)
     * and played after 200 ms with autoplay off. Otherwise the history channel is looked up and
     * highlighted, or, when absent from the list while a URL is known, only its EPG is refreshed.
     */
    fun scrollToCurrentChannel() {
        val channel = liveChannel
        if (channel != null) {
            liveChannel = null

            val index = channelList.indexOfFirst { it.stream_id == channel.stream_id }.takeIf { it >= 0 } ?: 0
            if (channelList.isNotEmpty()) {
                autoPlay = false
                binding.channelListView.postDelayed({
                    bindChannelAt(index)
                }, 200)
            }
            return
        }

        var selectedChannel: LiveChannelModel? = null

        if (historyModel != null)
            selectedChannel = channelList.find { it.stream_id == historyModel?.stream_id }

        if (historyModel != null)
            streamUrl = historyModel?.let {
                // For playlist sources both format branches use the stored playing_url; other
                // sources rebuild the URL from the stream id and format.
                if (currentConnection().isPlaylistSource())
                    if (AppPreferences.getString(PreferenceKey.KEY_SETTINGS_STREAM_FORMAT_FOR_LIVE_TV, "ts") == "ts")
                        it.playing_url
                    else
                        it.playing_url
                else
                    PurpleSDK.getLiveTvUrl(
                        it.stream_id,
                        AppPreferences.getString(PreferenceKey.KEY_SETTINGS_STREAM_FORMAT_FOR_LIVE_TV, "ts")
                    )
            }

        var index = channelList.indexOf(selectedChannel)

        // Example: history points at a channel of another category, so indexOf gives -1 while
        // streamUrl is set; currentChannel falls back to lastChannel and only the EPG description
        // reloads.
        if (streamUrl != null && index == -1) {
            currentChannel = lastChannel
            hideHandler.removeCallbacks(hideControlsRunnable)
            hideHandler.postDelayed(hideControlsRunnable, 500)
            return
        }
        // fallback: pick 0 if not found
        if (index < 0) index = 0
        // Highlights and scrolls after 200 ms so the adapter has laid out its rows.
        binding.channelListView.postDelayed({ highlightCurrentChannel(index, selectedChannel) }, 200)
    }

    /**
     * Filters channelList2 by the search text and shows the result in the search grid; nothing
     * happens when channelList2 is null. The match is case-sensitive: "News" keeps "World News"
     * and drops "world news".
     */
    fun filterChannels() {
        var channels: ArrayList<LiveChannelModel> = arrayListOf()
        val list = channelList2
        if (list != null) {

            val isFilterApply = searchQuery.isNotBlank()

            if (isFilterApply) {
                list.forEach { channel ->
                    channel.name?.let { name ->
                        if (name.contains(searchQuery)) {
                            channels.add(channel)
                        }
                    }
                }
                channelList2 = channels
            } else {
                // A blank query shows the whole stored list.
                channels = list as ArrayList<LiveChannelModel>
            }

            // ✅ update UI

            val hasGenres = channels.size > 0
            if (hasGenres) {
                showEmptyState(false)
                binding.txtNoDataForSearch.visibility = View.GONE
                binding.vgvChannelSearch.visibility = View.VISIBLE
                setupChannelList(channels)
            } else {
                binding.txtNoDataForSearch.visibility = View.VISIBLE
                binding.vgvChannelSearch.visibility = View.GONE
                showEmptyState(true)
            }
        }
    }

    /**
     * Builds ExoPlayer with custom buffering, the decoder choice from preferences and a data
     * source carrying the user agent, then attaches it to playerView with the controller off.
     */
    fun initPlayer(map: Map<String, String>) {

        // Buffers keep at least 5 s and at most the stored maximum, 10 s by default; playback
        // starts after 5 s buffered, or 2.5 s after a rebuffer. A stored maximum below the 5000 ms
        // minimum is rejected with an exception by setBufferDurationsMs.
        val loadControl = DefaultLoadControl.Builder()
            .setAllocator(DefaultAllocator(true, 64))
            .setBufferDurationsMs(
                5000,
                AppPreferences.getInt(PreferenceKey.KEY_EXO_MAX_BUFFER_DURATION, 10000),
                5000,
                2500
            )
            .setTargetBufferBytes(-1)
            .setPrioritizeTimeOverSizeThresholds(true).build()

        playerView?.setControllerVisibilityListener(this)

        // The hardware decoder setting turns extension renderers off and uses the reordered
        // decoder list; any other value prefers extension renderers.
        val renderersFactory =
            getRenderersFactory(
                AppPreferences.getString(
                    PreferenceKey.KEY_APP_PLAYER_DECODER,
                    DecoderType.HARDWARE_DECODER.nm
                ) == DecoderType.HARDWARE_DECODER.nm
            )
        // User agent from the headers, else a fixed default.
        val userAgent = if (map.containsKey("User-Agent")) map["User-Agent"] else {
            "Demo EXO Player"
        }
        trackSelector = DefaultTrackSelector(this)
        trackSelectorParameters =
            DefaultTrackSelector.Parameters.Builder(this).build()

        trackSelector!!.parameters = trackSelectorParameters!!

        val mediaSourceFactory = DefaultMediaSourceFactory(UtilMethods.createDataSourceFactory(this, userAgent))
        val mediaBuilder = mediaSourceFactory.setAdViewProvider(playerView)
        val builder =
            ExoPlayer.Builder(this, renderersFactory).setMediaSourceFactory(mediaBuilder)
        exoPlayer = builder.setTrackSelector(trackSelector!!)
            .setLoadControl(loadControl)
            .build()
        exoPlayer?.addListener(PlayerEventListener())
        exoPlayer?.setAudioAttributes(AudioAttributes.DEFAULT, true)
        setVolumeEnabled(binding.playerControls.btnVolume.isSelected)
        playerView?.player = exoPlayer
        playerView?.setUseController(false)
        playerView?.hideController()
        // prepare runs with no media item yet; playLiveTvInExo sets one later.
        playerView?.player?.prepare()
    }

    /**
     * Shows the ratio name and hides it 3 s after the last change.
     */
    fun showAspectRatio(ratio: String) {
        binding.txtAspectRatioExo.visibility = View.VISIBLE
        binding.txtAspectRatioExo.text = ratio
        aspectRatioHandler.removeCallbacks(aspectRatioRunnable)
        aspectRatioHandler.postDelayed(aspectRatioRunnable, 3000)
    }

    override fun onVisibilityChanged(visibility: Int) {
    }

    private var selectedChannelModel: LiveChannelModel? = null
    private var lastFocusedItem: BaseModel? = null
    private var otherArguments: List<EPGModelDescription>? = null
    private var lastFocusedIndex: Int = 0
    private var isChannelListVisible: Boolean = false
    private var isSelected: Boolean = false
    private var adsPlayerVast: AdsPlayerVast? = null
    private lateinit var loadTime: String
    private var isVisible: Boolean = false
    private lateinit var targetRunnable: Runnable
    private var adapter: ChannelCategoryAdapter? = null
    lateinit var blueVideoView: BluePlayer
    private lateinit var bufferElapsed: Handler
    private var player: ExoPlayer? = null
    private var enginePlayer: String = AppConstants.getEngineName()
    private val itemOffset: Int = 0
    private var aspectMode: Int = 0
    private var bufferingJob: Job? = null
    /**
     * Adds only the selected backend's view to playerContainer; the ExoPlayer view gets its player
     * in initPlayer, which setupViews calls afterwards.
     */
    fun setupPlayer() {
        if (isExoPlayer()) {
            playerView = PlayerView(this)
            binding.playerContainer.addView(playerView)
            // -16777216 is opaque black as an ARGB int.
            playerView?.setBackgroundColor(-16777216)
            playerView?.setShowBuffering(1)
            playerView?.setUseController(false)
            applyAspectRatio()
        } else if (isVlcPlayer()) {
            vlcPlayer = VLCPlayer(this)
            binding.playerContainer.addView(vlcPlayer)
            vlcPlayer?.initPlayer(vlcPlayer!!, null, false)
            vlcPlayer?.setLiveContent(true)
            vlcPlayer!!.setOnClickListener(this)
            applyAspectRatio()
        } else if (isPurplePlayer()) {
            purpleVideoView = PurpleVideoView(this)
            binding.playerContainer.addView(purpleVideoView)
            purpleVideoView?.setLiveContent(true)
            applyAspectRatio()
        }
    }

    fun setVolume(enabled: Boolean) {
        if (isExoPlayer()) {
            player?.volume = if (enabled) 1f else 0f
        } else if (isVlcPlayer()) {
            if (enabled) vlcPlayer?.enableVolume() else vlcPlayer?.disableVolume()
        } else if (isPurplePlayer()) {
            if (enabled) purpleVideoView?.enableVolume() else purpleVideoView?.disableVolume()
        }
    }

    fun showError(errorCode: Int) {
        Toast.makeText(getActivityContext(), resources.getString(R.string.toast_message), Toast.LENGTH_SHORT).show()
    }

    /**
     * Both this and isVastAdPlaying ask the AdsPlayerVast built in setupScreen.
     */
    fun isAdPlaying(): Boolean {
        val vast = adsPlayerVast
        return vast != null && vast.isAdsPlaying()
    }

    // Shows the brightness overlay with the current screen brightness.
    fun showLoading() {
        bufferingJob?.cancel()
        binding.brightnessLayout.visibility = View.VISIBLE
        binding.brightnessProgress.max = 100
        val currentBrightness = (getScreenBrightness(this) * 100).toInt()
        binding.brightnessProgress.progress = currentBrightness
        binding.brightnessText.text = ((getScreenBrightness(this) / 1f) * 100).toInt().toString()
        startBufferingJob()
    }

    /**
     * Each backend has its own stored index, 0 by default; for ExoPlayer the index is the resize
     * mode itself and also sets aspectRatioMode.
     */
    fun applyAspectRatio() {
        if (isExoPlayer()) {
            val aspectRatio = PreferenceStore.getInt(
                PreferenceKeys.KEY_ASPECT_RATIO_INDEX_LIVETV_EXO, 0
            )
            playerView?.resizeMode = aspectRatio
            aspectRatioMode = mapAspectMode(aspectRatio)
        } else if (isVlcPlayer()) {
            vlcPlayer?.setAspectRatioIndex(
                PreferenceStore.getInt(
                    PreferenceKeys.KEY_ASPECT_RATIO_INDEX_LIVETV_VLC, 0
                )
            )
        } else if (isPurplePlayer()) {
            purpleVideoView?.setAspectRatioIndex(
                PreferenceStore.getInt(
                    PreferenceKeys.KEY_ASPECT_RATIO_INDEX_LIVETV_PURPLE, 0
                )
            )
        }
    }

    fun isVastAdPlaying(): Boolean {
        val vast = adsPlayerVast
        return vast != null && vast.isAdsPlaying()
    }

    fun showChannelList(): Boolean {
        if (!isChannelListVisible) {
            isChannelListVisible = true
            binding.layoutChannelList.slideInFromLeft {
                requestListFocus()
            }
        }
        return true
    }

    // Maps the stored resize mode index to the internal aspect mode.
    fun mapAspectMode(resizeMode: Int): Int {
        // Resize mode 0 (Fit) maps to 3 so the next button press applies Zoom, 3 (Fill) maps to 2
        // so it applies Fit, and anything else, such as 4 (Zoom), maps to 1 so it applies Fill.
        return when (resizeMode) {
            0 -> 3
            3 -> 2
            else -> 1
        }
    }

    /**
     * Case-insensitive substring match against the word list; null or empty text gives false.
     * Words inside longer words match too, so "Blueprint" counts.
     */
    fun containsAdultKeyword(text: String?): Boolean {
        if (text == null || text.length == 0) return false
        val forbiddenWords = listOf(
            "xxx",
            "porn",
            "adult",
            "18+",
            "sex",
            "blue"
        )
        val lowerText = text.lowercase()
        for (word in forbiddenWords) if (lowerText.contains(word)) return true
        return false
    }

    /**
     * Builds the category grid and picks the start position: a model the view model handed over
     * wins, then the category of the history channel, then 0.
     */
    fun setupChannels(categories: ArrayList<BaseModel>) {
        var currentHistoryModel: LiveChannelModel? = null
        historyModel?.let { history ->
            currentHistoryModel = categories.find {
                it is LiveChannelModel && it.category_id == history.categoryId
            } as? LiveChannelModel
        }
        val selectedIndex = currentHistoryModel?.let { categories.indexOf(it) } ?: 0

        var nextPos: Int
        // The handed-over model is read once and cleared, so it only steers this setup.
        val sharedModel = getMViewModel().getSelectedModel() as? LiveChannelModel
        if (sharedModel != null) {
            selectedChannelModel = sharedModel
            getMViewModel().setSelectedModel(null)
            nextPos = categories.indexOfFirst {
                (it as? LiveChannelModel)?.category_id == sharedModel.category_id
            }
            if (nextPos < 0) nextPos = 0
        } else {
            nextPos = if (selectedIndex >= 0) selectedIndex else 0
        }

        AppLogger.logDebug(TAG, "targetIndex - $nextPos")
        binding.vgvChannelCategory.layoutAnimation = adapterAnimation
        prepareListLoading()
        adapter = ChannelCategoryAdapter(
            categories,
            getMViewModel().getSortOrder(),
            { pos, id, title, model ->
                noOpSelection(
                    pos, id, title, model
                )
            },
            { row, category, channels, model ->
                handleChannelSelected(
                    row, category, channels, model
                )
            },
            PSStreamType.LIVE
        )
        binding.vgvChannelCategory.adapter = adapter
        configureGridView(binding.vgvChannelCategory, 1)
        binding.vgvChannelCategory.scrollToPosition(nextPos)
        val selectionDelayMs = 200L
        // Selecting the row 200 ms later lets the grid lay out first.
        binding.vgvChannelCategory.postDelayed({
            scrollChannelList(
                nextPos
            )
        }, selectionDelayMs)

        // With a handed-over model, its category's channels load right away through selectChannel.
        if (selectedChannelModel != null) {
            val baseModel = categories[nextPos]
            val selected = when (baseModel) {
                is CustomModel -> baseModel.title.orEmpty()
                is LiveChannelModel -> baseModel.category_id.orEmpty()
                else -> ""
            }
            selectChannel(selected, nextPos)
        }
        // Keeps categorySelectedIndex on the focused row for the D-pad up check.
        binding.vgvChannelCategory.setOnChildViewHolderSelectedListener(object : OnChildViewHolderSelectedListener() {
            override fun onChildViewHolderSelected(
                parent: RecyclerView, child: RecyclerView.ViewHolder?, position: Int, subposition: Int
            ) {
                super.onChildViewHolderSelected(parent, child, position, subposition)
                setVisibleOffset(position)
            }
        })
    }

    /**
     * Clears the playlist launch flag, builds the ad player and hides the panels, then defers the
     * rest of the setup to the first layout.
     */
    fun setupScreen() {
        PreferenceStore.put(PreferenceKeys.KEY_IS_LAUNCH_PLAYLIST, false)
        adsPlayerVast = AdsPlayerVast()
        setupAdsPlayer()
        binding.epgRecyclerView.visibility = View.INVISIBLE
        binding.layoutChannelList.visibility = View.INVISIBLE
        binding.vastPlayer.visibility = View.INVISIBLE
        binding.infoLayout.visibility = View.INVISIBLE
        binding.rootLayout.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself first so the setup runs once.
                binding.rootLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val value = PurpleSDK.db.xstreamUserInfo()
                value.getXstreamUserInfo { model ->
                    if (model != null) {
                        // Both branches run the same setup; a user info record only adds
                        // maxConnections.
                        maxConnections = model.max_connection
                        getBundle()
                        setChannelCategories()
                        getLiveModel4Player()
                        setScheduleData()
                        initializeUIListeners()
                    } else {
                        getBundle()
                        setChannelCategories()
                        getLiveModel4Player()
                        setScheduleData()
                        initializeUIListeners()
                    }
                }
            }
        })
    }

    fun isExoPlayer(): Boolean = playerType.equals("EXO", ignoreCase = true)

    private var mainHandler = Handler(Looper.getMainLooper())
    /**
     * true when the device passes isPipSupported, evaluated once.
     */
    val isChannelRepositoryReady: Boolean
        get() = channelRepository.value

    /**
     * Pauses playback and opens PlaybackConfirmationDialog; confirm resumes and rearms the timer,
     * cancel finishes the activity. dialogShown keeps a second dialog from opening.
     */
    fun showLoadingDialog() {
        if (dialogShown || isFinishing || isDestroyed) return
        dialogShown = true

        // Pause playback
        pausePlayback()

        loadingDialog = PlaybackConfirmationDialog(
            activity = this,
            onConfirm = { resetPendingPlayback() },
            onCancel = { resetPendingSelection() }
        )

        loadingDialog?.showSafely()
    }

    private fun isPurplePlayer(): Boolean {
        return playerType.equals("PURPLE", ignoreCase = true)
    }

    /**
     * With androidEngineEnabled only MediaCodec renderers run and H.264 decoders come in reversed
     * order; otherwise extension renderers are preferred over MediaCodec ones.
     */
    fun createRenderersFactory(androidEngineEnabled: Boolean): RenderersFactory {
        return DefaultRenderersFactory(this).apply {
            if (androidEngineEnabled) {
                setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF)
                    .setMediaCodecSelector { mimeType, requiresSecureDecoder, requiresTunnelingDecoder ->
                        getSortedDecoderInfos(
                            mimeType,
                            requiresSecureDecoder,
                            requiresTunnelingDecoder
                        )
                    }
            } else {
                setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER)
            }
        }
    }

    private fun isVlcPlayer(): Boolean {
        return playerType.equals("VLC", ignoreCase = true)
    }

    /**
     * Resets the countdown to 5 and 100, shows the timer and starts the ticks.
     */
    private fun showAdsCountdown() {
        handleControllerFocus()
        adsRemaining = 5
        circleProgress = 100
        val binding = binding.adsTimerLayout
        binding.flAdsTimer.visibility = View.VISIBLE
        binding.txtAdsMsg.visibility = View.GONE
        binding.layoutAdsInfo.visibility = View.VISIBLE
        binding.txtAdsCountdown.text = adsRemaining.toString()
        binding.circularProgressBar.setProgressMax(100f)
        binding.circularProgressBar.setRoundBorder(true)
        binding.circularProgressBar.setStartAngle(360f)
        binding.circularProgressBar.animateProgress(100f, 1000L)
        startAdsCountdown()
    }

    /**
     * Each tick after 1 s lowers the count by 1 and the ring by 20: 5/100 becomes 4/80, then 3/60,
     * 2/40, 1/20, and the next tick reaches 0 and hides the timer. It also stops once the activity
     * is finishing or destroyed.
     */
    private fun startAdsCountdown() {
        Handler(Looper.getMainLooper()).postDelayed({
            val binding = binding.adsTimerLayout
            adsRemaining--
            if (adsRemaining > 0 && !isFinishing && !isDestroyed) {
                binding.txtAdsCountdown.text = adsRemaining.toString()
                circleProgress -= (100 / 5)
                if (circleProgress < 0) circleProgress = 0
                binding.circularProgressBar.animateProgress(circleProgress.toFloat(), 1000L)
                startAdsCountdown()
            } else {
                binding.flAdsTimer.visibility = View.GONE
                binding.txtAdsMsg.visibility = View.VISIBLE
                binding.layoutAdsInfo.visibility = View.GONE
            }
        }, 1000)
    }

    private fun prepareP2pStream(streamUrl: String?, onComplete: () -> Unit) {
        if (streamUrl == null) {
            onComplete()
            return
        }

        // "1" skips the P2P setup
        if (currentSearch == "1") {
            onComplete()
            return
        }

        // P2P runs only when the config has isp2penabled "true" and a non-empty p2p_signal.
        val config = PurpleSDK.getConfig()
        if (config?.isp2penabled != "true" || config?.p2p_signal == null || config.p2p_signal == "") {
            onComplete()
            return
        }

        // Initialize P2P
        MyApplication.initP2p()

        // Prepare Stream
        cacheKey = this@ChannelDetailActivity.streamUrl.toString().replace(".ts", ".m3u8")
        // Every ".ts" in the URL is replaced, not only the extension; a URL ending in 12.ts
        // becomes one ending in 12.m3u8, which the engine rewrites, with cacheKey used when it
        // returns null.
        val engine = P2pEngine.getInstance()
        this@ChannelDetailActivity.streamUrl = this@ChannelDetailActivity.streamUrl?.let {
            engine?.parseStreamUrl(
                it.replace(
                    ".ts",
                    ".m3u8"
                ), streamUrl
            )
                ?: cacheKey
        } ?: cacheKey
        // Set custom HLS segment ID generator
        P2pEngine.getInstance()?.setHlsSegmentIdGenerator { assetPath, mapSequence, segmentSourceUri, segmentStartTime ->
            formatSegmentId(assetPath, mapSequence, segmentSourceUri, segmentStartTime)
        }

        // Peer counts update peersText on each report.
        P2pEngine.getInstance()?.addP2pStatisticsListener(object : P2pStatisticsListener() {
            override fun onServerConnected(b: Boolean) {
                Log.d("VLC_PLAYER", "onServerConnected: called: $b")
            }

            override fun onHttpDownloaded(i: Int) {
                Log.d("VLC_PLAYER", "onHttpDownloaded:called $i")
            }

            override fun onP2pDownloaded(i: Int, i1: Int) {
                Log.d("VLC_PLAYER", "onP2pDownloaded:called $i")
            }

            override fun onP2pUploaded(i: Int, i1: Int) {
                Log.d("VLC_PLAYER", "onP2pUploaded:called $i")
            }

            override fun onPeers(peers: List<String>) {
                val peerCount = peers.size
                String.format("Peers: %d", peerCount)
                if (peers.isNotEmpty()) {
                    Log.d("VLC_PLAYER", "onPeers: s: $peerCount")
                    binding.peersText.text = "Peers : " + peers.size
                } else {
                    // No peers connected
                    binding.peersText.text = "Peers : 0"
                }
            }
        })
        // onComplete runs on every path, with or without P2P.
        onComplete()
    }

    /**
     * Bar max is max volume × 100 and progress current × 100, and the label is a percent. Example:
     * max 15 and current 6 give 600 of 1500 and "40".
     */
    fun showVolumeOverlay(audioManager: AudioManager) {
        loadJob2?.cancel()
        binding.volumeLayout.visibility = View.VISIBLE
        val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        binding.volumeProgress.max = maxVolume * 100
        binding.volumeProgress.progress =
            (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat() * 100).toInt()
        binding.volumeText.text =
            ((audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                .toFloat() / maxVolume.toFloat() * 100).toInt()).toString()
        scheduleVolumeHide()
    }

    /**
     * Builds the segment id from all four parts; null comes back only when every part is absent
     * and mapSequence is -1.
     */
    private fun formatSegmentId(
        assetPath: String?,
        mapSequence: Long,
        segmentSourceUri: String?,
        segmentStartTime: String?
    ): String? {
        return if (assetPath == null && mapSequence == -1L && segmentSourceUri == null && segmentStartTime == null) {
            null
        } else {
            String.format("[%s]%d@%s@%s", assetPath, mapSequence, segmentSourceUri, segmentStartTime)
        }
    }

    /**
     * Cancels the EPG description load, the controller hide and the confirmation dialog timer.
     */
    fun stopControlsTimers() {
        // ----------------------------------------------------
        // STOP TIMERS AND HANDLERS
        // ----------------------------------------------------
        epgHandler2.removeCallbacks(hideControlsRunnable)
        controllerHandler.removeCallbacks(controllerHideRunnable)
        cancelHideControls()
    }

    /**
     * Reposts the confirmation dialog after the stored timeout; a timeout of -1 disables it, and
     * nothing is posted once finishing.
     */
    private fun startStillWatchingTimer() {
        hideHandler.removeCallbacks(hideControlsRunnable2)
        val continueWatchTimeout = getContinueWatchTimeout()
        if (continueWatchTimeout == -1L) return

        Log.d(TAG, "startStillWatchingTimer: $continueWatchTimeout")
        if (!isFinishing && !isDestroyed) {
            hideHandler.postDelayed(hideControlsRunnable2, continueWatchTimeout)
        }
    }

    /**
     * Pauses or resumes the live player for the ad and puts a black cover over it.
     */
    override fun onAdBufferingOrProgress(isPause: Boolean) {
        pausePlayer(isPause)
        binding.dummyViewVastLiveTv.visibility = View.VISIBLE
        binding.dummyViewVastLiveTv.setBackgroundColor(Color.parseColor("#000000"))
    }

    override fun onAdCompletion() {
        Log.d(TAG, "vastAds status:onAdCompletion")
        pausePlayer(false)
    }

    override fun onAdError(message: String?) {
        Log.d(TAG, "vastAds status:onAdError=$message")
        getAnalytics().logEvent(streamType.name, psType, PSStatus.BENFL)
        pausePlayer(false)
    }

    /**
     * On load the VLC and Purple views are hidden behind the black cover; ExoPlayer is handled in
     * pausePlayer.
     */
    override fun onAdLoaded() {
        Log.d(TAG, "vastAds status:onAdLoaded")

        if (psType == PSType.HIBEN)
            getAnalytics().logEvent(streamType.name, psType, PSStatus.BENLO)
        binding.dummyViewVastLiveTv.visibility = View.VISIBLE
        binding.dummyViewVastLiveTv.setBackgroundColor(Color.parseColor("#000000"))

        if (isVlcPlayer()) {
            vlcPlayer?.visibility = View.GONE
            purpleVideoView?.visibility = View.GONE
        } else if (isPurplePlayer()) {
            purpleVideoView?.visibility = View.GONE
            vlcPlayer?.visibility = View.GONE
        }

    }

    /**
     * Logs the event and starts the on-screen ad countdown.
     */
    override fun onAdPreLoaded() {
        AppLogger.logDebug(TAG, "vastAds: onAdPreLoaded")
        getAnalytics().logEvent(streamType.name, psType, PSStatus.BENLO)
        showAdsCountdown()
    }

    /**
     * Forces a 32-bit RGBA window surface.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        window.setFormat(PixelFormat.RGBA_8888)
    }

    /**
     * Opens the controller only while it is unlocked, the channel list is closed and the EPG list
     * is hidden; it clears old EPG state, requests the description and fills the header from
     * currentChannel. Always returns true.
     */
    fun showEpgController() : Boolean{
        if (!focusLocked && !channelListShown &&
            binding.vgvEpgProgram.visibility != View.VISIBLE
        ) {

            AppLogger.logDebug(TAG, "showEpgController:  open layout $currentChannel")


            currentChannel?.let { channel ->
                epgList = null
                currentEpgProgram = null
                viewModel.loadEpgDescription((currentChannel as LiveChannelModel).epg_channel_id ?: "")


                Glide.with(binding.channelLogo).load(channel.stream_icon)
                    .placeholder(R.drawable.placeholder_image)
                    .into(binding.channelLogo)
                binding.channelNumber.text = channel.num.toString()
                binding.channelName.text = channel.name.formatName()
                // The catchup icon shows only when tv_archive is "1".
                binding.epgInfoLayout.favouriteButton.isSelected = channel.favourite
                binding.epgInfoLayout.imgEpgCatchup.visibility =
                    if (channel.tv_archive == "1") View.VISIBLE else View.GONE
            }
            binding.channelPlayerControllerLayout.slideInUp {
                focusListAfterLayout()
                AppLogger.logDebug(TAG, "AfterAnimation: ::")

            }
        }
        return true
    }

    /**
     * ExoPlayer is paused before the activity finishes.
     */
    override fun finish() {
        exoPlayer?.pause()
        super.finish()
    }

    private var touchHandled = false
    private lateinit var videoTouchCallback: IVideoTouchCallback
    private var disposable: Disposable? = null
    private var detailHelper: DetailHelper? = null
    override fun onClick(v: View?) {
        // Ignore clicks that follow the previous one within a second
        if (System.currentTimeMillis() - lastBackPressTime < 1000) return
        lastBackPressTime = System.currentTimeMillis()

        // Clicks are ignored while an ad plays.
        if (isVastAdPlaying()) return

        // Dispatch is by view identity, so a view listed in two branches only reaches the first.
        when (v) {
            binding.layoutHeader.btnChannels, binding.ivChannels -> refreshChannelPanel()
            binding.btnSearch -> performSearch()
            binding.btnResetSearch -> resetSearch()
            // A first press on clear empties the text; a press on an empty box closes search.
            binding.btnClearSearch -> {
                val query = binding.etSearch.text
                if (query.isEmpty()) {
                    revealSearch()
                } else {
                    binding.etSearch.setText("")
                    binding.etSearch.text.clear()
                    searchQuery = ""
                }
            }
            // The button's selected state is the current favourite state, so a selected button
            // removes the favourite.
            binding.layoutController.btnFavourite -> updateFavourite(binding.layoutController.btnFavourite.isSelected, currentChannel)
            // Toggles mute on the current backend.
            binding.layoutController.btnVolume -> {
                val newState = !binding.layoutController.btnVolume.isSelected
                binding.layoutController.btnVolume.isSelected = newState
                setVolumeEnabled(newState)
            }
            binding.layoutController.btnChannelList -> {
                handleControllerFocus()
                showChannelList()
            }
            binding.layoutController.btnRecord -> Toast.makeText(this, resources.getString(R.string.feature_not_available), Toast.LENGTH_SHORT).show()
            binding.layoutController.btnReportError -> showErrorToast()
            binding.dummyPlayerViewLivetv -> {
                revealSearch()
                AppLogger.logErrorWithTag(TAG, "dummyPlayerViewLivetv - open controller")
                // Tapping the player closes the EPG list, then the channel list, then in TV mode a
                // locked controller, and otherwise shows the controls unless the ad timer is
                // visible.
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
                        if (!binding.layoutAds.flAdsTimer.isVisible) {
                            showControls()
                        }
                    }
                }
            }
            binding.layoutController.btnEpg -> {
                // EPG is refused for M3U logins and when no programmes are loaded.
                if (PreferenceStore.getBoolean(PreferenceKeys.KEY_IS_M3U_LOGIN)) {
                    Toast.makeText(this, resources.getString(R.string.not_available_for_m3u), Toast.LENGTH_SHORT).show()
                } else if (!epgList.isNullOrEmpty()) {
                    handleControllerFocus()
                    showEpgPrograms(epgList!!)
                    // The list is scrolled to channelOffset after it is laid out, then slides in
                    // and refocuses.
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
                    // Track choice depends on the backend; the Purple view reports it as
                    // unsupported.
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
                    // Cycles Fit → Zoom → Fill → Fit, storing 0, 4 and 3 for applyAspectRatio and
                    // setting aspectRatioMode to the next step; playerView and exoPlayer must
                    // exist for the !!.
                    isExoPlayer() -> when (aspectRatioMode) {
                        1 -> { showAspectRatio("Fill"); playerView!!.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL; exoPlayer!!.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING; aspectRatioMode = 2; PreferenceStore.putInt(PreferenceKeys.KEY_ASPECT_RATIO_INDEX_LIVETV_EXO, 3) }
                        2 -> { showAspectRatio("Fit"); playerView!!.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT; exoPlayer!!.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT; aspectRatioMode = 3; PreferenceStore.putInt(PreferenceKeys.KEY_ASPECT_RATIO_INDEX_LIVETV_EXO, 0) }
                        3 -> { showAspectRatio("Zoom"); playerView!!.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM; exoPlayer!!.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING; aspectRatioMode = 1; PreferenceStore.putInt(PreferenceKeys.KEY_ASPECT_RATIO_INDEX_LIVETV_EXO, 4) }
                    }
                    // VLC and Purple cycle their own ratios and the new index is stored.
                    isVlcPlayer() -> { val vlcRatioName = vlcPlayer?.toggleVlcAspectRatio(); if (!StringUtils.isNullOrEmpty(vlcRatioName)) showAspectRatio(vlcRatioName!!); vlcPlayer?.let { PreferenceStore.putInt(PreferenceKeys.KEY_ASPECT_RATIO_INDEX_LIVETV_VLC, it.aspectRatioIndex) } }
                    isPurplePlayer() -> { val purpleRatioName = purpleVideoView?.toggleAspectRatio(); if (!StringUtils.isNullOrEmpty(purpleRatioName)) showAspectRatio(purpleRatioName!!); purpleVideoView?.let { PreferenceStore.putInt(PreferenceKeys.KEY_ASPECT_RATIO_INDEX_LIVETV_PURPLE, it.aspectRatioIndex) } }
                }
            }
            binding.layoutController.btnPip -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // An expired trial opens the purchase options instead of picture-in-picture.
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
     * Stops P2P and releases the ad player without calling super; the BACK key is handled first in
     * onKeyDown.
     */
    override fun onBackPressed() {
        stopP2pEngine()
        vastPlayer?.let {
            it.releaseAdPlayer()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding is set first because every later step uses it.
        binding = ChannelDetailBinding.inflate(layoutInflater)
        setupContentView(binding.root)

        keepScreenOn()
        // Outside TV mode the ExoPlayer controller hides 5 s after launch.
        if (!appPreferences.isTvMode()) {
            uiHandler.removeCallbacks(hideControllerAction)
            uiHandler.postDelayed(hideControllerAction, 5_000)
        }

        PurpleSDK.getConnection()?.let {
            appPreferences.saveConnection(it)
        }

        resetHideTimers()

        if (appPreferences.isTvMode()) {
            applySearchLayout()
        }

        // adapterAnimation is lateinit and read by the list setup, so it is loaded before
        // setupScreen.
        adapterAnimation = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation)

        setupScreen()
    }

    /**
     * releasePlayers runs before super so views and players are still present.
     */
    override fun onDestroy() {
        releasePlayers()
        super.onDestroy()
    }

    private val mHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * channelSelectedIndex, categorySelectedIndex and epgSelectedIndex hold the focused rows;
     * DPAD_UP moves focus to the header when one of them is 0 while its list has focus.
     */
    private var channelSelectedIndex: Int = -1
    private var categorySelectedIndex: Int = -1
    private var currentIndex: Int = 0
    private var isChannelPanelVisible = false
    private var isLocked = false
    private var selectedPosition = 0
    private var liveChannels: List<LiveChannelModel>? = null
    private val currentStreamType: PSStreamType = PSStreamType.LIVE
    /**
     * Refreshes the header and EPG details; DPAD_LEFT posts it before showing the channel list.
     */
    private val updateEPGRunnable: Runnable = Runnable { updateChannelInfo(channelListPosition) }
    private var isInitialized: Boolean = false
    /**
     * Stops P2P when the window goes away.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        P2pEngine.getInstance()?.stopP2p()
    }

    /**
     * Listed controls grow to 110 % while focused and return to 100 % otherwise; other views are
     * not scaled.
     */
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        when (view) {
            binding.includeController.btnPrevious,
            binding.includeController.btnNext,
            binding.includeController.btnVideoQuality,
            binding.includeController.btnRecord,
            binding.includeController.btnSubtitle,
            binding.includeController.btnPlayPause,
            binding.includeController.btnAspectRatio,
            binding.includeController.btnInfo,
            binding.includeController.btnAudio,
            binding.includeController.btnFavourite,
            binding.includeController.btnEpg,
            binding.btnSearch,
            binding.btnHeader,
            binding.etSearch -> {
                view?.let { ViewScaler.scaleView(it, if (hasFocus) 1.1F else 1.0F) }
            }
        }
    }

    /**
     * Every key is swallowed while an ad plays. Only ACTION_DOWN events are handled here; other
     * cases and unhandled keys fall through to the system.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (isVastAdPlaying()) return true
        if (event != null && event.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                // BACK closes search or the EPG list first; with the channel list open, or nothing
                // open, it records history and finishes with the playing channel, while an open
                // controller just slides down.
                KeyEvent.KEYCODE_BACK -> {
                    if (binding.flSearch.isVisible) return revealSearch()
                    if (binding.vgvEpgProgram.isVisible) return handleEpgFocus()
                    if (binding.layoutChannelList.isVisible) {
                        // When the selected model is the list's first row and parental-controlled,
                        // BACK before any channel was chosen records and returns, and after one
                        // was chosen only hides the list.
                        if (selectedModel != null && channelList.isNotEmpty() && (selectedModel as LiveChannelModel) == channelList[0] && (selectedModel as LiveChannelModel).parental_control) {
                            if (!channelChosen) {
                                refreshChannelPanel()
                                return true
                            } else {
                                AppLogger.logDebug(TAG, "2222")
                                return handleChannelListFocus()
                            }
                        }
                        // This path does not return, so the key also reaches super.onKeyDown.
                        refreshChannelPanel()
                    } else if (binding.channelPlayerControllerLayout.isVisible) {
                        return handleControllerFocus()
                    } else {
                        refreshChannelPanel()
                    }
                }

                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    AppLogger.logDebug(TAG, "KEYCODE_DPAD_LEFT")
                    // LEFT opens the channel list only when nothing else is open or locked.
                    if (!isLocked && !isChannelPanelVisible && !binding.vgvEpgProgram.isVisible && !binding.flSearch.isVisible) {
                        mHandler.removeCallbacks(updateEPGRunnable)
                        mHandler.postDelayed(updateEPGRunnable, 0)
                        return showChannelList()
                    }
                }

                KeyEvent.KEYCODE_DPAD_UP -> {
                    // At the top of a list, move focus up to the header instead
                    if ((channelSelectedIndex == 0 && binding.vgvChannels.hasFocus()) ||
                        (categorySelectedIndex == 0 && binding.vgvCategories.hasFocus()) ||
                        (epgSelectedIndex == 0 && binding.vgvEpg.hasFocus())
                    ) {
                        // Focus goes to the search box when search is open, else to the search
                        // button.
                        if (binding.searchOpenView.isVisible) {
                            return binding.etSearch.requestFocus()
                        }
                        return binding.btnSearch.requestFocus()
                    } else if (!isLocked && !binding.flSearch.isVisible && !binding.vgvEpgProgram.isVisible) {
                        moveChannelSelection(false)
                        return true
                    }
                }

                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    if (!isLocked && !binding.flSearch.isVisible && !binding.vgvEpgProgram.isVisible) {
                        moveChannelSelection(true)
                        return true
                    }
                }

                // CENTER shows the controls unless the channel panel is open.
                KeyEvent.KEYCODE_DPAD_CENTER -> {
                    if (!isChannelPanelVisible) {
                        return showController()
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    public override fun onKeyShortcut(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyShortcut(keyCode, event)
    }

    /**
     * Outside picture-in-picture VLC stops, ExoPlayer is released and ads pause; in
     * picture-in-picture playback continues.
     */
    override fun onPause() {
        super.onPause()
        AppLogger.logDebug(TAG, "isInPictureInPictureMode - $isInPictureInPictureMode")
        if (!isInPictureInPictureMode) {
            vlcPlayer?.stop()
            exoPlayer?.playWhenReady = false
            exoPlayer?.release()
            exoPlayer = null
            vastPlayer?.pauseAds()
        }
    }

    @SuppressLint("MissingSuperCall")
    @RequiresApi(Build.VERSION_CODES.O)
    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean, newConfig: Configuration
    ) {
        // In CREATED state a switch out of picture-in-picture means the small window was closed,
        // so the task is removed; this early return skips the super call below.
        if (lifecycle.currentState == Lifecycle.State.CREATED) {
            if (!isInPictureInPictureMode) {
                finishAndRemoveTask()
            }
            return
        }

        // Entering hides the controller and wakes VLC on its new surface; leaving shows the
        // controls.
        if (isInPictureInPictureMode) {
            if (isExoPlayer()) {
                playerView?.subtitleView?.setFractionalTextSize(0.0533f)
            }
            handleControllerFocus()
            if (isVlcPlayer() && vlcPlayer != null) {
                AppLogger.logDebug(TAG, "PIPMODE, updateVideoSurfaces")
                vlcPlayer?.mMediaPlayer?.updateVideoSurfaces()
                if (!vlcPlayer!!.isPlaying) vlcPlayer!!.start()
            }
        } else {
            showController()
        }

        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        // exoStarted mirrors the current mode.
        exoStarted = isInPictureInPictureMode
    }

    /**
     * Dismisses a pending confirmation dialog, then restarts playback through playMedia(3), with
     * the last streamUrl when no channel is set.
     */
    override fun onResume() {
        super.onResume()
        if (loadingDialog?.isShowing == true) {
            loadingDialog?.dismissSafely()
            loadingDialog = null
            dialogShown = false
        }
        if (currentChannel != null) {
            reloadCurrentChannel()
        }
        playMedia(3)
        vastPlayer?.resumeAds()
    }

    override fun onStart() {
        super.onStart()
        analytics.trackScreen("PLAYER")
    }

    /**
     * Reports the player type to analytics, then stops P2P, Purple playback and ExoPlayer before
     * super.
     */
    public override fun onStop() {
        val streamType = PSStreamType.LIVE
        val playerType = when (actionType) {
            "PURPLE" -> PSPlayerType.PURPLE
            "EXO" -> PSPlayerType.EXO
            "VLC" -> PSPlayerType.VLC
            else -> PSPlayerType.DEFAULT
        }
        analytics.trackPlayer(streamType, playerType);

        // Stop P2P engine
        stopP2pEngine()
        
        // Release PurpleVideoView resources
        purpleVideoView?.stopPlayback()

        // Release PlayerView resources
        if (playerView != null) {
            // Pauses the view and drops both player and selector; releaseExoPlayer below then
            // finds nothing left.
            playerView?.onPause()
            exoPlayer?.release()
            exoPlayer = null
            trackSelector = null
        }

        releaseExoPlayer()

        super.onStop()
    }

    private var lastPosition = 0
    /**
     * Every touch or key restarts the hide timers and, unless isPlaybackLocked is set, restarts
     * playback through startPlayback.
     */
    override fun onUserInteraction() {
        super.onUserInteraction()

        resetHideTimers()
        resumeIfNotLocked()
    }

    /**
     * Dismisses the confirmation dialog and allows a new one.
     */
    fun cancelTimer() {
        loadingDialog?.dismissSafely()
        loadingDialog = null
        dialogShown = false
    }

    /**
     * Cancels only the pending confirmation dialog post.
     */
    fun cancelHideControls() {

        hideHandler.removeCallbacks(hideControlsRunnable2)
    }

    override fun pauseLivePlayer(isPause: Boolean) {
        pausePlayer(isPause)
    }

    /**
     * Every call, whatever number is passed, disposes the EPG refresh timer.
     */
    fun disposeSubscription(streamUrl: Int) {
        refreshDisposable?.dispose()
        refreshDisposable = null
    }

    // Selects the category that holds the given channel, or scrolls to it when already selected.
    private fun selectChannelCategory(item: LiveChannelModel) {
        binding.etSearch.setText("")
        searchQuery = ""

        revealSearch()

        // Clears search, then finds the category by category_id or by a fixed title equal to the
        // channel's category_id; with no match nothing changes.
        val items = baseItems ?: return
        val index = items.indexOfFirst {
            (it as? LiveChannelModel)?.category_id == item.category_id ||
                    (it as? CustomModel)?.title == item.category_id

        }

        if (index == -1) return
        // A different category loads through selectChannel; the same one only scrolls back to the
        // current channel.
        if (index != focusedIndex) {
            selectChannel(
                items[index].let {
                    when (it) {
                        is CustomModel -> it.title.orEmpty()
                        is LiveChannelModel -> it.category_id.orEmpty()
                        else -> ""
                    }
                }, index
            )
        } else {
            scrollToCurrentChannel()
        }
    }

    /**
     * Hides the keyboard and searches with the trimmed text; an empty query shows an empty search
     * list.
     */
    fun performSearch() {
        currentFocus?.let {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.hideSoftInputFromWindow(it.windowToken, 0)
        }
        searchQuery = binding.etSearch.text.trim().toString()
        if (searchQuery.isNotEmpty()) {
            // Recently Added is searched by its own call; other categories reset paging and search
            // all channels with page -1.
            when (categoryId) {
                "Recently Added" -> {
                    viewModel.searchRecentlyAdded("All", searchQuery)
                }

                else -> {
                    resetPlaybackState()

                    viewModel.searchChannels(-1, "All", searchQuery)
                }
            }
        } else setupChannelList(arrayListOf())
    }

    /**
     * Requires API 26. Uses a fixed 16:9 ratio and the player container as the source hint, and
     * also sets these as the activity's current picture-in-picture params.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun buildPipParams(): PictureInPictureParams {
        // aspectRatio is lateinit, so it must be set before getRational reads it.
        setAspectRatio2(Rational(16, 9))
        val rational = getRational()
        return PictureInPictureParams.Builder().setAspectRatio(rational)
            .setSourceRectHint(getViewRect()).build().also { pictureInPictureParams ->
                setPictureInPictureParams(pictureInPictureParams)
            }
    }

    /**
     * value is the current favourite state: true removes, false adds. The model, its row in
     * channelList and the database are updated, then the Favorites count is reloaded.
     */
    fun updateFavourite(value: Boolean, item: LiveChannelModel?) {
        item?.let { model ->

            binding.includeControls.btnFavourite.isSelected = !value
            if (value) {
                showToast(R.string.removed_from_favourite)
            } else {
                showToast(R.string.added_to_favourite)
            }

            model.favourite = !value

            // Matched by uid; a channel not in the list changes only in the database.
            val foundIndex = channelList.indexOfFirst { it.uid == model.uid }
            if (foundIndex != -1) {
                channelList[foundIndex] = model
                channelAdapter?.notifyItemChanged(foundIndex, 700)
            }

            PurpleSDK.db.liveTv().updateFavourite(
                model.stream_id.orEmpty(),
                model.favourite,
                model.name.orEmpty()
            ) {
                loadFavoriteCount(this@ChannelDetailActivity)
            }
        }
    }

    /**
     * Fills the channel header from currentChannel and shows the EPG block only when description
     * is set and either focusLocked is on or epgList has items.
     */
    fun updateChannelInfo(currentChannelIndex: Int) {
        currentChannel?.let { channel ->
            Glide.with(binding.imgChannelIcon).load(channel.stream_icon)
                .error(R.drawable.default_channel_icon).into(binding.imgChannelIcon)

            binding.txtChannelNumber.text = channel.num.toString()
            binding.txtChannelName.text = cleanText(channel.name)

            binding.includeControls.btnFavourite.isSelected = channel.favourite
            binding.imgParentalLock.visibility =
                if (channel.parental_control) View.VISIBLE else View.GONE
        }

        when {
            // if not locked AND epgList is null or empty → fallback
            !focusLocked && epgList.isNullOrEmpty() -> {
                binding.groupEpgDescription.visibility = View.GONE
            }

            // if description is null → fallback
            description == null -> {
                binding.groupEpgDescription.visibility = View.GONE
            }

            // otherwise show EPG details
            else -> {
                binding.groupEpgDescription.visibility = View.VISIBLE

                // The branch above rules out null, provided description is not changed in
                // between.
                val epg = description!!
                binding.txtProgramTitle.text = cleanText(epg.programme_title)
                binding.txtProgramDesc.text = cleanText(epg.programme_desc)

                val start = formatTime(epg.start_time, true)
                val end = formatTime(epg.end_time, true)
                binding.txtProgramTime.text = String.format("%s - %s", start, end)

                // Example: 10:00–11:00 at 10:30 gives max 3600000 and progress 1800000.
                val totalMillis = epg.end_time - epg.start_time
                val currentMillis = System.currentTimeMillis() - epg.start_time

                with(binding.progressProgram) {
                    max = totalMillis.toInt()
                    progress = currentMillis.toInt()
                }
            }
        }
    }

    private fun showEpgPrograms(programList: List<EPGModelDescription>) {
        // This is -1 when description is null or not in programList, and that value is passed
        // on as the focus and scroll position.
        val focusIndex = programList.indexOfFirst { it.uid == description?.uid }
        // Both click callbacks do nothing; the adapter receives the focused index.
        epgAdapter = EpgDescAdapter(this, programList, {
            ignoreActionOne()
        }, {
            ignoreActionTwo()
        }, focusIndex)
        binding.vgvEpgProgram.adapter = epgAdapter
        configureGrid(binding.vgvEpgProgram, LinearLayoutManager.VERTICAL)
        // Scrolling and redraw happen only in TV mode.
        if (getAppPreferences().isTvMode()) {
            binding.vgvEpgProgram.smoothScrollToPosition(focusIndex)

            binding.vgvEpgProgram.post {
                refreshItemAt(this, focusIndex)
            }
        }
        binding.vgvEpgProgram.setOnChildViewHolderSelectedListener(object : OnChildViewHolderSelectedListener() {
            override fun onChildViewHolderSelected(parent: RecyclerView, child: RecyclerView.ViewHolder?, position: Int, subposition: Int) {
                super.onChildViewHolderSelected(parent, child, position, subposition)
            }
        })
    }

    /**
     * Records the watch history, then returns the playing channel and finishes.
     */
    private fun refreshChannelPanel() {
        fetchHistory { returnSelectedChannel(this) }
    }

    /**
     * Only LiveChannelModel rows get a popup; any open popup closes first.
     */
    private fun showChannelOptions(anchorView: View, channel: BaseModel, index: Int) {
        popupWindow?.dismiss()
        val activity = this
        (channel as? LiveChannelModel)?.let {
            AppLogger.logErrorWithTag(TAG, "open adapter option >> $it")
            val inflater = applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val popupView = inflater.inflate(R.layout.popup_channel_options, null)
            val recyclerView = (popupView.findViewById<View>(R.id.rv_options) as RecyclerView).apply {
                layoutManager = LinearLayoutManager(this@ChannelDetailActivity)
            }

            // The last argument makes the popup focusable so it takes key input.
            popupWindow = PopupWindow(
                popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true
            )

            // Favourite toggle, removal from recently watched when in that category, then the info option
            val menuList = mutableListOf<String>().apply {
               if(it.favourite){ add(resources.getString(R.string.remove_from_favourite))} else
                add(resources.getString(R.string.add_to_favourite))

                if (categoryId == "Recently Watched") {
                    add(resources.getString(R.string.remove_from_recent))
                }

                add(resources.getString(R.string.channel_info))
            }

            // The adapter reports the picked index, which handleChannelMenuAction maps back into
            // menuList.
            val adapter = MenuAdapter2(menuList) { option ->
                handleChannelMenuAction(menuList, activity, it, index, option)
            }

            recyclerView.adapter = adapter

            popupWindow?.showAsDropDown(anchorView, 0, 0)
        }
    }

    private var previousChannel: LiveChannelModel? = null
    private var isSearchOpen = false
    private var playingIndex = 0
    private lateinit var layoutAnimationController: LayoutAnimationController
    private var baseModel: BaseModel? = null
    private var pageIndex = 1
    var handler: Handler = Handler(Looper.getMainLooper())
    private var isControllerVisible = false
    /**
     * Closes the channel list, clears the text and slides the search panel in before running the
     * reveal.
     */
    fun resetSearch() {
        handleChannelListFocus()
        binding.etSearch.setText("")
        binding.flSearch.slideInFromRight { revealSearch(this) }
    }

    // The members the pieces call under these names and none of them holds, written from their
    // callers; most hand over to the member that does the same job under another name.
    private fun dismissAndStop() {
        popupWindow?.dismiss()
        binding.channelPlayerControllerLayout.visibility = View.GONE
    }

    private fun dismissAndPause() {
        popupWindow?.dismiss()
        handleChannelListFocus()
    }

    private fun showLoadingProgress() = showLoading()

    private fun updateVolumeDisplay(audioManager: AudioManager) = showVolumeOverlay(audioManager)

    /**
     * true only with the EXO type and a built player.
     */
    private fun isPlayerReady(): Boolean = isExoPlayer() && exoPlayer != null

    private fun isCustomStream(): Boolean = isVlcPlayer()

    private fun isPurpleStream(): Boolean = isPurplePlayer()

    private fun getViewModel(): ChannelDetailViewModel = viewModel

    private fun getExoPlayer(): ExoPlayer? = exoPlayer

    private fun getVlcPlayer(): VLCPlayer? = vlcPlayer

    private fun getVideoView(): PurpleVideoView? = purpleVideoView

    private fun scheduleAdsCountdown() = startAdsCountdown()

    private fun resumeAfterAdsInternal() = resumeIfNotLocked()

    private fun onSearchResultsChanged(searchResults: List<LiveChannelModel>?) = onSearchResults(searchResults)

    private fun setupChannelCategories(categories: ArrayList<BaseModel>) = setupChannels(categories)

    private fun updateChannelSelection(position: Int, model: LiveChannelModel) {
        channelAdapter?.selectPosition(position)
    }

    private fun openChannel(position: Int, model: LiveChannelModel) = playChannel(position, model)

    private fun requestPlayerFocus() {
        playerView?.requestFocus()
    }

    /**
     * Channel changes are blocked while an ad plays.
     */
    private fun isChannelChangeLocked(): Boolean = isAdPlaying()

    /**
     * Takes a View visibility constant for the channel list.
     */
    private fun updatePlayerLayout(visibility: Int) {
        binding.layoutChannelList.visibility = visibility
    }

    private fun requestChannelListFocus() = requestListFocus()

    private fun onChannelModelSelected(activity: ChannelDetailActivity, index: Int, model: BaseModel) =
        onChannelSelected2(activity, index, model)

    private fun setChannelOffset(activity: ChannelDetailActivity, offset: Int) {
        activity.channelOffset = offset
    }

    private fun setBluePlayer(player: BluePlayer) {
        bluePlayer = player
    }

    private fun onPageSelected(errorCode: Int) = showError(errorCode)

    private fun isSearchActive(): Boolean = binding.flSearch.visibility == View.VISIBLE

    private fun refreshDetails() = applyAspectRatio()

    private fun cancelHideHandler() {
        hideHandler.removeCallbacksAndMessages(null)
    }

    private fun onChannelRefreshed(activity: ChannelDetailActivity, position: Int, model: BaseModel) =
        activity.selectLiveChannel(position, model)

    /**
     * Waits timeMillis, then refreshes the header; cancelled with the lifecycle.
     */
    private suspend fun epgUpdate(timeMillis: Long, activity: ChannelDetailActivity) {
        delay(timeMillis)
        activity.updateChannelInfo(activity.channelListPosition)
    }

    private fun focusAndRelayout(activity: ChannelDetailActivity) = activity.requestFocusAndLayout()

    private fun resetFocus(activity: ChannelDetailActivity) {
        activity.focusLocked = false
        activity.requestListFocus()
    }

    private fun ignoreBaseModel(position: Int, model: BaseModel) = noOpClick(position, model, null)

    private fun setLastVisibleIndex(activity: ChannelDetailActivity, position: Int) {
        activity.channelSelectedIndex = position
    }

    private fun focusBinding(activity: ChannelDetailActivity) = activity.requestListFocus()

    private fun setChannelSearchText(text: String) {
        searchQuery = text
    }

    private fun recordWatchHistory(onComplete: () -> Unit, history: HistoryModel?) = saveHistory(onComplete, history)

    /**
     * Hides the info layout after delayMillis.
     */
    private suspend fun delayedLoad(delayMillis: Long) {
        delay(delayMillis)
        binding.infoLayout.visibility = View.GONE
    }

    private fun bindChannelAt(index: Int) = playChannelAt(index)

    private fun highlightCurrentChannel(index: Int, channel: LiveChannelModel?) {
        channelAdapter?.selectPosition(index)
        binding.vgvChannelList.scrollToPosition(index)
    }

    private fun showEmptyState(show: Boolean) = updateNoDataText(show, false)

    private fun getRenderersFactory(androidEngineEnabled: Boolean) = createRenderersFactory(androidEngineEnabled)

    /**
     * Brightness and volume overlays share bufferingJob, so showing one cancels the other's
     * pending hide.
     */
    private fun startBufferingJob() {
        bufferingJob?.cancel()
        bufferingJob = lifecycleScope.launch { hideBrightnessGestureLayout(1000L) }
    }

    private fun scheduleVolumeHide() {
        bufferingJob?.cancel()
        bufferingJob = lifecycleScope.launch { hideVolumeGestureLayout(1000L) }
    }

    private fun prepareListLoading() = binding.vgvChannelCategory.scheduleLayoutAnimation()

    private fun noOpSelection(position: Int, actionType: String, id: String, model: BaseModel) =
        ignoreCategoryAction(position, actionType, id, model)

    private fun handleChannelSelected(position: Int, actionType: String, id: String, model: BaseModel) =
        onCategorySelected(this, position, actionType, id, model)

    private fun scrollChannelList(position: Int) = selectCategoryPosition(this, position)

    private fun setVisibleOffset(position: Int) {
        categorySelectedIndex = position
    }

    /**
     * Dialog confirm: resumes the backend and rearms the dialog timer.
     */
    private fun resetPendingPlayback() {
        loadingDialog = null
        dialogShown = false
        resumePlayback()
        startStillWatchingTimer()
    }

    /**
     * Dialog cancel: finishes the activity.
     */
    private fun resetPendingSelection() {
        loadingDialog = null
        dialogShown = false
        exitActivity()
    }

    private fun getSortedDecoderInfos(mimeType: String, requiresSecureDecoder: Boolean, requiresTunnelingDecoder: Boolean) =
        selectDecoders(mimeType, requiresSecureDecoder, requiresTunnelingDecoder)

    private fun focusListAfterLayout() = focusPlayerControls(this)

    private fun showControls() {
        binding.channelPlayerControllerLayout.visibility = View.VISIBLE
        resetHideTimers()
    }

    private fun showController(): Boolean {
        showControls()
        return true
    }

    /**
     * Copies currentChannel into selectedChannel; playback itself restarts in onResume.
     */
    private fun reloadCurrentChannel() {
        selectedChannel = currentChannel
    }

    private fun setAspectRatio2(ratio: Rational) {
        aspectRatio = ratio
    }

    private fun getRational(): Rational = aspectRatio

    private fun disableVideoVolume(activity: ChannelDetailActivity) = activity.mutePurpleVideoView()

    private fun setVolumeEnabled(enabled: Boolean) = setVolume(enabled)

    /**
     * PIN confirm from the search grid: plays the channel.
     */
    private fun onPinVerified(baseModel: BaseModel) {
        selectedModel = baseModel
        selectedChannel = baseModel as? LiveChannelModel
        selectedChannel?.let { playChannel(it) }
    }

    /**
     * Index comes from channelList, -1 when the model is not in it.
     */
    private fun playChannel(model: LiveChannelModel) = playChannel(channelList.indexOf(model), model)

    private var maxConnections: String? = null

    /**
     * After this vastPlayer and adsPlayerVast name the same object, so ad checks and ad calls
     * agree.
     */
    private fun setupAdsPlayer() {
        vastPlayer = adsPlayerVast
    }

    /**
     * Takes the model handed over through PlayerSettings.
     */
    private fun getBundle() {
        currentModel = PlayerSettings.getInstance().baseModel
    }

    /**
     * Starts the observers once and resets the view model's selection.
     */
    private fun setChannelCategories() {
        observeViewModel()
        viewModel.resetSelection()
    }

    private fun getLiveModel4Player() = setupPlayer()

    private fun setScheduleData() = setupViews()

    private fun initializeUIListeners() = bindClickListeners()

    /**
     * Retries a stopped ExoPlayer stream; position counts retries for this listener instance and
     * initialPosition is the limit.
     */
    inner class PlayerEventListener : Player.Listener {
        private var position = 0
        private val initialPosition = 5

        override fun onIsLoadingChanged(isLoading: Boolean) {
            playerView?.hideController()
        }

        // A user request to play resets the retry count.
        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            super.onPlayWhenReadyChanged(playWhenReady, reason)
            if (playWhenReady && reason == Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST) {
                position = 0
            }
        }

        override fun onPlaybackStateChanged(state: Int) {
            super.onPlaybackStateChanged(state)
            AppLogger.d(
                TAG,
                "check player event state check: state=$state"
            )
            if (state == Player.STATE_ENDED) {
                // Ended while still meant to play: the stream is rebuilt and retried while
                // position ≤ 5, so six retries (0 through 5) run before the error text shows.
                if (exoPlayer?.playWhenReady == true) {
                    exoPlayer?.setPlayWhenReady(false)

                    AppLogger.d(
                        TAG,
                        "check player event state check: retry player $position <= $initialPosition"
                    )
                    // retry the stream while attempts remain, otherwise show the error text
                    if (position <= initialPosition) {
                        position += 1

                        playerView?.hideController()
                        binding.textError.setVisibility(View.GONE)

                        // The stream is rebuilt from streamUrl, not from the player's
                        // current item, so this must still hold the playing URL.
                        val uri = Uri.parse(streamUrl)
                        var mimeModel = Util.getAdaptiveMimeTypeForContentType(Util.inferContentType(uri, null))

                        val mediaItemBuilder = MediaItem.Builder()
                        mediaItemBuilder
                            .setUri(uri)
                            .setMediaMetadata(
                                MediaMetadata.Builder()
                                    .setTitle("tesss")
                                    .build()
                            )
                            .setMimeType(mimeModel)

                        exoPlayer?.setMediaItem(mediaItemBuilder.build(), true)
                        exoPlayer?.prepare()
                        exoPlayer?.setPlayWhenReady(true)

                    } else {
                        binding.textError.visibility = View.VISIBLE
                        playerView?.hideController()
                    }
                }
            }

        }

        // Shows the attempt count, raises it and prepares the same item again; these attempts
        // raise the same counter the ended-state retries check.
        override fun onPlayerError(error: PlaybackException) {
            this@ChannelDetailActivity.showToast("Please wait we are trying ($position) to play channel")

            position += 1
            playerView?.hideController()
            binding.textError.setVisibility(View.GONE)
            exoPlayer?.prepare()
        }
    }

    /**
     * isPause true hides and silences the backend for an ad; false removes the ad overlays, hides
     * the controller and brings the backend back.
     */
    fun pausePlayer(isPause: Boolean) {
        if (!isPause) {
            binding.layoutAds.txtAdsMsg.setVisibility(View.GONE)
            binding.layoutAds.layoutAdsInfo.setVisibility(View.VISIBLE)
            binding.layoutAds.flAdsTimer.setVisibility(View.GONE)
            binding.adsOverlay.setVisibility(View.GONE)
            binding.adsOverlay.setBackgroundColor(0)
            binding.adsBackground.setVisibility(View.GONE)
            binding.adsBackground.setBackgroundColor(0)
            handleControllerFocus()
        }
        if (isExoPlayer() == true) {
            if (exoPlayer != null) {
                val level = if(isPause) 0f else 1f
                exoPlayer!!.setVolume(level)

                // playerView must exist for the EXO type because of the !!.
                playerView!!.setVisibility(if(isPause) View.GONE else View.VISIBLE)
                exoPlayer!!.setPlayWhenReady(!isPause)
                if (!isPause) {
                    vlcPlayer?.setVisibility(View.GONE)
                    // requesting player focus
                    binding.playerContainer.requestFocus()
                    binding.controlsContainer.requestFocus()

                }
            }
        } else if (isVlcPlayer() == true) {
            if (vlcPlayer != null) {

                TAG
                "pauseLivePlayer: called  isVLC ........1:${isPause}"
                if (isPause) {
                    TAG
                    "pauseLivePlayer: called  isVLC ........2:${isPause}"
                    // VLC is hidden and paused in a call posted to the main thread.
                    vlcPlayer!!.post {
                        hideAndPauseVlc(this@ChannelDetailActivity)
                    }
                } else {
                    playerView?.setVisibility(View.GONE)
                    TAG
                    "pauseLivePlayer: called  isVLC ........3:${isPause}"
                    setVolumeEnabled(binding.layoutControls.ivVolume.isSelected)

                    vlcPlayer!!.setVisibility(View.VISIBLE)
                    vlcPlayer!!.hideShowPlayer(false)

                    // Stops before restarting VLC once the activity is destroyed.
                    if (isDestroyed) {
                        return
                    }
                    // requesting player focus
                    binding.controlsContainer.requestFocus()

                    // Calls onResume directly, which runs playMedia(3) and resumes ads, before VLC
                    // is started and unmuted.
                    onResume()
                    vlcPlayer!!.start()
                    vlcPlayer!!.enableVolume()
                    // requesting player focus
                    binding.playerContainer.requestFocus()
                }
            }
        } else if (isPurplePlayer() == true) {
            // The Purple view is only muted for an ad, not paused or hidden.
            if (purpleVideoView != null) {
                if (isPause) {
                    purpleVideoView!!.post {
                        disableVideoVolume(this@ChannelDetailActivity)
                    }
                } else {
                    setVolumeEnabled(binding.layoutControls.ivVolume.isSelected)
                    purpleVideoView!!.setVisibility(View.VISIBLE)
                    purpleVideoView!!.hideShowPlayer(false)
                    // requesting player focus
                    binding.controlsContainer.requestFocus()
                }
            }
        }
    }

    /**
     * The remaining ad callbacks need no action here.
     */
    override fun onAdType(adType: AdEvent) {
    }

    override fun onAdsApiCall(ads: String?) {
    }

    override fun onAdsLoadedJson(adsLoadedJson: String?) {
    }

    override fun onNaBenCompletion() {
    }

    override fun onAdsStatusChanged(status: String?) {
    }
}

/**
 * No-op used for adapter callbacks with nothing to do.
 */
private fun noOpClick(position: Int, baseModel: BaseModel, itemView: View?) {}

/**
 * Runs action at once on the calling thread; the two wrappers below do the same after history
 * updates and inserts.
 */
private fun invokeAction(action: () -> Unit) =
    action()

private fun invokeAfterUpdate(action: () -> Unit) =
    invokeAction(action)

private fun invokeAfterInsert(action: () -> Unit) =
    invokeAction(action)
