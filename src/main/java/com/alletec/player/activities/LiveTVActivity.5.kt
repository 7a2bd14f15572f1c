/*
 * Plays live TV channels that are browsed by category or found by search, using the player engine
 * chosen in preferences together with several ad players. Choosing a category resets the paging
 * fields and asks the view model for that category. The reported channel count is turned into a
 * page count at 50 channels a page, and the view model is then asked for channels or search
 * results. Loaded pages are appended to the shared channels list. Choosing a channel marks it in
 * the list adapter, starts playback and schedules a debounced EPG load. releasePlayers tears down
 * every player, dialog and subscription and clears their references.
 */
package com.alletec.player.activities

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.ui.PlayerView
import io.reactivex.rxjava3.disposables.Disposable
import app.adapters.ChannelCategoryAdapter
import app.adapters.ChannelListAdapter
import app.base.BaseActivity
import app.core.PreferenceStore
import app.dialogs.CommonDialog
import app.dialogs.PinDialog
import app.dialogs.PlaybackConfirmationDialog
import app.ui.binding.PlayerLayoutBinding
import com.fof.android.vlcplayer.VLCPlayer
import com.gms.ads.vsdk.AdsPlayerVast
import com.gms.ads.vsdk.BluePlayer
import com.p2pengine.sdk.P2pEngine
import com.dorvobex.player.media.PurpleVideoView
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.alletec.player.models.CustomModel
import com.alletec.player.utils.AppConstants
import com.alletec.player.utils.MyApplication
import constants.PreferenceKeys
import java.text.SimpleDateFormat
import kotlin.math.ceil

