/*
 * Shows a live TV channel and its current programme, and handles channel picking, favourites,
 * search and picture-in-picture for that screen. The companion object holds the current EPG
 * programme, which is shared by every instance. bindChannel uses that programme to fill the
 * description and progress bar, and setupEpgList uses it to mark the matching row, so
 * setEpgDescription must run before either one. Search, EPG and favourite actions go to the view
 * model or helpers in the base activity. The hide and EPG handlers are cancelled together in
 * cancelPendingCallbacks.
 */
package com.alletec.player.activities

import app.adapters.ChannelCategoryAdapter
import app.adapters.EpgDescAdapter
import app.base.BaseActivity
import core.AppLogger
import app.ui.binding.PlayerLayoutBinding
import io.reactivex.rxjava3.disposables.Disposable
import android.app.PictureInPictureParams
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.util.Rational
import android.view.View
import android.view.animation.LayoutAnimationController
import android.view.inputmethod.InputMethodManager
import android.widget.PopupWindow
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.RequiresApi
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.ui.PlayerView
import com.bumptech.glide.Glide
import com.example.purpleiptv.AppResources
import com.gms.ads.vsdk.AdsPlayerVast
import com.gms.ads.vsdk.BluePlayer
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.dorvobex.purplesdk.sdknums.PSType
import com.alletec.player.utils.AppConstants
import extensions.DateFormatter
import extensions.RecyclerViewUtils
import extensions.StringUtils
import extensions.AnimationExtKt.slideInFromRight
import java.text.SimpleDateFormat

/**
 * Player screen that also listens for clicks, focus changes, controller visibility and ad player
 * events.
 */
