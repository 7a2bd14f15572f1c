/*
 * Plays live TV channels and lets the user browse them in three lists: a category list, a channel
 * list and a player card that can grow to fill the screen. The engine is picked by the playerType
 * string: ExoPlayer, VLCPlayer or PurpleVideoView, with an empty or unknown value falling back to
 * ExoPlayer. LiveData observers on LiveChannelViewModel feed the category rows and the pages of
 * channels into the adapters. Picking a channel runs playChannel or applyChannelSelection, then
 * playMedia, which works out the stream URL, may rewrite it for P2P, saves history and finally
 * calls prepareStream to start the engine. The scroll listener, onChannelCountLoaded and
 * onChannelsLoaded share the paging state: lastErrorCode is the next page, aspectRatioState the
 * page count, and isLoadingMore and isEpgRefreshing gate requests. onCreate must inflate the
 * layout and load adapterAnimation before setupScreen, whose first-layout callback builds views,
 * adapters, player and observers in that order.
 */
package com.alletec.player.activities

import android.animation.Animator
import android.annotation.SuppressLint
import android.app.PictureInPictureParams
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PixelFormat
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Rational
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.OptIn
import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.graphics.toColorInt
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.leanback.widget.VerticalGridView
import androidx.lifecycle.Lifecycle
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.RenderersFactory
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.upstream.DefaultAllocator
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.ChangeBounds
import androidx.transition.Transition
import androidx.transition.TransitionManager
import app.adapters.ChannelCategoryAdapter
import app.adapters.ChannelListAdapter
import app.adapters.EpgDescAdapter
import app.adapters.MenuAdapter2
import app.base.BaseActivity
import app.core.Defaults
import app.core.PreferenceStore
import app.core.UtilMethods
import app.dialogs.CommonDialog
import app.dialogs.PinDialog
import app.dialogs.PlaybackConfirmationDialog
import app.ui.binding.PlayerLayoutBinding
import app.viewmodel.ChannelDetailViewModel
import com.AdsCounter
import com.alletec.player.dialogs.TrackSelectionDialog
import com.alletec.player.models.CustomModel
import com.alletec.player.utils.AppConstants
import com.alletec.player.utils.MyApplication
import com.alletec.player.utils.PlayerUtils
import com.bumptech.glide.Glide
import com.dorvobex.player.media.PurpleVideoView
import com.dorvobex.player.playercontrol.AdjustInfo
import com.dorvobex.player.playercontrol.ITouchSystemExecute
import com.dorvobex.player.playercontrol.IVideoTouchCallback
import com.dorvobex.player.playercontrol.MediaLightUtils
import com.dorvobex.player.playercontrol.ProgressInfo
import com.dorvobex.player.playercontrol.TouchController
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription
import com.dorvobex.purplesdk.sdkmodels.entity_models.HistoryModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.dorvobex.purplesdk.sdknums.PSPlayerType
import com.dorvobex.purplesdk.sdknums.PSStatus
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.dorvobex.purplesdk.sdknums.PSType
import com.example.purpleiptv.AppResources
import com.example.purpleiptv.R
import com.fof.android.vlcplayer.VLCPlayer
import com.gms.ads.vsdk.AdsPlayerVast
import com.gms.ads.vsdk.BluePlayer
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.p2pengine.core.p2p.P2pStatisticsListener
import com.p2pengine.sdk.P2pEngine
import config.AppConfig
import config.DecoderType
import constants.PreferenceKeys
import constants.PreferenceKeys as PrefKeys
import core.AppLogger
import extensions.AnimationExtKt.slideInFromRight
import extensions.AnimationExtKt.slideOutDown
import extensions.AnimationExtKt.slideOutLeft
import extensions.AnimationExtKt.slideOutRight
import extensions.DateFormatter
import extensions.RecyclerViewUtils
import extensions.StringUtils
import extensions.StringUtils as StringChecks
import extensions.afterLayout
import extensions.applyGridFocus
import extensions.formatName
import extensions.isEmptyValue
import extensions.setMarginEndDp
import extensions.setMarginStartDp
import extensions.setTopMarginDp
import extensions.setupGrid
import extensions.showMessage
import extensions.showToast
import extensions.slideInFromLeft
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import kotlin.math.ceil
import kotlinx.coroutines.Job
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.UiResources
import utils.ViewScaler
import viewmodel.LiveChannelViewModel
import viewmodel.LiveChannelViewModel as LiveTVViewModel
import viewmodel.LiveChannelViewModel as LiveTvViewModel

