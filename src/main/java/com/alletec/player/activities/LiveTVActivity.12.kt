/*
 * Drives a live TV player screen: it loads batches of channels into a grid adapter, maps a channel
 * back to its category, runs an ad countdown and a still-watching timer, and builds an ExoPlayer
 * renderers factory that can reorder decoders. isLoadingMore decides where a loaded batch goes: it
 * is appended to the adapter, sent through the search filter, or used to rebuild the list. Before
 * playback, resolveP2pUrl may rewrite streamUrl through the P2P engine and then calls back to
 * continue. The start and stop timer methods share delayHandler and hideControlsTask, so starting
 * the timer first cancels any pending run.
 */
package com.alletec.player.activities

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.RenderersFactory
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.ui.PlayerView
import com.gms.ads.vsdk.AdsPlayerVast
import com.gms.ads.vsdk.BluePlayer
import com.p2pengine.core.p2p.P2pStatisticsListener
import com.p2pengine.sdk.P2pEngine
import com.dorvobex.player.media.PurpleVideoView
import com.dorvobex.player.playercontrol.ITouchSystemExecute
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.alletec.player.models.CustomModel
import com.alletec.player.utils.MyApplication
import app.adapters.ChannelListAdapter
import app.base.BaseActivity
import core.AppLogger
import app.dialogs.PinDialog
import app.dialogs.PlaybackConfirmationDialog
import app.ui.binding.PlayerLayoutBinding
import kotlinx.coroutines.Job

