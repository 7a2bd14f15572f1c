/*
 * Runs live TV playback in one activity. View-model observers pass channel lists, history and
 * selection to companion helpers. A chosen channel goes through parental checks in playChannel,
 * then to playMedia, which builds streamUrl, then to refreshChannelState and finally to
 * prepareStream, which hands the stream to one of three player back ends. The companion functions
 * take the activity as an argument and write its public fields directly, so those fields are state
 * shared between instance and companion code. playMedia only rebuilds streamUrl when
 * currentChannel is set.
 */
package com.alletec.player.activities

import app.adapters.ChannelListAdapter
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.util.Rational
import android.view.View
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.util.UnstableApi
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.PlayerView
import app.base.BaseActivity
import com.fof.android.vlcplayer.VLCPlayer
import com.gms.ads.vsdk.AdsPlayerVast
import com.gms.ads.vsdk.BluePlayer
import com.dorvobex.player.media.PurpleVideoView
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription
import com.dorvobex.purplesdk.sdkmodels.entity_models.HistoryModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.alletec.player.utils.AppConstants
import core.AppLogger
import app.core.PreferenceStore
import app.ui.binding.PlayerLayoutBinding
import app.dialogs.PinDialog
import app.dialogs.PlaybackConfirmationDialog
import extensions.isEmptyValue
import org.koin.androidx.viewmodel.ext.android.viewModel
import constants.PreferenceKeys
import viewmodel.LiveChannelViewModel
import java.util.Locale

/**
 * Opts in to Media3 APIs flagged unstable, such as Util.inferContentType used for MIME detection
 * below.
 */
