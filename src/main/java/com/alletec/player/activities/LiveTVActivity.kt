/*
 * Hosts live TV playback and keeps the state for three player backends (ExoPlayer, VLCPlayer and
 * PurpleVideoView), the channel and category lists, the programme guide, ads and dialogs. Touch
 * gestures on the video reach touchCallback. It hands volume and brightness work to touchImpl and
 * reads playback progress from whichever backend is selected. Overlays such as controls, channel
 * list, volume, brightness, channel info and channel number each pair a main-looper Handler with a
 * Runnable that hides that overlay. The companion object lets other code close an instance that
 * sits in picture-in-picture.
 */
package com.alletec.player.activities

import app.adapters.ChannelCategoryAdapter
import app.adapters.ChannelListAdapter
import app.adapters.EpgDescAdapter
import ads.AdsController
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Rational
import android.view.View
import android.view.animation.LayoutAnimationController
import android.widget.PopupWindow
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.PlayerView
import androidx.media3.common.util.UnstableApi
import app.base.BaseActivity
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
import app.ui.binding.PlayerLayoutBinding
import app.dialogs.CommonDialog
import app.dialogs.PinDialog
import app.dialogs.PlaybackConfirmationDialog
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.viewmodel.ChannelDetailViewModel

@UnstableApi
class LiveTVActivity : BaseActivity(), View.OnClickListener, View.OnFocusChangeListener,
    PlayerView.ControllerVisibilityListener, AdsPlayerVast.OnPlayerEventChangeListener {

    companion object {
        /**
         * Lives in the companion object, so one value is shared by every instance and stays set
         * after the activity is destroyed.
         */
        var epgDescription: EPGModelDescription? = null

        /**
         * The weak reference lets the companion object find the activity without keeping a
         * finished activity in memory.
         */
        private var activityRef: WeakReference<LiveTVActivity>? = null

        /**
         * Finishes the activity only when it is in picture-in-picture, and does nothing if there
         * is no live instance. Before finishing it sets isClosedFromPip, so that code running
         * during finish can tell this exit apart from a normal one.
         */
        fun finishIfNotVisible() {
            val activity = activityRef?.get() ?: return
            val inPip =
                activity.isPipMode || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && activity.isInPictureInPictureMode)
            if (!activity.isFinishing && inPip) {
                activity.isClosedFromPip = true
                activity.finish()
            }
        }
    }

    /**
     * Lateinit, so any use before assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: PlayerLayoutBinding
    private lateinit var adapterAnimation: LayoutAnimationController

    // Lazy initialization of ChannelDetailViewModel
    private val sessionBinding: ChannelDetailViewModel by viewModel()
    private var adsController: AdsController? = null
    private var secondaryAdsController: AdsController? = null
    private var categoryAdapter: ChannelCategoryAdapter? = null
    private var channelAdapter: ChannelListAdapter? = null
    private var epgDescAdapter: EpgDescAdapter? = null
    private var baseModels: ArrayList<BaseModel>? = null
    private var exoPlayer: ExoPlayer? = null
    private var playerView: PlayerView? = null
    private var trackSelector: DefaultTrackSelector? = null
    private var trackSelectorParameters: DefaultTrackSelector.Parameters? = null
    private var streamUrl: String? = null
    private var mediaSource: MediaSource? = null
    private var currentChannel: LiveChannelModel? = null
    private var previousChannel: LiveChannelModel? = null
    private var channels: ArrayList<LiveChannelModel> = ArrayList()
    private var selectedItem: BaseModel? = null
    private var epgPrograms: List<EPGModelDescription>? = null
    private var nowPlayingIndex = -1
    private var currentCategory: String = ""
    private var categoryIndex = -1
    private var focusedIndex = -1
    /**
     * Taken from AppConstants when the activity object is constructed.
     */
    private var selectedCategoryId: String = AppConstants.getDefaultCategory()
    private var isFullScreen = false
    private var isControllerShowing = false
    private var isLoading = false
    private var isEpgShow = true
    private var searchActive = false
    private var searchText: String = ""
    private var pageLoad = false
    private var isLoadingMore = false
    private var currentCategoryPage = 1
    private val columnCount = 5
    private var pendingIndex = 3
    private var adPlayer: AdsPlayerVast? = null
    private var secondaryAdPlayer: AdsPlayerVast? = null
    private var preRollAdsController: AdsController? = null
    private var adCountdown = 5
    private var adProgress = 100
    private var nextChannel: LiveChannelModel? = null
    private var isAdsPlaying = false
    private var secondsLeft = 3
    private var lastClickTime = 0L
    private var commonDialog: CommonDialog? = null
    private var pinDialog: PinDialog? = null
    private var lastChannelIndex = -1
    private var selectedIndexLast = -1
    private var backupPosition = -1
    private val streamType: PSStreamType = PSStreamType.LIVE
    private var contentType: PSType = PSType.VIBEN
    private var playerType: String = "VLC"
    /**
     * Epoch milliseconds as text, captured when the activity object is built, not when a stream
     * first plays.
     */
    private var playStartTime: String = System.currentTimeMillis().toString()
    private var purpleVideoView: PurpleVideoView? = null
    private var vlcPlayer: VLCPlayer? = null
    /**
     * Each overlay has its own Handler, so removeCallbacks on one overlay's timer cannot cancel
     * another's. All run on the main looper, so the hide runnables may touch views directly.
     */
    private var controlsHandler: Handler = Handler(Looper.getMainLooper())
    private val hideControlsRunnable: Runnable = Runnable { hideControls() }
    private var channelListHandler: Handler = Handler(Looper.getMainLooper())
    private var hideChannelListRunnable: Runnable = Runnable { hideChannelList() }
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Computed once, on first access, and then reused.
     */
    private val pipSupported by lazy { supportsPip() }
    private var isLivePlaybackStarted = false
    private var playTimeFlag = false
    private var adsJob: Job? = null
    private var timerJob: Job? = null
    private lateinit var bluePlayer: BluePlayer
    private var userAgent: String? = null
    private var searchHandler: Handler = Handler(Looper.getMainLooper())
    private var confirmDialog: PlaybackConfirmationDialog? = null
    private var isBuffering = false
    private val clockHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Both formats produce French output; the quoted 'H' is a literal, so 14:05 prints as "14H05".
     */
    private val dateFormat = SimpleDateFormat("EEE d MMMM", Locale.FRENCH)
    private val timeFormat = SimpleDateFormat("HH'H'mm", Locale.FRENCH)

    // Updates the clock and re-posts itself at the start of the next minute
    private val clockRunnable: Runnable = object : Runnable {
        override fun run() {
            updateClock()
            val unit = TimeUnit.MINUTES
            // Waits only until the next minute boundary. If 12,500 ms of the current minute have
            // passed, delay is 60,000 − 12,500 = 47,500 ms, so the clock changes when the minute
            // does.
            val delay = unit.toMillis(1L) - System.currentTimeMillis() % unit.toMillis(1L)
            clockHandler.postDelayed(this, delay)
        }
    }
    private val hideEpgRunnable: Runnable = Runnable { hideEpgDescription() }
    /**
     * Registered in a field initializer, so it is in place during construction, before the
     * activity starts, which the result API requires; every result goes to onSearchResult.
     */
    private val startForResult: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        onSearchResult(result)
    }
    private var isClosedFromPip = false
    private var selectedIndex: Int? = null
    private var history: HistoryModel? = null
    private var pendingChannel: LiveChannelModel? = null
    private var lastSelectedItem: BaseModel? = null
    private var lastChannel: LiveChannelModel? = null
    private var optionsPopup: PopupWindow? = null
    private var isPipMode = false
    private var volumeHandler: Handler = Handler(Looper.getMainLooper())
    private var volumeRunnable: Runnable = Runnable { hideVolumeIndicator() }
    private var brightnessHandler: Handler = Handler(Looper.getMainLooper())
    private var brightnessRunnable: Runnable = Runnable { hideBrightnessIndicator() }
    private var channelInfoHandler: Handler = Handler(Looper.getMainLooper())
    private var channelInfoRunnable: Runnable = Runnable { hideChannelInfo() }
    private var channelNumberHandler: Handler = Handler(Looper.getMainLooper())
    private var channelNumberRunnable: Runnable = Runnable { hideChannelNumber() }
    private var focusedColumn = 0
    private var scrollIndex = 0
    private var pip = 1
    private var keyHandled = false
    private var timeOutId = 0
    private var showAdsSkeleton: Boolean = true
    private var cellWidth = 0
    private var cellHeight = 0
    private var aspectRatioState = 0
    private var filteredChannels: List<LiveChannelModel>? = null

    /**
     * Default source of system volume, brightness and progress data for touch gestures. It is
     * public and mutable, and touchCallback reads it on each call, so replacing it changes gesture
     * behaviour.
     */
    var touchImpl: ITouchSystemExecute = object : ITouchSystemExecute {
        override fun changeSystemVolumeImpl(volume: Float) {
            val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // The float is truncated toward zero, so 7.8 sets volume step 7.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume.toInt(), 16)
        }

        override fun getBrightnessInfo(): AdjustInfo {
            // Reports brightness on a 0.0 to 1.0 scale, with the current value read from the
            // activity window by MediaLightUtils.
            return AdjustInfo(0.0f, 1.0f, MediaLightUtils.getActivityBrightness(this@LiveTVActivity))
        }

        // Duration and position of whichever player is in use
        override fun getProgressInfo(): ProgressInfo? {
            val duration = if (isExoPlayerSelected()) {
                exoPlayer?.duration
            } else if (isVlcPlayerSelected()) {
                vlcPlayer?.mMediaPlayer?.length
            } else {
                purpleVideoView?.mediaPLayer?.duration
            }
            val currentPosition = if (isExoPlayerSelected()) {
                exoPlayer?.currentPosition
            } else if (isVlcPlayerSelected()) {
                vlcPlayer?.mMediaPlayer?.time
            } else {
                purpleVideoView?.mediaPLayer?.currentPosition
            }
            "getProgressInfo: $duration $currentPosition"
            var info: ProgressInfo? = null
            // Returns null unless both duration and position are known; when built, the start of
            // the range is always 0.
            if (duration != null) {
                if (currentPosition != null) {
                    info = ProgressInfo(0L, duration, currentPosition)
                }
            }
            return info
        }

        override fun getVolumeInfo(): AdjustInfo {
            val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // The minimum-volume query exists only from Android P; earlier versions assume a floor
            // of 0.
            val minVolume = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                audioManager.getStreamMinVolume(AudioManager.STREAM_MUSIC).toFloat()
            } else {
                0.0f
            }
            val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC).toFloat()
            val volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat()
            return AdjustInfo(minVolume, maxVolume, volume)
        }

        override fun changeBrightnessImpl(brightness: Float) {}
    }

    /**
     * Receives gestures from the video view and passes volume and brightness work to touchImpl. It
     * computes progress itself with the same backend order as touchImpl. Only a single tap causes
     * an action, toggling the controls, and seek and double-tap events are ignored.
     */
    private var touchCallback: IVideoTouchCallback = object : IVideoTouchCallback {
        override fun changeBrightnessImpl(brightness: Float) {
            touchImpl.changeBrightnessImpl(brightness)
        }

        override fun changeSystemVolumeImpl(volume: Float) {
            touchImpl.changeSystemVolumeImpl(volume)
        }

        override fun getBrightnessInfo(): AdjustInfo {
            // Property syntax calls touchImpl's getBrightnessInfo.
            return touchImpl.brightnessInfo
        }

        // Duration and position of whichever player is in use
        override fun getProgressInfo(): ProgressInfo? {
            val duration = if (isExoPlayerSelected()) {
                exoPlayer?.duration
            } else if (isVlcPlayerSelected()) {
                vlcPlayer?.mMediaPlayer?.length
            } else {
                purpleVideoView?.mediaPLayer?.duration
            }
            val currentPosition = if (isExoPlayerSelected()) {
                exoPlayer?.currentPosition
            } else if (isVlcPlayerSelected()) {
                vlcPlayer?.mMediaPlayer?.time
            } else {
                purpleVideoView?.mediaPLayer?.currentPosition
            }
            "getProgressInfo: $duration $currentPosition"
            var info: ProgressInfo? = null
            if (duration != null) {
                if (currentPosition != null) {
                    info = ProgressInfo(0L, duration, currentPosition)
                }
            }
            return info
        }

        override fun getVolumeInfo(): AdjustInfo {
            return touchImpl.volumeInfo
        }

        override fun onSingleTap() {
            toggleControls()
        }

        override fun onAfterDropSeek() {}

        override fun onBeforeDropSeek() {}

        override fun onDoubleTap() {}

        override fun onDroppingSeek(seekPosition: Long, duration: Long) {}
    }

    /**
     * Lateinit, so it must be assigned before any read, or the read throws.
     */
    private lateinit var aspectRatio: Rational
    private var errorMessage: String = ""
}
