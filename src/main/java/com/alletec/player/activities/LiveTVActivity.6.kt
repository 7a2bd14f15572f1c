package com.alletec.player.activities

import android.content.DialogInterface
import android.os.Handler
import android.view.View
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ChannelListAdapter
import app.adapters.EpgDescAdapter
import app.ads.AdsController
import app.base.BaseActivity
import core.AppLogger
import app.dialogs.CommonDialog
import app.dialogs.PinDialog
import app.ui.binding.PlayerLayoutBinding
import com.AdsCounter
import com.example.purpleiptv.AppResources
import com.fof.android.vlcplayer.VLCPlayer
import com.gms.ads.vsdk.AdsPlayerVast
import com.dorvobex.player.media.PurpleVideoView
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.dorvobex.purplesdk.sdknums.PSType
import com.alletec.player.dialogs.TrackSelectionDialog
import extensions.DateFormatter
import extensions.StringUtils
import org.koin.androidx.viewmodel.ext.android.viewModel
import viewmodel.LiveChannelViewModel

class LiveTVActivity : BaseActivity(), View.OnClickListener, View.OnFocusChangeListener, PlayerView.ControllerVisibilityListener, AdsPlayerVast.OnPlayerEventChangeListener {

    lateinit var binding: PlayerLayoutBinding

    private var trackSelector: DefaultTrackSelector? = null
    private var streamUrl: String? = null

    private var currentChannel: LiveChannelModel? = null
    private var selectedItem: BaseModel? = null

    private var channelLoaded = false
    private var isAdLoaded = false
    private var isFullScreen = false
    private var isControllerShowing = false
    private lateinit var handler: Handler
    private lateinit var pendingAction: Runnable

    private lateinit var epgHandler: Handler
    private lateinit var epgRunnable: Runnable

    private lateinit var hideHandler: Handler
    private lateinit var hideRunnable2: Runnable

    private lateinit var overlayHandler: Handler
    private lateinit var overlayRunnable: Runnable

    private var channelListShown = false
    private var isLoading = false
    private var isLivePlaybackStarted = false
    private var isParentalLocked = false
    private var lastClickTime: Long = 0
    private var isLoadingMore = false
    private var isInPip = false

    private var selectedIndex2: Int = -1

    private var aspectRatioState = 0
    private var selectedChannelIndex = 0
    private var focusedColumn = 0
    private var playerMode = 0
    private var channelPosition = 0
    private var categoryPosition = 0
    private var epgPosition = 0
    private var previousPosition = 0
    private var focusedPosition = 0
    private var retryAttempt = 0
    private var adsTimerActive = false
    private var adManager: CommonDialog? = null

    private lateinit var contentType: PSType

    private var epgPrograms: List<EPGModelDescription>? = null

    private var adPlayer: AdsPlayerVast? = null
    private var secondaryAdPlayer: AdsPlayerVast? = null
    private var adCallback: PinDialog? = null
    private var adsController: AdsController? = null

    private var purpleVideoView: PurpleVideoView? = null
    private var vlcPlayer: VLCPlayer? = null

    private var channelAdapter: ChannelListAdapter? = null
    private var channelAdapter2: EpgDescAdapter? = null

    private var channelList2 : ArrayList<BaseModel>? = null
    var lastChannel: LiveChannelModel? = null
    private var currentCategoryIndex = 1
    private val columnCount = 0
    private var categoryIndex = -1

    private val viewModel: LiveChannelViewModel by viewModel()

