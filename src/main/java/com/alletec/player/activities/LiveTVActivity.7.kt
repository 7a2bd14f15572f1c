package com.alletec.player.activities

import app.adapters.ChannelListAdapter
import android.os.Build
import android.os.Handler
import android.view.View
import android.view.animation.LayoutAnimationController
import android.widget.PopupWindow
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.leanback.widget.VerticalGridView
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import androidx.media3.common.util.UnstableApi
import app.base.BaseActivity
import com.gms.ads.vsdk.AdsPlayerVast
import com.dorvobex.player.media.PurpleVideoView
import com.dorvobex.player.playercontrol.ITouchSystemExecute
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.dorvobex.purplesdk.sdknums.PSType
import app.ui.binding.PlayerLayoutBinding
import app.dialogs.CommonDialog
import app.dialogs.PinDialog
import extensions.setupGrid
import extensions.AnimationExtKt.slideOutDown
import extensions.AnimationExtKt.slideOutLeft
import extensions.AnimationExtKt.slideOutRight
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

@UnstableApi
class LiveTVActivity : BaseActivity(), View.OnClickListener, View.OnFocusChangeListener, PlayerView.ControllerVisibilityListener, AdsPlayerVast.OnPlayerEventChangeListener {

    companion object {
        var epgDescription: EPGModelDescription? = null

        /**
         * Finishes the running instance when it is in picture-in-picture mode.
         */
        fun finishIfInPictureInPicture() {
            // Nothing to do when no instance is referenced or the reference yields null.
            val activity = activityReference?.get() ?: return
            // The platform picture-in-picture query is consulted only on API 26 and above. On
            // older versions only the isPipMode flag counts.
            val inPipMode = activity.isPipMode ||
                (Build.VERSION.SDK_INT >= 26 && activity.isInPictureInPictureMode)
            if (!activity.isFinishing && inPipMode) {
                // Set before finish() so the flag is already true while the activity finishes.
                activity.isClosingFromPip = true
                activity.finish()
            }
        }
    }

    var trackSelectorParameters: DefaultTrackSelector.Parameters? = null
    var streamUrl: String? = null
    private var currentChannel: LiveChannelModel? = null
    var baseModel: BaseModel? = null
    private var selectedItem: BaseModel? = null
    private var optionsPopup: PopupWindow? = null
    private var isControllerShowing = false
    private var channelListShown = false
    private var isLoading = false
    var isParentalLocked = false
    var adManager: CommonDialog? = null
    private var channelFocusState = 0
    var adCallback: PinDialog? = null
    private var focusedColumn = 0
    private var categoryIndex2 = 0
    private var backupPosition = 0
    private var channelList: List<LiveChannelModel>? = null
    private lateinit var binding: PlayerLayoutBinding
    private var purpleVideoView: PurpleVideoView? = null
    private lateinit var adapterAnimation: LayoutAnimationController
    private var adsDisposable: Disposable? = null
    private var adsHelper: Disposable? = null

    private var currentGroupTitle: String? = null
    private var channelAdapter: ChannelListAdapter? = null
    private var exoPlayer: ExoPlayer? = null
    private var channels: ArrayList<LiveChannelModel> = arrayListOf()
    private var searchText = ""
    private var currentCategoryIndex = 1
    private lateinit var streamType: PSStreamType
    private lateinit var contentType: PSType
    private var columnCount = 0

    var focusedIndex = 0
    private var focusIndex = 0
    lateinit var handler: Handler
    var focusIndex2 = 0
    private var isEpgRefreshing = false

    private lateinit var touchExecutor: ITouchSystemExecute

