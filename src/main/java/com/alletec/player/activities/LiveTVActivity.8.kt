/*
 * Drives a live TV screen that restores the last or pending channel into a grid, filters channels
 * by a search string, and builds a Media3 ExoPlayer bound to a PlayerView. Channel restoring reads
 * history and pendingChannel, writes streamUrl and currentChannel, and defers grid selection by
 * 200 ms through postDelayed. Closing search runs a circular animation, and when it ends it clears
 * searchText and the result adapter. filterChannels rebuilds the results from channelList. A
 * handler and pending action pair times out on-screen hints such as the aspect ratio label, while
 * companion helpers set focus and scroll indices and hold one EPG description.
 */
package com.alletec.player.activities

import android.animation.Animator
import android.os.Build
import android.os.Handler
import android.util.Rational
import android.view.View
import android.view.ViewAnimationUtils
import androidx.annotation.OptIn
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.upstream.DefaultAllocator
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import app.base.BaseActivity
import com.gms.ads.vsdk.AdsPlayerVast
import com.dorvobex.player.media.PurpleVideoView
import com.dorvobex.player.playercontrol.ITouchSystemExecute
import com.dorvobex.player.playercontrol.IVideoTouchCallback
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription
import com.dorvobex.purplesdk.sdkmodels.entity_models.HistoryModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.dorvobex.purplesdk.sdknums.PSType
import com.alletec.player.utils.AppConstants
import io.reactivex.rxjava3.disposables.Disposable
import config.DecoderType
import constants.PreferenceKeys
import app.core.PreferenceStore
import app.core.UtilMethods
import app.ui.binding.PlayerLayoutBinding
import extensions.AnimationExtKt.slideOutRight

/**
 * Acts as the listener for clicks, focus changes, player controller visibility and ad player
 * events.
 */