class LiveTVActivity : BaseActivity(), View.OnClickListener, View.OnFocusChangeListener, PlayerView.ControllerVisibilityListener,
    AdsPlayerVast.OnPlayerEventChangeListener {
    private var purpleVideoView: PurpleVideoView? = null
    private var adsController2: ChannelCategoryAdapter? = null
    private lateinit var binding: PlayerLayoutBinding
    private var adsTimer: PlaybackConfirmationDialog? = null
    private lateinit var timeFormat: SimpleDateFormat
    private var baseModels: ArrayList<BaseModel>? = null
    private var adsController: Disposable? = null
    private var adsHelper: Disposable? = null
    /**
     * Channels loaded so far for the current category, grown page by page and cleared by
     * resetChannelState; moveChannel indexes into it with focusIndex.
     */
    var channels: ArrayList<LiveChannelModel> = ArrayList()
    private var vlcPlayer: VLCPlayer? = null
    private var channelAdapter: ChannelListAdapter? = null
    private var epgPrograms: List<EPGModelDescription>? = null

    lateinit var bluePlayer: BluePlayer

    private var focusIndex = 0
    private var selectedIndex2 = -1
    private var selectedIndex: Int? = null
    private var backupPosition = 0
    private var focusedColumn = 0
    private var categoryIndex = 0
    private var searchQuery: String = ""

    /**
     * Current page for pagination, starting at one
     */
    private var lastErrorCode = 0
    /**
     * Replaced in initPlayerType by the live TV player preference, falling back to the same engine
     * name.
     */
    private var userAgent = AppConstants.getEngineName()
    private lateinit var playerType: String

    private var isFullScreen = false
    private lateinit var delayHandler: Handler
    private lateinit var hideHandler: Handler
    private lateinit var handler: Handler
    private lateinit var focusHandler: Handler
    private var mediaSource: MediaSource? = null
    private var adsPlaying = false
    private var exoPlayer: ExoPlayer? = null
    private var adPlayer: AdsPlayerVast? = null
    private var isControllerShowing = false
    private lateinit var hideControlsTask: Runnable
    private var playerView: PlayerView? = null
    private var isInPip = false
    private lateinit var hideRunnable: Runnable
    private lateinit var hideRunnable2: Runnable
    private lateinit var hideRunnable3: Runnable
    private var adsManager: CommonDialog? = null
    private var isEpgRefreshing = true
    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread.
     */
    private val channelHandler = Handler(Looper.getMainLooper())
    private var adsCallback: PinDialog? = null

    private var isLoading = false
    private var lastLoadedCount = 0

    private var categoryName: String = ""

    private lateinit var setupRunnable: Runnable

    private lateinit var hideRunnable4: Runnable
    private var currentChannel: LiveChannelModel? = null
    private var prevSelected: LiveChannelModel? = null
    private var baseModel: BaseModel? = null
    private var lastPlayedChannel: LiveChannelModel? = null
    private var pendingChannel: LiveChannelModel? = null
    private var channelLoaded = false
    private var currentIndex = -1
    private var aspectRatioState = 0
    private var isLoadingMore = false
    private var channelFocusState = 0


    /**
     * Steps one channel forward when b is true and one back otherwise, moving the grid selection
     * and playing that channel. With 10 channels and focusIndex 3, a forward step selects and
     * plays index 4, while at focusIndex 9 the size check stops it.
     */
    private fun moveChannel(b: Boolean) {
        if (b) {
            if ((channels.size >= binding.firstGrid.getSelectedPosition()) && (channels.size > focusIndex + 1)) {
                val nextChannel = channels[focusIndex + 1]
                binding.firstGrid.setSelectedPosition(focusIndex + 1)
                playChannel(focusIndex + 1, nextChannel)
            }
        } else {
            if (binding.firstGrid.getSelectedPosition() > 0 && channels.size > 0) {
                val previousChannel = channels[focusIndex - 1]
                binding.firstGrid.setSelectedPosition(focusIndex - 1)
                playChannel(focusIndex - 1, previousChannel)
            }
        }
    }

    /**
     * Adds the "All", "Favorites", "Recently Watched" and "Recently Added" entries
     * in front of the loaded categories
     */
    private fun loadDefaultCategories(allCount: Long) {
        // The favourite count is fetched first and the history inside its callback, so the four
        // entries are only added once both results exist.
        PurpleSDK.db.liveTv().getTotalFavouriteLiveTvCount { favouriteCount ->
            PurpleSDK.db.history().getLastPlayedList(PSStreamType.LIVE) { list ->
                val recentCount = list?.size
                // Each entry is inserted at index 0, so the final order is All, Favorites,
                // Recently Watched, Recently Added. Recently Added is capped at 50: a total of 120
                // shows "50" and a total of 30 shows "30".
                baseModels?.add(0, CustomModel("Recently Added", if (allCount > 50.0) "50" else allCount.toString()))
                baseModels?.add(0, CustomModel("Recently Watched", recentCount.toString()))
                baseModels?.add(0, CustomModel("Favorites", favouriteCount.toString()))
                baseModels?.add(0, CustomModel("All", allCount.toString()))
                setCategoryList(ArrayList(baseModels!!))
            }
        }
    }

    /**
     * Records the chosen category and clears paging state before loading it, so the new category
     * starts from its first page rather than continuing the old one.
     */
    private fun selectCategory(categoryLabel: String, index: Int) {
        selectedIndex2 = index
        categoryName = categoryLabel
        baseModel = if (baseModels!![index] is LiveChannelModel) baseModels!![index] as LiveChannelModel
        else (baseModels!![index] as CustomModel)
        resetChannelState()
        getViewModel().loadCategory(categoryName)
        // The adapter is refreshed only when the highlight actually moves: the old row gets
        // payload 200 (skipped when nothing was selected) and the new row gets payload 100.
        if (adsController2 != null && adsController2!!.getSelectedPosition() != index) {
            if (adsController2!!.getSelectedPosition() != -1) adsController2?.notifyItemChanged(
                adsController2!!.getSelectedPosition(), 200
            )
            adsController2?.setSelectedPosition(index)
            adsController2?.notifyItemChanged(index, 100)

        }
    }

    /**
     * Clearing the reference stops releasePlayers from dismissing a dialog that is already gone.
     */
    private fun onPinDialogDismissed() {
        adsCallback = null
    }

    /**
     * Marks the channel as current, moves the adapter highlight using the same 200/100 payload
     * pattern as selectCategory, and then starts playback. An index of -1 skips the adapter update
     * but still plays.
     */
    private fun applyChannelSelection(index: Int, selectedModel: LiveChannelModel) {
        channelLoaded = true
        currentChannel = selectedModel
        // The index is only remembered while an ad is playing.
        if (adsPlaying) selectedIndex = index
        if (channelAdapter != null && index != -1) {
            if (channelAdapter!!.getSelectedPosition() != index) {
                if (channelAdapter!!.getSelectedPosition() != -1) channelAdapter?.notifyItemChanged(
                    channelAdapter!!.getSelectedPosition(), 200
                )
                channelAdapter!!.setSelectedPosition(index)
                channelAdapter?.notifyItemChanged(channelAdapter!!.getSelectedPosition(), 100)
            }
        }
        playMedia(1)
    }

    /**
     * Runs after a correct PIN: the dialog reference is dropped, the EPG update is scheduled, and
     * then the channel is selected and played.
     */
    private fun onPinVerified(index: Int, model: LiveChannelModel) {
        adsCallback = null
        updateEpg(index, model)
        applyChannelSelection(index, model)
    }

    /**
     * Shuts down dialogs, pending callbacks, the P2P engine, every player and both subscriptions,
     * then nulls the references so later safe calls do nothing.
     */
    private fun releasePlayers() {
        if (adsManager != null) adsManager?.dismissSafely()
        if (adsCallback != null) adsCallback?.dismissSafely()
        cancelPendingCallbacks()
        resetAdsTimer()
        stopP2pEngine()
        vlcPlayer?.release()
        adsController?.dispose()
        purpleVideoView?.release(true)
        releaseExoPlayer()
        cancelAdsSubscription(5)
        adsHelper?.dispose()
        if (adPlayer != null) {
            adPlayer?.onDestroy()
        }
        // bluePlayer is lateinit, so reading it before assignment would throw
        // UninitializedPropertyAccessException; the check avoids that.
        if (::bluePlayer.isInitialized) {
            bluePlayer.onRelease()
        }
        adsHelper = null
        adsController = null
        adPlayer = null
        vlcPlayer = null
        purpleVideoView = null
        playerView = null
        adsManager = null
        adsCallback = null
    }


    /**
     * @ExoPlayer Specific
     */
    private fun releaseExoPlayer() {
        // The media source is cleared together with the player, and only when a player exists.
        exoPlayer?.let {
            it.release()
            exoPlayer = null
            mediaSource = null
        }

    }

    /**
     * Total channel count of the category (or of the search), 50 channels per page
     */
    private fun onChannelCountLoaded(count: Long?) {
        // With a search active, a null count changes nothing, zero clears the results and shows
        // the search empty message, and a positive count requests search results. Without a
        // search, a count of 120 gives ceil(2.4) = 3 pages and loads the first page, while null or
        // zero shows the no-data view.
        if (searchQuery.length > 0) {
            if (count != null) {
                if (count <= 0L) {
                    aspectRatioState = 0
                    setSearchResults(ArrayList())
                    binding.txtNoDataForSearch.setVisibility(View.VISIBLE)
                } else {
                    aspectRatioState = ceil(count / 50.0).toInt()
                    getViewModel().searchChannels(lastErrorCode, categoryName, searchQuery)
                }
            }
        } else if (count != null && count > 0L) {
            toggleNoDataView(false)
            aspectRatioState = ceil(count / 50.0).toInt()
            getViewModel().loadChannels(lastErrorCode, categoryName)
        } else {
            toggleNoDataView(true)
            aspectRatioState = 0
            setChannelList(ArrayList())
        }
    }

    /**
     * Does nothing when the same channel is selected again, so repeated selection does not reload
     * the EPG.
     */
    private fun updateEpg(index: Int, channel: BaseModel?) {
        if (channel is LiveChannelModel && channel != prevSelected) {
            currentIndex = index
            prevSelected = channel

            // The EPG id is also rejected when it is the literal text "null" in any letter case.
            if (!isFullScreen && channel.epg_channel_id != null && !channel.epg_channel_id.equals(
                    "null", true
                )
            ) {
                getViewModel().epgLoading.value = true
                // Removing the pending runnable before reposting it makes the load wait 500 ms
                // after the last selection, so scrolling quickly through channels triggers a
                // single load.
                handler.removeCallbacks(hideRunnable3)
                handler.postDelayed(hideRunnable3, 500)
            } else {
                // Without EPG data, both EPG views are hidden and the shared currentProgramme is
                // cleared so no stale programme stays on screen.
                binding.groupEpgDescription.setVisibility(View.GONE)
                epgPrograms = null
                currentProgramme = null
                binding.groupSchedule.setVisibility(View.GONE)
                cancelAdsSubscription(4)
            }
        }
    }


    /**
     * Also clears the application-wide init flag. Any exception is printed rather than rethrown,
     * so release can continue.
     */
    private fun stopP2pEngine() {
        try {
            if (P2pEngine.instance != null) {
                MyApplication.setCdnByeInit(false)
                P2pEngine.instance?.stopP2p()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    private fun onChannelsLoaded(list: List<LiveChannelModel>?) {
        // In search mode each result set replaces the shown list and focus moves to the results.
        // In browse mode a page is appended, and an empty or null page leaves the list unchanged.
        if (searchQuery.length > 0) {
            binding.vgvChannelSearch.setVisibility(View.VISIBLE)
            binding.txtNoDataForSearch.setVisibility(if (!list.isNullOrEmpty()) View.GONE else View.VISIBLE)
            setSearchResults(list as ArrayList<LiveChannelModel>)
            binding.searchResultView.requestFocus()
        } else {
            if (!list.isNullOrEmpty()) {
                hideProgress()
                appendChannels(list)
            }
        }
    }

    private fun initPlayerType() {
        getViewModel().resetQuery()
        binding.groupSchedule.setVisibility(if (isFullScreen) View.GONE else View.VISIBLE)
        userAgent = PreferenceStore.get(
            PreferenceKeys.KEY_SETTINGS_PLAYER_FOR_LIVE_TV,
            AppConstants.getEngineName()
        )
        // Only the values PURPLE, EXO and VLC are kept; any other stored value gives an empty
        // player type.
        playerType = when (userAgent) {
            "PURPLE" -> {
                "PURPLE"
            }

            "EXO" -> {
                "EXO"
            }

            "VLC" -> {
                "VLC"
            }

            else -> {
                ""
            }
        }
    }

    /**
     * FOR PAGINATION
     * reset values to start category from start
     * */
    private fun resetChannelState() {
        // lastErrorCode goes back to 1 while the counters and focus positions return to 0, and
        // currentIndex returns to -1 so no channel counts as selected.
        currentIndex = -1
        channels.clear()
        aspectRatioState = 0
        lastLoadedCount = 0
        lastErrorCode = 1
        isLoadingMore = false
        channelFocusState = 0
        isEpgRefreshing = true
        focusedColumn = 0
        categoryIndex = 0
        backupPosition = 0
    }

    companion object {

        @JvmStatic
        var currentProgramme: EPGModelDescription? = null

    }
}