    private fun startRefreshTimer(duration: Long) {
        // The previous subscription is cancelled first so adsDisposable never holds more than one
        // running timer.
        cancelAdsSubscription(3)
        adsDisposable = Observable.interval(1L, TimeUnit.MINUTES)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RefreshTimerConsumer(duration, this))
    }
    lateinit var hideRunnable3: Runnable
    /**
     * Hides the channel list if it is shown and restores focus
     */
    private fun hideChannelListIfVisible(): Boolean {
        // The flag is cleared before the animation starts, so a second call during the slide does
        // not start another slide-out.
        if (channelListShown) {
            channelListShown = false
            slideOutLeft(binding.layoutChannelList) {
                binding.layoutChannelList.visibility = View.GONE
                binding.topSpacer.requestFocus()
                binding.detailLayout.requestLayout()
            }
        }
        // Always true, even when the list was already hidden, so callers treat the event as
        // consumed.
        return true
    }

    /**
     * Resumes playback on whichever player is active
     */
    private fun resumePlayback() {
        // There is no else branch, so when no player type matches, nothing resumes.
        when {
            isExoPlayer() -> exoPlayer?.playWhenReady = true
            // The VLC path restarts playback through playMedia instead of resuming, and only when
            // a channel is set.
            isVlcPlayer() -> currentChannel?.let { playMedia(10) }
            isPurplePlayer() -> purpleVideoView?.resume()
        }
    }

    private fun dismissOptionsPopup() {
        optionsPopup?.dismiss()
    }

    private lateinit var hideControlsTask: Runnable

    /**
     * Sets up the channel list adapter with click listeners.
     */
    private fun setupChannelAdapter(list: List<LiveChannelModel>) {

                // The list is copied, so later changes to the caller's list do not reach the
                // adapter.
                val channelListAdapter = ChannelListAdapter(this, false,
                    list = ArrayList(list),
                    visibility = getAppPreferences().getChannelViewMode(),
            currentChannelClickListener = { _, _ -> },
            rightButtonClickListener = onItemClick@{ _, baseModel ->
                    selectedItem = baseModel
                    // selectedItem is recorded even when the click is then ignored.
                    if (shouldIgnoreChannelClick()) {
                        return@onItemClick
                    }
                    // Items that are not LiveChannelModel, or that have no flag, count as
                    // unlocked.
                    isParentalLocked = (baseModel as? LiveChannelModel)?.parental_control ?: false
                    // The PIN is requested only when the channel is flagged and parental control
                    // is enabled in preferences. If either is false, the channel plays at once.
                    if (isParentalLocked && getAppPreferences().isParentalControlEnabled()) {
                        // Ask for the PIN before switching to a locked channel
                        adCallback = PinDialog.Builder()
                            .withCancelListener { adCallback = null }
                            .withConfirmListener {
                                adCallback = null
                                selectedItem = baseModel
                                currentChannel = baseModel as? LiveChannelModel
                                playMedia(4)
                                currentChannel?.let { updateChannelInfo(it) }
                                // The row to highlight is found by uid. If the channel is not
                                // among the adapter's items (indexOfFirst returns -1), the
                                // highlight is cleared rather than left on a stale row.
                                channelAdapter?.let { adapter ->
                                    val index = adapter.getAllItems().indexOfFirst {
                                        (it as? LiveChannelModel)?.uid == currentChannel?.uid
                                    }
                                    if (index != -1) {
                                        adapter.setSelectedPosition(index)
                                    } else {
                                        adapter.clearSelection()
                                    }
                                }
                            }
                            .create(this)
                    } else {
                        selectedItem = baseModel
                        currentChannel = baseModel as? LiveChannelModel
                        playMedia(4)
                        currentChannel?.let { updateChannelInfo(it) }
                        // Same uid-based highlight as in the PIN branch: -1 means the channel is
                        // not listed, so the selection is cleared.
                        channelAdapter?.let { adapter ->
                            val index = adapter.getAllItems().indexOfFirst {
                                (it as? LiveChannelModel)?.uid == currentChannel?.uid
                            }
                            if (index != -1) {
                                adapter.setSelectedPosition(index)
                            } else {
                                adapter.clearSelection()
                            }
                        }
                    }
                    // Reset as soon as the handler returns, which is before any PIN is entered, so
                    // the PIN callback always sees this flag as false.
                    isParentalLocked = false
                },
            bottomRightIconClickListener = { position, item, view ->
                    ignoreClick(position = position, baseModel = item, view = view)
                },
            )

        val channelRecyclerView: VerticalGridView = binding.thirdGrid

        // Set before the adapter so the first population of the grid uses the animation.
        channelRecyclerView.layoutAnimation = adapterAnimation
            channelRecyclerView.setAdapter(channelListAdapter)

        channelRecyclerView.setupGrid(1)

        channelRecyclerView.setOnChildViewHolderSelectedListener(object : OnChildViewHolderSelectedListener() {
            override fun onChildViewHolderSelected(
                parent: RecyclerView,
                child: RecyclerView.ViewHolder?,
                position: Int,
                subposition: Int
            ) {
                super.onChildViewHolderSelected(parent, child, position, subposition)
                // Tracks the currently selected row position of the channel grid.
                focusIndex = position

            }
        })
    }

    /**
     * Hides player controls with animation, focuses on the main area.
     * Returns true to indicate the event was consumed.
     */
    private fun hideChannelPlayerControls(): Boolean {
        // isControllerShowing stays true until the slide-out finishes, because it is cleared only
        // in the end callback.
        if (isControllerShowing) {
            slideOutDown(binding.channelPlayerControllerLayout) {
                isControllerShowing = false
                binding.topSpacer.requestFocus()
                binding.detailLayout.requestLayout()
            }
        }
        return true
    }

    private fun dismissPopupAndHideControls() {
        optionsPopup?.dismiss()
        hideChannelPlayerControls()
    }

    private fun dismissPopupAndShowEpgPrograms() {
        optionsPopup?.dismiss()
        showEpgPrograms()
    }

    /**
     * Slides the EPG program list out and focuses on the main area.
     * Returns true to indicate the event was consumed.
     */
    private fun showEpgPrograms(): Boolean {
        slideOutRight(binding.vgvEpgProgram) {
            binding.topSpacer.requestFocus()
            binding.detailLayout.requestLayout()
        }
        return true
    }

    private fun clearMessage() {
        binding.txtMessage.text = ""
        // INVISIBLE rather than GONE keeps the message's layout space, so surrounding views do not
        // shift.
        binding.txtMessage.visibility = View.INVISIBLE
    }

    private fun dismissPopupAndHideOverlay() {
        optionsPopup?.dismiss()
        hideOverlay()
    }
}
