package com.alletec.player.activities

import app.adapters.ChannelListAdapter
import app.adapters.EpgDescAdapter
import android.os.Handler
import android.view.View
import android.widget.PopupWindow
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import androidx.media3.common.util.UnstableApi
import app.base.BaseActivity
import com.gms.ads.vsdk.AdsPlayerVast
import com.dorvobex.player.playercontrol.ITouchSystemExecute
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import app.ui.binding.ChannelDetailBinding
import app.dialogs.CommonDialog
import app.dialogs.PinDialog
import extensions.formatDuration
import extensions.formatTime
import extensions.toDisplayText
import core.AppLogger
import org.koin.androidx.viewmodel.ext.android.viewModel
import tasks.ScheduledTask
import viewmodel.LiveChannelViewModel

@UnstableApi
class ChannelDetailActivity :
    BaseActivity(),
    View.OnClickListener,
    View.OnFocusChangeListener,
    PlayerView.ControllerVisibilityListener,
    AdsPlayerVast.OnPlayerEventChangeListener {

    companion object {
        var epgDescription: EPGModelDescription? = null
    }

    private lateinit var binding: ChannelDetailBinding
    private val viewModel: LiveChannelViewModel by viewModel()

    private var channelAdapter: ChannelListAdapter? = null
    private var epgAdapter: EpgDescAdapter? = null

    private var exoPlayer: ExoPlayer? = null
    // ---- Streaming/player info ----
    private var streamUrl: String? = null
    private var liveChannel: LiveChannelModel? = null
    private var selectedChannel: LiveChannelModel? = null
    private var selectedModel: BaseModel? = null
    private var currentChannel: LiveChannelModel? = null

    // ---- Channel list ----
    private var channelList: ArrayList<LiveChannelModel> = arrayListOf()
    private var categoryId: String = ""
    private var channelIndex: Int = -1
    private var channelListPosition: Int = 0
    private var channelListPosition2 = 0
    private var firstPageSize: Int = 0
    private val maxChannels: Int

    // ---- Paging / scrolling ----
    private var currentPage = 0
    private var totalPages = 0
    private var lastScrollPosition = 0
    private var visibleItemCount = 0
    private var totalItemCount = 0
    private var firstVisibleItem = 0
    private var focusedIndex: Int = -1
    private var appendPending = false
    private var isLoadingNextPage = false
    private var isLastPage = false
    private var autoPlay = false

    // ---- Player UI ----
    private var playerMode = 1
    private var controllerTimeout: Int = 0
    private var circleProgress: Int = 0
    private var popupWindow: PopupWindow? = null
    private var isSettingsOpen = false
    private var isFullScreen = false

    // ---- Parental/controls ----
    private var isParentalLocked = false
    private val hideControlsRunnable: Runnable
    private lateinit var bufferRunnable: Runnable
    private lateinit var retryRunnable: Runnable
    private var epgPlaybackOffset: Int = 0

    // ---- Search / dialogs ----
    private var currentSearch: String? = null
    private var searchQuery: String = ""
    private var pinDialog: PinDialog? = null
    private var commonDialog: CommonDialog? = null

    // ---- Touch gestures ----
    private lateinit var touchController: ITouchSystemExecute

    // ---- Focus / lifecycle ----
    private var initialized = false
    private var lastBackPressTime = 0L

    // EPG
    private var epgList: List<EPGModelDescription>? = null
    private var currentEpgIndex = -1

    private var isAdPlaying: Boolean = false
    private var trackSelectorParameters: DefaultTrackSelector.Parameters? = null
    private var refreshTask: ScheduledTask? = null
    private var retryTask: ScheduledTask? = null

    private var adsRemaining = 0

    private val uiHandler: Handler

    /**
     * Clears the previous EPG state first, so an empty or null list never leaves the last
     * channel's programme on screen or in the shared epgDescription.
     */
    fun updateEpgInfo(list: List<EPGModelDescription>?) {
        viewModel.epgLoading.value = false
        hideLoader()

        epgList = null
        epgDescription = null

        // With no EPG data, both the info panel and the schedule group are hidden.
        if (list.isNullOrEmpty()) {
            binding.clEpgInfo.visibility = View.GONE
            binding.groupSchedule.visibility = View.GONE
        } else {
            binding.clEpgInfo.visibility = View.VISIBLE
            // The list is sorted by start_time so the loop below finds the earliest programme that
            // has not finished yet.
            epgList = list.sortedBy { it.start_time }
            var epgCount = 0

            val currentTime = System.currentTimeMillis()
            // Show the first programme that has not ended yet
            for (position in epgList!!.indices) {
                val descModel = epgList!![position]
                // Only the first programme that ends after now is shown. If every programme has
                // already ended, epgCount stays 0 and only the schedule group is hidden.
                if (descModel.end_time > currentTime) {
                    val startTime = descModel.start_time
                    val endTime = descModel.end_time
                    epgDescription = descModel
                    currentEpgIndex = position

                    binding.tvProgramTitle.text = descModel.programme_title.toDisplayText()

                    binding.tvStartTime.text =
                        formatTime(startTime, true)
                    binding.tvEndTime.text =
                        formatTime(endTime, true)

                    binding.tvProgramDesc.text = descModel.programme_desc.toDisplayText()

                    // Remaining time is measured from now, not from the start. For a 10:00–11:00
                    // programme at 10:15, this is 2,700,000 ms, shown with a "~ " prefix.
                    val durationInMillis =
                        endTime - currentTime
                    val remainingText = String.format("~ %s", formatDuration(durationInMillis))

                    binding.tvRemainingTime.text = remainingText.toDisplayText()
                    // The refresh timer fires when the current programme ends, so the next one can
                    // be shown.
                    startRefreshTimer(durationInMillis)

                    val totalDuration = endTime - startTime
                    val elapsedTime = currentTime - startTime

                    // Progress is in milliseconds. In the 10:00–11:00 example at 10:15, max is
                    // 3,600,000 and progress is 900,000 (25%).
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
            if (epgCount == 0) {
                binding.groupSchedule.visibility = View.GONE
            }
        }
        // The channel info is refreshed on every call, including when the list is empty.
        updateChannelInfo(1)
    }

    private fun onParentalUnlocked(position: Int, model: LiveChannelModel) {
        // The dialog reference is dropped before switching, so a finished PIN dialog is not
        // treated as still open.
        pinDialog = null
        updateChannelSelection(position, model)
        openChannel(position, model)
    }

    private fun attachScrollListener() {
        binding.rvChannels.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Local playlists are not paged, so no further pages are requested.
                if (appPreferences.isLocalPlaylist()) {
                    return
                }

                val layoutManager = binding.rvChannels.layoutManager ?: return
                visibleItemCount = recyclerView.childCount
                totalItemCount = layoutManager.itemCount

                // The first visible item is derived from the focused index, not from the layout
                // manager. With focus on 75 and 10 children, it is 70.
                firstVisibleItem = (focusedIndex - visibleItemCount / 2).coerceAtLeast(0)

                // A page counts as arrived once the item count grows past the last recorded size,
                // which re-enables loading.
                if (isLoadingNextPage && totalItemCount > lastScrollPosition) {
                    isLoadingNextPage = false
                    lastScrollPosition = totalItemCount
                }

                // Request the next page once the list is within 20 items of its end
                val shouldLoadMore =
                    !isLastPage && !isLoadingNextPage &&
                            totalItemCount - visibleItemCount <= firstVisibleItem + 20 &&
                            currentPage <= totalPages

                // Example: with 100 items, 10 visible and firstVisibleItem 70, 90 <= 90, so the
                // next page is requested. appendPending marks the result to be appended rather
                // than replacing the list.
                if (shouldLoadMore) {
                    binding.progressLoadLiveTv.visibility = View.VISIBLE
                    viewModel.loadChannels(currentPage, categoryId, searchQuery)
                    isLoadingNextPage = true
                    appendPending = true
                }
            }
        })
    }

    private fun resetPlaybackState() {
        channelIndex = -1
        channelList.clear()
        totalPages = 0
        firstPageSize = 0
        // Paging restarts at page 1, and autoPlay is set so the first loaded channel can start
        // playing.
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

    private fun onPlayerPopupDismissed() {
        popupWindow?.dismiss()
        // Focus returns to the player only when it is playing or is about to play.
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

    private fun onChannelClicked(position: Int, baseModel: BaseModel) {
        // The clicked model is recorded even when channel changes are locked and the click is
        // otherwise ignored.
        selectedModel = baseModel
        if (isChannelChangeLocked()) {
            return
        }
        val isLiveChannel = baseModel is LiveChannelModel
        val model = if (isLiveChannel) baseModel as LiveChannelModel else null
        // Models that are not LiveChannelModel are never treated as parentally locked. They also
        // leave selectedChannel null, so nothing plays.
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
            updatePlayerLayout(4)
            selectedChannel?.let { playChannel(it) }
            channelAdapter?.let { adapter ->
                val index = adapter.items.indexOfFirst {
                    (it as? LiveChannelModel)?.uid == selectedChannel?.uid
                }
                if (index != -1) {
                    adapter.setSelectedIndex(index)
                } else {
                    adapter.clearSelection()
                }
            }
        }
        // The flag is only true during this call. It is reset here even while the PIN dialog is
        // still waiting for input.
        isParentalLocked = false
    }

    private fun onChannelPopupDismissed() {
        popupWindow?.dismiss()
        requestChannelListFocus()
    }
}