@OptIn(UnstableApi::class)
class LiveTVActivity : BaseActivity(), View.OnClickListener,
    View.OnFocusChangeListener, PlayerView.ControllerVisibilityListener,
    AdsPlayerVast.OnPlayerEventChangeListener {

    /**
     * Created in initPlayer together with trackSelectorParameters, so both stay null until
     * initPlayer has run.
     */
    var trackSelector: DefaultTrackSelector? = null
    var trackSelectorParameters: DefaultTrackSelector.Parameters? = null
    private var streamUrl: String? = null
    var mediaSource: MediaSource? = null
    private var currentChannel: LiveChannelModel? = null
    var history: HistoryModel? = null
    private var nextChannel: LiveChannelModel? = null
    var baseModel: BaseModel? = null
    /**
     * Holds a channel to reselect; restoreChannel consumes it once and clears it before history is
     * considered.
     */
    private var pendingChannel: LiveChannelModel? = null
    private var isFullScreen = false
    private var isLoading = false
    var channelList: List<LiveChannelModel>? = null
    private lateinit var aspectRatio: Rational
    private var purpleVideoView: PurpleVideoView? = null
    private lateinit var binding: PlayerLayoutBinding
    private var isInPip = false
    var adsHelper: Disposable? = null
    private var selectedGroupTitle: String? = null
    var lastChannel: LiveChannelModel? = null
    var exoPlayer: ExoPlayer? = null
    var playerView: PlayerView? = null
    
    private val channels = ArrayList<LiveChannelModel>()
    private var userAgent = AppConstants.CatalogAccessor.getEngineName()
    /**
     * Set to false by restoreChannel just before a pending channel is reselected.
     */
    private var allowSameChannel = true

    /**
     * Current query; a blank value makes filterChannels show the whole list.
     */
    private var searchText: String = ""
    private val columnCount: Int
    /**
     * Written from outside through the companion setters setFocusedIndex and setScrollIndex.
     */
    private var focusedIndex: Int = 0
    private var focusIndex: Int = 0
    private var contentType: PSType
    private var playerType: String
    private var playStartTime: String
    private var handler: Handler
    private val hideRunnable3: Runnable
    private var purpleHandler: Handler
    private var purplePendingAction: Runnable
    private var touchSystemExecute: ITouchSystemExecute
    private var videoTouchCallback: IVideoTouchCallback

    companion object {
        /**
         * Stored in the companion, so one description is shared by every instance and outlives any
         * single activity.
         */
        private var epgDescription: EPGModelDescription? = null

        fun setFocusedIndex(activity: LiveTVActivity, focusedIndex: Int) {
            activity.focusedIndex = focusedIndex
        }

        fun forceSearchFocus(activity: LiveTVActivity) {
            activity.binding.topSpacer.requestFocus()
            activity.binding.detailLayout.requestLayout()
        }


        fun setScrollIndex(activity: LiveTVActivity, scrollIndex: Int) {
            activity.focusIndex = scrollIndex
        }

        /**
         * Finishes the referenced activity only when it is in picture-in-picture and not already
         * finishing, and marks it finishing first. Picture-in-picture counts if the isInPip flag
         * is set or, on API 26 and up, the system reports it. With no live reference the call does
         * nothing.
         */
        fun finishIfNotVisible() {
            val activity = activityRef?.get() ?: return
            val isPipMode = isInPip(activity) ||
                    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && activity.isInPictureInPictureMode)
            if (!activity.isFinishing && isPipMode) {
                markFinishing(activity, true)
                activity.finish()
            }
        }

        fun getEpgDescription(): EPGModelDescription? {
            return epgDescription
        }

        fun setEpgDescription(epgDescription: EPGModelDescription?) {
            this.epgDescription = epgDescription
        }


    }

    /**
     * Collapses the search panel only when it is visible and does nothing otherwise. It returns
     * true in both cases, so callers always treat the event as handled.
     */
    private fun revealSearch(): Boolean {
        val first: View = binding.flSearch
        if (first.visibility == View.VISIBLE) {
            // Collapse the search panel with a circular animation
            val second: View = binding.searchOpenView
            // The circle is centred on the thumbnail's midpoint, e.g. left 100 and right 300 give
            // centerX 200. It shrinks from a radius equal to the screen height down to 0 over 200
            // ms.
            val centerX =
                (binding.thumbnailImage.right + binding.thumbnailImage.left) / 2
            val centerY = (binding.thumbnailImage.top + binding.thumbnailImage.bottom) / 2
            val viewWidth = AppConstants.CatalogAccessor.getScreenHeight()
            val animator = ViewAnimationUtils.createCircularReveal(
                second,
                centerX,
                centerY,
                viewWidth.toFloat(),
                0f
            )
            animator.duration = 200
            animator.start()

            animator.addListener(object : Animator.AnimatorListener {
                // Search state is reset when the collapse ends: the text field, searchText and the
                // grid adapter are cleared. Removing all listeners afterwards keeps this block
                // from running again on the same animator.
                override fun onAnimationEnd(animation: Animator) {
                    binding.txtNoDataForSearch.visibility = View.GONE

                    binding.searchOpenView.visibility = View.GONE
                    binding.searchInput.setText("")
                    binding.searchInput.text.clear()
                    searchText = ""
                    binding.vgvChannelSearch.adapter = null
                    animator.removeAllListeners()
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationStart(animation: Animator) {}
            })
            // Slides the outer panel out during the reveal and passes a callback that calls
            // forceSearchFocus, which moves focus to the top spacer.
            slideOutRight(first) { forceSearchFocus(this) }
        }
        return true
    }

    /**
     * Does nothing while channelList is null.
     */
    private fun filterChannels() {
        channelList?.let { filterChannelList ->
            val filteredList: ArrayList<LiveChannelModel> = if (!searchText.isBlank()) {
                val temp = ArrayList<LiveChannelModel>()
                for (model: LiveChannelModel in filterChannelList) {
                    val name = model.name
                    if (name != null && name.contains(searchText)) {
                        temp.add(model)
                    }
                }
                channelList = temp
                temp
            } else {
                filterChannelList as ArrayList<LiveChannelModel>
            }

            // A non-empty result shows the grid and gives it a new adapter. An empty result hides
            // the grid and shows the no-data text instead.
            if (filteredList.size > 0) {
                refreshSearchResults(false)
                binding.txtNoDataForSearch.visibility = View.GONE
                binding.vgvChannelSearch.visibility = View.VISIBLE
                setupChannelAdapter(filteredList)
            } else {
                binding.txtNoDataForSearch.visibility = View.VISIBLE
                binding.vgvChannelSearch.visibility = View.GONE
                refreshSearchResults(true)
            }
        }
    }

    private fun ignoreClick(
        position: Int,
        baseModel: BaseModel,
        itemView: View
    ) {
    }

    /**
     * Shows the aspect ratio text and restarts the 3 second timer
     */
    private fun showAspectRatio(aspectRatio: String) {
        // Show the aspect ratio text
        binding.txtAspectRatioExo.visibility = View.VISIBLE
        // Removing the pending action first restarts the timer. For example, calls at 0 s and at 2
        // s hide the label once, at 5 s, not at 3 s.
        binding.txtAspectRatioExo.setText(aspectRatio)

        // Remove any existing callbacks to restart the timer
        purpleHandler.removeCallbacks(purplePendingAction)

        // Run the pending action after 3 seconds
        purpleHandler.postDelayed(purplePendingAction, 3000)
    }


    /**
     * Restores the selected channel from history or pending channel
     */
    private fun restoreChannel() {
        // A pending channel takes precedence over history. It is found by stream_id, with index 0
        // as the fallback when it is absent, and selection is skipped entirely when channels is
        // empty.
        pendingChannel?.let { pending ->
            pendingChannel = null
            val safeIndex = channels
                .indexOfFirst { it.stream_id == pending.stream_id }
                .takeIf { it >= 0 } ?: 0
            if (channels.isNotEmpty()) {
                allowSameChannel = false
                binding.firstGrid.postDelayed({
                    selectChannel(safeIndex)
                }, 200)
            }
            return
        }

        // Step 1: Match with channel list
        var matchedChannel: LiveChannelModel? = null
        // Takes the first channel whose stream_id equals the history entry's.
        history?.let { lastPlayed ->
            for (model in channels) {
                if (model.stream_id == lastPlayed.stream_id) {
                    matchedChannel = model
                    break
                }
            }
        }

        // Step 2: Generate the URL from history
        history?.let { lastPlayed ->
            streamUrl = if (preferences.isStreamRelayEnabled) {
                // With stream relay on, the stored history URL is reused. Otherwise a URL is built
                // from the stream id and the saved live format, which defaults to ts.
                if (PreferenceStore.get(
                        PreferenceKeys.KEY_SETTINGS_STREAM_FORMAT_FOR_LIVE_TV,
                        "ts"
                    ) == "ts"
                ) {
                    lastPlayed.playing_url
                } else {
                    lastPlayed.playing_url
                }
            } else {
                PurpleSDK.getLiveTvUrl(
                    lastPlayed.stream_id,
                    PreferenceStore.get(PreferenceKeys.KEY_SETTINGS_STREAM_FORMAT_FOR_LIVE_TV, "ts")
                )
            }
        }

        // Step 3: Find the position of the matched channel
        val lastIndex = channels.indexOf(matchedChannel)

        // Step 4: Fallback if nothing found
        if (streamUrl != null && lastIndex == -1) {
            // Reached when a URL exists but no listed channel matches. nextChannel becomes current
            // and hideRunnable3 is rescheduled for 500 ms, replacing any earlier post. streamUrl
            // keeps any value from an earlier call when history is null.
            currentChannel = nextChannel
            handler.removeCallbacks(hideRunnable3)
            handler.postDelayed(hideRunnable3, 500)
            return
        }

        // Step 5: Select the channel with a delay
        val safeIndex = lastIndex.coerceAtLeast(0)
        binding.firstGrid.postDelayed({
            restoreSelection(safeIndex, matchedChannel)
        }, 200)
    }


    /**
     * Builds a new player on every call and creates trackSelector and exoPlayer, then attaches the
     * player to playerView.
     */
    private fun initPlayer(headers: Map<String, String>) {
        // Playback starts once 5 s is buffered and resumes after a rebuffer at 2.5 s. The buffer
        // holds at least 5 s and at most the saved maximum, 10 s by default. Byte limits are unset
        // and time thresholds take priority. The allocator trims memory on reset and uses 64-byte
        // segments.
        val loadControl = DefaultLoadControl.Builder()
            .setAllocator(DefaultAllocator(true, 64))
            .setBufferDurationsMs(
                5000, // Min buffer (5 sec)
                PreferenceStore.getInt(
                    PreferenceKeys.KEY_EXO_MAX_BUFFER_DURATION,
                    10000
                ),
                5000, // Required buffer before start
                2500,
            )
            .setTargetBufferBytes(C.LENGTH_UNSET)
            .setPrioritizeTimeOverSizeThresholds(true)
            .build()
        playerView?.setControllerVisibilityListener(this)
        val decoderType = PreferenceStore.get(
            PreferenceKeys.KEY_APP_PLAYER_DECODER,
            DecoderType.HARDWARE_DECODER.nm
        )
        // The hardware renderer is chosen only when the saved decoder equals the hardware value,
        // which is also the default.
        val renderersFactory =
            createRenderersFactory(decoderType == DecoderType.HARDWARE_DECODER.nm)

        // Create Agent from dynamic headers
        val agent = if (headers.containsKey("User-Agent")) {
            headers["User-Agent"]
        } else {
            "Sample EXO Player"
        }

        // Initialize TrackSelector
        trackSelector = DefaultTrackSelector( /* context= */this)
        trackSelectorParameters = DefaultTrackSelector.Parameters.Builder( /* context= */this).build()
        trackSelector!!.setParameters(trackSelectorParameters!!)

        val dataSourceFactory = UtilMethods.createDataSourceFactory(this, agent)

        // The player view also acts as the ad view provider for media sources created here.
        val mediaSourceFactory =
            DefaultMediaSourceFactory(dataSourceFactory).setAdViewProvider(playerView)

        val playerBuilder: ExoPlayer.Builder = ExoPlayer.Builder(this, renderersFactory)
            .setMediaSourceFactory(mediaSourceFactory)
        exoPlayer = playerBuilder
            .setTrackSelector(trackSelector!!)
            .setLoadControl(loadControl)
            .build()
        exoPlayer?.addListener(PlayerEventListener())
        // Passing true lets ExoPlayer manage audio focus itself.
        exoPlayer?.setAudioAttributes(AudioAttributes.DEFAULT, true)
        playerView?.setPlayer(exoPlayer)
        // The built-in controller is disabled and hidden.
        playerView?.setUseController(false)
        playerView?.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT)
        exoPlayer?.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT
        playerView?.hideController()
        // Prepares through the view's player, which is exoPlayer after setPlayer above. If
        // playerView is null, nothing is prepared.
        playerView?.player?.prepare()
    }
}