@UnstableApi
class LiveTVActivity : BaseActivity(), View.OnClickListener, View.OnFocusChangeListener,
    PlayerView.ControllerVisibilityListener, AdsPlayerVast.OnPlayerEventChangeListener {

    /**
     * Koin resolves this lazily, on first access.
     */
    private val viewModel: LiveChannelViewModel by viewModel()

    // ───────────────────────── State ─────────────────────────

    var channels = ArrayList<LiveChannelModel>()
    var channelIndex = -1
    var categoryName: String = ""
    var categoryIndex = -1
    var currentChannel: LiveChannelModel? = null
    var lastChannel: LiveChannelModel? = null
    var nextChannel: LiveChannelModel? = null
    var history: HistoryModel? = null
    var streamUrl: String? = null
    /**
     * prepareStream does not read this field; it builds its own header map from the current
     * channel.
     */
    var userAgent: String = AppConstants.getEngineName()
    var mediaSource: MediaSource? = null
    var baseModel: BaseModel? = null
    var selectedItem: BaseModel? = null
    var finishRequested: Boolean = true
    var channelLoaded: Boolean = false
    var currentCategoryIndex: Int = 1
    private val columnCount: Int = 0
    var isAdLoaded: Boolean = false
    var isLoading: Boolean = false
    var adSecondsLeft: Int = 0
    var focusIndex: Int = 0
    var playStartTime: String = ""

    lateinit var retryHandler: Handler
    private val backCallback = LiveTVBackCallback()
    /**
     * Drops focus from contentView only when it holds focus and the app is in TV mode; otherwise
     * it does nothing.
     */
    private val hideControlsTask = Runnable {
        if (contentView.hasFocus() && appPreferences.isTvMode()) {
            contentView.clearFocus()
        }
    }
    lateinit var idleHandler: Handler
    lateinit var hideHandler: Handler
    lateinit var focusHandler: Handler
    var lastErrorCode = 0
    var isParentalLocked: Boolean = false
    var adCallback: PinDialog? = null
    var adPlayer: AdsPlayerVast? = null
    var secondaryAdPlayer: AdsPlayerVast? = null

    lateinit var aspectRatio: Rational
    lateinit var bluePlayer: BluePlayer

    var exoPlayer: ExoPlayer? = null
    var vlcPlayer: VLCPlayer? = null
    var purpleVideoView: PurpleVideoView? = null

    lateinit var binding: PlayerLayoutBinding

    var playerView: PlayerView? = null
    var trackSelectorParameters: DefaultTrackSelector.Parameters? = null
    /**
     * finishIfInPictureInPicture treats true here as a reason to close the activity even outside
     * picture-in-picture.
     */
    var historyPending: Boolean = false
    var channelList2: ArrayList<BaseModel>? = null
    var categoryIndex2: Int = 0
    var backupPosition: Int = 0
    var aspectRatioState: Int = 0
    var adsTimer: PlaybackConfirmationDialog? = null
    /**
     * Written by onCurrentChannelChanged with each value the view model emits.
     */
    var lastChannelSnapshot: LiveChannelModel? = null

    var channelAdapter: ChannelListAdapter? = null

    private fun getContinueWatchTimeout(): Long {
        // Returns -1 when no timeout has been stored.
        return PreferenceStore.getLong(PreferenceKeys.KEY_CONTINUE_WATCH_TIMEOUT, -1L)
    }

    private fun observeViewModel() {
        // Each observer is bound to this activity's lifecycle and forwards its value to the
        // matching companion helper.
        viewModel.loadingState.observe(this) { loading -> setGroupVisibility(this, loading) }
        viewModel.currentChannelState.observe(this) { ch -> onCurrentChannelChanged(this, ch) }
        viewModel.historyState.observe(this) { hist -> onHistoryChanged(this, hist) }
        viewModel.channelsState.observe(this) { channels -> onChannelsLoaded(this, channels) }
        viewModel.favoriteCountState.observe(this) { count -> onFavoriteCountChanged(this, count) }
        viewModel.favoritesState.observe(this) { onFavoritesChanged(this, it) }
        viewModel.recentState.observe(this) { onRecentlyWatchedChanged(this, it) }
    }

    private fun playChannel(pos: Int, channel: LiveChannelModel) {
        isParentalLocked = false
        selectedItem = channel

        if (appPreferences.isRafaleEnabled()) {
            updateSelection(pos, channel)
        }

        // While an ad is playing, the method stops here, after the optional Rafale selection
        // update, and nothing is played.
        if (isAdPlaying()) return

        // In these four aggregate categories a channel with parental_control is locked; in any
        // other category it is locked only when the search text is non-empty.
        when (categoryName) {
            "Recently Watched", "All", "Favorites", "Recently Added" -> {
                if (channel.parental_control) isParentalLocked = true
            }
        }

        // A null search text becomes "null" here, as String.valueOf would make it
        val filter = binding.searchInput.text?.trim().toString()
        if (filter.isNotEmpty() && channel.parental_control) isParentalLocked = true

        when {
            // A lock only takes effect when the parental setting is on; otherwise the channel
            // plays at once.
            isParentalLocked && appPreferences.isParentalEnabled() -> {
                // The confirm listener captures pos and channel, so playback can resume after a
                // correct PIN.
                adCallback = PinDialog.Builder()
                    .withCancelListener { onPinCancelled(this) }
                    .withConfirmListener { onPinConfirmed(this, pos, channel) }
                    .create(this)
            }

            else -> {
                updateSelection(pos, channel)
                notifyChannelSelected(pos, channel)
            }
        }
        // Resets the flag so the next call starts unlocked; the dialog listeners run later, after
        // this reset.
        isParentalLocked = false
    }

    private fun playMedia(isFrom: Int) {
        binding.textError.visibility = View.GONE
        AppLogger.d(TAG, "playMedia:  play stream in  isFrom=$isFrom  exoplayer=$currentChannel")

        // Returns after hiding the error text, so a destroyed activity never touches the players.
        if (isDestroyed) return

        var streamId: String? = null
        currentChannel?.let { channel ->
            binding.txtPlayVideoMsg.visibility = View.GONE

            // Finishes any ad and clears its failed list before the stream changes.
            adPlayer?.apply {
                OnAdCompletion()
                clearFailedAds()
            }

            // VLC is stopped and reset, but the Purple view is only paused, and only when it is
            // playing.
            vlcPlayer?.let { if (it.isPlaying) { it.stop(); it.reset() } }
            purpleVideoView?.let { if (it.isPlaying) it.pause() }

            pauseOtherPlayers()
            releaseCurrentStream()

            // With useTsFormat, the format preference (default "ts") chooses between the channel's
            // two links, so a stored "m3u8" picks linkM3u8. Otherwise the SDK builds the URL from
            // the stream id and that same format string.
            streamUrl = if (appPreferences.useTsFormat()) {
                if (PreferenceStore.getString(PreferenceKeys.KEY_SETTINGS_STREAM_FORMAT_FOR_LIVE_TV, "ts") == "ts") channel.linkTS else channel.linkM3u8
            } else {
                PurpleSDK.getLiveTvUrl(currentChannel?.stream_id, PreferenceStore.getString(PreferenceKeys.KEY_SETTINGS_STREAM_FORMAT_FOR_LIVE_TV, "ts"))
            }
            streamId = channel.stream_id

            // Remembers the last channel, stored as an empty string when stream_id is null.
            PreferenceStore.putString(PreferenceKeys.KEY_LAST_PLAYED_CHANNEL, channel.stream_id ?: "")
        }

        // streamUrl is a field, so when currentChannel is null this check sees the value left by
        // an earlier call.
        if (!isEmptyValue(streamUrl)) {
            // The callback continues the chain into refreshChannelState and then prepareStream.
            resolveP2pUrl(streamId) { refreshChannelState(this) }
        }
    }

    private fun playInExoPlayer(streamMap: Map<String, String>) {
        vlcPlayer?.visibility = View.GONE
        vlcPlayer?.visibility = View.GONE
        playerView?.visibility = View.VISIBLE

        // The header map only reaches the player when it is first created; later calls reuse that
        // player and ignore streamMap.
        if (exoPlayer == null) initPlayer(streamMap)

        exoPlayer?.apply {
            addListener(PlayerEventListener())

            val uri = Uri.parse(streamUrl)
            // The type is inferred from the URI path. ".m3u8" maps to HLS and its adaptive MIME
            // type. ".ts" maps to C.CONTENT_TYPE_OTHER, which gives a null MIME type and leaves
            // format detection to ExoPlayer.
            val mimeType = Util.getAdaptiveMimeTypeForContentType(Util.inferContentType(uri, null))
            val mediaItem = MediaItem.Builder().apply {
                setUri(uri)
                    .setMediaMetadata(MediaMetadata.Builder().setTitle("tesss").build())
                    .setMimeType(mimeType)
            }
            // true resets the position, so each new channel starts from its default position.
            setMediaItem(mediaItem.build(), true)
            playWhenReady = true
            videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT
            prepare()
            // Playback starts without the controller overlay on screen.
            playerView?.hideController()
        }
    }

    private fun playInPurpleVideoView(streamMap: Map<String, String>) {
        // Falls back to a fixed agent string when the channel gave none.
        val userAgent: String? = if (streamMap.containsKey("User-Agent")) streamMap["User-Agent"] else "Sample IJK Player"
        vlcPlayer?.visibility = View.GONE
        playerView?.visibility = View.GONE
        purpleVideoView?.visibility = View.VISIBLE
        // Requires purpleVideoView to be non-null; otherwise this throws.
        purpleVideoView!!.setVideoPath(streamUrl, userAgent)
    }

    companion object {
        /**
         * Held in the companion, so it is shared by every instance of the activity.
         */
        var epgDescription: EPGModelDescription? = null

        // Closes a running instance that is in picture-in-picture mode
        fun finishIfInPictureInPicture() {
            // activityRef holds the instance weakly, so a collected activity yields null and
            // nothing happens.
            val activity = activityRef?.get()
            // Picture-in-picture state is only read on API 26 and above, and an activity that is
            // already finishing is left alone.
            if (activity != null && (activity.historyPending || (Build.VERSION.SDK_INT >= 26 && activity.isInPictureInPictureMode)) && activity.isFinishing.not()) {
                markFinishing(activity, true)
                activity.finish()
            }
        }

        fun setGroupVisibility(activity: LiveTVActivity, isRafale: Boolean) {
            // true hides both the schedule and EPG description groups; false shows them and
            // cancels the ads subscription with code 2.
            activity.binding.groupSchedule.visibility = if (!isRafale) View.VISIBLE else View.GONE
            activity.binding.groupEpgDescription.visibility = if (isRafale) View.GONE else View.VISIBLE
            if (!isRafale) activity.cancelAdsSubscription(2)
        }

        fun onCurrentChannelChanged(activity: LiveTVActivity, channel: LiveChannelModel?) {
            activity.lastChannelSnapshot = channel
            activity.viewModel.refreshCurrent()
        }

        fun onHistoryChanged(activity: LiveTVActivity, history: HistoryModel?) {
            if (history != null) {
                activity.history = history
                // Both stream_id and categoryId must be non-null, or the !! throws here.
                activity.viewModel.saveHistory(history.stream_id!!, history.categoryId!!)
            } else {
                activity.viewModel.refreshCurrent()
            }
        }

        /**
         * A null or empty list shows the empty state and hides the loader. Otherwise the list is
         * copied, so later changes to the view model's list do not alter channelList2.
         */
        fun onChannelsLoaded(activity: LiveTVActivity, channels: List<BaseModel>?) {
            if (channels.isNullOrEmpty()) {
                activity.updateEmptyState(true)
                activity.hideLoader()
            } else {
                activity.channelList2 = ArrayList(channels)
                // The total count arrives through a callback from the SDK database, not as a
                // return value.
                PurpleSDK.db.liveTv().getTotalLiveTvCount { count ->
                    updateChannelCount(activity, count)
                }
            }
        }

        fun refreshChannelState(activity: LiveTVActivity) {
            // With an ad player present, onChannelChanged fires when there is no lastChannel or
            // when the names differ ignoring case. "BBC One" and "bbc one" count as the same
            // channel, so no call happens.
            if (activity.adPlayer != null) {
                if (activity.lastChannel != null) {
                    if (activity.lastChannel?.name?.lowercase(Locale.ROOT) != activity.currentChannel?.name?.lowercase(
                            Locale.ROOT)) {
                        activity.lastChannel = activity.currentChannel
                        activity.onChannelChanged()
                    }
                } else {
                    activity.lastChannel = activity.currentChannel
                    activity.onChannelChanged()
                }
            }
            // Both timers restart on every call, whether or not the channel changed.
            activity.resetAdsTimer()
            activity.startStillWatchingTimer()
            activity.resolveChannelUrl { prepareStream(activity) }
        }

        fun prepareStream(activity: LiveTVActivity) {
            // Epoch milliseconds, kept as a string.
            activity.playStartTime = System.currentTimeMillis().toString()

            val streamMap = HashMap<String, String>()
            // The header is only sent when the channel's agent is non-empty, and it is trimmed
            // first, so " Agent/1 " becomes "Agent/1".
            if (activity.currentChannel?.userAgent != null && !activity.currentChannel?.userAgent.isNullOrEmpty()) {
                streamMap["User-Agent"] = activity.currentChannel?.userAgent!!.trim()
            }

            when {
                // Purple wins over VLC, and ExoPlayer is the default when neither is selected.
                activity.isPurplePlayer() -> activity.playInPurpleVideoView(streamMap)
                activity.isVlcPlayer() -> activity.playInVlc(streamMap)
                else -> activity.playInExoPlayer(streamMap)
            }

            // Set once playback is handed off, before any player reports that it has started.
            activity.channelLoaded = true
        }
    }
}
