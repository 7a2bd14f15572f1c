/*
 * Connects view-model LiveData to handlers that build the category list, page through live
 * channels 50 at a time, show search results and start playback of a chosen channel. Category
 * loading is a chain of three asynchronous database callbacks (total count, then favourite count,
 * then last-played list), and only the last one prepends the fixed entries and hands the list to
 * the view. When a channel is requested, a VAST ad may play first; playback then waits for
 * fetchHistory before picking the Purple, VLC or ExoPlayer path. The handlers share the many
 * mutable fields below, so the order in which callbacks arrive decides what they read.
 */
package com.alletec.player.activities

import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.Observer
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.ui.PlayerView
import io.reactivex.rxjava3.disposables.Disposable
import app.base.BaseActivity
import com.fof.android.vlcplayer.VLCPlayer
import com.gms.ads.vsdk.AdsPlayerVast
import com.dorvobex.player.media.PurpleVideoView
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription
import com.dorvobex.purplesdk.sdkmodels.entity_models.HistoryModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.alletec.player.models.CustomModel
import app.ui.binding.ChannelDetailBinding
import app.dialogs.PinDialog
import java.util.Locale
import kotlin.math.ceil

/**
 * Media3 marks ExoPlayer and PlayerView APIs as unstable, so this opt-in annotation is required to
 * use them.
 */