    /**
     * Shows the EPG of the current channel: the running programme and the two that follow it.
     *
     * @param data The EPG entries of the channel
     */
    private fun onEpgLoaded(data: List<EPGModelDescription>) {
        AppLogger.logErrorWithTag(TAG, "observer response ........ epg desc size=${data.size}")
        viewModel.epgLoading.value = false
        binding.txtNoEpgAvailable.isVisible = false
        binding.constraintNextProgram2nd.isVisible = false
        hideLoader()

        // Cleared first so a programme from an earlier channel or load does not stay current when
        // every entry in this data has already ended.
        epgPrograms = null
        currentProgramme = null

        // Only display EPG info if there is data
        if (data.isNotEmpty()) {
            binding.clEpgInfo.visibility = View.VISIBLE
            // Entries are sorted by start time so the first one that ends after now is taken as
            // the current programme, and the next two as the upcoming ones, whatever order the
            // data arrived in.
            val descriptions = data.sortedBy { it.start_time }
            var currentIndex = 0
            epgPrograms = descriptions
            val nowMillis = System.currentTimeMillis()

            val size = descriptions.size

            for (index in 0 until size) {
                val desc = descriptions[index]

                // Entries that ended at or before now are skipped and never counted, so
                // currentIndex counts only programmes still running or yet to come.
                if (desc.end_time > nowMillis) {
                    val startTime = desc.start_time
                    val endTime = desc.end_time

                    binding.txtNoEpgAvailable.isVisible = false
                    currentIndex++

                    when (currentIndex) {
                        1 -> {
                            currentProgramme = desc
                            // This is the index in the sorted list, not in the data that was
                            // passed in.
                            categoryIndex = index
                            binding.statusText.text = StringUtils.safe(desc.programme_title)

                            binding.countText.text = DateFormatter.formatDateTime(startTime, true)

                            binding.ratingText.text = DateFormatter.formatDateTime(endTime, true)
                            binding.categoryText.text = StringUtils.safe(desc.programme_desc)

                            // Continuing the example, 2,700,000 ms remain, and this value is also
                            // passed to startRefreshTimer.
                            var remainingTime = endTime - nowMillis
                            val remainingText = "~ ${DateFormatter.formatDuration(remainingTime)}"

                            binding.labelText.text = StringUtils.safe(remainingText)

                            startRefreshTimer(remainingTime)

                            // Progress values in milliseconds
                            val duration = (endTime - startTime).toInt()
                            val progress = (nowMillis - startTime).toInt()

                            binding.progressSeekBar.max = duration
                            binding.progressSeekBar.progress = progress

                            val selected = selectedItem
                            if (selected is LiveChannelModel) {
                                binding.captionText.text = StringUtils.safe(selected.name)
                            }

                            binding.directorText.text = StringUtils.safe(desc.programme_title)
                            binding.plotText.text = StringUtils.safe(remainingText)
                            binding.yearText.text = StringUtils.safe(desc.programme_desc)

                            binding.volumeSeekBar.max = duration
                            binding.volumeSeekBar.progress = progress
                        }
                        2 -> {
                            binding.channelText.text = StringUtils.safe(desc.programme_title)
                            binding.timeText.text = String.format("%s", DateFormatter.formatTime(desc.start_time))
                        }

                        3 -> {

                            binding.epgText.text = StringUtils.safe(desc.programme_title)
                            binding.nowText.text =  String.format("%s", DateFormatter.formatTime(desc.start_time))
                            binding.constraintNextProgram2nd.isVisible = true
                            // Three programmes are enough, so the loop stops here instead of
                            // scanning the rest of the list.
                            break
                        }

                    }


                }

            }

            AppLogger.logErrorWithTag(TAG, "epgCount - $currentIndex")

            // Data was present, but every entry had already ended.
            if (currentIndex == 0) {
                binding.groupSchedule.visibility = View.GONE
                binding.txtNoEpgAvailable.isVisible = true
            }
        } else {
            // Hide EPG info if no data is available
            binding.txtNoEpgAvailable.isVisible = true
            binding.clEpgInfo.visibility = View.GONE
            binding.groupSchedule.visibility = View.GONE
        }

        // This runs whether or not any EPG data was found.
        bindChannel(1)
    }