@UnstableApi
class LiveTVActivity() : BaseActivity(), View.OnClickListener, View.OnFocusChangeListener,
    PlayerView.ControllerVisibilityListener, AdsPlayerVast.OnPlayerEventChangeListener {

    /**
     * Must be set up before any bind or list method runs, or lateinit access throws.
     */
    private lateinit var binding: PlayerLayoutBinding
    private lateinit var listAnimation: LayoutAnimationController
    lateinit var bluePlayer: BluePlayer
    lateinit var rational: Rational

    private var streamUrl: String? = null
    private var mediaSource: MediaSource? = null
    private var adsPlaying: Boolean = false
    private var currentChannel: LiveChannelModel? = null
    private var pendingPosition: Int? = null
    private var epgChannel: LiveChannelModel? = null
    private var selectedCategory: BaseModel? = null
    private var epgPrograms: List<EPGModelDescription>? = null
    private var lastChannel: LiveChannelModel? = null
    private var popupWindow: PopupWindow? = null
    private var isEpgListVisible: Boolean = false
    private var isControllerShowing: Boolean = false
    private var isSearchVisible: Boolean = false
    private var isChannelListVisible: Boolean = false
    private var pipRequested: Boolean = false
    private var selectedCategoryIndex: Int = 0
    private var adsPlayer: AdsPlayerVast? = null
    private var selectedChannelIndex: Int = 0
    private var isFullScreen: Boolean = false
    private var disposable: Disposable? = null
    private var categoryAdapter: ChannelCategoryAdapter? = null
    private var channelAdapter2: EpgDescAdapter? = null
    private var isFirstLoad: Boolean = false
    private var categories: ArrayList<BaseModel>? = null
    private var playerView: PlayerView? = null
    private var channels: ArrayList<LiveChannelModel> = ArrayList()
    private var categoryName: String = ""
    private var categoryId: String = AppConstants.defaultCategoryId()
    private var searchText: String = ""
    private val maxRetries: Int
    /**
     * Counts retries, and is read with maxRetries as its limit.
     */
    private var retryCount: Int = 0
    private var contentType: PSType
    private var handler: Handler
    /**
     * Queued on handler; cancelPendingCallbacks is the only method here that removes it.
     */
    private val hideRunnable3: Runnable
    var searchHandler: Handler
    var searchRunnable: Runnable
    private val uiHandler: Handler
    private val dateFormat: SimpleDateFormat
    private val timeFormat: SimpleDateFormat
    private val channelPickerLauncher: ActivityResultLauncher<Intent>
    private var epgHandler: Handler
    private var epgRunnable: Runnable
    private var isLocked: Boolean = false
    var playbackTitle: String

    companion object Companion {
        /**
         * Belongs to the companion, so all instances of the activity share one programme, and it
         * outlives any single instance.
         */
        private var currentProgramme: EPGModelDescription? = null

        fun getEpgDescription(): EPGModelDescription? {
            return currentProgramme
        }

        fun setEpgDescription(info: EPGModelDescription?) {
            currentProgramme = info
        }

        /**
         * Finishes the running player if it is shown in picture-in-picture mode.
         */
        fun finishIfNotVisible() {
            // Returns quietly when there is no stored reference or the activity has been
            // collected.
            val activity = getActivityRef()?.get() ?: return
            // Treats the activity as in picture-in-picture if either the helper says so or, on API
            // 26 and later where the call exists, the system reports it.
            val isInPicture = isInPip(activity) || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && activity.isInPictureInPictureMode)
            // Activities that are already finishing are skipped, so finish is not requested twice.
            if (!activity.isFinishing && isInPicture) {
                setForceClosed(activity, true)
                activity.finish()
            }
        }
    }

    // Uses the segment number as the HLS segment id.
    private fun hlsSegmentId(playlistUri: String, segmentId: Long, segmentUri: String, extra: String?): String {
        StringBuilder().append("setHlsSegmentIdGenerator:onSegmentId ").append(segmentId)
        // Only segmentId sets the result, so 42 gives "42" and the playlist, segment URI and extra
        // arguments have no effect.
        return String.format("%d", segmentId)
    }

    private fun closeScreen(activity: LiveTVActivity) {
        activity.finish()
    }

    private fun bindChannel(index: Int) {
        val channel = currentChannel
        if (channel != null) {
            // Loads the channel's stream icon and shows the placeholder drawable if loading fails.
            Glide.with(binding.iconTwo)
                .load(channel.getStream_icon())
                .error(AppResources.drawable.ic_channel_placeholder)
                .into(binding.iconTwo)

            binding.durationText.setText(channel.getNum().toString())
            binding.captionText.setText(StringUtils.formatText(channel.getName()))

            binding.sideHolder.btnFavourite.setSelected(channel.getFavourite())

            // The lock icon is shown only for channels with parental control on.
            binding.imgParentalLock.setVisibility(if (channel.getParental_control()) View.VISIBLE else View.GONE)
        }

        // When the controller is hidden and there are no EPG programmes, the description group is
        // hidden and the method stops. When the controller is showing, the method goes on to the
        // currentProgramme check even with an empty list.
        if (!isControllerShowing) {
            if (epgPrograms == null || epgPrograms!!.isEmpty()) {
                binding.groupEpgDescription.setVisibility(View.GONE)
                return
            }
        }

        if (currentProgramme == null) {
            binding.groupEpgDescription.setVisibility(View.GONE)
        } else {
            binding.groupEpgDescription.setVisibility(View.VISIBLE)

            binding.directorText.setText(
                StringUtils.formatText(currentProgramme!!.getProgramme_title())
            )
            binding.yearText.setText(
                StringUtils.formatText(currentProgramme!!.getProgramme_desc())
            )
            binding.plotText.setText(
                String.format(
                    "%s - %s",
                    DateFormatter.formatTime(currentProgramme!!.getStart_time(), true),
                    DateFormatter.formatTime(currentProgramme!!.getEnd_time(), true)
                )
            )

            val start = currentProgramme!!.getStart_time()
            val end = currentProgramme!!.getEnd_time()
            // Example: start 10:00 and end 11:00 give 3,600,000 ms. At 10:15 elapsed is 900,000,
            // so the bar is a quarter full. ProgressBar clamps progress that falls outside 0 to
            // max, which covers times before the start or after the end.
            val totalDuration = end - start
            val elapsed = System.currentTimeMillis() - start

            binding.volumeSeekBar.setMax(totalDuration.toInt())
            binding.volumeSeekBar.setProgress(elapsed.toInt())
        }
    }

    private fun onChannelPickerResult(activity: LiveTVActivity, result: ActivityResult) {
        // Cancelled results are ignored, and a missing stream or category extra stops the method
        // without selecting anything.
        if (result.resultCode == RESULT_OK) {
            val intent = result.data ?: return
            val streamId = intent.getStringExtra("extra_stream_id") ?: return
            val pickedCategoryId = intent.getStringExtra("extra_category_id") ?: return
            activity.selectChannel(streamId, pickedCategoryId)
        }
    }

    private fun setupEpgList(programList: List<EPGModelDescription>) {
        // Stays -1 when no programme has the current programme's uid or there is no current
        // programme, and that value is passed on to the adapter and to the TV scroll.
        var currentIndex = -1
        for (i in programList.indices) {
            val program = programList[i]
            if (currentProgramme != null && currentProgramme!!.getUid() == program.getUid()) {
                currentIndex = i
                break
            }
        }

        // Both click callbacks do nothing, so a programme row only shows its highlight state.
        channelAdapter2 = EpgDescAdapter(
            this,
            programList,
            object : Function0<Unit> {
                override fun invoke() {
                    // no-op
                }
            },
            object : Function0<Unit> {
                override fun invoke() {
                    // no-op
                }
            },
            currentIndex
        )

        binding.vgvEpgProgram.setAdapter(channelAdapter2)

        RecyclerViewUtils.configure(binding.vgvEpgProgram, 1)

        // Auto-scrolling and the row refresh happen only on TV devices.
        if (getAppConfig().isTvDevice()) {
            binding.vgvEpgProgram.smoothScrollToPosition(currentIndex)
            val activity = this
            val position = currentIndex
            // Posted to the view's queue so the refresh runs after this method returns and the new
            // adapter is attached.
            binding.vgvEpgProgram.post(Runnable {
                refreshChannelItem(activity, position)
            })
        }

        binding.vgvEpgProgram.setOnChildViewHolderSelectedListener(LiveTVItemMoveCallback())
    }

    private fun selectCategory(activity: LiveTVActivity, position: Int) {
        activity.binding.categoryGrid.setSelectedPosition(position)
        // The payload makes RecyclerView do a partial rebind of that row through onBindViewHolder
        // with payloads, not a full rebind.
        activity.categoryAdapter?.notifyItemChanged(position, 400)
    }

    /**
     * Cancels the pending handler callbacks and stops the still-watching timer.
     */
    private fun cancelPendingCallbacks() {
        // Removing callbacks that were never queued does nothing, so this can be called any number
        // of times.
        handler.removeCallbacks(hideRunnable3)
        epgHandler.removeCallbacks(epgRunnable)
        stopStillWatchingTimer()
    }

    private fun onPopupOptionClick(options: List<String>, activity: LiveTVActivity, model: LiveChannelModel, position: Int) {
        // Finds the option by comparing its label text with the localized favourite strings. Any
        // other label only closes the popup.
        val option = options[position]
        if (option == activity.getResources().getString(AppResources.string.remove_from_favourites)) {
            activity.updateFavourite(false, model)
        } else if (option == activity.getResources().getString(AppResources.string.add_to_favourites)) {
            activity.updateFavourite(true, model)
        }
        // The popup is closed whichever option was chosen.
        activity.popupWindow?.dismiss()
    }

    private fun requestEpgDescription(activity: LiveTVActivity) {
        AppLogger.d(activity.TAG, "descriptionRunnable - " + (activity.epgChannel?.getEpg_channel_id() ?: ""))
        // With no EPG channel, the same request is made with an empty id.
        activity.getViewModel().loadEpgDescription(activity.epgChannel?.getEpg_channel_id() ?: "")
    }

    private fun showSearch() {
        // While an ad is playing, the channel list is hidden before search opens.
        if (adsPlaying) {
            hideChannelListIfVisible()
        }
        // Clears the previous query so each search starts empty.
        binding.searchInput.setText("")
        // Raises the search container above sibling views so the overlay is drawn on top.
        binding.flSearch.bringToFront()

        val activity = this

        // revealSearchView is passed to the slide-in helper as its callback and is not called
        // directly.
        slideInFromRight(binding.flSearch, object : Function0<Unit> {
            override fun invoke() {
                revealSearchView(activity)
            }
        })
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun buildPipParams(): PictureInPictureParams {
        // A fixed 16:9 ratio is kept in the rational field.
        rational = Rational(16, 9)
        val params = PictureInPictureParams.Builder()
            .setAspectRatio(rational)
            .build()
        // Applies the params to the activity as well as returning them, so callers get params that
        // are already in effect. Needs API 26.
        setPictureInPictureParams(params)
        return params
    }

    fun submitSearch(hideKeyboard: Boolean) {
        if (hideKeyboard) {
            // The keyboard is closed from the focused view's window. If nothing has focus, it is
            // left open.
            val focused = getCurrentFocus()
            if (focused != null) {
                // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
                val imm = getSystemService("input_method") as? InputMethodManager
                imm?.hideSoftInputFromWindow(focused.getWindowToken(), 0)
            }
        }
        // Surrounding whitespace is trimmed, so a query of only spaces counts as empty.
        searchText = binding.searchInput.getText().trim().toString()
        if (searchText.length > 0) {
            // The "Recently Added" category uses its own search, and no loading indicator is shown
            // on that path.
            if (categoryName == "Recently Added") {
                getViewModel().searchRecentlyAdded("All", searchText)
            } else {
                showLoading()
                getViewModel().searchChannels(-1, "All", searchText)
            }
        } else {
            // An empty query clears the channel list by giving it an empty adapter, and nothing is
            // sent to the view model.
            setupChannelAdapter(ArrayList())
        }
    }
}