@UnstableApi
class LiveTVActivity : BaseActivity(),
    View.OnClickListener,
    View.OnFocusChangeListener,
    PlayerView.ControllerVisibilityListener,
    AdsPlayerVast.OnPlayerEventChangeListener {

    /**
     * Playback address; resolveP2pUrl may replace it with the P2P engine's parsed address after
     * changing a .ts suffix to .m3u8.
     */
    private var streamUrl: String? = null
    private var mediaSource: MediaSource? = null
    private var adsPlaying = false
    private var baseModel: BaseModel? = null

    private var isLoading = false
    private var lastLoadedCount = 0
    /**
     * When true, onChannelsLoaded appends the next non-empty batch instead of replacing the list,
     * and clears this flag.
     */
    private var isLoadingMore = false
    private var adCallback: PinDialog? = null

    /**
     * Filled from the loaded batch just before filterChannels runs for the Recently Added category
     * with search text.
     */
    private var channelList: List<LiveChannelModel>? = null
    private var purpleVideoView: PurpleVideoView? = null
    private lateinit var binding: PlayerLayoutBinding
    private var isInPip = false
    private var timerJob: Job? = null
    private lateinit var bluePlayer: BluePlayer
    private var currentGroupTitle: String? = null
    private var channelAdapter: ChannelListAdapter? = null
    private var lastChannel: LiveChannelModel? = null
    private var adsTimer: PlaybackConfirmationDialog? = null
    private var adsTimerActive = false

    /**
     * Category entries searched by selectChannel; a LiveChannelModel is matched by category_id and
     * a CustomModel by title.
     */
    private var channelList2: ArrayList<BaseModel>? =null

    private var playerView: PlayerView? = null

    private var channels: ArrayList<LiveChannelModel> = arrayListOf()
    private var channelIndex: Int = -1

    private var categoryName: String = ""
    /**
     * Index in channelList2 of the selected category; selectChannel compares against it to decide
     * whether the category must change.
     */
    private var selectedIndex2: Int = -1
    private var categoryIndex: Int = -1
    private var searchText: String = ""
    private var adCountdown: Int = 0
    /**
     * Value for the circular ad indicator; each tick subtracts 25, and only non-negative values
     * are animated.
     */
    private var adProgress: Int = 0
    private var focusedIndex: Int = 0

    private lateinit var adCountdownTask: Runnable

    private lateinit var refreshHandler: Handler
    private lateinit var refreshTask: Runnable
    private lateinit var infoHandler: Handler

    private var lastErrorCode: Int = 0

    private var isEpgRefreshing: Boolean = false

    private fun consumeTouch2(v: View?, event: MotionEvent?): Boolean = true


    private lateinit var touchSystemExecute: ITouchSystemExecute

    private fun noOpHook() {
    }

    // One tick of the ad countdown: updates the counter and progress, then reschedules or shows the message.
    private fun onAdCountdownTick() {
        // Example: starting at adCountdown 4 and adProgress 100, the ticks show 3/75, 2/50, 1/25
        // and 0/0. After the last tick the countdown layout is hidden and the ad message shown
        // instead of scheduling another tick.
        adCountdown--
        binding.layoutAds.txtAdsCountdown.text = adCountdown.toString()
        adProgress -= 25
        if (adProgress >= 0) {
            binding.layoutAds.circularProgressBar.animateProgress(adProgress)
        }
        if (adCountdown != 0) {
            scheduleDelayedAdTimer()
        } else {
            binding.layoutAds.txtAdsMsg.visibility = View.VISIBLE
            binding.layoutAds.layoutAdsInfo.visibility = View.GONE
        }
    }

    private fun onCloseRequested() {
        finish()
    }

    private fun onPinDialogDismissed() {
        adCallback = null
    }

    // Search, next and done actions all start the search.
    private fun onSearchEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
            actionId == EditorInfo.IME_ACTION_NEXT ||
            actionId == EditorInfo.IME_ACTION_DONE
        ) {
            runSearch()
        }
        // Returning false leaves the event unconsumed, so the editor still carries out its own
        // handling of the action.
        return false
    }

    private fun restoreCategoryPosition() {
        binding.categoryGrid.setSelectedPosition(categoryIndex)
    }

    private fun onPinVerified(position: Int, model: BaseModel) {
        adCallback = null
        playChannel(position, model as LiveChannelModel)
    }

    private fun focusCategoryGrid() {
        binding.categoryGrid.requestFocus()
        binding.contentLayout.requestLayout()
    }

    private fun onChannelOptionsRequested(position: Int, baseModel: BaseModel, view: View?) {
        if (view != null) {
            showChannelOptions(view, baseModel)
        }
    }

    private fun onRefreshTimeout() {
        scheduleRefresh()
    }

    private fun logFocusChange(oldFocus: View?, newFocus: View?) {
        AppLogger.d(TAG, "old - $oldFocus, new - $newFocus")
    }

    private fun focusChannelGrid() {
        binding.channelGrid.requestFocus()
    }

    private fun selectChannel(current: LiveChannelModel) {
        binding.searchInput.setText("")
        searchText = ""
        revealSearch()
        val all = channelList2
        // Finds the first category whose key equals the channel's category_id. The key is
        // category_id for LiveChannelModel entries and title for CustomModel entries; other types
        // give a null key.
        val index = all?.indexOfFirst { item ->
            val title = (item as? LiveChannelModel)?.category_id
                ?: (item as? CustomModel)?.title
            title == current.category_id
        } ?: -1
        // A null channelList2 or a category with no match yields -1, and the method returns after
        // the search has already been cleared.
        if (index == -1) return
        // If the category is already selected, only the channel position is restored; otherwise
        // the category is switched by its key, and an entry of another type passes an empty
        // string.
        if (index == selectedIndex2) {
            restoreChannel()
        } else {
            val selected = all?.get(index)
            val title = when (selected) {
                is CustomModel -> selected.title
                is LiveChannelModel -> selected.category_id
                else -> null
            }.orEmpty()
            selectCategory(title, index)
        }
    }

   private fun startStillWatchingTimer() {
       // The pending run is removed first, so repeated calls leave at most one scheduled
       // hideControlsTask.
       delayHandler.removeCallbacks(hideControlsTask)
       val time = getContinueWatchTimeout()
       time.let {
           // A timeout of -1 disables the timer, and the removal above keeps any earlier task
           // cancelled.
           if (it == -1L) {
               return
           }
       }
       "startStillWatchingTimer: $time"
       // Nothing is posted once the activity is finishing or destroyed.
       if (isFinishing || isDestroyed) return
       else {
       delayHandler.postDelayed(hideControlsTask, time)
       }
   }

    private fun createRenderersFactory(preferSoftware: Boolean): RenderersFactory {
        return DefaultRenderersFactory(this)
            .apply {
                // With preferSoftware, extension renderers are turned off and decoders come from
                // selectDecoders; otherwise extension renderers are preferred over the built-in
                // ones.
                if (preferSoftware) {
                    setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF)
                    setMediaCodecSelector { mimeType, requiresSecure, requiresTunneling ->
                        selectDecoders(mimeType, requiresSecure, requiresTunneling)
                    }
                } else {
                    setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER)
                }
            }
    }

    // Uses the default decoders, in reverse order for H.264.
    private fun selectDecoders(
        mimeType: String,
        requiresSecure: Boolean,
        requiresTunneling: Boolean
    ): List<MediaCodecInfo> {
        var decoderInfos = MediaCodecSelector.DEFAULT.getDecoderInfos(mimeType, requiresSecure, requiresTunneling)
        // Only H.264 lists are reordered. They are copied into an ArrayList before reversing, so
        // the list from the default selector is not modified. Example: [A, B, C] becomes [C, B,
        // A], so the last listed decoder is tried first.
        if ("video/avc" == mimeType) {
            val list = ArrayList(decoderInfos)
            list.reverse()
            decoderInfos = list
        }
        return decoderInfos
    }

    private fun stopStillWatchingTimer() {
        delayHandler.removeCallbacks(hideControlsTask)

    }

    private fun onChannelsLoaded(channels: List<LiveChannelModel>) {
        // The spinner is hidden even for an empty batch, which then returns without changing any
        // state.
        binding.progressLoadLiveTv.visibility = View.GONE
        if (channels.isEmpty()) return
        lastErrorCode += 1
        if (isLoadingMore) {
            isLoadingMore = false
            isEpgRefreshing = false
            this.channels.addAll(channels)
            // The insert range starts at the adapter's old size. For example, 50 items plus a
            // batch of 20 notifies 20 insertions at position 50, so existing rows are not rebound.
            val start = channelAdapter?.getItems()?.size ?: 0
            channelAdapter?.getItems()?.addAll(channels)
            channelAdapter?.notifyItemRangeInserted(
                start,
                (channelAdapter?.getItems()?.size ?: 0) - start
            )
            restoreChannel()
        } else {
            // A fresh load replaces channels with a mutable copy, because the load-more path
            // appends to it later.
            lastLoadedCount = channels.size
            this.channels = channels.let { java.util.ArrayList(it) }
            // Only the Recently Added category with a non-empty search goes through
            // filterChannels; every other case rebuilds the grid from the full list.
            if (categoryName == "Recently Added") {
                if (searchText.isNotEmpty()) {
                    channelList = ArrayList(channels)
                    filterChannels()
                } else {
                    setupChannelList(this.channels)
                }
            } else {
                setupChannelList(this.channels)
            }
        }
    }

    private fun resolveP2pUrl(url: String?, onResolved: () -> Unit) {

        val ch1 = url
        if (ch1 != null) {
            // A group title of "1" skips P2P and continues with the unchanged streamUrl.
            if (currentGroupTitle?.equals("1", ignoreCase = true)!!) {
                onResolved.invoke()
                return
            }
            // P2P is also skipped unless the SDK config has isp2penabled set to "true" and a
            // non-empty p2p_signal.
            if (PurpleSDK.getConfig()?.isp2penabled != "true" || PurpleSDK.getConfig()?.p2p_signal == null || PurpleSDK.getConfig()?.p2p_signal == "") {
                onResolved.invoke()
                return
            }
            MyApplication.initP2p()


            // currentCategory keeps the .m3u8 form of streamUrl as the fallback for when the
            // engine is missing or returns null.
            currentCategory = streamUrl.toString().replace(".ts", ".m3u8")

            streamUrl = streamUrl?.let {
                P2pEngine.getInstance()?.parseStreamUrl(it.replace(".ts", ".m3u8"), url)
            } ?: currentCategory
            // Segment ids come from formatSegmentId, with the sequence widened to Long.
            P2pEngine.getInstance()?.setHlsSegmentIdGenerator { streamId, sequence, segmentUrl, range ->
                formatSegmentId(streamId, sequence.toLong(), segmentUrl, range)
            }
            P2pEngine.getInstance()?.addP2pStatisticsListener(object : P2pStatisticsListener() {
                override fun onHttpDownloaded(length: Int) {
                    "onHttpDownloaded:called $length"
                }

                override fun onP2pDownloaded(length: Int, timestamp: Int) {
                    "onP2pDownloaded:called $length"
                }

                override fun onP2pUploaded(length: Int, timestamp: Int) {
                    "onP2pUploaded:called $length"
                }

                override fun onPeers(peers: MutableList<String?>) {
                    val text = String.format("Peers: %d", peers.size)

                    if (peers.isNotEmpty()) {
                        "onPeers: s: ${peers.size}"
                        // The peer count is the only statistic shown on screen, and it is written
                        // into errorText.
                        binding.errorText.text = "Peers : ${peers.size}"
                    } else {
                        binding.errorText.text = "Peers : 0"
                    }
                }

                override fun onServerConnected(state: Boolean) {
                    "onServerConnected: called: $state"
                }
            })
            // Each branch ends by calling onResolved once, so playback continues whether or not
            // P2P was set up.
            onResolved.invoke()
        } else {
            onResolved.invoke()
            return
        }
    }

    companion object Statics {
        var epgDescription: EPGModelDescription? = null

        // Finishes the running instance when it is in picture-in-picture mode.
        fun finishIfInPip() {
            // Returns without action when no running instance is referenced.
            val activity = getActivityRef()?.get() ?: return
            // Picture-in-picture is detected by the isInPip(activity) check or, on API 26 and
            // later, by the platform flag.
            val inPip = isInPip(activity) ||
                (Build.VERSION.SDK_INT >= 26 && activity.isInPictureInPictureMode)
            if (!activity.isFinishing && inPip) {
                // The instance is marked as finishing before finish is called.
                markFinishing(activity, true)
                activity.finish()
            }
        }
    }

    /**
     * Handler bound to the main looper, so the tasks it runs execute on the UI thread.
     */
    private val uiHandler = Handler(Looper.getMainLooper())

    /**
     * Used by both still-watching methods, which each remove hideControlsTask from it.
     */
    private lateinit var delayHandler : Handler
    private lateinit var hideControlsTask: Runnable

    private lateinit var currentCategory: String

}