    private fun showTrackSelectionDialog() {
        // This flag also guards against opening a second dialog. It is set while the dialog is
        // shown and cleared again when the dialog is dismissed.
        if (isLivePlaybackStarted) {
            return
        }

        if (trackSelector != null && TrackSelectionDialog.hasSelectableTracks(trackSelector!!)) {
            isLivePlaybackStarted = true
            val tracksDialog: DialogFragment = TrackSelectionDialog.createForTrackSelector(trackSelector) { dialogInterface: DialogInterface? ->
                isLivePlaybackStarted = false
            }
            tracksDialog.show(supportFragmentManager, null)
        }
    }

    private fun startStillWatchingIfNeeded() {
        if (adsTimerActive) {
            return
        }
        startStillWatching()
    }

    private  fun showResourceToast(){

        val message = resources.getString(AppResources.StringIds.toastMessage)

        Toast.makeText(this,message,Toast.LENGTH_SHORT).show()

    }

    private fun checkAdPlayCounter() {
        // The counter is raised on every call, so the branches below run on the first call and on
        // every fifth one after it (5, 10, 15 and so on).
        AdsCounter.ADS_PLAY_COUNTER++

        if (AdsCounter.ADS_PLAY_COUNTER == 1) {
            try {
                if (adPlayer == null) {
                    isAdLoaded = false
                }
            } catch (e: Exception) {
                isAdLoaded = false
                e.printStackTrace()
            }
        } else if (AdsCounter.ADS_PLAY_COUNTER % 5 == 0) {
            try {
                if (adPlayer == null) {
                    isAdLoaded = false
                }
            } catch (e: Exception) {
                isAdLoaded = false
                e.printStackTrace()
            }
        }
    }

    /**
     * Passing a non-null payload lets the adapter do a partial rebind of the row instead of a full
     * one.
     */
    private fun focusFirstGridPosition(position: Int) { binding.firstGrid.setSelectedPosition(position); channelAdapter?.notifyItemChanged(position, 300); binding.firstGrid.requestFocus() }

    private fun setupScrollListener() {
        binding.firstGrid.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // While preferences report busy, no scroll bookkeeping is done and no page is
                // requested.
                if (getAppPreferences().isBusy()) {
                    return
                }

                val lm = binding.firstGrid.layoutManager
                if (lm != null) {
                    val visibleItemCount = recyclerView.getChildCount()
                    visibleChildCount = visibleItemCount
                    lastLoadedCount = lm.itemCount
                    // This is clamped so it is never below 0.
                    focusedColumn = ((selectedCategoryIndex - videoWidth / 2).coerceAtLeast(0))
                    if(epgRefreshing && (videoHeight>currentIndex)) {
                        pendingFocusChange = false
                        selectedIndex = videoHeight
                    }
                    // If near the bottom (within threshold) and there are more items to load, fetch next page
                    if (!isPlaying && !epgRefreshing && (videoHeight - videoWidth) <= (focusedColumn + 20)
                        && loadedPageCount <= retryCount) {
                        binding.progressLoadLiveTv.visibility = View.VISIBLE
                        viewModel.loadPage(loadedPageCount, categoryName, searchText)
                        // These flags record that a page request is in flight.
                        pendingFocusChange = true
                        isLoadingMore = true
                    }
                }
            }
        })
    }

    /**
     * Each runnable is removed before it is posted again, so it is never queued twice. Repeated
     * calls move the 10-second deadline later instead of stacking callbacks.
     */
    private fun restartTimers() {
        epgHandler.removeCallbacks(epgRunnable)
        epgHandler.postDelayed(epgRunnable, 10000L)
        overlayHandler.removeCallbacks(overlayRunnable)
        overlayHandler.postDelayed(overlayRunnable, 10000L)
        hideHandler.removeCallbacks(hideRunnable2)
        hideHandler.postDelayed(hideRunnable2, 10000L)
    }

    companion object {

        /**
         * This is a static field shared by every instance of the activity, and Java code sees it
         * as a plain field without a getter. onEpgLoaded overwrites it on every load.
         */
        @JvmField
        var currentProgramme: EPGModelDescription? = null
    }

}