@UnstableApi
class ChannelDetailActivity : BaseActivity(), View.OnClickListener,
    View.OnFocusChangeListener, PlayerView.ControllerVisibilityListener, AdsPlayerVast.OnPlayerEventChangeListener {
    var selectedChannel: LiveChannelModel? = null
    var channelChosen = false
    var mediaSource: MediaSource? = null
    var currentChannel: LiveChannelModel? = null
    var lastChannel: LiveChannelModel? = null
    private var currentModel: BaseModel? = null
    /**
     * Channel whose ad was last requested; onChannelRequested compares names against it
     * case-insensitively to avoid replaying the ad for the same channel.
     */
    private var currentChannel2: LiveChannelModel? = null
    /**
     * Holds a page count, not a position: onLiveCountLoaded sets it to ceil(total / 50), so 120
     * channels give 3, and it is 0 when there is nothing to show.
     */
    var channelListPosition = 0
    private var firstPageSize = 0
    var epgAvailable = false
    private var appendPending = false
    var focusLocked = false
    private var epgPlaybackOffset = 0
    var initialized = false
    private var dialogShowing = false
    private var adsDialog: PinDialog? = null
    private var vastPlayer: AdsPlayerVast? = null
    private var purpleVideoView: PurpleVideoView? = null
    private var vlcPlayer: VLCPlayer? = null
    var adLoader: Disposable? = null
    var dialogShown = false
    lateinit var binding: ChannelDetailBinding
    private var exoStarted = false
    private var baseItems: ArrayList<BaseModel>? = null
    private var historyModel: HistoryModel? = null
    var exoPlayer: ExoPlayer? = null
    var liveChannel: LiveChannelModel? = null
    var categoryId = ""
    var channelIndex2 = -1
    var searchQuery = ""
    var aspectRatioMode = 0
    var historyCount = 0
    var focusedIndex2 = 0
    var epgSelectedIndex = 0

    var loadTimestamp = ""
    private val uiHandler = Handler(Looper.getMainLooper())
    /**
     * Hides the controller only while ExoPlayer is the active player and focusLocked is false;
     * otherwise it does nothing.
     */
    private val hideControllerAction =
        Runnable { if (isExoPlayer() && !focusLocked) binding.exoPlayerView.hideController() }

    // Pagination
    private var currentPage = 0

    private var autoPlay = false

    companion object {
        /**
         * Lives in the companion object, so every instance of this activity shares one value.
         */
        private var epgDescription: EPGModelDescription? = null
    }

    private fun mutePurpleVideoView() {
        // Throws if purpleVideoView is null, so call this only once the Purple player exists.
        purpleVideoView!!.disableVolume()
    }

    /**
     * Each LiveData is observed with this activity as lifecycle owner, so callbacks stop when the
     * activity is destroyed.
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
        // channelList is routed through onSearchResults, which uses searchQuery to choose between
        // the search panel and the normal channel list.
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

    private fun onSearchResults(searchResults: List<LiveChannelModel>?) {
        // In search mode, results always go to the search panel, and an empty or null result shows
        // the no-data text.
        if (searchQuery.isNotEmpty()) {
            binding.vgvChannelSearch.visibility = View.VISIBLE
            binding.txtNoDataForSearch.visibility =
                if (searchResults.isNullOrEmpty()) View.VISIBLE else View.GONE
            setupChannelList(searchResults as ArrayList<LiveChannelModel>)
            binding.searchFocusView.requestFocus()
        } else {
            // Outside search, a null or empty list is ignored and the loader stays visible.
            if (!searchResults.isNullOrEmpty()) {
                hideLoader()
                onChannelsLoaded(searchResults)
            }
        }
    }

    private fun onCategoriesLoaded(categories: List<BaseModel>?) {
        // With no categories there is nothing to build, so the chain of count queries is skipped.
        if (categories.isNullOrEmpty()) {
            updateNoDataText(true)
            hideLoader()
        } else {
            // A new ArrayList is used so the prepends below do not change the list the LiveData
            // holds.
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
        // The Recently Added badge is capped at 50: a total of 120 shows "50", a total of 30 shows
        // "30".
        baseItems?.add(0, CustomModel("Recently Added", if (totalCount > 50.0) "50" else totalCount.toString()))
        baseItems?.add(0, CustomModel("Recently Watched", watchedCount.toString()))
        baseItems?.add(0, CustomModel("Favorites", favouriteCount.toString()))
        // Each insert goes to index 0, so the last one added comes first, giving All, Favorites,
        // Recently Watched, Recently Added, then the categories.
        baseItems?.add(0, CustomModel("All", totalCount.toString()))
        setupChannelCategories(ArrayList(baseItems!!))
    }

    fun onLiveChannelChanged(channel: LiveChannelModel?) {
        liveChannel = channel
        getViewModel().resetSelection()
    }

    private fun onHistoryChanged(history: HistoryModel?) {
        if (history != null) {
            historyModel = history

            // Both stream_id and categoryId must be non-null here, or the !! operators throw.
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

    private fun onChannelRequested() {
        // An ad plays only when a VAST player exists and the channel name has changed ignoring
        // case, so going from "News" to "NEWS" plays no second ad.
        if (this.vastPlayer != null) {
            if (currentChannel2 == null || (currentChannel2?.name)?.lowercase(
                    Locale.ROOT
                ) != (currentChannel?.name)?.lowercase(Locale.ROOT)
            ) {
                currentChannel2 = currentChannel
                playVastAd()
            }
        }

        // Timers are reset whether or not an ad started, and playback starts only from the
        // fetchHistory callback.
        cancelTimer()
        resetHideTimers()

        fetchHistory { startPlayback() }
    }

    private fun startPlayback() {
        loadTimestamp = System.currentTimeMillis().toString()
        val headers: MutableMap<String, String> = HashMap()
        // A User-Agent header is sent only when the channel has a non-empty value, and surrounding
        // whitespace is trimmed.
        if (currentChannel?.userAgent != null && !currentChannel?.userAgent
                .isNullOrEmpty()
        ) headers["User-Agent"] = currentChannel?.userAgent!!.trim()
        // Purple streams are checked first and custom streams second; all other streams go to
        // ExoPlayer.
        if (isPurpleStream()) {
            playLiveTvInPurple(headers)
        } else if (isCustomStream()) {
            playLiveTvInVlc(headers)
        } else {
            playLiveTvInExo(headers)
        }

        channelChosen = true
    }

    fun onLiveCountLoaded(totalCount: Long?) {
        val isSearchActive = searchQuery.isNotEmpty()

        // During search a null total does nothing, while outside search a null total is treated
        // like zero and shows the no-data text.
        if (isSearchActive) {
            if (totalCount != null) {
                if (totalCount <= 0) {
                    updateNoDataText(true)
                    channelListPosition = 0
                    setupChannelAdapter(ArrayList<LiveChannelModel>())
                } else {
                    updateNoDataText(false)
                    // For example, 101 channels give ceil(101 / 50.0) = ceil(2.02) = 3 pages.
                    channelListPosition = ceil(totalCount.toDouble() / 50.0).toInt()
                    // The search query is passed so the loaded page is filtered the same way the
                    // count was.
                    getViewModel().loadLiveChannels(currentPage, categoryId, searchQuery)
                }
            }
        } else {
            if (totalCount != null && totalCount > 0) {
                updateNoDataText(false)
                channelListPosition = ceil(totalCount.toDouble() / 50.0).toInt()
                getViewModel().loadLiveChannels(currentPage, categoryId)
            } else {
                updateNoDataText(true)
                channelListPosition = 0
                setupChannelAdapter(ArrayList<LiveChannelModel>())
            }
        }
    }

    fun updateEpgVisibility(show: Boolean?) {
        // show is the loading flag: the schedule and EPG description are visible only while
        // loading is false, and a null value throws at the !! operator.
        binding.groupSchedule
            .visibility = if (!(show)!!) View.VISIBLE else View.GONE
        binding.groupEpgDescription
            .visibility = if (!(show)) View.VISIBLE else View.GONE

        // disposeSubscription(2) runs only once loading has finished, after both groups are made
        // visible.
        if (!(show)) disposeSubscription(2)
    }
}