@UnstableApi
class LiveTVActivity : BaseActivity(), View.OnClickListener, View.OnFocusChangeListener,
    PlayerView.ControllerVisibilityListener, AdsPlayerVast.OnPlayerEventChangeListener {

    /**
     * Helpers here take the activity as an argument, so code outside an instance can drive it. The
     * weak reference lets reset() reach the live instance without keeping a destroyed one in
     * memory.
     */
    companion object {
        /**
         * onCreate sets this, and onDestroy clears it only while it still points at that same
         * instance, so an older instance destroyed after a newer one started leaves the newer
         * reference in place.
         */
        private var activityRef: WeakReference<LiveTVActivity>? = null

        /**
         * Only an instance in picture-in-picture is finished: either its own isPipMode flag or the
         * system flag on API 26 and above. A full-screen or windowed instance is left running.
         * isClosedFromPip is set before finish() so later lifecycle code can tell why it closed.
         */
        fun finishIfNotVisible() {
            val activity = activityRef?.get() ?: return
            val inPip =
                activity.isPipMode || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && activity.isInPictureInPictureMode)
            if (!activity.isFinishing && inPip) {
                activity.isClosedFromPip = true
                activity.finish()
            }
        }
        /**
         * adsPlaying serves as the "player card is full screen" flag, so this runs once per
         * expansion and a second click on an already expanded card does nothing. It strips the
         * card's corner radius and margins, animates scale and translation back to identity over
         * 300 ms, then enterFullscreen rewrites the constraints.
         */
        fun expandPlayerView(activity: LiveTVActivity, view: View) {
            if (!activity.adsPlaying) {
                activity.adsPlaying = true
                activity.apply {
                    val density = 0
                    binding.focusCard.radius = 0f
                    val layoutParams = binding.focusCard.layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.setMargins(
                        density,
                        density,
                        density,
                        density
                    ) // Remove margins
                    binding.focusCard.layoutParams = layoutParams

                    // Apply scaling and translation animation
                    binding.focusCard.animate().scaleX(1f).scaleY(1f).translationX(0f)
                        .translationY(0f).setDuration(300).start()

                    // enterFullscreen also stores selectedIndex, which showChannelList later hands
                    // to setBackupPosition when the list comes back.
                    enterFullscreen(selectedIndex)
                }
            }
        }
        /**
         * observeViewModel passes the view model's loading flag in as isRafale. While loading, the
         * schedule and EPG description groups are hidden; once loading ends both are shown and the
         * one-minute programme countdown subscription is disposed.
         */
        fun setGroupVisibility(activity: LiveTVActivity, isRafale: Boolean) {
            activity.binding.groupSchedule.visibility = if (!isRafale) View.VISIBLE else View.GONE
            activity.binding.groupEpgDescription.visibility = if (isRafale) View.GONE else View.VISIBLE
            if (!isRafale) activity.disposeAdsSubscription(2)
        }

        /**
         * Keeps the latest channel emitted by the view model and asks it to re-emit current state.
         */
        fun onCurrentChannelChanged(activity: LiveTVActivity, channel: LiveChannelModel?) {
            activity.lastChannelSnapshot = channel
            activity.viewModel.refreshCurrent()
        }

        /**
         * A non-null history entry is kept for restoreChannel and its stream and category ids are
         * saved through the view model; both ids must be non-null or the !! throws. A null entry
         * just triggers a refresh.
         */
        fun onHistoryChanged(activity: LiveTVActivity, history: HistoryModel?) {
            if (history != null) {
                activity.history = history
                activity.viewModel.saveHistory(history.stream_id!!, history.categoryId!!)
            } else {
                activity.viewModel.refreshCurrent()
            }
        }

        /**
         * This overload receives category rows. An empty or null list shows the empty-state text
         * and hides the spinner. Otherwise the rows are copied into channelList2, the total live
         * channel count is read asynchronously, and baseModels is pointed at the same list object,
         * so the four default rows that loadDefaultCategories inserts also appear in channelList2
         * and index lookups in both lists agree.
         */
        fun onChannelsLoaded(activity: LiveTVActivity, channels: List<BaseModel>?) {
            if (channels.isNullOrEmpty()) {
                activity.updateEmptyState(true, false)
                activity.hideProgress()
            } else {
                activity.channelList2 = ArrayList(channels)
                PurpleSDK.db.liveTv().getTotalLiveTvCount { count ->
                    activity.baseModels = activity.channelList2
                    activity.loadDefaultCategories(count)
                }
            }
        }

        /**
         * Runs after the stream URL is ready. With an ad player present, the ad counter advances
         * only when the channel name differs from the last counted one, compared lower-case in
         * Locale.ROOT, so re-tuning the same channel is not counted again. The still-watching
         * timer is restarted, and the engine starts only after the history write has finished.
         */
        fun refreshChannelState(activity: LiveTVActivity) {
            if (activity.adPlayer != null) {
                if (activity.lastChannel != null) {
                    if (activity.lastChannel?.name?.lowercase(Locale.ROOT) != activity.currentChannel?.name?.lowercase(
                            Locale.ROOT)) {
                        activity.lastChannel = activity.currentChannel
                        activity.checkAdPlayCounter()
                    }
                } else {
                    activity.lastChannel = activity.currentChannel
                    activity.checkAdPlayCounter()
                }
            }
            activity.stopAdsTimer()
            activity.startStillWatchingTimer()
            activity.saveToHistory { prepareStream(activity) }
        }

        /**
         * playStartTime becomes the first and last watch time that saveHistory stores. The header
         * map gets a trimmed User-Agent only when the channel has a non-empty one; otherwise each
         * engine uses its own default agent string.
         */
        fun prepareStream(activity: LiveTVActivity) {
            activity.playStartTime = System.currentTimeMillis().toString()

            val streamMap = HashMap<String, String>()
            if (activity.currentChannel?.userAgent != null && !activity.currentChannel?.userAgent.isNullOrEmpty()) {
                streamMap["User-Agent"] = activity.currentChannel?.userAgent!!.trim()
            }

            when {
                activity.isPurplePlayer() -> activity.playInPurpleVideoView(streamMap)
                activity.isVlcPlayer() -> activity.playInVlc(streamMap)
                else -> activity.playInExoPlayer(streamMap)
            }

            // The back-key branch for a parental-locked first channel reads this flag to choose
            // between showing the list and hiding it.
            activity.channelLoaded = true
        }
        /**
         * The programme airing now on the current channel. onEpgLoaded sets it to the first sorted
         * entry whose end time is after now, and it is cleared whenever EPG reloads or the channel
         * has no usable EPG id. bindChannel and setupEpgList read it.
         */
        @JvmStatic
        var currentProgramme: EPGModelDescription? = null

        /**
         * Called by the navigation facade (ActivityExtKt.resetPlayers) before a new player opens:
         * closes an instance left in picture-in-picture.
         */
        fun reset() {
            finishIfNotVisible()
        }

        fun setFocusedIndex(activity: LiveTVActivity, focusedIndex: Int) {
            activity.focusedIndex = focusedIndex
        }

        fun forceSearchFocus(activity: LiveTVActivity) {
            activity.binding.topSpacer.requestFocus()
            activity.binding.detailLayout.requestLayout()
        }


        /**
         * focusIndex is the position moveChannel steps from when the D-pad changes channel.
         */
        fun setScrollIndex(activity: LiveTVActivity, scrollIndex: Int) {
            activity.focusIndex = scrollIndex
        }

        /**
         * Picture-in-picture needs API 26 and the device feature flag; pipSupported evaluates this
         * once, lazily.
         */
        fun supportsPip(activity: LiveTVActivity): Boolean {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                activity.packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
        }

        /**
         * The index must lie inside channels or the lookup throws; restoreChannel only calls this
         * after checking the list is not empty and clamping a missing match to 0.
         */
        fun selectChannel(activity: LiveTVActivity, index: Int) {
            val channel = activity.channels[index]
            activity.playChannel(index, channel)
        }

        fun onActionClick(position: Int, type: String, id: String, model: BaseModel) {
        }

        fun setBackupPosition(activity: LiveTVActivity, position: Int) {
            activity.backupPosition = position
        }

        /**
         * Records which category row the D-pad has selected.
         */
        fun setCategoryIndex(activity: LiveTVActivity, index: Int) {
            activity.categoryIndex2 = index
        }
        /**
         * On the first call after creation, initialLoad makes it either refresh row 0 with payload
         * 400, when the restored index is 0, or play the channel at that index. restoreChannel
         * passes index 0 whenever history found no match, so the cast only sees a matched channel.
         */
        fun restoreSelection(
            activity: LiveTVActivity,
            firstVisible: Int,
            targetChannel: Ref.ObjectRef<LiveChannelModel?>
        ) {
            if (activity.initialLoad) {
                activity.initialLoad = false
                if (activity.channels.isNotEmpty()) {
                    if (firstVisible == 0) {
                        activity.channelAdapter?.notifyItemChanged(firstVisible, 400)
                    } else {
                        activity.playChannel(firstVisible, targetChannel.element as LiveChannelModel)
                    }
                }
                return
            }

            // Later calls locate the current channel by category id, category name and number
            // rather than stream id, because channels is reloaded per category and the same stream
            // can appear under a different position.
            val currentChannel = activity.currentChannel ?: return
            val selectedIndex = activity.channels.indexOfFirst { channel ->
                channel.category_id == currentChannel.category_id &&
                    channel.category_name == currentChannel.category_name &&
                    channel.num == currentChannel.num
            }

            // Ends quietly when the channel is not in the loaded pages, or when the adapter holds
            // fewer rows than the found index, for example before an appended page has reached the
            // adapter.
            if (selectedIndex == -1) return
            val adapter = activity.channelAdapter ?: return
            if (adapter.channelList.size <= selectedIndex) return

            // Payload 900 redraws only the newly selected row; the row that was selected before is
            // not notified here.
            if (adapter.selectedPosition != selectedIndex) {
                activity.channelAdapter?.selectedPosition = selectedIndex
                activity.channelAdapter?.notifyItemChanged(selectedIndex, 900)
            }

            // lastErrorCode is still 1, the value resetChannelState sets, only before the first
            // page of the category has been counted, so the jump to the row happens only in that
            // state.
            if (activity.lastErrorCode == 1) {
                activity.binding.firstGrid.scrollToPosition(selectedIndex)
            }
        }
        fun focusChannelList(activity: LiveTVActivity) {
            activity.binding.firstGrid.requestFocus()
        }
        fun hideChannelListNow(activity: LiveTVActivity) {
            activity.hideChannelListIfVisible()
        }
        // Swallows every touch.
        fun consumeTouch(view: View, event: MotionEvent): Boolean = true


        /**
         * selectedItem is recorded, and on mobile the EPG is updated, before the double-click
         * check, so a rapid second tap still refreshes the EPG while playback is skipped. A PIN is
         * required when the category is one of the four aggregate rows or a search query is
         * present, and the channel has parental_control; in those branches the model must be a
         * LiveChannelModel or the cast throws.
         */
        private fun onChannelClick(activity: LiveTVActivity, position: Int, model: BaseModel) {
            activity.isPcLocked = false
            activity.selectedItem = model
            if (activity.getAppPreferences().isMobileDevice()) activity.updateEpg(position, model)
            if (activity.shouldSkipClick()) return

            val query =
                activity.binding.searchInputText.text?.trim().toString()
            val shouldLock =
                if (activity.currentCategory == "Recently Watched" || activity.currentCategory == "All" || activity.currentCategory == "Favorites" || activity.currentCategory == "Recently Added") {
                    (model as LiveChannelModel).parental_control
                } else {
                    false
                }
            if (shouldLock) {
                activity.isPcLocked = true
            }
            if (query.isNotEmpty() && (model as LiveChannelModel).parental_control) {
                activity.isPcLocked = true
            }
            // Clicking the channel that is already playing does not restart it: in full screen
            // with the list open the list is hidden, otherwise the player goes full screen.
            if (activity.currentChannel == model) {
                AppLogger.logErrorWithTag(activity.TAG, "onViewClick 123")
                if (activity.isChannelListVisible && activity.adsPlaying) {
                    activity.hideChannelListIfVisible()
                } else activity.enterFullscreen(position)
            } else {
                AppLogger.logErrorWithTag(activity.TAG, "onViewClick 1234")
                // The PIN dialog's confirm listener keeps position and model, so the channel plays
                // only after a correct PIN; cancelling just drops the dialog reference.
                if (activity.isPcLocked && activity.getAppPreferences().isParentalControlEnabled()) {
                    activity.adCallback =
                        PinDialog.Builder().withCancelListener { activity.adCallback = null }
                            .withConfirmListener { activity.playChannel(position, model as LiveChannelModel) }
                            .create(activity)
                } else activity.playChannel(position, model as LiveChannelModel)
                // Reset here so a lock decided for this click never carries over to the next one.
                activity.isPcLocked = false
            }
        }

        /**
         * Focus alone refreshes the EPG panel; playback only changes on click.
         */
        private fun onChannelFocused(activity: LiveTVActivity, position: Int, model: BaseModel) {
            AppLogger.logErrorWithTag(activity.TAG, "onViewFocus")
            activity.updateEpg(position, model)
        }
    }

    /**
     * Inflated in onCreate; touching it before that throws because it is lateinit.
     */
    lateinit var binding: PlayerLayoutBinding
    /**
     * onCreate loads this after createPlayer but before setupScreen; setupChannelAdapter and
     * setupCategoryList assign it to their grids, so they must run after it is loaded.
     */
    private lateinit var adapterAnimation: LayoutAnimationController

    // Lazy initialization of ChannelDetailViewModel
    private val sessionBinding: ChannelDetailViewModel by viewModel()
    /**
     * Disposed and cleared in releasePlayers.
     */
    private var adsController: Disposable? = null
    private var secondaryAdsController: Disposable? = null
    private var categoryAdapter: ChannelCategoryAdapter? = null
    var channelAdapter: ChannelListAdapter? = null
    var epgDescAdapter: EpgDescAdapter? = null
    /**
     * Category rows: the four default CustomModel rows followed by the loaded categories. After
     * onChannelsLoaded it is the same list object as channelList2.
     */
    private var baseModels: ArrayList<BaseModel>? = null
    var exoPlayer: ExoPlayer? = null
    var playerView: PlayerView? = null
    var trackSelector: DefaultTrackSelector? = null
    var trackSelectorParameters: DefaultTrackSelector.Parameters? = null
    var streamUrl: String? = null
    var mediaSource: MediaSource? = null
    var currentChannel: LiveChannelModel? = null
    var previousChannel: LiveChannelModel? = null
    /**
     * Loaded pages of the current category, in adapter order. resetChannelState clears it, the
     * first page replaces it, and later pages are appended.
     */
    var channels: ArrayList<LiveChannelModel> = arrayListOf()
    var selectedItem: BaseModel? = null
    var epgPrograms: List<EPGModelDescription>? = null
    private var nowPlayingIndex = -1
    private var currentCategory: String = ""
    var categoryIndex: Int = -1
    var focusedIndex: Int = 0
    private var selectedCategoryId: String = AppConstants.getDefaultCategory()
    var isFullScreen: Boolean = false
    private var isControllerShowing: Boolean = false
    var isLoading: Boolean = false
    private var isEpgShow = true
    private var searchActive = false
    private var searchText: String = ""
    private var pageLoad = false
    private var isLoadingMore = false
    private var currentCategoryPage = 1
    /**
     * Used as the retry cap in PlayerEventListener: ExoPlayer restarts a stream that ended while
     * currentCategoryIndex is 5 or less.
     */
    private val columnCount = 5
    private var pendingIndex: Int = 0
    /**
     * Set from adsPlayer in initAdsPlayers and nulled in releasePlayers; isAdPlaying reads it to
     * block clicks and keys while an ad plays.
     */
    var adPlayer: AdsPlayerVast? = null
    var secondaryAdPlayer: AdsPlayerVast? = null
    private var preRollAdsController: Disposable? = null
    private var adCountdown: Int = 0
    private var adProgress: Int = 0
    var nextChannel: LiveChannelModel? = null
    private var isAdsPlaying = false
    private var secondsLeft = 3
    /**
     * Shared by onClick and shouldSkipClick; both refresh it, so a click accepted by one blocks
     * the other for one second.
     */
    private var lastClickTime: Long = 0
    private var commonDialog: CommonDialog? = null
    private var pinDialog: PinDialog? = null
    private var lastChannelIndex = -1
    private var selectedIndexLast = -1
    var backupPosition = -1
    val streamType: PSStreamType = PSStreamType.LIVE
    private var contentType: PSType = PSType.VIBEN
    /**
     * Holds "PURPLE", "EXO", "VLC" or "" once initPlayerType has run; isExoPlayer, isVlcPlayer and
     * isPurplePlayer compare it ignoring case.
     */
    private var playerType: String =
        AppConstants.CatalogAccessor.getEngineName()
    var playStartTime: String = System.currentTimeMillis().toString()
    var purpleVideoView: PurpleVideoView? = null
    var vlcPlayer: VLCPlayer? = null
    private var controlsHandler: Handler = Handler(Looper.getMainLooper())
    private val hideControlsRunnable: Runnable = Runnable { hideChannelPlayerControls() }
    private var channelListHandler: Handler = Handler(Looper.getMainLooper())
    private var hideChannelListRunnable: Runnable = Runnable { hideChannelListIfVisible() }
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Lazy so the package-manager query runs only when setupViews first asks, after onCreate.
     */
    private val pipSupported by lazy { supportsPip(this) }
    private var isLivePlaybackStarted = false
    private var playTimeFlag = false
    private var adsJob: Job? = null
    private var timerJob: Job? = null
    lateinit var bluePlayer: BluePlayer
    /**
     * Holds the stored player setting read in initPlayerType, which maps it onto playerType.
     */
    var userAgent: String = AppConstants.CatalogAccessor.getEngineName()
    var searchHandler: Handler = Handler(Looper.getMainLooper())
    private var confirmDialog: PlaybackConfirmationDialog? = null
    private var isBuffering = false
    /**
     * Posts the clock callbacks on the main thread; onStop removes the ticking callback from it.
     */
    private val clockHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * With Locale.FRENCH this gives abbreviated day, day of month and full month name.
     */
    val dateFormat = SimpleDateFormat("EEE d MMMM", Locale.FRENCH)
    /**
     * The quoted H is a literal letter between hours and minutes, so 14:05 is shown as 14H05.
     */
    val timeFormat = SimpleDateFormat("HH'H'mm", Locale.FRENCH)

    // Updates the clock and re-posts itself at the start of the next minute
    private val clockRunnable: Runnable = object : Runnable {
        override fun run() {
            updateClock()
            val unit = TimeUnit.MINUTES
            // Aligns to the next whole minute: at 42.5 seconds past a minute, now % 60000 is
            // 42500, so the delay is 17500 ms and the next update lands on the minute boundary.
            val delay = unit.toMillis(1L) - System.currentTimeMillis() % unit.toMillis(1L)
            clockHandler.postDelayed(this, delay)
        }
    }
    private val hideEpgRunnable: Runnable = Runnable { hideEpgDescription() }
    /**
     * Results of activities started through this launcher go to onChannelPickerResult, which tunes
     * to the returned stream and category.
     */
    private val startForResult: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        onChannelPickerResult(this, result)
    }
    /**
     * Set by finishIfNotVisible just before it finishes an instance in picture-in-picture.
     */
    private var isClosedFromPip = false
    /**
     * Null when no position is saved. enterFullscreen stores its argument here, and
     * applyChannelSelection stores the tuned index while full screen; showChannelList takes it,
     * clears it and passes it to setBackupPosition after the layout transition. onCategoryClick
     * also compares it with the clicked category position.
     */
    private var selectedIndex: Int? = null
    var history: HistoryModel? = null
    /**
     * A channel to select once its category's channels have loaded. setupCategoryList fills it
     * from baseViewModel.selectedModel and selectChannel(streamId, categoryId) from a picker
     * result; restoreChannel consumes it once and clears it.
     */
    private var pendingChannel: LiveChannelModel? = null
    private var lastSelectedItem: BaseModel? = null
    var lastChannel: LiveChannelModel? = null
    private var optionsPopup: PopupWindow? = null
    private var isPipMode = false
    private var volumeHandler: Handler = Handler(Looper.getMainLooper())
    private var volumeRunnable: Runnable = Runnable { hideVolumeIndicator() }
    private var brightnessHandler: Handler = Handler(Looper.getMainLooper())
    private var brightnessRunnable: Runnable = Runnable { hideBrightnessIndicator() }
    private var channelInfoHandler: Handler = Handler(Looper.getMainLooper())
    private var channelInfoRunnable: Runnable = Runnable { hideChannelInfo() }
    private var channelNumberHandler: Handler = Handler(Looper.getMainLooper())
    private var channelNumberRunnable: Runnable = Runnable { hideChannelNumber() }
    private var focusedColumn = 0
    private var scrollIndex = 0
    private var pip = 1
    private var keyHandled = false
    private var timeOutId = 0
    private var showAdsSkeleton: Boolean = true
    private var cellWidth = 0
    private var cellHeight = 0
    /**
     * Holds the number of 50-channel pages in the current category or search, as computed in
     * onChannelCountLoaded; the scroll listener stops requesting pages beyond it.
     */
    var aspectRatioState = 0
    private var filteredChannels: List<LiveChannelModel>? = null

    /**
     * System-side operations for the gesture controller. Volume goes to the music stream, with the
     * float truncated to a volume index, so 7.8 becomes 7; brightness is read from the window.
     */
    var touchImpl: ITouchSystemExecute = object : ITouchSystemExecute {
        override fun changeSystemVolumeImpl(volume: Float) {
            val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume.toInt(), 16)
        }

        override fun getBrightnessInfo(): AdjustInfo {
            // Brightness is reported on a 0 to 1 scale with the current window value.
            return AdjustInfo(0.0f, 1.0f, MediaLightUtils.getActivityBrightness(this@LiveTVActivity))
        }

        // Duration and position of whichever player is in use
        override fun getProgressInfo(): ProgressInfo? {
            // Reads from whichever engine playerType selects. A null result comes only from a
            // missing player or media player, not from an unknown live duration.
            val duration = if (isExoPlayer()) {
                exoPlayer?.duration
            } else if (isVlcPlayer()) {
                vlcPlayer?.mMediaPlayer?.length
            } else {
                purpleVideoView?.mediaPLayer?.duration
            }
            val currentPosition = if (isExoPlayer()) {
                exoPlayer?.currentPosition
            } else if (isVlcPlayer()) {
                vlcPlayer?.mMediaPlayer?.time
            } else {
                purpleVideoView?.mediaPLayer?.currentPosition
            }
            "getProgressInfo: $duration $currentPosition"
            var info: ProgressInfo? = null
            if (duration != null) {
                if (currentPosition != null) {
                    info = ProgressInfo(0L, duration, currentPosition)
                }
            }
            return info
        }

        override fun getVolumeInfo(): AdjustInfo {
            val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // getStreamMinVolume exists only from API 28; on older versions the minimum is taken
            // as 0.
            val minVolume = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                audioManager.getStreamMinVolume(AudioManager.STREAM_MUSIC).toFloat()
            } else {
                0.0f
            }
            val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC).toFloat()
            val volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat()
            return AdjustInfo(minVolume, maxVolume, volume)
        }

        override fun changeBrightnessImpl(brightness: Float) {}
    }

    /**
     * TouchController in setupViews receives this object; it forwards brightness and volume to
     * touchImpl and works out progress the same way touchImpl does.
     */
    var touchCallback: IVideoTouchCallback = object : IVideoTouchCallback {
        override fun changeBrightnessImpl(brightness: Float) {
            touchImpl.changeBrightnessImpl(brightness)
        }

        override fun changeSystemVolumeImpl(volume: Float) {
            touchImpl.changeSystemVolumeImpl(volume)
        }

        override fun getBrightnessInfo(): AdjustInfo {
            return touchImpl.brightnessInfo
        }

        // Duration and position of whichever player is in use
        override fun getProgressInfo(): ProgressInfo? {
            val duration = if (isExoPlayer()) {
                exoPlayer?.duration
            } else if (isVlcPlayer()) {
                vlcPlayer?.mMediaPlayer?.length
            } else {
                purpleVideoView?.mediaPLayer?.duration
            }
            val currentPosition = if (isExoPlayer()) {
                exoPlayer?.currentPosition
            } else if (isVlcPlayer()) {
                vlcPlayer?.mMediaPlayer?.time
            } else {
                purpleVideoView?.mediaPLayer?.currentPosition
            }
            "getProgressInfo: $duration $currentPosition"
            var info: ProgressInfo? = null
            if (duration != null) {
                if (currentPosition != null) {
                    info = ProgressInfo(0L, duration, currentPosition)
                }
            }
            return info
        }

        override fun getVolumeInfo(): AdjustInfo {
            return touchImpl.volumeInfo
        }

        override fun onSingleTap() {
            // A single tap hides the overlay if it is showing, otherwise opens the EPG controller.
            toggleControls()
        }

        override fun onAfterDropSeek() {}

        override fun onBeforeDropSeek() {}

        override fun onDoubleTap() {}

        override fun onDroppingSeek(seekPosition: Long, duration: Long) {}
    }

    lateinit var aspectRatio: Rational
    private var errorMessage: String = ""
    /**
     * Its LiveData streams drive all list and EPG loading once observeViewModel has registered the
     * observers.
     */
    private val viewModel: LiveChannelViewModel by viewModel()

    private var currentUrl: String? = null
    /**
     * True while the player card is full screen: enterFullscreen and expandPlayerView set it,
     * while showChannelList and the back key clear it. The back, D-pad and touch handling branch
     * on it.
     */
    var adsPlaying: Boolean = false
    private var currentPosition = 0
     var isChannelLoaded = false
    var adsDisposable: Disposable? = null

    var adsHelper: Disposable? = null
    /**
     * stopAdsTimer cancels this dialog and clears the reference.
     */
    var adsTimer: PlaybackConfirmationDialog? = null
    /**
     * The same adapter as categoryAdapter, assigned in setupCategoryList; category rows are
     * redrawn through it with payloads 100, 200 and 500.
     */
    var adsController2: ChannelCategoryAdapter? = null
    private var adsTimerActive = false
    /**
     * Category rows, the same list object as baseModels after onChannelsLoaded; selectChannel
     * looks up category positions in it.
     */
    var channelList2 : ArrayList<BaseModel>? = null
    /**
     * Clearing adsTimerActive lets startStillWatchingIfNeeded start the timer again.
     */
    private fun stopAdsTimer() {
        adsTimer?.cancel()
        adsTimer = null
        adsTimerActive = false
    }

    // Reveals the search panel with a circular animation centred on the search button
    private fun showSearchView() {
        binding.searchEditText.requestFocus()
        binding.searchOpenView.isVisible = true
        // The reveal starts at the centre of thumbnailImage in its parent's coordinates; with left
        // 100 and right 160 the centre x is 130. The radius grows from 0 to getRevealRadius over
        // 400 ms.
        val animator = ViewAnimationUtils.createCircularReveal(
            binding.searchOpenView,
            (binding.thumbnailImage.right + binding.thumbnailImage.left) / 2,
            (binding.thumbnailImage.top + binding.thumbnailImage.bottom) / 2,
            0.0f,
            AppConstants.getRevealRadius()
        )
        animator.duration = 400L
        animator.start()
    }

    /**
     * Redraws a category row with payload 100, the payload selectCategory sends to a newly
     * selected category row.
     */
    private fun refreshChannelItem(position: Int) {
        adsController2?.notifyItemChanged(position, 100)
    }

    /**
     * Stops the one-minute interval that startRefreshTimer started. It does nothing when no
     * subscription exists, so callers can run it unconditionally before starting a new one.
     */
    private fun disposeAdsSubscription(position: Int) {
        if (adsDisposable != null) {
            adsDisposable!!.dispose()
            adsDisposable = null
        }
    }

    // Mutes the active player while ads are shown and restores it afterwards
    private fun onAdsVisibilityChanged(isAdsShowing: Boolean) {
        // When ads end, the ad container and overlay are hidden and made transparent, and the ad
        // banner is reset to its info state before the engine view is shown again.
        if (!isAdsShowing) {
            binding.adsContainer.visibility = View.GONE
            binding.adsContainer.setBackgroundColor(Color.TRANSPARENT)
            binding.adsOverlay.visibility = View.GONE
            binding.adsOverlay.setBackgroundColor(Color.TRANSPARENT)
            binding.layoutAds.txtAdsMsg.isVisible = false
            binding.layoutAds.layoutAdsInfo.isVisible = true
            binding.layoutAds.flAdsTimer.isVisible = false
        }
        if (isExoPlayer()) {
            if (exoPlayer != null) {
                // ExoPlayer keeps playing under the ad and is only muted; when the ad ends, volume
                // goes back to full and the player frame takes focus again.
                exoPlayer!!.volume = if (isAdsShowing) 0.0f else 1.0f
                if (!isAdsShowing) {
                    playerView!!.visibility = View.VISIBLE
                    binding.playerFrame.requestFocus()
                }
            }
        } else if (isVlcPlayer()) {
            if (vlcPlayer != null) {
                if (isAdsShowing) {
                    // For VLCPlayer and PurpleVideoView the mute is posted to the view's message
                    // queue, so it runs on the UI thread after messages already queued for that
                    // view.
                    vlcPlayer!!.post {
                        vlcPlayer!!.setBackgroundColor(Color.TRANSPARENT)
                        vlcPlayer!!.disableVolume()
                    }
                } else {
                    vlcPlayer!!.visibility = View.VISIBLE
                    vlcPlayer!!.hideShowPlayer(false)
                    binding.playerFrame.requestFocus()
                }
            }
        } else if (isPurplePlayer()) {
            if (purpleVideoView != null) {
                if (isAdsShowing) {
                    purpleVideoView!!.post {
                        purpleVideoView!!.disableVolume()
                    }
                } else {
                    purpleVideoView!!.visibility = View.VISIBLE
                    purpleVideoView!!.hideShowPlayer(false)
                    binding.playerFrame.requestFocus()
                }
            }
        }
    }

    /**
     * onCreate calls this through initPlayerUi straight after inflation. Clicks on the side menu,
     * header images and rating button go to onClick. Focus changes on the header images go to
     * onFocusChange, which scales them. sideButton1 starts out selected.
     */
    private fun bindClickListeners() {
        binding.sideMenu.sideButton1.isSelected = true
        listOf(
            binding.sideMenu.sideButton1,
            binding.topSpacer,
            binding.sideMenu.sideButton2,
            binding.sideMenu.sideButton3,
            binding.sideMenu.sideButton4,
            binding.sideMenu.sideButton5,
            binding.sideMenu.sideButton6,
            binding.sideMenu.sideButton7,
            binding.sideMenu.sideButton8,
            binding.sideMenu.sideButton9,
            binding.sideMenu.sideButton10,
            binding.sideMenu.sideButton11,
            binding.sideMenu.sideButton12,
            binding.thumbnailImage,
            binding.logoImage,
            binding.backImage,
            binding.iconOne,
            binding.ratingBlock.ratingButton
        ).forEach { it.setOnClickListener(this) }

        // Focus on the top spacer drives the player card's focus highlight through
        // onSearchFocusChanged.
        binding.topSpacer.setOnFocusChangeListener { view, hasFocus -> onSearchFocusChanged(view, hasFocus) }

        binding.focusCard.setOnClickListener {
            // Clicking the small player card expands it to full screen.
            expandPlayerView(this, it)
        }

        listOf(
            binding.sideMenu.sideButton2,
            binding.sideMenu.sideButton3,
            binding.sideMenu.sideButton4,
            binding.sideMenu.sideButton5,
            binding.sideMenu.sideButton6,
            binding.sideMenu.sideButton7,
            binding.sideMenu.sideButton8,
            binding.sideMenu.sideButton9,
            binding.sideMenu.sideButton10,
            binding.sideMenu.sideButton11,
            binding.sideMenu.sideButton1,
            binding.thumbnailImage,
            binding.logoImage,
            binding.backImage
        ).forEach { it.onFocusChangeListener = this }
    }

