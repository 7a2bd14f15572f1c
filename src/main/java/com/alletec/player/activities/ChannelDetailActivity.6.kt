/*
 * Runs a live-TV channel screen: it picks channels, asks for a parental PIN when needed, counts
 * down ads, enters picture-in-picture, loads EPG descriptions and pages channel lists into an
 * adapter. Companion functions take the activity as a parameter and change its fields directly,
 * and runnables posted on the main-thread handler call back into them. A selection goes through
 * onChannelSelected2, which either plays the channel or opens a PinDialog whose confirm path runs
 * onAdsSkipped and then onChannelSelected. Loaded pages come in through onChannelsLoaded, which
 * either appends to the adapter or replaces the whole list, depending on isAppendPending.
 */
package com.alletec.player.activities

import app.adapters.ChannelCategoryAdapter
import app.adapters.ChannelListAdapter
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.PlayerView
import androidx.media3.common.util.UnstableApi
import app.base.BaseActivity
import com.example.purpleiptv.AppResources
import com.gms.ads.vsdk.AdsPlayerVast
import com.gms.ads.vsdk.BluePlayer
import com.dorvobex.player.media.PurpleVideoView
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.alletec.player.models.CustomModel
import core.AppLogger
import app.ui.binding.ChannelDetailBinding
import app.dialogs.CommonDialog
import app.dialogs.PinDialog
import extensions.showToast
import kotlinx.coroutines.Job

