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
import org.koin.androidx.viewmodel.ext.android.viewModel

@UnstableApi
class ChannelDetailActivity : BaseActivity(),
    View.OnClickListener,
    View.OnFocusChangeListener,
    PlayerView.ControllerVisibilityListener,
    AdsPlayerVast.OnPlayerEventChangeListener {

    private var trackSelector: DefaultTrackSelector? = null
    private var selectedChannel: LiveChannelModel? = null
    private var trackSelectorParameters: DefaultTrackSelector.Parameters? = null
    var popupWindow: PopupWindow? = null
    private var streamUrl: String? = null
    private var channelChosen: Boolean = false
    private var mediaSource: MediaSource? = null
    private var currentChannel: LiveChannelModel? = null
    private var lastChannel: LiveChannelModel? = null
    var channelList = ArrayList<LiveChannelModel>()

    var currentModel: BaseModel? = null
    private var epgList: List<EPGModelDescription>? = null
    private var channelIndex = -1
    private var categoryId: String = ""
    private var focusedIndex = -1
    var currentChannel2: LiveChannelModel? = null
    var channelIndex2 = -1
    /**
     * The engine name is read once, when the activity is created. A later change to the setting
     * does not reach this instance.
     */
    private var playerType: String = AppConstants.CatalogAccessor.getEngineName()
    var firstLoad: Boolean = true
    private var epgAvailable: Boolean = false
    private var appendPending = false
    private var focusLocked: Boolean = false
    private var lastScrollPosition = 0
    var channelListShown: Boolean = false

    private var searchQuery: String = ""

    private var dialogShowing: Boolean = false

    private var channelList2: MutableList<LiveChannelModel>? = null
    var isParentalLocked = false
    private var lastBackPressTime: Long = 0
    private var viewMode = 1
    private var adController: CommonDialog? = null
    private var adsDialog: PinDialog? = null
    private val maxChannels: Int = 5
    private var aspectRatioMode = 3
    private var adsRemaining: Int = 5
    private var circleProgress = 100
    private var historyCount = 3
    private var focusedIndex2 = -1
    private var channelOffset = -1
    private var epgSelectedIndex = -1
    private val streamType = PSStreamType.LIVE
    var psType = PSType.VIBEN
    private var actionType: String = "VLC"
    /**
     * This is the creation time in epoch milliseconds, stored as a decimal string, for example
     * "1700000000000".
     */
    var loadTimestamp = System.currentTimeMillis().toString()
    /**
     * Every handler here is tied to the main looper, so all posted runnables run on the UI thread
     * and can touch views directly.
     */
    private var epgHandler2 = Handler(Looper.getMainLooper())

    private val hideControlsRunnable: Runnable = Runnable { updateChannelDescription() }
    private var hideHandler = Handler(Looper.getMainLooper())

    private val hideControlsRunnable2: Runnable = Runnable { resumeAfterAds() }
    private var hideHandler2 = Handler(Looper.getMainLooper())
    private var autoHideRunnable: Runnable = Runnable { hideLabel() }
    private val uiHandler = Handler(Looper.getMainLooper())
    private val hideControllerAction: Runnable = Runnable { hideLeftArrow() }
    /**
     * `isPipSupported()` runs once, on first access, and the result is cached for the life of the
     * activity.
     */
    private val channelRepository = lazy { isPipSupported() }
    private val viewModel: ChannelDetailViewModel by viewModel()

    private var controllerHandler: Handler = Handler(Looper.getMainLooper())
    private var controllerHideRunnable: Runnable = Runnable { dismissAndStop() }
    private var bufferHandler: Handler = Handler(Looper.getMainLooper())
    private var bufferRunnable: Runnable = Runnable { dismissPopupAndRefresh() }
    private var epgHandler: Handler = Handler(Looper.getMainLooper())
    private var retryRunnable: Runnable = Runnable { dismissAndPause() }
    private var retryHandler: Handler = Handler(Looper.getMainLooper())
    private var epgRunnable: Runnable = Runnable { dismissPopupAndHide() }
    private var currentPage = 1

    private var autoPlay = true

    var touchImpl: ITouchSystemExecute = object : ITouchSystemExecute {
        override fun changeBrightnessImpl(brightness: Float) {
            MediaLightUtils.setAppBrightness(brightness, this@ChannelDetailActivity)
            showLoadingProgress()
        }

        override fun changeSystemVolumeImpl(volume: Float) {
            val appContext: Any = getSystemService(AUDIO_SERVICE)
            val audioManager = appContext as AudioManager
            // The gesture value is cut down to a whole volume step, not rounded, so 7.9 becomes
            // step 7. The value is passed on without being clamped to the range from
            // `getVolumeInfo`.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume.toInt(), AudioManager.FLAG_VIBRATE)
            updateVolumeDisplay(audioManager)
        }

        override fun getProgressInfo(): ProgressInfo? {
            val duration: Long?
            val currentPosition: Long?
            when {
                // Engine priority is ExoPlayer when ready, then VLC for custom streams, then
                // PurpleVideoView. Changing the order here means also changing the matching block
                // below.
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
            // Both values must come from the same engine. The two `when` blocks use the same
            // checks in the same order, so this holds unless the player state changes between
            // them. If either value is missing, no progress is reported.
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
            val appContext: Any = getSystemService(AUDIO_SERVICE)
            val audioManager = appContext as AudioManager
            return AdjustInfo(
                when {
                    // `getStreamMinVolume` only exists from API 28 (P). Older devices are treated
                    // as having a minimum of 0.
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

        // Brightness always uses the range 0 to 1. The current value is the activity's own window
        // brightness, not the system setting.
        override fun getBrightnessInfo(): AdjustInfo {
            return AdjustInfo(
                0f,
                1.0f,
                MediaLightUtils.getActivityBrightness(this@ChannelDetailActivity)
            )
        }
    }
    /**
     * Volume, brightness and their ranges are passed on to `touchImpl`. Progress is computed again
     * here with the same engine order, so a change in one copy must be made in the other. Taps and
     * seek gestures are ignored.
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

    private var cacheKey: String = ""
    /**
     * This must be set before `updateNoDataText` or any other view access. Reading it earlier
     * throws `UninitializedPropertyAccessException`.
     */
    private lateinit var binding: ChannelDetailBinding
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
    var vlcPlayer: VLCPlayer? = null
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
         * This is held in the companion, so one value is shared by every instance of the activity
         * and is kept after the activity is destroyed. It changes only through `setDescription`.
         */
        private var currentEpgProgram: EPGModelDescription? = null

        val description: EPGModelDescription?
            get() = currentEpgProgram

        fun setDescription(epgModelDescription: EPGModelDescription?) {
            currentEpgProgram = epgModelDescription
        }

        /**
         * These accessors expose private list positions to code in the same module without making
         * the fields public.
         */
        internal fun getChannelListPosition(channelDetailActivity: ChannelDetailActivity): Int {
            return channelDetailActivity.channelListPosition
        }

        internal fun getChannelListPosition2(channelDetailActivity: ChannelDetailActivity): Int {
            return channelDetailActivity.channelListPosition2
        }

        /**
         * The caller must make sure `vlcPlayer` is set. Every access uses `!!`, so a null player
         * throws before anything is hidden.
         */
        internal fun hideAndPauseVlc(activity: ChannelDetailActivity) {
            activity.vlcPlayer!!.hideShowPlayer(true)
            activity.vlcPlayer!!.visibility = View.GONE
            // Pausing only while playing means a player that is already paused or stopped is left
            // as it is.
            if (activity.vlcPlayer!!.isPlaying) {
                activity.vlcPlayer!!.pause()
            }
            activity.vlcPlayer!!.setBackgroundColor(Color.TRANSPARENT)
            activity.vlcPlayer!!.disableVolume()
        }
    }

    private fun updateNoDataText(show: Boolean, useOverrideText: Boolean) {
        binding.txtNoDataforChannelVgv.visibility = if (show) View.VISIBLE else View.GONE
        // Override text wins even when `show` is false. When `show` is false and there is no
        // override, the old text stays and only the view is hidden.
        if (useOverrideText) {
            binding.txtNoDataforChannelVgv.text = resources.getString(AppResources.StringIds.noDataOverride)
        } else if (show) {
            // This is an exact, case-sensitive match on the category id. Any other id, including
            // an empty one, gets the generic "no channels" message.
            if (categoryId == "Favorites") {
                binding.txtNoDataforChannelVgv.text = resources.getString(AppResources.StringIds.noFavoriteChannels)
            } else {
                binding.txtNoDataforChannelVgv.text = resources.getString(AppResources.StringIds.noChannelsFound)
            }
        }
    }

}