private fun onSearchFocusChanged(view: View, hasFocus: Boolean) {
    binding.focusCard.updateFocus(hasFocus)
}

    var categoryName: String = ""

    /**
     * Counts ExoPlayer retries in PlayerEventListener. It starts at 1 and drops to 0 when the user
     * asks to play, then rises on each restart after the stream ends and on each player error.
     */
    var currentCategoryIndex = 1
    private var isInPip: Boolean = false
    private var savedPosition: Int? = null

    /**
     * isUnfavourite true removes the channel from favourites; onClick passes the button's selected
     * state, so a selected button means "remove". A null model does nothing. After the UI and
     * in-memory item change, the database is updated and its callback recounts favourites so the
     * "Favorites" category badge follows.
     */
    private fun updateFavourite(isUnfavourite: Boolean, model: LiveChannelModel?) {
        model?.let {

            binding.sideHolder.contentLayout.isSelected = !isUnfavourite

            if (isUnfavourite) {
                showToast(this, AppResources.StringIds.removedFromFavourites)
            } else {
                showToast(this, AppResources.StringIds.addedToFavourites)
            }
            it.favourite = !isUnfavourite

            // Update the data in the list
            val index = channels.indexOfFirst { it2 -> it2.uid == model.uid }
            if (index != -1) {
                channels[index] = it
                channelAdapter?.notifyItemChanged(index, 700)
            }

            // Update data in the Database
            PurpleSDK.db.liveTv()
                .updateFavourite(it.stream_id.orEmpty(), it.favourite, it.name.orEmpty()) {
                    refreshFavoriteCounts()
                }
        }
    }

    /**
     * Reads the favourite count from the database and hands it to updateFavoriteCount on the
     * callback.
     */
    private fun refreshFavoriteCounts() {
        PurpleSDK.db.liveTv()
            .searchAndSortByFavoriteCount {
                updateFavoriteCount(it.toLong())
            }
    }

    /**
     * loadDefaultCategories hands the adapter a copy of baseModels, so the "Favorites" count has
     * to be written into both lists; payload 500 then redraws only that row's count. Before the
     * default rows exist, no "Favorites" row is found and nothing changes.
     */
    private fun updateFavoriteCount(count: Long) {
        baseModels?.let { baseModels ->
            val favoritesIndex =
                baseModels.indexOfFirst { (it as? CustomModel)?.title == "Favorites" }
            if (favoritesIndex != -1) {
                (baseModels[favoritesIndex] as? CustomModel)?.count = count.toString()
                binding.secondGrid.apply {
                    (adsController2?.channelList?.get(favoritesIndex) as? CustomModel)?.count = count.toString()
                    adsController2?.notifyItemChanged(favoritesIndex, 500)
                }
            }
        }
    }

    private fun closeScreen() {
        finish()
    }

    /**
     * ExoPlayer only stops playing when ready and keeps its media; VLCPlayer is stopped outright,
     * which is why resumePlayback restarts the stream for it.
     */
    private fun pausePlayback() {
        when {
            isExoPlayer() -> exoPlayer?.playWhenReady = false
            isVlcPlayer() -> vlcPlayer?.stop()
            isPurplePlayer() -> purpleVideoView?.pause()
        }
    }



    /**
     * Applies the search-bar spacing, in dp, used when the feature flag is on.
     */
    private fun applySearchLayout() {
        binding.btnSearch.setTopMarginDp(25)
        binding.btnSearch.setMarginEndDp(30)
        binding.searchOpenView.setTopMarginDp(25)
        binding.searchOpenView.setMarginEndDp(70)
        binding.closeSearchButton.setMarginStartDp(5)
        binding.searchInputText.setMarginStartDp(0)
        binding.searchInputText.setMarginEndDp(0)
        binding.executeSearchButton.setMarginEndDp(5)
    }

    /**
     * The VLCPlayer view is created and added to rightFrame only the first time; later calls reuse
     * it. streamUrl is non-empty here because playMedia only reaches prepareStream after checking
     * it, and each call installs a fresh event listener in place of the previous one.
     */
    private fun playInVlc(channelUrls: Map<String, String>) {
        if (vlcPlayer == null) {
            vlcPlayer = VLCPlayer(this)
            binding.rightFrame.addView(vlcPlayer)
            vlcPlayer?.initPlayer(vlcPlayer!!, null, false)
            vlcPlayer?.setAspectRatioIndex(1)
            vlcPlayer?.setLiveContent(true)
            vlcPlayer?.setOnClickListener(this)
        }
        vlcPlayer?.visibility = View.VISIBLE
        playerView?.visibility = View.GONE
        playerView?.visibility = View.GONE
        vlcPlayer!!.setSource(
            Uri.parse(streamUrl), channelUrls, null
        )
        vlcPlayer!!.vlcEventChangeListener = object : VLCPlayer.VlcEventChangeListener {
            override fun onPlaying(vararg objects: Any?) {

            }

            override fun onStopped() {

            }

            override fun onPausePlaying() {
            }

            override fun onHideController() {
            }

            override fun onVOut() {

            }

            override fun onEndReached() {
                // When the stream ends, the current channel is tuned again; the argument is only
                // written to the log.
                playMedia(2)
            }

            override fun onSwitchPlayer() {

            }

            override fun RunningTime(time: Long) {


            }

            override fun TotalTime(total: Long) {


            }

            override fun onNext() {

            }

            override fun onStarted() {

            }

            override fun onPrevious() {

            }


        }
    }

    /**
     * show toggles the no-data text. A search with no results always uses the search message;
     * otherwise "Favorites" gets its own empty message and every other category the generic one.
     * With show false and no search, the text is left as it was.
     */
    private fun updateEmptyState(show: Boolean, isSearchEmpty: Boolean) {
        binding.txtNoDataforChannelVgv.visibility = if (show) View.VISIBLE else View.GONE
        if (isSearchEmpty) {
            binding.txtNoDataforChannelVgv.text = resources.getString(AppResources.StringIds.noSearchResults)
        } else if (show) {
            if (categoryName == "Favorites") {
                binding.txtNoDataforChannelVgv.text = resources.getString(AppResources.StringIds.noFavouriteChannels)
            } else {
                binding.txtNoDataforChannelVgv.text = resources.getString(AppResources.StringIds.noChannelsAvailable)
            }
        }
    }

    var channelIndex: Int = -1

    var baseModel: BaseModel? = null
    var finishRequested: Boolean = true
    var channelLoaded: Boolean = false
    var isAdLoaded: Boolean = false
    var adSecondsLeft = 0
    var focusIndex: Int = 0
    var retryHandler: Handler = Handler(Looper.getMainLooper())
    // Clock tick; reschedules itself on the clock handler.
    private val backCallback = object : Runnable {
        override fun run() {
            clockHandler.postDelayed(this, 1000L)
        }
    }


    /**
     * Still-watching timeout task: on TV it clears focus from the content view.
     * startStillWatchingTimer posts it after KEY_CONTINUE_WATCH_TIMEOUT ms.
     */
    private val hideControlsTask = Runnable {
        if (contentView.hasFocus() && appPreferences.isTvMode()) {
            contentView.clearFocus()
        }
    }
    var idleHandler: Handler = Handler(Looper.getMainLooper())
    var hideHandler: Handler = Handler(Looper.getMainLooper())
    var focusHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Next page number to request: resetChannelState sets it to 1 and each non-empty page adds
     * one. Scrolling keeps requesting pages while it is no greater than aspectRatioState.
     */
    var lastErrorCode: Int = 0

    /**
     * A working flag inside playChannel and the click handlers; each of them resets it before
     * returning.
     */
    var isParentalLocked: Boolean = false
    /**
     * The PIN dialog currently asked for a channel; the cancel listener clears it.
     */
    var adCallback: PinDialog? = null
    var historyPending: Boolean = false
    var categoryIndex2 = 0
    var lastChannelSnapshot: LiveChannelModel? = null

    /**
     * -1, the default when nothing is stored, turns the still-watching timer off.
     */
    private fun getContinueWatchTimeout(): Long {
        return PreferenceStore.getLong(PreferenceKeys.KEY_CONTINUE_WATCH_TIMEOUT, -1L)
    }

    /**
     * setupScreen registers these observers once, after views and adapters exist, because every
     * callback writes into adapters or bindings. Two onChannelsLoaded overloads are in play:
     * channelsState carries category rows and goes to the companion overload, while channelList
     * and searchResults carry channel pages and go to the member overload.
     */
    private fun observeViewModel() {
        viewModel.loadingState.observe(this) { loading -> setGroupVisibility(this, loading) }
        viewModel.currentChannelState.observe(this) { ch -> onCurrentChannelChanged(this, ch) }
        viewModel.historyState.observe(this) { hist -> onHistoryChanged(this, hist) }
        viewModel.channelsState.observe(this) { channels -> onChannelsLoaded(this, channels) }
        viewModel.favoriteCountState.observe(this) { count -> updateFavoriteCount(count) }
        viewModel.favoritesState.observe(this) { onFavoritesChanged(this, it) }
        viewModel.recentState.observe(this) { onRecentlyWatchedChanged(this, it) }
        viewModel.channelCount.observe(this) { onChannelCountLoaded(it) }
        viewModel.channelList.observe(this) { onChannelsLoaded(it) }
        viewModel.epgDescription.observe(this) { onEpgLoaded(it) }
        // A null search result is ignored, leaving the current channel list on screen.
        viewModel.searchResults.observe(this) { it?.let { list -> onChannelsLoaded(list) } }
    }

    /**
     * In Rafale mode the row is highlighted first, even when an ad then blocks the switch. A PIN
     * is needed when the channel has parental_control and either the category is one of the four
     * aggregate rows or a search filter is present. The PIN path selects the channel only on
     * confirm; the direct path highlights the row and selects the channel at once.
     */
    private fun playChannel(pos: Int, channel: LiveChannelModel) {
        isParentalLocked = false
        selectedItem = channel

        if (appPreferences.isRafaleEnabled()) {
            channelAdapter?.selectPosition(pos)
        }

        if (isAdPlaying()) return

        when (categoryName) {
            "Recently Watched", "All", "Favorites", "Recently Added" -> {
                if (channel.parental_control) isParentalLocked = true
            }
        }

        // A null search text becomes "null" here, as String.valueOf would make it
        val filter = binding.searchInput.text?.trim().toString()
        // While a search filter is present, any channel with parental_control needs a PIN,
        // whatever the category.
        if (filter.isNotEmpty() && channel.parental_control) isParentalLocked = true

        when {
            isParentalLocked && appPreferences.isParentalEnabled() -> {
                adCallback = PinDialog.Builder()
                    .withCancelListener { adCallback = null }
                    .withConfirmListener { applyChannelSelection(pos, channel) }
                    .create(this)
            }

            else -> {
                channelAdapter?.selectPosition(pos)
                applyChannelSelection(pos, channel)
            }
        }
        isParentalLocked = false
    }

    /**
     * The argument only appears in the log. With a current channel, the running ad is closed,
     * VLCPlayer and PurpleVideoView are stopped or paused, ExoPlayer is released and the URL is
     * rebuilt. Without a current channel, streamUrl keeps its previous value and streamId stays
     * null, so resolveP2pUrl goes straight to its callback.
     */
    private fun playMedia(isFrom: Int) {
        binding.textError.visibility = View.GONE
        AppLogger.d(TAG, "playMedia:  play stream in  isFrom=$isFrom  exoplayer=$currentChannel")

        if (isDestroyed) return

        var streamId: String? = null
        currentChannel?.let { channel ->
            binding.txtPlayVideoMsg.visibility = View.GONE

            adPlayer?.apply {
                OnAdCompletion()
                clearFailedAds()
            }

            vlcPlayer?.let { if (it.isPlaying) { it.stop(); it.reset() } }
            purpleVideoView?.let { if (it.isPlaying) it.pause() }

            pausePlayback()
            // Because the ExoPlayer instance is released on every tune, playInExoPlayer always
            // rebuilds it through initPlayer, with the headers of the new channel.
            releaseExoPlayer()

            // With useTsFormat, the channel's own linkTS or linkM3u8 is used depending on the
            // stored stream format, where "ts" is the default; otherwise PurpleSDK builds the URL
            // from the stream id and that format.
            streamUrl = if (appPreferences.useTsFormat()) {
                if (PreferenceStore.getString(PreferenceKeys.KEY_SETTINGS_STREAM_FORMAT_FOR_LIVE_TV, "ts") == "ts") channel.linkTS else channel.linkM3u8
            } else {
                PurpleSDK.getLiveTvUrl(currentChannel?.stream_id, PreferenceStore.getString(PreferenceKeys.KEY_SETTINGS_STREAM_FORMAT_FOR_LIVE_TV, "ts"))
            }
            streamId = channel.stream_id

            // The last played stream id is stored even when the URL turns out empty and nothing
            // plays.
            PreferenceStore.putString(PreferenceKeys.KEY_LAST_PLAYED_CHANNEL, channel.stream_id ?: "")
        }

        if (!isEmptyValue(streamUrl)) {
            resolveP2pUrl(streamId) { refreshChannelState(this) }
        }
    }

    /**
     * The engine view swap comes first so the ExoPlayer view is visible when playback starts.
     */
    private fun playInExoPlayer(streamMap: Map<String, String>) {
        vlcPlayer?.visibility = View.GONE
        vlcPlayer?.visibility = View.GONE
        playerView?.visibility = View.VISIBLE

        if (exoPlayer == null) initPlayer(streamMap)

        exoPlayer?.apply {
            addListener(PlayerEventListener())

            val uri = Uri.parse(streamUrl)
            // The MIME type is inferred from the URI: a path ending in .m3u8 gives the HLS MIME
            // type, while a content type with no adaptive MIME, such as a .ts path, gives null and
            // the source factory decides.
            val mimeType = Util.getAdaptiveMimeTypeForContentType(Util.inferContentType(uri, null))
            val mediaItem = MediaItem.Builder().apply {
                setUri(uri)
                    .setMediaMetadata(MediaMetadata.Builder().setTitle("tesss").build())
                    .setMimeType(mimeType)
            }
            // Passing true resets the start position, so each tune starts from the live default
            // position.
            setMediaItem(mediaItem.build(), true)
            playWhenReady = true
            videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT
            prepare()
            playerView?.hideController()
        }
    }

    /**
     * The channel's User-Agent header is used when present, otherwise a fixed default string. This
     * relies on createPlayer having created purpleVideoView for the PURPLE player type.
     */
    private fun playInPurpleVideoView(streamMap: Map<String, String>) {
        val userAgent: String? = if (streamMap.containsKey("User-Agent")) streamMap["User-Agent"] else "Sample IJK Player"
        vlcPlayer?.visibility = View.GONE
        playerView?.visibility = View.GONE
        purpleVideoView?.visibility = View.VISIBLE
        purpleVideoView!!.setVideoPath(streamUrl, userAgent)
    }

    private var selectedIndex2: Int = -1

    private var searchQuery: String = ""

    private var delayHandler: Handler = Handler(Looper.getMainLooper())
    var handler: Handler = Handler(Looper.getMainLooper())
    lateinit var hideRunnable: Runnable
    private lateinit var hideRunnable2: Runnable
    val hideRunnable3: Runnable =
        Runnable { binding.successLayout.visibility = View.GONE }
    private var adsManager: CommonDialog? = null
    private var isEpgRefreshing: Boolean = false

    private val channelHandler = Handler(Looper.getMainLooper())
    private var adsCallback: PinDialog? = null

    private var lastLoadedCount = 0

    private lateinit var setupRunnable: Runnable

    private lateinit var hideRunnable4: Runnable
    private var prevSelected: LiveChannelModel? = null
    private var lastPlayedChannel: LiveChannelModel? = null
    private var currentIndex = -1
    private var channelFocusState = 0


    /**
     * true moves to the next channel, false to the previous one, from focusIndex, which the
     * channel grid's selection listener keeps current. Moving forward needs focusIndex + 1 inside
     * channels: with 10 channels and focusIndex 9, nothing happens. Moving back needs the first
     * grid's selection above 0.
     */
    private fun moveChannel(b: Boolean) {
        if (b) {
            if ((channels.size >= binding.firstGrid.selectedPosition) && (channels.size > focusIndex + 1)) {
                val nextChannel = channels[focusIndex + 1]
                binding.firstGrid.setSelectedPosition(focusIndex + 1)
                playChannel(focusIndex + 1, nextChannel)
            }
        } else {
            if (binding.firstGrid.selectedPosition > 0 && channels.size > 0) {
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
        // Two nested database callbacks supply the favourite count and the recent list before the
        // rows are inserted.
        PurpleSDK.db.liveTv().getTotalFavouriteLiveTvCount { favouriteCount ->
            PurpleSDK.db.history().getLastPlayedList(PSStreamType.LIVE) { list ->
                val recentCount = list?.size
                // Each row goes in at index 0, so the final order is All, Favorites, Recently
                // Watched, Recently Added. The Recently Added badge is capped at 50: a total of
                // 120 shows 50, a total of 30 shows 30.
                baseModels?.add(0, CustomModel("Recently Added", if (allCount > 50.0) "50" else allCount.toString()))
                baseModels?.add(0, CustomModel("Recently Watched", recentCount.toString()))
                baseModels?.add(0, CustomModel("Favorites", favouriteCount.toString()))
                baseModels?.add(0, CustomModel("All", allCount.toString()))
                // The adapter gets a copy, so later count updates must touch both baseModels and
                // the adapter's list.
                setupCategoryList(ArrayList(baseModels!!))
            }
        }
    }

    /**
     * Records index and label, resets paging, and asks the view model for the category. The view
     * model's count reply goes to onChannelCountLoaded, which requests page 1. The row must be a
     * LiveChannelModel or a CustomModel or the cast throws. The old highlighted row gets payload
     * 200 and the new one payload 100.
     */
    private fun selectCategory(categoryLabel: String, index: Int) {
        selectedIndex2 = index
        categoryName = categoryLabel
        baseModel = if (baseModels!![index] is LiveChannelModel) baseModels!![index] as LiveChannelModel
        else (baseModels!![index] as CustomModel)
        resetChannelState()
        viewModel.loadCategory(categoryName)
        if (adsController2 != null && adsController2!!.selectedPosition != index) {
            if (adsController2!!.selectedPosition != -1) adsController2?.notifyItemChanged(
                adsController2!!.selectedPosition, 200
            )
            adsController2?.selectedPosition = index
            adsController2?.notifyItemChanged(index, 100)

        }
    }

    private fun onPinDialogDismissed() {
        adsCallback = null
    }

    /**
     * Marks the channel loaded and current. While full screen, the index is saved so
     * showChannelList can restore it. The highlight moves from the old row, payload 200, to the
     * new one, payload 100, and then playMedia tunes. An index of -1 leaves the highlight alone.
     */
    private fun applyChannelSelection(index: Int, selectedModel: LiveChannelModel) {
        channelLoaded = true
        currentChannel = selectedModel
        if (adsPlaying) selectedIndex = index
        if (channelAdapter != null && index != -1) {
            if (channelAdapter!!.selectedPosition != index) {
                if (channelAdapter!!.selectedPosition != -1) channelAdapter?.notifyItemChanged(
                    channelAdapter!!.selectedPosition, 200
                )
                channelAdapter!!.selectedPosition = index
                channelAdapter?.notifyItemChanged(channelAdapter!!.selectedPosition, 100)
            }
        }
        playMedia(1)
    }

    private fun onPinVerified(index: Int, model: LiveChannelModel) {
        adsCallback = null
        updateEpg(index, model)
        applyChannelSelection(index, model)
    }

    /**
     * Called from onBackPressed, onStop and onDestroy. Dialogs and pending callbacks go first,
     * then the P2P engine, the three engines and the Rx subscriptions, then the ad players. The
     * references are nulled last so later code sees no player and rebuilds one where it needs to.
     */
    private fun releasePlayers() {
        if (adsManager != null) adsManager?.dismissSafely()
        if (adsCallback != null) adsCallback?.dismissSafely()
        cancelPendingCallbacks()
        stopAdsTimer()
        stopP2pEngine()
        vlcPlayer?.release()
        adsController?.dispose()
        purpleVideoView?.release(true)
        releaseExoPlayer()
        disposeAdsSubscription(5)
        adsHelper?.dispose()
        if (adPlayer != null) {
            adPlayer?.onDestroy()
        }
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
        // Player and media source are nulled only when a player existed; trackSelector keeps its
        // value.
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
        if (searchQuery.length > 0) {
            if (count != null) {
                if (count <= 0L) {
                    aspectRatioState = 0
                    setupChannelAdapter(ArrayList())
                    binding.txtNoDataForSearch.setVisibility(View.VISIBLE)
                } else {
                    // For 137 channels, ceil(137 / 50.0) = ceil(2.74) = 3 pages. During a search
                    // with a zero count the list is emptied and the no-results text shown; a null
                    // count during a search changes nothing.
                    aspectRatioState = ceil(count / 50.0).toInt()
                    viewModel.searchChannels(lastErrorCode, categoryName, searchQuery)
                }
            }
        } else if (count != null && count > 0L) {
            updateEmptyState(false, false)
            aspectRatioState = ceil(count / 50.0).toInt()
            // Requests the first page, since resetChannelState set lastErrorCode to 1 when the
            // category was chosen.
            viewModel.loadChannels(lastErrorCode, categoryName)
        } else {
            updateEmptyState(true, false)
            aspectRatioState = 0
            setupChannelAdapter(ArrayList())
        }
    }

    /**
     * Acts only when the focused channel differs from prevSelected, so moving focus back onto the
     * same row does not reload its EPG.
     */
    private fun updateEpg(index: Int, channel: BaseModel?) {
        if (channel is LiveChannelModel && channel != prevSelected) {
            currentIndex = index
            prevSelected = channel

            // The EPG is requested only outside full screen and when the channel has an
            // epg_channel_id that is not the text "null" in any case. Otherwise both EPG groups
            // are hidden, the programme data is cleared and the countdown stopped.
            if (!isFullScreen && channel.epg_channel_id != null && !channel.epg_channel_id.equals(
                    "null", true
                )
            ) {
                viewModel.epgLoading.value = true
                // Removing before posting keeps a single pending hide of successLayout, 500 ms
                // after the last focus change.
                handler.removeCallbacks(hideRunnable3)
                handler.postDelayed(hideRunnable3, 500)
            } else {
                binding.groupEpgDescription.setVisibility(View.GONE)
                epgPrograms = null
                currentProgramme = null
                binding.groupSchedule.setVisibility(View.GONE)
                disposeAdsSubscription(4)
            }
        }
    }


    private fun stopP2pEngine() {
        // Any exception while stopping is printed and swallowed, so releasePlayers carries on with
        // the other players.
        try {
            if (P2pEngine.instance != null) {
                MyApplication.setCdnByeInit(false)
                P2pEngine.instance?.stopP2p()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only the exact upper-case values "PURPLE", "EXO" and "VLC" are kept; anything else, such as
     * "exo", becomes "", which prepareStream plays in ExoPlayer.
     */
    private fun initPlayerType() {
        viewModel.resetQuery()
        binding.groupSchedule.setVisibility(if (isFullScreen) View.GONE else View.VISIBLE)
        userAgent = PreferenceStore.get(
            PreferenceKeys.KEY_SETTINGS_PLAYER_FOR_LIVE_TV,
            AppConstants.getEngineName()
        )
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
        // currentIndex goes to -1 so the scroll listener's check against the loaded count passes
        // at once, and isEpgRefreshing is set so no page is requested by scrolling until the first
        // page has loaded.
        currentIndex = -1
        channels.clear()
        aspectRatioState = 0
        lastLoadedCount = 0
        // Page 1 is the next one requested.
        lastErrorCode = 1
        isLoadingMore = false
        channelFocusState = 0
        isEpgRefreshing = true
        focusedColumn = 0
        categoryIndex = 0
        backupPosition = 0
    }

    lateinit var pendingAction: Runnable

    private var epgHandler: Handler = Handler(Looper.getMainLooper())
    private lateinit var epgRunnable: Runnable

    private var overlayHandler: Handler = Handler(Looper.getMainLooper())
    private lateinit var overlayRunnable: Runnable

    private var channelListShown: Boolean = false
    private var selectedChannelIndex: Int = 0
    private var playerMode = 0
    private var channelPosition = 0
    private var categoryPosition = 0
    private var epgPosition = 0
    private var previousPosition = 0
    private var focusedPosition = 0
    private var retryAttempt = 0
    var adManager: CommonDialog? = null

    private var channelAdapter2: EpgDescAdapter? = null

    /**
     * Shows the EPG of the current channel: the running programme and the two that follow it.
     *
     * @param data The EPG entries of the channel
     */
    private fun onEpgLoaded(data: List<EPGModelDescription>) {
        // Worked example at 10:15 with programmes 09:00-10:00, 10:00-11:00, 11:00-12:00 and
        // 12:00-13:00: the first has ended and is skipped, 10:00 becomes current with progress 15
        // of 60 minutes, 11:00 fills the next slot, 12:00 the third, and the loop stops.
        AppLogger.logErrorWithTag(TAG, "observer response ........ epg desc size=${data.size}")
        viewModel.epgLoading.value = false
        binding.txtNoEpgAvailable.isVisible = false
        binding.constraintNextProgram2nd.isVisible = false
        hideProgress()

        epgPrograms = null
        currentProgramme = null

        // Only display EPG info if there is data
        if (data.isNotEmpty()) {
            binding.clEpgInfo.visibility = View.VISIBLE
            // Sorting by start time makes the first entry that is still running the current
            // programme.
            val descriptions = data.sortedBy { it.start_time }
            var currentIndex = 0
            epgPrograms = descriptions
            val nowMillis = System.currentTimeMillis()

            val size = descriptions.size

            for (index in 0 until size) {
                val desc = descriptions[index]

                // Entries that have already ended are skipped; currentIndex counts only the
                // entries actually shown.
                if (desc.end_time > nowMillis) {
                    val startTime = desc.start_time
                    val endTime = desc.end_time

                    binding.txtNoEpgAvailable.isVisible = false
                    currentIndex++

                    when (currentIndex) {
                        1 -> {
                            currentProgramme = desc
                            categoryIndex = index
                            binding.statusText.text = StringUtils.safe(desc.programme_title)

                            binding.countText.text = DateFormatter.formatDateTime(startTime, true)

                            binding.ratingText.text = DateFormatter.formatDateTime(endTime, true)
                            binding.categoryText.text = StringUtils.safe(desc.programme_desc)

                            // Remaining time is end minus now, so a programme ending in 45 minutes
                            // shows about 45 minutes; the one-minute countdown starts from this
                            // value.
                            var remainingTime = endTime - nowMillis
                            val remainingText = "~ ${DateFormatter.formatDuration(remainingTime)}"

                            binding.labelText.text = StringUtils.safe(remainingText)

                            startRefreshTimer(remainingTime)

                            // Progress values in milliseconds
                            val duration = (endTime - startTime).toInt()
                            // Millisecond values go through toInt, which holds spans up to about
                            // 24.8 days.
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
                            // break leaves the for loop, so entries after the third are not
                            // examined.
                            break
                        }

                    }


                }

            }

            AppLogger.logErrorWithTag(TAG, "epgCount - $currentIndex")

            // Every entry has already ended, so the schedule is hidden and the no-EPG text shown.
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

        // Refreshes the channel block and programme details from the values just set.
        bindChannel(1)
    }

    /**
     * isLivePlaybackStarted is used here as a "track dialog open" guard: it is set when the dialog
     * is shown and cleared on dismiss, so a second press cannot open another one. Nothing opens
     * when the selector has no selectable tracks.
     */
    private fun showTrackSelectionDialog() {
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
        startStillWatchingTimer()
    }

    private  fun showResourceToast(){

        val message = resources.getString(AppResources.StringIds.toastMessage)

        Toast.makeText(this,message,Toast.LENGTH_SHORT).show()

    }

    /**
     * AdsCounter.ADS_PLAY_COUNTER counts channel changes across instances. On the first count and
     * on every multiple of 5 (1, 5, 10, 15...) isAdLoaded is cleared when no ad player exists;
     * other counts change nothing.
     */
    private fun checkAdPlayCounter() {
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
     * Selects the row, redraws it with payload 300, and moves focus into the first grid.
     */
    private fun focusFirstGridPosition(position: Int) { binding.firstGrid.setSelectedPosition(position); channelAdapter?.notifyItemChanged(position, 300); binding.firstGrid.requestFocus() }

    private fun setupScrollListener() {
        binding.firstGrid.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // No paging while preferences report busy.
                if (getAppPreferences().isBusy()) {
                    return
                }

                val lm = binding.firstGrid.layoutManager
                if (lm != null) {
                    val visibleItemCount = recyclerView.getChildCount()
                    visibleChildCount = visibleItemCount
                    lastLoadedCount = lm.itemCount
                    // The threshold starts half a screen before selectedCategoryIndex and is never
                    // below 0.
                    focusedColumn = ((selectedCategoryIndex - visibleChildCount / 2).coerceAtLeast(0))
                    // Clears the paging gate once the list holds more rows than currentIndex,
                    // which after resetChannelState (currentIndex -1) is as soon as any row
                    // exists.
                    if(isEpgRefreshing && (lastLoadedCount>currentIndex)) {
                        isEpgRefreshing = false
                        selectedIndex = lastLoadedCount
                    }
                    // If near the bottom (within threshold) and there are more items to load, fetch next page
                    if (!isLoadingMore && !isEpgRefreshing && (lastLoadedCount - visibleChildCount) <= (focusedColumn + 20)
                        && lastErrorCode <= aspectRatioState) {
                        binding.progressLoadLiveTv.visibility = View.VISIBLE
                        viewModel.loadPage(lastErrorCode, categoryName, searchText)
                        // Both flags block further requests until onChannelsLoaded receives the
                        // page.
                        isEpgRefreshing = true
                        isLoadingMore = true
                    }
                }
            }
        })
    }

    /**
     * Re-arms three hide tasks for 10 seconds. It runs on every key press and user interaction, so
     * those panels hide 10 seconds after the last input; removing first leaves one pending copy of
     * each.
     */
    private fun restartTimers() {
        epgHandler.removeCallbacks(epgRunnable)
        epgHandler.postDelayed(epgRunnable, 10000L)
        overlayHandler.removeCallbacks(overlayRunnable)
        overlayHandler.postDelayed(overlayRunnable, 10000L)
        hideHandler.removeCallbacks(hideRunnable2)
        hideHandler.postDelayed(hideRunnable2, 10000L)
    }

    var channelList: List<LiveChannelModel>? = null
    private var currentGroupTitle: String? = null
    var focusIndex2: Int = 0
    private lateinit var touchExecutor: ITouchSystemExecute

    /**
     * Replaces any previous countdown with a new one-minute interval that ticks on an IO thread
     * and is observed on the main thread; the consumer gets the programme's remaining time and the
     * activity.
     */
    private fun startRefreshTimer(duration: Long) {
        disposeAdsSubscription(3)
        adsDisposable = Observable.interval(1L, TimeUnit.MINUTES)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(LiveTVCountdownConsumer(duration, this))
    }
    /**
     * Hides the channel list if it is shown and restores focus
     */
    private fun hideChannelListIfVisible(): Boolean {
        // The flag is cleared before the slide starts, so a second back press during the animation
        // does not start it again. The function returns true in every case so key handlers report
        // the event as consumed.
        if (channelListShown) {
            channelListShown = false
            slideOutLeft(binding.layoutChannelList) {
                binding.layoutChannelList.visibility = View.GONE
                binding.topSpacer.requestFocus()
                binding.detailLayout.requestLayout()
            }
        }
        return true
    }

    /**
     * Resumes playback on whichever player is active
     */
    private fun resumePlayback() {
        when {
            isExoPlayer() -> exoPlayer?.playWhenReady = true
            // VLCPlayer was stopped by pausePlayback, so resuming means tuning the current channel
            // again.
            isVlcPlayer() -> currentChannel?.let { playMedia(10) }
            isPurplePlayer() -> purpleVideoView?.resume()
        }
    }

    private fun dismissOptionsPopup() {
        optionsPopup?.dismiss()
    }

    /**
     * Sets up the channel list adapter with click listeners.
     */
    private fun setupChannelAdapter(list: List<LiveChannelModel>) {

                // A new adapter is built on every call over a copy of the list and replaces the
                // old one on thirdGrid. Here the lock depends only on the model's
                // parental_control, with no category or search check; a model that is not a
                // LiveChannelModel counts as unlocked.
                val channelListAdapter = ChannelListAdapter(this, false,
                    channelList = ArrayList(list),
                    focusEnabled = getAppPreferences().getChannelViewMode(),
            onViewFocus = { _, _ -> },
            onViewClick = onItemClick@{ _, baseModel ->
                    selectedItem = baseModel
                    if (shouldSkipClick()) {
                        return@onItemClick
                    }
                    isParentalLocked = (baseModel as? LiveChannelModel)?.parental_control ?: false
                    if (isParentalLocked && getAppPreferences().isParentalControlEnabled()) {
                        // Ask for the PIN before switching to a locked channel
                        adCallback = PinDialog.Builder()
                            .withCancelListener { adCallback = null }
                            .withConfirmListener {
                                adCallback = null
                                selectedItem = baseModel
                                currentChannel = baseModel as? LiveChannelModel
                                playMedia(4)
                                // After tuning, the adapter row whose uid matches the current
                                // channel is marked selected; when none matches, the selection is
                                // cleared so no stale row stays highlighted.
                                currentChannel?.let { bindChannel(channels.indexOf(it)) }
                                channelAdapter?.let { adapter ->
                                    val index = adapter.channelList.indexOfFirst {
                                        (it as? LiveChannelModel)?.uid == currentChannel?.uid
                                    }
                                    if (index != -1) {
                                        adapter.selectedPosition = index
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
                        currentChannel?.let { bindChannel(channels.indexOf(it)) }
                        channelAdapter?.let { adapter ->
                            val index = adapter.channelList.indexOfFirst {
                                (it as? LiveChannelModel)?.uid == currentChannel?.uid
                            }
                            if (index != -1) {
                                adapter.selectedPosition = index
                            } else {
                                adapter.clearSelection()
                            }
                        }
                    }
                    // Reset here so a lock decided for this click does not affect the next one.
                    isParentalLocked = false
                },
            onLongClick = { position, item, view ->
                    ignoreClick(position = position, baseModel = item, itemView = view)
                },
            )

        val channelRecyclerView: VerticalGridView = binding.thirdGrid

        channelRecyclerView.layoutAnimation = adapterAnimation
            channelRecyclerView.setAdapter(channelListAdapter)
        channelAdapter = channelListAdapter

        channelRecyclerView.setupGrid(1)

        channelRecyclerView.setOnChildViewHolderSelectedListener(object : OnChildViewHolderSelectedListener() {
            override fun onChildViewHolderSelected(
                parent: RecyclerView,
                child: RecyclerView.ViewHolder?,
                position: Int,
                subposition: Int
            ) {
                super.onChildViewHolderSelected(parent, child, position, subposition)
                // focusIndex follows the D-pad selection; moveChannel and restoreFocusPosition
                // step from it.
                focusIndex = position

            }
        })
    }

    /**
     * Hides player controls with animation, focuses on the main area.
     * Returns true to indicate the event was consumed.
     */
    private fun hideChannelPlayerControls(): Boolean {
        // isControllerShowing clears only when the slide ends, so a show request during the
        // animation still finds the overlay showing and is ignored.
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
        // The EPG list slides out to the right and focus goes back to the top spacer; the return
        // value lets onKeyDown consume the key.
        slideOutRight(binding.vgvEpgProgram) {
            binding.topSpacer.requestFocus()
            binding.detailLayout.requestLayout()
        }
        return true
    }

    private fun clearMessage() {
        binding.txtMessage.text = ""
        binding.txtMessage.visibility = View.INVISIBLE
    }

    private fun dismissPopupAndHideOverlay() {
        optionsPopup?.dismiss()
        hideChannelPlayerControls()
    }
    private var selectedGroupTitle: String? = null
    private var allowSameChannel = true

    private var purpleHandler: Handler = Handler(Looper.getMainLooper())
    private var purplePendingAction: Runnable = Runnable { binding.txtAspectRatioExo.visibility = View.GONE }
    private lateinit var touchSystemExecute: ITouchSystemExecute

    private fun revealSearch(): Boolean {
        val first: View = binding.flSearch
        // Only acts while the search panel is visible; otherwise it just returns true.
        if (first.visibility == View.VISIBLE) {
            // Collapse the search panel with a circular animation
            val second: View = binding.searchOpenView
            val centerX =
                (binding.thumbnailImage.right + binding.thumbnailImage.left) / 2
            val centerY = (binding.thumbnailImage.top + binding.thumbnailImage.bottom) / 2
            // The collapse starts from the screen height as radius, large enough to cover the
            // panel, and shrinks to 0 over 200 ms.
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
                override fun onAnimationEnd(animation: Animator) {
                    // Once collapsed, the search text, searchText and the search results adapter
                    // are all cleared, so the next search starts from empty.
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
            // The search frame slides out at the same time as the collapse, and focus then returns
            // to the top spacer.
            slideOutRight(first) { forceSearchFocus(this) }
        }
        return true
    }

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

            // Matches rebuild the channel adapter; no match shows the no-results text and hides
            // the search grid.
            if (filteredList.size > 0) {
                updateEmptyState(false, false)
                binding.txtNoDataForSearch.visibility = View.GONE
                binding.vgvChannelSearch.visibility = View.VISIBLE
                setupChannelAdapter(filteredList)
            } else {
                binding.txtNoDataForSearch.visibility = View.VISIBLE
                binding.vgvChannelSearch.visibility = View.GONE
                updateEmptyState(true, true)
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
        // A pending channel from a picker or a category change takes priority over history. It is
        // found by stream_id, with position 0 when it is not loaded, and selected 200 ms later
        // once the grid has laid out the new rows.
        pendingChannel?.let { pending ->
            pendingChannel = null
            val safeIndex = channels
                .indexOfFirst { it.stream_id == pending.stream_id }
                .takeIf { it >= 0 } ?: 0
            if (channels.isNotEmpty()) {
                allowSameChannel = false
                binding.firstGrid.postDelayed({
                    selectChannel(this, safeIndex)
                }, 200)
            }
            return
        }

        // Step 1: Match with channel list
        var matchedChannel: LiveChannelModel? = null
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
            currentChannel = nextChannel
            handler.removeCallbacks(hideRunnable3)
            handler.postDelayed(hideRunnable3, 500)
            return
        }

        // Step 5: Select the channel with a delay
        val safeIndex = lastIndex.coerceAtLeast(0)
        binding.firstGrid.postDelayed({
            restoreSelection(this, safeIndex, Ref.ObjectRef<LiveChannelModel?>().apply { element = matchedChannel })
        }, 200)
    }


    private fun initPlayer(headers: Map<String, String>) {
        // Buffering: the player starts once 5 s are buffered and resumes after a stall with 2.5 s;
        // the upper limit comes from KEY_EXO_MAX_BUFFER_DURATION, 10 s by default. Time thresholds
        // win over size, and no byte target is set.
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
        // When the stored decoder is the hardware one, createRenderersFactory gets true, which
        // turns extension renderers off and uses selectDecoders; any other value prefers extension
        // renderers.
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
        // Default track parameters are applied once per player build; showTrackSelectionDialog
        // works on this selector.
        trackSelectorParameters = DefaultTrackSelector.Parameters.Builder( /* context= */this).build()
        trackSelector!!.setParameters(trackSelectorParameters!!)

        // Every HTTP request of the stream uses the channel's User-Agent, or a fixed default when
        // the channel has none.
        val dataSourceFactory = UtilMethods.createDataSourceFactory(this, agent)

        val mediaSourceFactory =
            DefaultMediaSourceFactory(dataSourceFactory).setAdViewProvider(playerView)

        val playerBuilder: ExoPlayer.Builder = ExoPlayer.Builder(this, renderersFactory)
            .setMediaSourceFactory(mediaSourceFactory)
        exoPlayer = playerBuilder
            .setTrackSelector(trackSelector!!)
            .setLoadControl(loadControl)
            .build()
        exoPlayer?.addListener(PlayerEventListener())
        exoPlayer?.setAudioAttributes(AudioAttributes.DEFAULT, true)
        playerView?.setPlayer(exoPlayer)
        // The built-in controller is off; all controls come from the activity's own overlay.
        playerView?.setUseController(false)
        playerView?.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT)
        exoPlayer?.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT
        playerView?.hideController()
        // prepare runs before any media item is set; playInExoPlayer sets the item and prepares
        // again.
        playerView?.player?.prepare()
    }
    private var handler2: Handler = Handler(Looper.getMainLooper())
    private val dispatcher: Boolean by lazy {
        supportsPip(this)
    }

    private var isLoading2 = false
    private var initialLoad = true
    private var closedFromPip = false
    private lateinit var selectedCategoryTitle: String

    /**
     * Mutes or unmutes the active engine without pausing it: ExoPlayer by volume, the other two
     * through their own calls.
     */
    private fun setVolumeEnabled(enabled: Boolean) {
        if (isExoPlayer()) {
            exoPlayer?.volume = if (enabled) 1.0f else 0.0f
        } else if (isVlcPlayer()) {
            if (enabled) {
                vlcPlayer?.enableVolume()
            } else {
                vlcPlayer?.disableVolume()
            }
        } else if (isPurplePlayer()) {
            if (enabled) {
                purpleVideoView?.enableVolume()
            } else {
                purpleVideoView?.disableVolume()
            }
        }
    }

    /**
     * Builds the view for the current playerType inside playerContainer; an empty playerType
     * builds none.
     */
    private fun createPlayer() {
        if (isExoPlayer()) {
            playerView = PlayerView(this)
            binding.playerContainer.addView(playerView)
            playerView?.setBackgroundColor(Color.BLACK)
            // 1 = show buffering while playing
            playerView?.setShowBuffering(1)
            playerView?.useController = false
            // 3 = resize mode fill
            playerView?.resizeMode = 3
            // 2 = scale to fit with cropping
            exoPlayer?.videoScalingMode = 2
        } else if (isVlcPlayer()) {
            vlcPlayer = VLCPlayer(this)
            binding.playerContainer.addView(vlcPlayer)
            vlcPlayer?.initPlayer(vlcPlayer!!, null, false)
            vlcPlayer?.setLiveContent(true)
            vlcPlayer!!.setOnClickListener(this)
        } else if (isPurplePlayer()) {
            purpleVideoView = PurpleVideoView(this)
            binding.playerContainer.addView(purpleVideoView)
            purpleVideoView?.setLiveContent(true)
        }
    }

    /**
     * True only while an ad player exists and reports an ad playing; clicks, keys and channel
     * changes are blocked during that time.
     */
    private fun isAdPlaying(): Boolean {
        val vast = adPlayer
        if (vast != null && vast.isAdsPlaying()) {
            return true
        }
        return false
    }

    private fun showToastMessage(position: Int) {
        Toast.makeText(mContext, resources.getString(R.string.live_tv_toast_message), Toast.LENGTH_SHORT).show()
    }

    private fun isExoPlayer(): Boolean {
        return playerType.equals("EXO", ignoreCase = true)
    }

    /**
     * Picks the starting row. The default is 3, the fourth row, which is Recently Added after the
     * default rows. When the history category is found, its row is used instead; when
     * baseViewModel carries a channel, it becomes pendingChannel and the row stays 3.
     */
    private fun setupCategoryList(list: ArrayList<BaseModel>) {
        var historyChannel: LiveChannelModel? = null
        if (history != null) {
            for (item in list) {
                if (item is LiveChannelModel && item.category_id == history!!.categoryId) {
                    historyChannel = item
                    break
                }
            }
        }
        var targetIndex = 3
        val historyIndex = if (historyChannel != null) list.indexOf(historyChannel) else 3
        // Taking the selected model also clears it, so it is used for one setup only.
        val selectedChannel = baseViewModel.selectedModel as? LiveChannelModel
        if (selectedChannel != null) {
            pendingChannel = selectedChannel
            baseViewModel.selectedModel = null
        } else if (historyIndex < 0) {
            targetIndex = 0
        } else {
            targetIndex = historyIndex
        }
        AppLogger.d(TAG, "targetIndex - $targetIndex")
        binding.vgvChannelCategory.layoutAnimation = adapterAnimation
        hideProgress()
        categoryAdapter = ChannelCategoryAdapter(
            list,
            baseViewModel.categorySettings,
            { position, actionType, id, baseModel -> onActionClick(position, actionType, id, baseModel) },
            { position, actionType, id, baseModel -> onCategoryClick(position, actionType, id, baseModel) },
            PSStreamType.LIVE
        )
        binding.vgvChannelCategory.adapter = categoryAdapter
        adsController2 = categoryAdapter
        binding.vgvChannelCategory.applyGridFocus(1)
        binding.vgvChannelCategory.scrollToPosition(targetIndex)
        val index = targetIndex
        // This overload only moves the category grid selection and redraws the row with payload
        // 400; the category's channels load through selectCategory(title, index), which runs here
        // only when a pending channel is waiting.
        binding.vgvChannelCategory.postDelayed({ selectCategory(this, index) }, 200L)
        if (pendingChannel != null) {
            val item = list[index]
            var title = ""
            if (item is CustomModel) {
                item.title?.let { title = it }
            } else if (item is LiveChannelModel) {
                item.category_id?.let { title = it }
            }
            selectCategory(title, index)
        }
        binding.vgvChannelCategory.setOnChildViewHolderSelectedListener(object : OnChildViewHolderSelectedListener() {
            override fun onChildViewHolderSelected(parent: RecyclerView, child: RecyclerView.ViewHolder?, position: Int, subPosition: Int) {
                super.onChildViewHolderSelected(parent, child, position, subPosition)
                setCategoryIndex(this@LiveTVActivity, position)
            }
        })
    }

    /**
     * The reverse of enterFullscreen: the player card sits between listAnchor and the parent's
     * end, under headerAnchor, at 35% width with card margins, animated over 300 ms. The saved
     * index is taken and cleared up front and handed to setBackupPosition when the transition ends
     * or is cancelled.
     */
    fun showChannelList() {
        val lSelectedIndex = selectedIndex
        selectedIndex = null
        val set = ConstraintSet()
        set.clone(binding.detailLayout)
        set.clear(com.example.purpleiptv.AppResources.Ids.playerCard)
        set.connect(
            com.example.purpleiptv.AppResources.Ids.playerCard,
            ConstraintSet.START,
            com.example.purpleiptv.AppResources.Ids.listAnchor,
            ConstraintSet.END
        )
        set.connect(
            com.example.purpleiptv.AppResources.Ids.playerCard,
            ConstraintSet.END,
            ConstraintSet.PARENT_ID,
            ConstraintSet.END
        )
        set.connect(
            com.example.purpleiptv.AppResources.Ids.playerCard,
            ConstraintSet.TOP,
            com.example.purpleiptv.AppResources.Ids.headerAnchor,
            ConstraintSet.BOTTOM
        )
        // Width 0 is match-constraints, which the percent width needs in order to apply.
        set.constrainWidth(com.example.purpleiptv.AppResources.Ids.playerCard, 0)
        set.constrainPercentWidth(com.example.purpleiptv.AppResources.Ids.playerCard, 0.35f)
        val margin = resources.getDimensionPixelSize(UiResources.Dimens.cardMargin)
        set.setMargin(com.example.purpleiptv.AppResources.Ids.playerCard, ConstraintSet.START, margin)
        set.setMargin(com.example.purpleiptv.AppResources.Ids.playerCard, ConstraintSet.END, margin)

        val transition = ChangeBounds().apply {
            setDuration(300L)
            addListener(object : Transition.TransitionListener {
                override fun onTransitionStart(transition: Transition) {}
                override fun onTransitionEnd(transition: Transition) {
                    // After the bounds change, VLCPlayer refreshes its video surfaces so the
                    // picture fits the new size.
                    if (isPlayerVisible) vlcPlayer?.updateVideoSurfaces()
                    lSelectedIndex?.let { setBackupPosition(this@LiveTVActivity, it) }
                }

                override fun onTransitionCancel(transition: Transition) {
                    lSelectedIndex?.let { setBackupPosition(this@LiveTVActivity, it) }
                }

                override fun onTransitionPause(transition: Transition) {}
                override fun onTransitionResume(transition: Transition) {}
            })
        }
        binding.focusCard.isFocusable = true
        binding.focusCard.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        // With no saved index, focus goes to the player card itself.
        if (lSelectedIndex == null) binding.focusCard.requestFocus()

        TransitionManager.beginDelayedTransition(binding.detailLayout, transition)
        set.applyTo(binding.detailLayout)
        binding.focusCard.radius = resources.getDimension(UiResources.Dimens.cardRadius)
        binding.channelPlayerControllerLayout.visibility = View.GONE
        binding.layoutChannelList.visibility = View.VISIBLE
        binding.layoutChannelList.bringToFront()
        binding.layoutChannelList.translationX = 0f
        binding.layoutChannelList.alpha = 1f
        binding.layoutChannelList.background = null
        isControllerShowing = false
        // Leaves full-screen state and marks the channel list as shown, which the back and D-pad
        // handlers test.
        adsPlaying = false
        channelListShown = true
    }

    /**
     * Stores the URL for the dashboard, then updates or inserts the history entry and runs action
     * only after the database write completes. With no stream id, action runs at once. It runs
     * before a stream starts and before the screen closes.
     */
    private fun saveToHistory(action: () -> Unit) {
        if (!currentChannel?.stream_id.isEmptyValue()) {
            if (!streamUrl.isEmptyValue()) {
                streamUrl?.let { PreferenceStore.saveString(PreferenceKeys.KEY_DASHBOARD_VIDEO_URL, it) }
            }
            PurpleSDK.db.history().getHistoryByStreamId(currentChannel?.stream_id ?: "") { model ->
                saveHistory(model, action)
            }
        } else {
            action()
        }
    }

    private var canShowEpg: Boolean = false
    private var parentalDialog: PinDialog? = null
    private var adsPlayer: AdsPlayerVast? = null
    private var finishedFromPip: Boolean = false
    private var playbackConfirmationDialog: PlaybackConfirmationDialog? = null
    private var timerVisible: Boolean = false
    private var playerName: String = PlayerUtils.defaultPlayer()
    /**
     * Handles results from ChannelDetailActivity: after tuning to the returned channel, it resets
     * the list background and hides the VLCPlayer and PurpleVideoView views.
     */
    private val activityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onChannelPickerResult(this, it)
            binding.layoutChannelList.setBackgroundResource(com.example.purpleiptv.AppResources.Drawables.listBackground)
            if (isVlcPlayer()) {
                vlcPlayer?.visibility = View.GONE
                purpleVideoView?.visibility = View.GONE
            } else if (isPurplePlayer()) {
                purpleVideoView?.visibility = View.GONE
                vlcPlayer?.visibility = View.GONE
            }
        }

    /**
     * A click on the row at selectedIndex is ignored. The four default rows are never locked; a
     * category row that is a LiveChannelModel takes its parental_control. The PIN path selects the
     * category only on confirm, and cancelling does nothing.
     */
    private fun onCategoryClick(position: Int, actionType: String, id: String, baseModel: BaseModel) {
        if (selectedIndex == position) {
            return
        }
        when (id) {
            "Recently Watched" -> isParentalLocked = false
            "All" -> isParentalLocked = false
            "Favorites" -> isParentalLocked = false
            "Recently Added" -> isParentalLocked = false
            else -> if (baseModel is LiveChannelModel) {
                isParentalLocked = baseModel.parental_control
            }
        }
        // Locked categories ask for the parental PIN first
        if (appPreferences.isParentalControlEnabled() && isParentalLocked) {
            PinDialog.Builder()
                .withCancelListener { }
                .withConfirmListener { selectCategory(id, position) }
                .create(this)
        } else {
            selectCategory(id, position)
        }
    }

    /**
     * Opens only while the overlay is hidden, nothing is loading, the EPG list is closed and
     * canShowEpg is set. It asks for the current channel's EPG and fills logo, number, name,
     * favourite and catch-up, shown when tv_archive is "1". Focus moves to the play button after
     * the overlay has been laid out.
     */
    private fun showEpgController(): Boolean {
        if (!isControllerShowing && !isLoading) {
            if (!binding.vgvEpgProgram.isVisible && canShowEpg) {
                AppLogger.logErrorWithTag(TAG, "showEpgController:  open layout $currentChannel")
                val model = currentChannel
                if (model != null) {
                    epgPrograms = null
                    currentProgramme = null
                    viewModel.loadEpg((currentChannel as LiveChannelModel).epg_channel_id ?: "")
                    Glide.with(binding.imgChannelLogo).load(model.stream_icon)
                        .error(R.drawable.ic_channel_placeholder)
                        .into(binding.imgChannelLogo)
                    binding.txtChannelNumber.text = model.num.toString()
                    binding.txtChannelName.text = model.name.formatName()
                    binding.layoutEpgInfo.imgEpgFavourite.isSelected = model.favourite
                    binding.layoutEpgInfo.imgEpgCatchup.isVisible = model.tv_archive == "1"
                }
                AppLogger.logErrorWithTag(
                    TAG,
                    "channelPlayerControllerLayout isVisible - ${binding.channelPlayerControllerLayout.isVisible}"
                )
                binding.channelPlayerControllerLayout.afterLayout {
                    AppLogger.logErrorWithTag(TAG, "showEpgController:  open layout  000")
                    isControllerShowing = true
                    binding.layoutEpgInfo.btnEpgPlay.requestFocus()
                    binding.rootLayout.requestLayout()
                }
            }
        }
        return true
    }

    private fun isPurplePlayer(): Boolean {
        return playerType.equals("PURPLE", ignoreCase = true)
    }

    /**
     * Creates the ad players, shows the loading view and hides the EPG list and info panel. The
     * rest waits for the first global layout, since setupViews moves panels by their measured
     * sizes. The listener removes itself so this runs once, and both branches make the same calls,
     * the first also storing max_connection.
     */
    private fun setupScreen() {
        PreferenceStore.put(PrefKeys.KEY_IS_LAUNCH_PLAYLIST, false)
        adsPlayer = AdsPlayerVast()
        secondaryAdPlayer = AdsPlayerVast()
        initAdsPlayers()
        binding.loadingView.visibility = View.VISIBLE
        binding.vgvEpgProgram.visibility = View.INVISIBLE
        binding.layoutInfo.visibility = View.INVISIBLE
        binding.rootLayout.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                binding.rootLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                PurpleSDK.db.xstreamUserInfo().getXstreamUserInfo { model ->
                    if (model != null) {
                        maxConnection = model.max_connection
                        setupViews()
                        setupCategoryList(baseModels ?: ArrayList())
                        setupChannelAdapter(channels)
                        createPlayer()
                        observeViewModel()
                    } else {
                        setupViews()
                        setupCategoryList(baseModels ?: ArrayList())
                        setupChannelAdapter(channels)
                        createPlayer()
                        observeViewModel()
                    }
                }
            }
        })
    }

    // Updates the existing live TV history entry or inserts a new one.
    private fun saveHistory(model: HistoryModel?, onComplete: () -> Unit) {
        // A uid of 0 counts as "not stored yet", so a new entry is inserted, with playStartTime as
        // both first and last watch time.
        if (model != null && model.uid != 0L) {
            PurpleSDK.db.history().updateLiveTvHistory(model.uid, playStartTime) { onComplete() }
        } else {
            val historyModel = HistoryModel()
            historyModel.connectionId = appPreferences.getCurrentConnection().uid
            historyModel.stream_type = streamType
            historyModel.stream_id = currentChannel?.stream_id
            historyModel.play_name = currentChannel?.name
            historyModel.first_watch_at = playStartTime
            historyModel.last_watch_at = playStartTime
            historyModel.playing_url = streamUrl
            historyModel.player_type = playerType
            historyModel.categoryId = currentChannel?.category_id
            PurpleSDK.db.history().insert(historyModel) { onComplete() }
        }
    }

    private fun isVlcPlayer(): Boolean {
        return playerType.equals("VLC", ignoreCase = true)
    }

    private fun scheduleRefresh() {
        // timerVisible stops a second dialog from stacking on the first. Playback pauses while it
        // is shown; confirm tunes again and restarts the timer, cancel closes the screen.
        if (!timerVisible && !isFinishing && !isDestroyed) {
            timerVisible = true
            pausePlayback()
            playbackConfirmationDialog = PlaybackConfirmationDialog(this@LiveTVActivity, onConfirm = {
                playbackConfirmationDialog = null
                timerVisible = false
                playMedia(0)
                startStillWatchingTimer()
            }, onCancel = {
                playbackConfirmationDialog = null
                timerVisible = false
                closeScreen()
            })
            playbackConfirmationDialog?.showSafely()
        }
    }

    /**
     * Moves vgvCategory's selection and redraws the row with payload 400 when the adapter has
     * rows.
     */
    private fun selectCategory(position: Int) {
        binding.vgvCategory.selectedPosition = position
        if (categoryAdapter != null) {
            if (categoryAdapter!!.itemCount > 0) {
                categoryAdapter?.notifyItemChanged(position, 400)
            }
        }
    }

    private var showController = false
    private var isChannelListVisible: Boolean = false
    private var isPcLocked = false
    private var loader: PurpleVideoView? = null
    private lateinit var layoutAnimation: LayoutAnimationController
    private var currentTitle = ""
    /**
     * Sets the starting visibility of every panel and starts the clock. The side and bottom panels
     * and the top bar are pushed off screen by their own size, so setupScreen runs this after
     * layout. It then wires the touch controller, search listeners and ad player; BluePlayer is
     * created only when an ad player exists and an ad config is present.
     */
    private fun setupViews() {
        binding.imgBackController.isVisible = getAppPreferences().isMobileDevice()
        binding.statusText.isSelected = true
        binding.directorText.isSelected = true
        binding.searchOpenView.isVisible = false
        binding.vgvChannelSearch.isVisible = false
        binding.groupSchedule.isVisible = false
        binding.flAdsLayoutLiveTv.isVisible = true
        binding.groupEpgDescription.isVisible = false
        binding.txtNoDataforChannelVgv.isVisible = false
        binding.txtNoDataForSearch.isVisible = false
        populateHeader(false)
        binding.valueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        restartClock()
        val title = if (isFullScreen) getString(AppResources.StringIds.titleFullScreen) else getString(AppResources.StringIds.titleLiveTv)
        setHeaderTitle(title)

        if (isFullScreen && adsPlaying) binding.sideHolder.imgEpg.isVisible =
            false
        if (pipSupported && getAppPreferences().isMobileDevice()) binding.sideHolder.btnPipMode.isVisible =
            true
        // Translating by the measured width hides the panel just past the edge, ready for slide-in
        // animations.
        binding.fourthGrid.translationX = binding.fourthGrid.width.toFloat()
        binding.bottomFrame.translationX =
            binding.bottomFrame.width.toFloat()
        binding.topBar.translationY = binding.topBar.height.toFloat()
        isChannelListVisible = true
        binding.firstGrid.requestFocus()

        binding.progressSeekBar.setOnTouchListener { view, event -> consumeTouch(view, event) }
        binding.volumeSeekBar.setOnTouchListener { view, event -> consumeTouch2(view, event) }
        createPlayer()
        TouchController(touchCallback, binding.dummyPlayerViewLivetv)
        binding.searchInputText.setOnEditorActionListener { view, actionId, event ->
            onSearchEditorAction(view, actionId, event)
        }
        binding.searchInputText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                sequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                // Typing while the search panel is open clears the top spacer's selected state.
                if (binding.searchOpenView.isVisible) updateCheckedState(
                    this@LiveTVActivity,
                    false
                )
            }

            override fun afterTextChanged(editable: Editable?) {}
        })
        adPlayer?.initListener(
            binding.playerView,
            this,
            getString(AppResources.StringIds.adsAppName),
            "1.6",
            packageName,
            binding.bottomSpacer,
            this
        )
        if (adPlayer != null && !StringChecks.isEmpty(UtilMethods.getAdConfig())) {
            binding.bluePlayerView.isVisible = true
            bluePlayer = BluePlayer(
                this,
                true,
                adPlayer,
                "acmeplayer",
                getString(AppResources.StringIds.adsAppName),
                !getAppPreferences().isMobileDevice(),
                AppConfig.AD_CONSENT,
                AppConstants.CatalogAccessor.getPlayerBuild()
            ).initPlayer(binding.bluePlayerView)
        }
    }




    /**
     * Each call posts one tick a second later on a new main-thread handler; onAdCountdownTick
     * reposts until the count reaches 0.
     */
    private fun scheduleDelayedAdTimer() {
        Handler(Looper.getMainLooper()).postDelayed({
            onAdCountdownTick()
        }, 1000)
    }

    /**
     * Shows the ad timer ring filled to 100 over one second, with 5 in the counter, and starts the
     * tick chain from adCountdown 100.
     */
    private fun showAdsTimer() {
        adSecondsLeft = 5
        adCountdown = 100

        binding.progressHolder.flAdsTimer.isVisible = true
        binding.progressHolder.txtAdsMsg.isVisible = false
        binding.progressHolder.layoutAdsInfo.isVisible = true
        binding.progressHolder.txtAdsCount.text = adSecondsLeft.toString()
        binding.progressHolder.circularProgressBar.progressMax = 100f
        binding.progressHolder.circularProgressBar.apply {
            isRoundBorder = true
            startAngle = 360f
            animateProgress(100f, 1000)
        }
        scheduleDelayedAdTimer()
    }
    private lateinit var adCountdownTask: Runnable

    private var refreshHandler: Handler = Handler(Looper.getMainLooper())
    private lateinit var refreshTask: Runnable
    private var infoHandler: Handler = Handler(Looper.getMainLooper())

    private fun consumeTouch2(v: View?, event: MotionEvent?): Boolean = true


    private fun noOpHook() {
    }

    // One tick of the ad countdown: updates the counter and progress, then reschedules or shows the message.
    private fun onAdCountdownTick() {
        adCountdown--
        binding.layoutAds.txtAdsCountdown.text = adCountdown.toString()
        // adProgress drops by 25 each tick and the ring animates only while the value stays at 0
        // or above.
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

    // Search, next and done actions all start the search.
    private fun onSearchEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
            actionId == EditorInfo.IME_ACTION_NEXT ||
            actionId == EditorInfo.IME_ACTION_DONE
        ) {
            submitSearch(true)
        }
        // Returning false lets the keyboard still run its default action after the search starts.
        return false
    }

    private fun restoreCategoryPosition() {
        binding.categoryGrid.setSelectedPosition(categoryIndex)
    }

    /**
     * Overload taking a BaseModel; the cast throws for anything that is not a LiveChannelModel.
     */
    private fun onPinVerified(position: Int, model: BaseModel) {
        adCallback = null
        playChannel(position, model as LiveChannelModel)
    }

    private fun focusCategoryGrid() {
        binding.categoryGrid.requestFocus()
        binding.contentLayout.requestLayout()
    }

    /**
     * A null anchor view opens no popup.
     */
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

    /**
     * Clears and collapses the search, then finds the channel's category row in channelList2. The
     * same category as now only restores the channel; another category is selected, and its load
     * restores the channel afterwards. A category that cannot be found does nothing.
     */
    private fun selectChannel(current: LiveChannelModel) {
        binding.searchInput.setText("")
        searchText = ""
        revealSearch()
        val all = channelList2
        val index = all?.indexOfFirst { item ->
            val title = (item as? LiveChannelModel)?.category_id
                ?: (item as? CustomModel)?.title
            title == current.category_id
        } ?: -1
        if (index == -1) return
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

   /**
    * Any pending timeout is removed first so only one is ever queued. A stored timeout of -1
    * leaves it off, and none is posted while the activity is finishing or destroyed.
    */
   private fun startStillWatchingTimer() {
       delayHandler.removeCallbacks(hideControlsTask)
       val time = getContinueWatchTimeout()
       time.let {
           if (it == -1L) {
               return
           }
       }
       "startStillWatchingTimer: $time"
       if (isFinishing || isDestroyed) return
       else {
       delayHandler.postDelayed(hideControlsTask, time)
       }
   }

    /**
     * true turns extension renderers off and installs selectDecoders; false prefers extension
     * renderers over platform decoders.
     */
    private fun createRenderersFactory(preferSoftware: Boolean): RenderersFactory {
        return DefaultRenderersFactory(this)
            .apply {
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
        if ("video/avc" == mimeType) {
            val list = ArrayList(decoderInfos)
            // For H.264, a default list of decoders [A, B] becomes [B, A], so the decoder listed
            // first by default is tried last.
            list.reverse()
            decoderInfos = list
        }
        return decoderInfos
    }

    private fun stopStillWatchingTimer() {
        delayHandler.removeCallbacks(hideControlsTask)

    }

    /**
     * This overload receives one page of channels. An empty page only hides the spinner and leaves
     * the page number unchanged. Each non-empty page advances lastErrorCode.
     */
    private fun onChannelsLoaded(channels: List<LiveChannelModel>) {
        binding.progressLoadLiveTv.visibility = View.GONE
        if (channels.isEmpty()) return
        lastErrorCode += 1
        if (isLoadingMore) {
            isLoadingMore = false
            isEpgRefreshing = false
            this.channels.addAll(channels)
            val start = channelAdapter?.channelList?.size ?: 0
            channelAdapter?.channelList?.addAll(channels)
            // Appended rows are notified as one range: an adapter with 50 rows receiving 50 more
            // gets start 50 and count 50.
            channelAdapter?.notifyItemRangeInserted(
                start,
                (channelAdapter?.channelList?.size ?: 0) - start
            )
            // After an appended page, restoreChannel retries the pending or history channel, which
            // may have been in this page.
            restoreChannel()
        } else {
            lastLoadedCount = channels.size
            // A first page replaces channels with a copy; in Recently Added with a search active,
            // the copy is also filtered before display.
            this.channels = channels.let { java.util.ArrayList(it) }
            if (categoryName == "Recently Added") {
                if (searchText.isNotEmpty()) {
                    channelList = ArrayList(channels)
                    filterChannels()
                } else {
                    setupChannelAdapter(this.channels)
                }
            } else {
                setupChannelAdapter(this.channels)
            }
        }
    }

    /**
     * url carries the stream id. P2P is skipped when currentGroupTitle is "1", or when the SDK
     * config does not say "true" for p2p or has no signal address. In every branch onResolved runs
     * exactly once, after streamUrl holds its final value.
     */
    private fun resolveP2pUrl(url: String?, onResolved: () -> Unit) {

        val ch1 = url
        if (ch1 != null) {
            if (currentGroupTitle?.equals("1", ignoreCase = true) == true) {
                onResolved.invoke()
                return
            }
            if (PurpleSDK.getConfig()?.isp2penabled != "true" || PurpleSDK.getConfig()?.p2p_signal == null || PurpleSDK.getConfig()?.p2p_signal == "") {
                onResolved.invoke()
                return
            }
            MyApplication.initP2p()


            // Every ".ts" in the URL becomes ".m3u8", so a URL ending in 123.ts ends in 123.m3u8;
            // this form is used whenever the engine gives no parsed URL.
            val fallbackUrl = streamUrl.toString().replace(".ts", ".m3u8")

            streamUrl = streamUrl?.let {
                P2pEngine.getInstance()?.parseStreamUrl(it.replace(".ts", ".m3u8"), url)
            } ?: fallbackUrl
            // Segments are identified by sequence number, so peers exchange the same segment under
            // the same id.
            P2pEngine.getInstance()?.setHlsSegmentIdGenerator { streamId, sequence, segmentUrl, range ->
                hlsSegmentId(streamId, sequence.toLong(), segmentUrl, range)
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

                // The peer count is written into the error text view, with 0 when no peers are
                // connected.
                override fun onPeers(peers: MutableList<String?>) {
                    val text = String.format("Peers: %d", peers.size)

                    if (peers.isNotEmpty()) {
                        "onPeers: s: ${peers.size}"
                        binding.errorText.text = "Peers : ${peers.size}"
                    } else {
                        binding.errorText.text = "Peers : 0"
                    }
                }

                override fun onServerConnected(state: Boolean) {
                    "onServerConnected: called: $state"
                }
            })
            onResolved.invoke()
        } else {
            onResolved.invoke()
            return
        }
    }

    private val uiHandler = Handler(Looper.getMainLooper())

    private lateinit var listAnimation: LayoutAnimationController
    lateinit var rational: Rational

    private var pendingPosition: Int? = null
    private var epgChannel: LiveChannelModel? = null
    private var selectedCategory: BaseModel? = null
    private var popupWindow: PopupWindow? = null
    private var isEpgListVisible: Boolean = false
    private var isSearchVisible: Boolean = false
    private var pipRequested: Boolean = false
    private var selectedCategoryIndex: Int = 0
    private var disposable: Disposable? = null
    private var isFirstLoad: Boolean = false
    private var categories: ArrayList<BaseModel>? = null
    private var categoryId: String = AppConstants.defaultCategoryId()
    private var retryCount: Int = 0
    private var isLocked: Boolean = false
    // Uses the segment number as the HLS segment id.
    private fun hlsSegmentId(playlistUri: String, segmentId: Long, segmentUri: String, extra: String?): String {
        // A sequence number of 1523 gives the id "1523".
        StringBuilder().append("setHlsSegmentIdGenerator:onSegmentId ").append(segmentId)
        return String.format("%d", segmentId)
    }

    private fun closeScreen(activity: LiveTVActivity) {
        activity.finish()
    }

    /**
     * Fills logo, number, name, favourite state and lock icon from currentChannel. While the
     * overlay is hidden and no EPG is loaded, the description group is hidden and nothing more is
     * done. Otherwise the current programme's title, description, time range and progress are
     * shown.
     */
    private fun bindChannel(index: Int) {
        val channel = currentChannel
        if (channel != null) {
            Glide.with(binding.iconTwo)
                .load(channel.stream_icon)
                .error(AppResources.drawable.ic_channel_placeholder)
                .into(binding.iconTwo)

            binding.durationText.setText(channel.num.toString())
            binding.captionText.setText(StringUtils.formatText(channel.name))

            binding.sideHolder.btnFavourite.setSelected(channel.favourite)

            binding.imgParentalLock.setVisibility(if (channel.parental_control) View.VISIBLE else View.GONE)
        }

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
                StringUtils.formatText(currentProgramme!!.programme_title)
            )
            binding.yearText.setText(
                StringUtils.formatText(currentProgramme!!.programme_desc)
            )
            binding.plotText.setText(
                String.format(
                    "%s - %s",
                    DateFormatter.formatTime(currentProgramme!!.start_time, true),
                    DateFormatter.formatTime(currentProgramme!!.end_time, true)
                )
            )

            val start = currentProgramme!!.start_time
            val end = currentProgramme!!.end_time
            // Progress is the elapsed share of the programme, in milliseconds.
            val totalDuration = end - start
            val elapsed = System.currentTimeMillis() - start

            binding.volumeSeekBar.setMax(totalDuration.toInt())
            binding.volumeSeekBar.setProgress(elapsed.toInt())
        }
    }

    private fun onChannelPickerResult(activity: LiveTVActivity, result: ActivityResult) {
        // Needs RESULT_OK plus both the stream and category extras; a missing one ends the
        // handling without change.
        if (result.resultCode == RESULT_OK) {
            val intent = result.data ?: return
            val streamId = intent.getStringExtra("extra_stream_id") ?: return
            val pickedCategoryId = intent.getStringExtra("extra_category_id") ?: return
            activity.selectChannel(streamId, pickedCategoryId)
        }
    }

    /**
     * The current programme is found by uid so the adapter can mark it; -1 means it is not in the
     * list. On TV the list scrolls to it and a row redraw is posted after that scroll.
     */
    private fun setupEpgList(programList: List<EPGModelDescription>) {
        var currentIndex = -1
        for (i in programList.indices) {
            val program = programList[i]
            if (currentProgramme != null && currentProgramme!!.uid == program.uid) {
                currentIndex = i
                break
            }
        }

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

        if (getAppConfig().isTvDevice()) {
            binding.vgvEpgProgram.smoothScrollToPosition(currentIndex)
            val activity = this
            val position = currentIndex
            binding.vgvEpgProgram.post(Runnable {
                activity.refreshChannelItem(position)
            })
        }

        binding.vgvEpgProgram.setOnChildViewHolderSelectedListener(LiveTVItemMoveCallback())
    }

    /**
     * Moves categoryGrid's selection and redraws that row with payload 400; it loads no channels.
     */
    private fun selectCategory(activity: LiveTVActivity, position: Int) {
        activity.binding.categoryGrid.setSelectedPosition(position)
        activity.categoryAdapter?.notifyItemChanged(position, 400)
    }

    /**
     * Cancels the pending handler callbacks and stops the still-watching timer.
     */
    private fun cancelPendingCallbacks() {
        handler.removeCallbacks(hideRunnable3)
        epgHandler.removeCallbacks(epgRunnable)
        stopStillWatchingTimer()
    }

    private fun onPopupOptionClick(options: List<String>, activity: LiveTVActivity, model: LiveChannelModel, position: Int) {
        // The chosen label is compared with the add and remove favourite strings; any other option
        // only dismisses the popup.
        val option = options[position]
        if (option == activity.getResources().getString(AppResources.string.remove_from_favourites)) {
            activity.updateFavourite(true, model)
        } else if (option == activity.getResources().getString(AppResources.string.add_to_favourites)) {
            activity.updateFavourite(false, model)
        }
        activity.popupWindow?.dismiss()
    }

    /**
     * Asks the view model for the description of epgChannel's EPG id, or an empty id when none is
     * set.
     */
    private fun requestEpgDescription(activity: LiveTVActivity) {
        AppLogger.d(activity.TAG, "descriptionRunnable - " + (activity.epgChannel?.epg_channel_id ?: ""))
        activity.viewModel.loadEpgDescription(activity.epgChannel?.epg_channel_id ?: "")
    }

    /**
     * In full screen the channel overlay is closed first; the search input is cleared and the
     * search frame slides in from the right before revealSearch runs.
     */
    private fun showSearch() {
        if (adsPlaying) {
            hideChannelListIfVisible()
        }
        binding.searchInput.setText("")
        binding.flSearch.bringToFront()

        val activity = this

        slideInFromRight(binding.flSearch, object : Function0<Unit> {
            override fun invoke() {
                activity.revealSearch()
            }
        })
    }

    /**
     * The ratio is fixed at 16:9 and is also set as the activity's params, so the system resizes
     * the window with it.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun buildPipParams(): PictureInPictureParams {
        rational = Rational(16, 9)
        val params = PictureInPictureParams.Builder()
            .setAspectRatio(rational)
            .build()
        setPictureInPictureParams(params)
        return params
    }

    /**
     * The keyboard is hidden only when asked and a view has focus. Recently Added searches through
     * its own view model call; every other category searches "All" with page -1 and shows the
     * spinner. An empty query clears the channel list.
     */
    fun submitSearch(hideKeyboard: Boolean) {
        if (hideKeyboard) {
            val focused = getCurrentFocus()
            if (focused != null) {
                val imm = getSystemService("input_method") as? InputMethodManager
                imm?.hideSoftInputFromWindow(focused.getWindowToken(), 0)
            }
        }
        searchText = binding.searchInput.getText().trim().toString()
        if (searchText.length > 0) {
            if (categoryName == "Recently Added") {
                viewModel.searchRecentlyAdded("All", searchText)
            } else {
                showLoading()
                viewModel.searchChannels(-1, "All", searchText)
            }
        } else {
            setupChannelAdapter(ArrayList())
        }
    }
    private var currentPage = 1
    private var isPlayerVisible = false
    private var isClosing = false
    lateinit var lastArtworkPath: String
    override fun onVisibilityChanged(visibility: Int) {

    }

    fun scrollToPosition(smoothScroll: Int) {
        // Positions outside the adapter are ignored; the scroll is posted so it runs after pending
        // layout.
        if (smoothScroll >= 0 && smoothScroll < (channelAdapter?.itemCount ?: 0)) binding.firstGrid.post {
            binding.firstGrid.layoutManager?.scrollToPosition(smoothScroll)
        }
    }

    override fun finish() {
        // Pausing first stops ExoPlayer audio straight away instead of at release.
        exoPlayer?.pause()
        super.finish()
    }


    /**
     * Slides the channel list in over the full-screen player and focuses it when the slide ends;
     * it returns true so the key is consumed.
     */
    private fun showChannelList2(): Boolean {
        if (!channelListShown) {
            channelListShown = true
            binding.layoutChannelList.visibility = View.VISIBLE
            binding.layoutChannelList.bringToFront()
            binding.layoutChannelList.slideInFromLeft { focusChannelList(this) }
        }
        return true
    }

    fun openChannelDetail() {
        val intent = Intent(this, ChannelDetailActivity::class.java)
        activityLauncher.launch(intent)
    }

    /**
     * Pins the player card to all four parent edges with match-constraints size, no dimension
     * ratio and 100% width, animated over 300 ms. The list is hidden, the card's children are
     * blocked from focus, and focus moves to detailLayout, so D-pad keys reach onKeyDown's
     * full-screen branches.
     */
    fun enterFullscreen(selectedIndex: Int?) {
        this.selectedIndex = selectedIndex

        val set = ConstraintSet()
        set.clone(binding.detailLayout)

        set.clear(com.example.purpleiptv.AppResources.Ids.playerCard)
        set.connect(
            com.example.purpleiptv.AppResources.Ids.playerCard, ConstraintSet.TOP,
            ConstraintSet.PARENT_ID, ConstraintSet.TOP
        )
        set.connect(
            com.example.purpleiptv.AppResources.Ids.playerCard, ConstraintSet.BOTTOM,
            ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM
        )
        set.connect(
            com.example.purpleiptv.AppResources.Ids.playerCard, ConstraintSet.START,
            ConstraintSet.PARENT_ID, ConstraintSet.START
        )
        set.connect(
            com.example.purpleiptv.AppResources.Ids.playerCard, ConstraintSet.END,
            ConstraintSet.PARENT_ID, ConstraintSet.END
        )

        set.constrainWidth(com.example.purpleiptv.AppResources.Ids.playerCard, 0)
        set.constrainHeight(com.example.purpleiptv.AppResources.Ids.playerCard, 0)
        set.setDimensionRatio(com.example.purpleiptv.AppResources.Ids.playerCard, null)
        set.constrainPercentWidth(com.example.purpleiptv.AppResources.Ids.playerCard, 1f)

        val transition = ChangeBounds().apply {
            setDuration(300L)
            addListener(object : Transition.TransitionListener {
                override fun onTransitionStart(transition: Transition) {}
                override fun onTransitionEnd(transition: Transition) {
                    if (isPlayerVisible) vlcPlayer?.updateVideoSurfaces()
                }

                override fun onTransitionCancel(transition: Transition) {}
                override fun onTransitionPause(transition: Transition) {}
                override fun onTransitionResume(transition: Transition) {}
            })
        }

        TransitionManager.beginDelayedTransition(binding.detailLayout, transition)
        set.applyTo(binding.detailLayout)

        adsPlaying = true
        channelListShown = false
        binding.focusCard.radius = 0f
        val lp = (binding.focusCard.layoutParams as ViewGroup.MarginLayoutParams).apply {
            setMargins(0, 0, 0, 0)
        }
        binding.focusCard.layoutParams = lp
        binding.layoutChannelList.visibility = View.GONE
        binding.layoutChannelList.setBackgroundResource(com.example.purpleiptv.AppResources.Drawables.listBackground)
        binding.focusCard.bringToFront()
        binding.layoutChannelList.requestLayout()
        binding.layoutChannelList.invalidate()
        binding.focusCard.isFocusable = false
        binding.focusCard.descendantFocusability =
            ViewGroup.FOCUS_BLOCK_DESCENDANTS
        binding.detailLayout.isFocusable = true
        binding.detailLayout.requestFocus()
    }

    override fun onAdBufferingOrProgress(isPause: Boolean) {
        // Black cover under the ad while it buffers or plays.
        binding.dummyViewVastLiveTv.visibility = View.VISIBLE
        binding.dummyViewVastLiveTv.setBackgroundColor("#000000".toColorInt())
    }

    override fun onAdError(message: String?) {
        getAnalytics().logEvent(streamType.name, contentType, PSStatus.BENFL)
    }

    override fun onAdLoaded() {
        // The loaded event is logged only for HIBEN content; contentType starts as VIBEN.
        if (contentType == PSType.HIBEN) {
            getAnalytics().logEvent(streamType.name, contentType, PSStatus.BENLO)
        }
        binding.dummyViewVastLiveTv.visibility = View.VISIBLE // ensure it’s visible
        binding.dummyViewVastLiveTv.setBackgroundColor("#000000".toColorInt())
        // While the ad plays, the VLCPlayer and PurpleVideoView views are hidden;
        // onAdsVisibilityChanged shows them again.
        if (isVlcPlayer()) {
            vlcPlayer?.visibility = View.GONE
            purpleVideoView?.visibility = View.GONE
        } else if (isPurplePlayer()) {
            purpleVideoView?.visibility = View.GONE
            vlcPlayer?.visibility = View.GONE
        }
    }

    override fun onAdPreLoaded() {
        // A preloaded ad is logged and starts the ad countdown banner.
        getAnalytics().logEvent(streamType.name, contentType, PSStatus.BENLO)
        showAdsTimer()
    }

    override fun onBackPressed() {
        // super is not called, so this path releases the players and the ad without finishing the
        // activity.
        releasePlayers()
        adPlayer?.releaseAdPlayer()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val window: Window = window
        // The window uses a 32-bit RGBA surface format.
        window.setFormat(PixelFormat.RGBA_8888)
    }

    private lateinit var pendingRunnable: Runnable
    protected val aspectRatioState1 = 0
    private var isFinishRequested = false
    private var adCountdownSeconds = 1
    override fun onClick(view: View?) {
        // Ignore clicks that follow the previous one within a second
        if (System.currentTimeMillis() - lastClickTime < 1000) return
        lastClickTime = System.currentTimeMillis()
        // While an ad plays, every click is ignored.
        if (isAdPlaying()) return

        when (view) {
            binding.layoutTopBar.btnBack, binding.ivBack -> {
                // Back in full screen returns to the list; otherwise history is saved before the
                // screen closes.
                if (adsPlaying) {
                    showChannelList()
                } else {
                    saveToHistory { closeScreen(this) }
                }
            }

            binding.btnCloseAd -> stopAds()
            binding.btnShowControls -> showControlsTimed()
            binding.btnSearchClear -> {
                // An empty search box closes the search; a non-empty one is cleared first.
                if (binding.etSearch.length() == 0) {
                    revealSearch()
                } else {
                    binding.etSearch.setText("")
                    binding.etSearch.text.clear()
                    searchText = ""
                }
            }
            binding.layoutControls.btnFavourite -> {
                // A selected favourite button means the channel is a favourite, so the click
                // removes it.
                updateFavourite(binding.layoutControls.btnFavourite.isSelected, currentChannel)
            }
            binding.layoutControls.btnMute -> {
                // The mute button's selected state stores whether sound is muted.
                val isMuted = !binding.layoutControls.btnMute.isSelected
                binding.layoutControls.btnMute.isSelected = isMuted
                setVolumeEnabled(!isMuted)
            }
            binding.layoutControls.btnChannelList -> {
                hideChannelPlayerControls()
                showChannelList2()
            }
            binding.layoutControls.btnRecord -> {
                Toast.makeText(
                    getActivityContext(),
                    resources.getString(R.string.feature_not_available),
                    Toast.LENGTH_SHORT
                ).show()
            }
            binding.layoutControls.btnCategory -> toggleCategoryFilter()
            // Touching the player closes the search first. Outside full screen it tunes the
            // current channel again. In full screen it closes the topmost layer in this order: EPG
            // list, channel list, controls; with none open it shows the controls.
            binding.layoutPlayerTouch -> {
                revealSearch()
                if (!adsPlaying) {
                    playMedia(0)
                    return
                }
                AppLogger.d(TAG, "isControllerShowing - $isControllerShowing")
                if (binding.vgvEpgProgram.isVisible) {
                    hideEpgList()
                } else if (binding.layoutChannelList.isVisible) {
                    hideChannelListIfVisible()
                } else if (getAppPreferences().isFeatureEnabled() && isControllerShowing) {
                    hideChannelPlayerControls()
                } else if (!binding.vgvEpgProgram.isVisible) {
                    showChannelPlayerControls()
                }
            }
            binding.layoutControls.btnEpg -> {
                // EPG is refused for M3U logins and when no programmes are loaded; otherwise the
                // controls close and the programme list slides in.
                if (PreferenceStore.getBoolean(PreferenceKeys.KEY_IS_M3U_LOGIN)) {
                    Toast.makeText(
                        this,
                        resources.getString(R.string.not_available_for_m3u),
                        Toast.LENGTH_SHORT
                    ).show()
                } else if (epgPrograms.isNullOrEmpty()) {
                    Toast.makeText(
                        this,
                        resources.getString(R.string.no_epg_available),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    hideChannelPlayerControls()
                    setupEpgList(epgPrograms!!)
                    binding.vgvEpgProgram.post { restoreFocusPosition(this) }
                    binding.vgvEpgProgram.bringToFront()
                    slideInFromRight(binding.vgvEpgProgram) {
                        requestFocusAndLayout(this)
                    }
                }
            }
            binding.layoutControls.btnCatchUp -> {
                showMessage(this, R.string.feature_not_available)
            }
            binding.layoutControls.btnMultiScreen -> {
                showMessage(this, R.string.feature_not_available)
            }
            binding.layoutControls.btnSleepTimer -> showMessage(
                this,
                R.string.feature_not_available
            )
            binding.layoutControls.btnTracks -> {
                if (PreferenceStore.getBoolean(PreferenceKeys.KEY_IS_M3U_LOGIN)) {
                    showMessage(
                        this,
                        R.string.not_available_for_m3u
                    )
                } else {
                    if (isExoPlayer() && exoPlayer != null) {
                        showTrackSelectionDialog()
                    } else if (isVlcPlayer() && vlcPlayer != null) {
                        vlcPlayer?.getTrackInfo(supportFragmentManager)
                    } else if (isPurplePlayer() && purpleVideoView != null) {
                        showMessage(this, R.string.track_selection_not_supported)
                    } else {
                        showMessage(this, R.string.feature_not_available)
                    }
                }
            }
            binding.layoutControls.btnAspectRatio -> {
                if (isExoPlayer()) {
                    // adCountdownSeconds holds the ExoPlayer aspect cycle: 1 sets Fill, 2 sets
                    // Fit, 3 sets Zoom and wraps back to 1, so each press moves one step.
                    when (adCountdownSeconds) {
                        1 -> {
                            showAspectRatio("Fill")
                            playerView!!.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
                            exoPlayer!!.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
                            adCountdownSeconds = 2
                        }

                        2 -> {
                            showAspectRatio("Fit")
                            playerView!!.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                            exoPlayer!!.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT
                            adCountdownSeconds = 3
                        }

                        3 -> {
                            showAspectRatio("Zoom")
                            playerView!!.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                            exoPlayer!!.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
                            adCountdownSeconds = 1
                        }

                        else -> return
                    }
                } else if (isVlcPlayer()) {
                    // VLCPlayer and PurpleVideoView step their own aspect modes and return a
                    // label, which is shown only when not empty.
                    val ratio = vlcPlayer?.toggleVlcAspectRatio()
                    if (!StringUtils.isEmptyOrNull(ratio)) {
                        showAspectRatio(ratio!!)
                    }
                } else if (isPurplePlayer()) {
                    val ratio = purpleVideoView?.toggleAspectRatio()
                    if (!StringUtils.isEmptyOrNull(ratio)){
                        showAspectRatio(ratio!!)
                    }
                }
            }
            binding.layoutControls.btnPip -> {
                // Picture-in-picture needs API 26; older devices get a message.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val params2 = buildPipParams()
                    enterPictureInPictureMode(params2)
                } else {
                    showMessage(
                        this,
                        R.string.pip_not_supported
                    )
                }
            }
        }
    }

    /**
     * Order matters: the weak reference is set, then the layout is inflated before any binding
     * use, then listeners, player view and search layout are set up. adapterAnimation is loaded
     * before setupScreen, whose layout callback builds the adapters that use it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityRef = WeakReference(this)
        binding = PlayerLayoutBinding.inflate(layoutInflater)
        setupContentView(binding.root)
        binding.root.viewTreeObserver.addOnGlobalFocusChangeListener { oldFocus, newFocus ->
            logFocusChange(
                oldFocus,
                newFocus
            )
        }
        initPlayerUi()
        getAppPreferences().isFeatureEnabled()
        val connection = PurpleSDK.getConnection()
        if (connection != null) {
            // The SDK connection is copied into preferences when present; saveHistory reads its
            // uid.
            getAppPreferences().connection = connection
        }
        createPlayer()

        if (getAppPreferences().isFeatureEnabled()) {
            applySearchLayout()
        }

        adapterAnimation =
            AnimationUtils.loadLayoutAnimation(
                this,
                R.anim.layout_item_animation
            )
        setupScreen()
    }

    override fun onDestroy() {
        releasePlayers()
        // Cleared only when it still refers to this instance.
        if (activityRef?.get() === this) activityRef = null
        super.onDestroy()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The P2P engine is stopped when the window detaches, apart from the stop in
        // releasePlayers.
        P2pEngine.instance?.stopP2p()
    }
    private var isChannelLayoutShowing: Boolean = false
    private var ignorePipExit: Boolean = false
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        // The three header images grow to 110% while focused and return to full size otherwise.
        if (view != null && (view == binding.thumbnailImage || view == binding.logoImage || view == binding.backImage)) {
            ViewScaler.scale(view, if (hasFocus) 1.1f else 1.0f);
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // While an ad plays, every key is swallowed and the hide timers are not re-armed.
        if (isAdPlaying()) {
            return true
        }
        restartTimers()
        if (event?.action == KeyEvent.ACTION_DOWN) {
            // Key code 4 closes the topmost layer in this order: search, EPG list, the channel
            // list over full screen, player controls, full screen itself. With nothing left to
            // close, history is saved and the screen closes.
            if (keyCode == 4) {
                val hasFocus: Boolean = binding.flSearch.visibility == View.VISIBLE

                if (hasFocus) {
                    return revealSearch()
                }

                if (binding.vgvEpgProgram.visibility == View.VISIBLE) {
                    return showEpgPrograms()
                }
                if (binding.layoutChannelList.visibility == View.VISIBLE && adsPlaying) {
                    // For a locked first channel that has not loaded yet, the list is shown
                    // instead of hidden, so the user stays on the list.
                    if (selectedItem != null && channels.isNotEmpty() && selectedItem as LiveChannelModel == channels[0]) {
                        if ((selectedItem as LiveChannelModel).parental_control) {
                            if (!channelLoaded) {
                                showChannelList()
                                return true
                            }
                            AppLogger.d(TAG, "2222")
                            return hideChannelListIfVisible()
                        }
                    }
                    return hideChannelListIfVisible()
                }
                if (binding.channelPlayerControllerLayout.visibility == View.VISIBLE) {
                    return hideChannelPlayerControls()
                }
                if (adsPlaying) {
                    adsPlaying = false
                    showChannelList()
                    return true
                }
                saveToHistory { closeScreen(this) }

                return true
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // Right moves from the category grid to the channel grid, and from the channel
                // grid into the search box when search is open outside full screen.
                if (binding.secondGrid.hasFocus()) {
                    binding.firstGrid.requestFocus()
                    return true
                } else if (binding.firstGrid.hasFocus() && binding.flSearch.visibility == View.VISIBLE && !adsPlaying) {
                    binding.searchInput.requestFocus()
                    return true
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                AppLogger.d(
                    TAG,
                    "isChannelLayoutShowing - " + isChannelLayoutShowing + ", isControllerShowing - " + isControllerShowing
                )
                // Left is passed to the system while an overlay, the EPG list or search is open.
                // In full screen it opens the channel list. When the card has focus, focus is
                // moved to it again on a post and the key also reaches the system; in any other
                // case it is swallowed.
                if (isChannelLayoutShowing || isControllerShowing) {
                    return super.onKeyDown(keyCode, event)
                }
                if (binding.vgvEpgProgram.visibility == View.VISIBLE) {
                    return super.onKeyDown(keyCode, event)
                }
                if (binding.flSearch.visibility == View.VISIBLE) {
                    return super.onKeyDown(keyCode, event)
                }
                if (adsPlaying) {
                    return showChannelList2()
                }
                if (binding.focusCard.hasFocus()) {
                    binding.firstGrid.post {
                        focusVideoView(this@LiveTVActivity)
                    }
                } else {
                    return true
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (isChannelLayoutShowing) {
                    return super.onKeyDown(keyCode, event)
                }
                if (binding.flSearch.visibility == View.VISIBLE) {
                    return super.onKeyDown(keyCode, event)
                }
                if (binding.vgvEpgProgram.visibility == View.VISIBLE) {
                    return super.onKeyDown(keyCode, event)
                }
                // Down tunes to the next channel unless an overlay, search or EPG list is open.
                moveChannel(true)
                return true
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {

                // Up at the first row of the category, channel or third grid jumps to the header:
                // the back image while search is open, otherwise the thumbnail. For example,
                // focusedIndex 0 with the category grid focused goes to the header.
                if ((focusedIndex == 0 && binding.secondGrid.hasFocus()) || ((focusIndex == 0 && binding.firstGrid.hasFocus()) || focusIndex2 == 0 && binding.thirdGrid.hasFocus())) {
                    if (binding.searchOpenView.visibility == View.VISIBLE) {
                        return binding.backImage.requestFocus()
                    } else {
                        return binding.thumbnailImage.requestFocus()
                    }
                }
                if (!isChannelLayoutShowing) {
                    if (binding.flSearch.visibility == View.VISIBLE) {
                        return super.onKeyDown(keyCode, event)
                    }
                    if (binding.vgvEpgProgram.visibility == View.VISIBLE) {
                        return super.onKeyDown(keyCode, event)
                    } else {
                        // Elsewhere, Up tunes to the previous channel unless search or the EPG
                        // list is open.
                        moveChannel(false)
                        return true
                    }
                }
                return super.onKeyDown(keyCode, event)
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                AppLogger.d(TAG, "click KEYCODE_DPAD_CENTER")
                AppLogger.d(TAG, "isControllerShowing $isControllerShowing")
                // Centre in full screen, with the overlay hidden, opens the EPG controller.
                if (!isControllerShowing && adsPlaying) {
                    return showEpgController()
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyShortcut(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyShortcut(keyCode, event)
    }

    /**
     * ExoPlayer is released and nulled so onResume's playMedia builds a fresh one. VLCPlayer is
     * stopped and ads are paused.
     */
    override fun onPause() {
        super.onPause()
        stopStillWatchingTimer()
        vlcPlayer?.stop()
        exoPlayer?.playWhenReady = false

        if (exoPlayer != null) {
            exoPlayer!!.release()
        }
        exoPlayer = null
        if (adPlayer != null) {
            adPlayer!!.pauseAds()
        }
    }

    @SuppressLint("MissingSuperCall")
    @RequiresApi(Build.VERSION_CODES.O)
    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration
    ) {

        // In the CREATED state the activity is stopped, so leaving picture-in-picture then
        // finishes and removes the task unless ignorePipExit is set; entering picture-in-picture
        // in that state does nothing.
        if (lifecycle.currentState == Lifecycle.State.CREATED) {
            if (isInPictureInPictureMode) {
                return
            } else if (ignorePipExit) {
                return
            } else {
                finishAndRemoveTask()
                return
            }
        }

        // Entering picture-in-picture hides the controls and tunes again; leaving it opens the EPG
        // controller. The early returns skip super, which the lint suppression allows.
        if (isInPictureInPictureMode) {
            playerView?.subtitleView?.setFractionalTextSize(0.0533f)

            hideChannelPlayerControls()

            playMedia(3)
        } else {
            showEpgController()
        }

        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        isInPip = isInPictureInPictureMode;
    }


    override fun onResume() {
        super.onResume()
        // The still-watching timer restarts only when a channel is current; the stream is tuned
        // again on each resume because onPause released ExoPlayer.
        if (currentChannel != null) {
            startStillWatchingTimer()
        }
        playMedia(3)
        if (adPlayer != null) adPlayer!!.resumeAds()
    }

    override fun onStart() {
        super.onStart()
        // The clock restarts on each start, because onStop removed its callback.
        restartClock()
        analytics.setScreen("PLAYER")
    }

    override fun onStop() {
        clockHandler.removeCallbacks(backCallback)

        // The player type logged for analytics is mapped from the exact playerType strings; any
        // other value logs DEFAULT.
        analytics.logPlayerType(
            PSStreamType.LIVE,
            when (playerType) {
                "EXO" -> {
                    PSPlayerType.EXO
                }
                "VLC" -> {
                    PSPlayerType.VLC
                }
                "PURPLE" -> {
                    PSPlayerType.PURPLE
                }
                else -> {
                    PSPlayerType.DEFAULT
                }
            }
        )
        // Playback pauses, PurpleVideoView stops, ExoPlayer is released when its view exists, and
        // then releasePlayers frees the rest.
        stopLivePlayback()

        if (purpleVideoView != null) {
            purpleVideoView!!.stopPlayback()
        }

        if (playerView != null) {
            playerView?.onPause();

            if (exoPlayer != null) {
                exoPlayer!!.release()
            }
            exoPlayer = null
            trackSelector = null
        }
        releasePlayers()
        super.onStop()
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        // A touch during an ad shows the error text; the hide timers are re-armed either way.
        if (isAdPlaying()) {
            showChannelError(2)
        }
        restartTimers()
        restartTimers()
    }

    override fun pauseLivePlayer(isPause: Boolean) {
        // The ad SDK asks for the live player to pause or resume through this callback.
        updatePlayerVisibility(isPause)
    }

    // Applies the configured time zone to the clock formats and restarts the clock.
    fun restartClock() {
        val timeZone =
            TimeZone.getTimeZone(PreferenceStore.getString(PreferenceKeys.KEY_SETTINGS_TIME_ZONE, Defaults.defaultTimeZone()))
        timeFormat.timeZone = timeZone
        dateFormat.timeZone = timeZone
        clockHandler.removeCallbacks(backCallback)
        // Removing before running keeps a single pending chain of the clock tick.
        backCallback.run()
    }


    var autoplayEnabled: Boolean = true
    /**
     * An empty stream id is ignored. A channel already loaded is selected, scrolled to and tuned.
     * Otherwise its category row is found by category id or CustomModel title, and a placeholder
     * channel with the two ids becomes pendingChannel, which restoreChannel will match once that
     * category's channels load.
     */
    fun selectChannel(streamId: String, categoryId: String) {
        if (streamId.length == 0) return
        val indexInChannelList = channels.indexOfFirst { it.stream_id == streamId }
        if (indexInChannelList != -1) {
            val selected = channels[indexInChannelList]
            selectedItem = selected
            currentChannel = selected

            channelAdapter?.selectPosition(indexInChannelList)
            binding.firstGrid.scrollToPosition(indexInChannelList)
            playMedia(9)
        } else {
            val list = channelList2
            if (list != null) {
                val targetCategoryIndex =
                    list.indexOfFirst {
                        (it as? LiveChannelModel)?.category_id == categoryId ||
                            (it as? CustomModel)?.title == categoryId
                    }
                if (targetCategoryIndex != -1) {
                    pendingChannel = LiveChannelModel().apply {
                        stream_id = streamId
                        category_id = categoryId
                    }
                    val name =
                        list[targetCategoryIndex]?.let {
                            when (it) {
                                is CustomModel -> it.title ?: ""
                                is LiveChannelModel -> it.category_id ?: ""
                                else -> ""
                            }
                        } ?: ""
                    selectCategory(name, targetCategoryIndex)
                    binding.secondGrid.scrollToPosition(targetCategoryIndex)
                    // Focus moves into the first grid 200 ms later, after the category change has
                    // started.
                    binding.secondGrid.postDelayed({
                        focusFirstGridPosition(targetCategoryIndex)
                    }, 200L)
                }
            }
        }
    }


    override fun onAdsApiCall(status: String?) {
    }

    override fun onAdsStatusChanged(status: String?) {
    }

    override fun onAdsLoadedJson(status: String?) {
    }

    override fun onNaBenCompletion() {

    }

    override fun onAdCompletion() {

    }

    override fun onAdType(adType: AdEvent) {
    }

    /**
     * Any open popup is closed first. For a LiveChannelModel, a focusable popup offers the
     * favourite toggle, labelled by the current state, and channel info, anchored below the
     * pressed view; other models get nothing.
     */
    fun showChannelOptions(anchorView: View, model: BaseModel) {
        optionsPopup?.dismiss()

        val lcModel = model as? LiveChannelModel
        if (lcModel != null) {
            AppLogger.logErrorWithTag(TAG, "open adapter option >> $lcModel")

            val inflater =
                applicationContext.getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = inflater.inflate(R.layout.popup_channel_options, null)
            val recyclerView =
                view.findViewById<View>(R.id.rv_options) as RecyclerView
            recyclerView.layoutManager = LinearLayoutManager(this)
            optionsPopup = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)

            val list = listOf(
                if (lcModel.favourite) {
                    resources.getString(R.string.remove_from_favourite)
                } else {
                    resources.getString(R.string.add_to_favourite)
                },
                resources.getString(R.string.channel_info)
            )

            recyclerView.adapter =
                MenuAdapter2(list) { index ->
                    onPopupOptionClick(list, this, lcModel, index)
                }
            optionsPopup?.showAsDropDown(anchorView, 0, 0)
        }
    }

    fun updateClock() {
        val now = Date()
        // The time's first character is title-cased in French; for a time such as 14H05 the first
        // character is a digit, so the text stays the same.
        binding.genreText.text =
            timeFormat.format(now).replaceFirstChar {
                if (it.isLowerCase()) it.titlecase(Locale.FRENCH) else it.toString()
            }
        binding.valueText.text = dateFormat.format(now)
    }

    /**
     * Each ExoPlayer build adds an instance; it keeps the built-in controller hidden and retries
     * the stream when it ends or fails.
     */
    inner class PlayerEventListener : Player.Listener {
        override fun onIsLoadingChanged(isLoading: Boolean)
        {
            if (playerView != null)
            {
                playerView!!.hideController()
            }
        }

        override fun onPlayWhenReadyChanged(
            playWhenReady: Boolean,
            reason: Int
        ) {
            super.onPlayWhenReadyChanged(playWhenReady, reason)
            // Only a play request made by the user resets the retry counter to 0.
            if (playWhenReady && reason == Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST) {
                currentCategoryIndex = 0
            }
        }

        override fun onPlaybackStateChanged(state: Int) {
            super.onPlaybackStateChanged(state)
            AppLogger.logErrorWithTag(TAG, "check player event state check: state=$state")
            if (state == Player.STATE_ENDED && exoPlayer?.getPlayWhenReady() == true) {
                exoPlayer?.setPlayWhenReady(false)

               AppLogger.logErrorWithTag(TAG, "check player event state check: retry player $currentCategoryIndex <= $columnCount")
                // Starting from the initial value 1, the checks pass at 1 through 5, giving 5
                // restarts; after a user play request the counter starts at 0, giving 6. At 6 the
                // error text shows instead.
                if (currentCategoryIndex <= columnCount) {
                    currentCategoryIndex++
                    if (playerView != null) {
                        playerView!!.hideController()
                    }
                    binding.textError.setVisibility(View.GONE)

                    // The restart builds a new media item from the same streamUrl and MIME
                    // inference as playInExoPlayer.
                    val mediaUrl: Uri = Uri.parse(streamUrl)
                    val uriMime: String? = Util.getAdaptiveMimeTypeForContentType(Util.inferContentType(mediaUrl, null))
                    val mediaItemBuilder: MediaItem.Builder= MediaItem.Builder()
                    mediaItemBuilder.setUri(mediaUrl).setMediaMetadata(MediaMetadata.Builder()
                        .setTitle("tesss")
                        .build())
                        .setMimeType(uriMime)

                    if (exoPlayer != null)
                    {

                        exoPlayer?.setMediaItem(mediaItemBuilder.build(), true)
                    }
                    if (exoPlayer != null)
                    {

                        exoPlayer?.prepare()
                    }
                    if (exoPlayer != null)
                    {
                        exoPlayer?.setPlayWhenReady(true)
                    }
                } else {
                    binding.textError.setVisibility(View.VISIBLE)
                    if (playerView != null) {
                        playerView!!.hideController()
                    }
                }
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            // Every error raises the counter, shows the attempt number in a toast and prepares the
            // same item again; the cap checked after the stream ends does not apply to this path.
            currentCategoryIndex ++
            showToast(
                this@LiveTVActivity,
                getString(R.string.please_wait_trying_to_play_channel, currentCategoryIndex.toString())
            )
            if (playerView != null) {
                playerView!!.hideController()
            }
            binding.textError.setVisibility(View.GONE)
            if (exoPlayer != null) {
                exoPlayer!!.prepare()
            }
        }
    }

    // Members that the pieces call and none of them declares, written from their callers.
    private var visibleChildCount = 0
    private var maxConnection: String? = null

    private fun shouldSkipClick(): Boolean {
        // A click within one second of the last one, or while an ad plays, is ignored.
        val now = System.currentTimeMillis()
        if (isAdPlaying() || now - lastClickTime < 1000L) return true
        lastClickTime = now
        return false
    }

    private fun toggleControls() {
        // Shows the EPG controller when the overlay is hidden, hides it when it is shown.
        if (isControllerShowing) hideChannelPlayerControls() else showEpgController()
    }

    private fun hideEpgDescription() {
        binding.groupEpgDescription.visibility = View.GONE
    }

    private fun hideVolumeIndicator() {
        binding.volumeGestureLayout.visibility = View.GONE
    }

    private fun hideBrightnessIndicator() {
        binding.brightnessGestureLayout.visibility = View.GONE
    }

    private fun hideChannelInfo() {
        binding.layoutInfo.visibility = View.GONE
    }

    private fun hideChannelNumber() {
        binding.txtChannelNumber.visibility = View.GONE
    }

    private fun hideProgress() {
        binding.progressLoadLiveTv.visibility = View.GONE
    }

    private fun showLoading() {
        binding.progressLoadLiveTv.visibility = View.VISIBLE
    }

    private fun onFavoritesChanged(activity: LiveTVActivity, favourites: List<LiveChannelModel>) {
        activity.updateFavoriteCount(favourites.size.toLong())
    }

    private fun onRecentlyWatchedChanged(activity: LiveTVActivity, recent: List<LiveChannelModel>) {
        // As updateFavoriteCount, for the "Recently Watched" row.
        val models = activity.baseModels ?: return
        // Only the count in baseModels is changed; the "Recently Watched" row is then redrawn with
        // payload 500.
        val index = models.indexOfFirst { (it as? CustomModel)?.title == "Recently Watched" }
        if (index != -1) {
            (models[index] as? CustomModel)?.count = recent.size.toString()
            activity.adsController2?.notifyItemChanged(index, 500)
        }
    }

    private fun initAdsPlayers() {
        // setupScreen creates the ad player under adsPlayer; playback and the ad callbacks use adPlayer.
        adPlayer = adsPlayer
    }

    private fun initPlayerUi() {
        bindClickListeners()
    }

    private fun updateCheckedState(activity: LiveTVActivity, checked: Boolean) {
        activity.binding.topSpacer.isSelected = checked
    }

    private fun stopAds() {
        stopAdsTimer()
    }

    private fun showControlsTimed() {
        showEpgController()
        restartTimers()
    }

    private fun showChannelPlayerControls() {
        showEpgController()
    }

    private fun toggleCategoryFilter() {
        binding.vgvChannelCategory.isVisible = !binding.vgvChannelCategory.isVisible
    }

    private fun hideEpgList() {
        binding.vgvEpgProgram.visibility = View.GONE
    }

    private fun restoreFocusPosition(activity: LiveTVActivity) {
        // Refocuses the first grid at the channel last reached by D-pad.
        activity.focusFirstGridPosition(activity.focusIndex)
    }

    private fun requestFocusAndLayout(activity: LiveTVActivity) {
        activity.binding.detailLayout.requestLayout()
    }

    private fun focusVideoView(activity: LiveTVActivity) {
        activity.binding.focusCard.requestFocus()
    }

    private fun stopLivePlayback() {
        pausePlayback()
    }

    private fun showChannelError(code: Int) {
        AppLogger.d(TAG, "showChannelError $code")
        binding.textError.visibility = View.VISIBLE
    }

    private fun updatePlayerVisibility(isPause: Boolean) {
        if (isPause) pausePlayback() else resumePlayback()
    }
}