@UnstableApi
class ChannelDetailActivity :
    BaseActivity(), View.OnClickListener, View.OnFocusChangeListener, PlayerView.ControllerVisibilityListener, AdsPlayerVast.OnPlayerEventChangeListener {
    var selectedChannel: LiveChannelModel? = null
    private var trackSelectorParameters: DefaultTrackSelector.Parameters? = null
    private var streamUrl: String? = null
    var currentChannel: LiveChannelModel? = null
    private var lastChannel: LiveChannelModel? = null
    private var epgList: List<EPGModelDescription>? = null
    /**
     * Set to the size of the most recent replacing page; appended pages do not change it.
     */
    private var maxChannels = 0
    /**
     * When true, the next non-empty page is appended instead of replacing the list, and
     * onChannelsLoaded clears this flag again.
     */
    private var isAppendPending = false
    private var scrollPosition = 0
    private var isLastPage = false
    private var lastSelectedIndex = 0
    private var isFirstInit = false
    /**
     * Holds a copy of the Recently Added page only when search text is present, before
     * filterChannels runs.
     */
    private var channelList2: List<LiveChannelModel>? = null
    /**
     * Worked out afresh for each selection in onChannelSelected2 and reset to false once the
     * selection is handled.
     */
    private var isParentalLocked = false
    private var adController: CommonDialog? = null
    /**
     * The PIN dialog now shown for a locked channel; both its cancel and confirm paths set it back
     * to null.
     */
    private var adsDialog: PinDialog? = null
    private var vastPlayer: AdsPlayerVast? = null
    var purpleVideoView: PurpleVideoView? = null
    lateinit var binding: ChannelDetailBinding
    private var channelJob: Job? = null
    private var channelAdapter: ChannelListAdapter? = null
    private var epgJob: Job? = null
    private var categoryAdapter: ChannelCategoryAdapter? = null
    private var isFullScreen = false
    private lateinit var bluePlayer: BluePlayer
    private var indexNumber: String? = null
    private var categoryList: ArrayList<BaseModel>? = null
    private var exoPlayer: ExoPlayer? = null
    private var playerView: PlayerView? = null
    private var selectedModel: BaseModel? = null
    var channelList = ArrayList<LiveChannelModel>()
    var categoryId = ""
    /**
     * Starts at -1 and is passed unchanged to setSelectedPosition by restoreSelectedPosition.
     */
    private var channelOffset = -1
    private var searchText = ""
    private val pageSize: Int
    private var adsRemaining = 0
    /**
     * Lowered by 25 on each countdown tick; the progress bar is only updated while it is still
     * zero or above.
     */
    private var circleProgress = 0
    private var retryCount = 0
    private val streamType: PSStreamType
    /**
     * Inside these lambdas, this refers to the activity, so each runnable forwards the activity to
     * its companion handler.
     */
    private val adsRunnable: Runnable = Runnable { tickAdsCountdown(this) }
    private var descriptionRunnable: Runnable = Runnable { updateChannelDescription(this) }
    private val uiHandler = Handler(Looper.getMainLooper())
    private var resumeRunnable: Runnable = Runnable { resumeAfterAds(this) }
    private var restorePositionRunnable: Runnable = Runnable { restoreSelectedPosition(this) }
    /**
     * Incremented once for each non-empty page that arrives, whether it is appended or replaces
     * the list.
     */
    private var currentPosition = 0
    private var isLoading = false


    companion object {
        fun onChannelSelected2(context: ChannelDetailActivity, i1: Int, model: BaseModel) {
            context.isParentalLocked = false
            context.selectedModel = model
            // With PiP enabled, selectLiveChannel runs before the ad check, so it still runs while
            // a VAST ad is playing.
            if (context.getAppPreferences().isPipEnabled()) {
                context.selectLiveChannel(i1, model)
            }

            if (context.isVastAdPlaying()) {
                return
            }

            // Channels listed outside their own category, or found by search, still ask for the parental PIN
            if (context.categoryId == "Recently Watched"
                || context.categoryId == "All"
                || context.categoryId == "Favorites"
                || context.categoryId == "Recently Added") {
                // The cast assumes every model in these lists is a LiveChannelModel; any other
                // BaseModel would throw here.
                if ((model as LiveChannelModel).parental_control) {
                    context.isParentalLocked = true
                }
            }
            // A non-empty search box also forces the lock check, whatever category is active.
            if (context.binding.etSearch.text?.trim().toString().isNotEmpty()) {
                if ((model as LiveChannelModel).parental_control) {
                    context.isParentalLocked = true
                }
            }
            // Choosing the channel that is already current does not restart playback; it only
            // moves focus when isLastPage is set.
            if (context.currentChannel == model) {
                if (context.isLastPage) {
                    context.handleChannelListFocus()
                }
            } else {
                // The PIN is asked for only when the selection is locked and parental control is
                // also on in preferences; otherwise the channel plays at once.
                if (context.isParentalLocked && context.getAppPreferences().isParentalControlEnabled()) {
                    context.adsDialog = PinDialog.Builder()
                        .withCancelListener {
                            clearAdsDialog(context)
                        }
                        .withConfirmListener {
                            onAdsSkipped(context, i1, model)
                        }
                        .create(context)
                } else {
                    context.onChannelSelected(i1, model as LiveChannelModel)
                }
                context.isParentalLocked = false
            }
        }

        fun getDescription(): EPGModelDescription? {
            return getCurrentEpgDescription()
        }

        fun ignoreActionTwo() {
        }

        fun returnSelectedChannel(context: ChannelDetailActivity) {
            val resultIntent = Intent()
            // Without a current channel, both extras fall back to an empty string rather than
            // being left out.
            resultIntent.putExtra("extra_stream_id", context.currentChannel?.stream_id ?: "")
            resultIntent.putExtra(
                "extra_category_id",
                context.currentChannel?.category_id ?: ""
            )
            context.setResult(Activity.RESULT_OK, resultIntent)
            context.finish()
        }

        fun updateChannelDescription(context: ChannelDetailActivity) {
            AppLogger.d(context.TAG, "descriptionRunnable - ${context.lastChannel?.epg_channel_id ?: ""}")
            // Uses lastChannel, not currentChannel, to pick the EPG channel id.
            context.getViewModel().loadEpgDescription(context.lastChannel?.epg_channel_id ?: "")
        }

        fun resetPipState(context: ChannelDetailActivity) {
            context.adController = null
            context.isFirstInit = false
        }

        fun restoreSelectedPosition(context: ChannelDetailActivity) {
            context.binding.rvChannels.setSelectedPosition(context.channelOffset)
        }

        fun cancelPendingAndReload(context: ChannelDetailActivity) {
            context.adController = null
            context.refreshChannelPanel()
        }

        fun ignoreActionOne() {
        }

        fun setDescription(description: EPGModelDescription?) {
            setEpgDescription(description)
        }

        /**
         * Example: with adsRemaining 4 and circleProgress 100, the ticks give 3/75, 2/50, 1/25,
         * then 0/0, after which the info layout is hidden and the message is shown. Each tick that
         * is not the last one schedules the next.
         */
        fun tickAdsCountdown(context: ChannelDetailActivity) {
            context.adsRemaining--
            context.binding.layoutAds.txtAdsCount.text = context.adsRemaining.toString()
            context.circleProgress -= 25
            if (context.circleProgress >= 0) {
                context.binding.layoutAds.circularProgressBar.updateProgress(context.circleProgress)
            }
            if (context.adsRemaining != 0) {
                context.scheduleAdsCountdown()
            } else {
                context.binding.layoutAds.txtAdsMsg.visibility = View.VISIBLE
                context.binding.layoutAds.layoutAdsInfo.visibility = View.GONE
            }
        }

        fun loadFavoriteCount(context: ChannelDetailActivity) {
            // The callback gets the favorite count and writes it into the Favorites entry, found
            // by title. When no entry has that title, it does nothing.
            PurpleSDK.db.liveTv().searchAndSortByFavoriteCount { count: Long ->
                context.categoryList?.let { categories ->
                    val index = categories.indexOfFirst { (it as? CustomModel)?.title == "Favorites" }
                    if (index != -1) {
                        (context.categoryList?.get(index) as? CustomModel)?.count = count.toString()
                        val recyclerView = context.binding.rvCategories
                        (context.categoryAdapter?.getChannels()?.get(index) as? CustomModel)?.count =
                            count.toString()
                        // Passing a payload lets a payload-aware adapter rebind only part of the
                        // item instead of the whole view.
                        context.categoryAdapter?.notifyItemChanged(index, 500)
                    }
                }
            }
        }

        fun resumeAfterAds(context: ChannelDetailActivity) {
            context.resumeAfterAdsInternal()
        }

        /**
         * Runs after the PIN is confirmed: it drops the dialog reference and then plays the
         * channel normally.
         */
        fun onAdsSkipped(context: ChannelDetailActivity, i1: Int, model: BaseModel) {
            context.adsDialog = null
            val channel = model as LiveChannelModel
            context.onChannelSelected(i1, channel)
        }

        fun enterPipMode(context: ChannelDetailActivity) {
            context.adController = null
            context.isFirstInit = false
            if (context.isPipAllowed() && context.getAppPreferences().isPipEnabled()) {
                // The enterPictureInPictureMode overload that takes PictureInPictureParams needs
                // API 26 (O), so older devices only get a toast.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.enterPictureInPictureMode(context.buildPipParams())
                } else {
                    showToast(context, context.getString(AppResources.StringIds.pip_not_supported))
                }
            }
        }

        /**
         * Returns segmentId as a plain decimal string; the three string parameters do not affect
         * the result.
         */
        fun formatSegmentId(first: String, segmentId: Long, second: String, third: String?): String {
            "setHlsSegmentIdGenerator:onSegmentId $segmentId"
            return String.format("%d", segmentId)
        }

        fun clearPipPending(context: ChannelDetailActivity) {
            context.adController = null
            context.isFirstInit = false
        }

        fun dismissPendingAndReload(context: ChannelDetailActivity) {
            context.adController = null
            context.refreshChannelPanel()
        }

        fun clearAdsDialog(context: ChannelDetailActivity) {
            context.adsDialog = null
        }

        fun clearPendingAndReload(context: ChannelDetailActivity) {
            context.adController = null
            context.refreshChannelPanel()
        }

        fun onChannelViewClick(context: ChannelDetailActivity, i1: Int, model: BaseModel, parent: View?) {
            // Does nothing when no parent view is supplied, because the options popup needs it as
            // its anchor.
            parent?.let { context.showChannelOptions(it, model, i1) }
        }

        /**
         * Does the same checks as enterPipMode: it clears the pending controller and first-init
         * flag, then enters PiP only when both the activity and the preference allow it.
         */
        fun enterPipIfAllowed(context: ChannelDetailActivity) {
            context.adController = null
            context.isFirstInit = false
            if (context.isPipAllowed() && context.getAppPreferences().isPipEnabled()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.enterPictureInPictureMode(context.buildPipParams())
                } else {
                    showToast(context, context.getString(AppResources.StringIds.pip_not_supported))
                }
            }
        }

        fun focusChannelList(context: ChannelDetailActivity) {
            context.binding.rvChannels.requestFocus()
            // Requests a layout pass on the containing layout after moving focus to the channel
            // list.
            context.binding.layoutChannels.requestLayout()
        }

    }

    private fun onChannelsLoaded(list: List<LiveChannelModel>) {
        binding.progressLoadLiveTv.visibility = View.GONE
        // An empty page only hides the progress bar; isAppendPending and isLoading stay as they
        // were.
        if (list.isNotEmpty()) {
            currentPosition++
            if (isAppendPending) {
                isAppendPending = false
                isLoading = false
                // channelList and the adapter's item list are separate collections, so the page is
                // added to both.
                channelList.addAll(list)

                val size1 = channelAdapter?.getItems()?.size ?: 0
                channelAdapter?.getItems()?.addAll(list)
                val size2 = channelAdapter?.getItems()?.size ?: 0
                // Example: with 50 items already shown and a page of 25, this notifies an insert
                // of 25 items starting at position 50.
                channelAdapter?.notifyItemRangeInserted(size1, size2 - size1)
                scrollToCurrentChannel()
            } else {
                // A replacing page rebuilds channelList as a new copy instead of changing the old
                // list in place.
                maxChannels = list.size
                channelList = ArrayList(list)
                if (categoryId == "Recently Added") {
                    // Only Recently Added with active search goes through filterChannels; every
                    // other case builds the adapter straight from channelList.
                    if (searchText.isNotEmpty()) {
                        this.channelList2 = ArrayList(list)
                        filterChannels()
                    } else {
                        setupChannelAdapter(this.channelList)
                    }
                } else {
                    setupChannelAdapter(this.channelList)
                }
            }
        }
    }

    private fun placeholderHook() {}
}
