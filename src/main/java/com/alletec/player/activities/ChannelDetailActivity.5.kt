package com.alletec.player.activities

import app.adapters.ChannelCategoryAdapter
import app.adapters.ChannelListAdapter
import app.adapters.EpgDescAdapter
import android.os.Build
import android.os.Handler
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LayoutAnimationController
import android.widget.TextView
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.rxjava3.disposables.Disposable
import androidx.media3.common.util.UnstableApi
import app.base.BaseActivity
import com.example.purpleiptv.R
import com.fof.android.vlcplayer.VLCPlayer
import com.gms.ads.vsdk.AdsPlayerVast
import com.gms.ads.vsdk.BluePlayer
import com.dorvobex.player.media.PurpleVideoView
import com.dorvobex.player.playercontrol.IVideoTouchCallback
import com.dorvobex.player.playercontrol.TouchController
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.dorvobex.purplesdk.sdknums.PSType
import com.alletec.player.utils.AppConstants
import config.AppConfig
import app.core.UtilMethods
import app.ui.binding.ChannelDetailBinding
import app.dialogs.CommonDialog
import app.dialogs.PinDialog
import app.dialogs.PlaybackConfirmationDialog
import extensions.RecyclerViewUtils
import premium.PremiumChecker
import java.util.ArrayList

@UnstableApi
class ChannelDetailActivity : BaseActivity(), View.OnClickListener, View.OnFocusChangeListener,
    PlayerView.ControllerVisibilityListener,
    AdsPlayerVast.OnPlayerEventChangeListener {

    private var trackSelectorParameters: DefaultTrackSelector.Parameters? = null
    private var streamUrl: String? = null
    private var lastChannel: LiveChannelModel? = null
    private var currentModel: BaseModel? = null
    private var epgProgramList: List<EPGModelDescription>? = null
    private var isCatchupMode: Boolean = false
    private var isControllerFocused: Boolean = false
    private var isDialogShowing: Boolean = false
    private var isParentalLocked: Boolean = false
    private var commonDialog: CommonDialog? = null
    private var vastPlayer: AdsPlayerVast? = null
    private var purpleVideoView: PurpleVideoView? = null
    private var vlcPlayer: VLCPlayer? = null
    private var confirmationDialog: PlaybackConfirmationDialog? = null
    private var isConfirmationShowing: Boolean = false
    private lateinit var binding: ChannelDetailBinding
    private lateinit var adapterAnimation: LayoutAnimationController
    private var backgroundTask: Disposable? = null
    private var channelAdapter: ChannelListAdapter? = null
    private var categoryAdapter: ChannelCategoryAdapter? = null
    private var isFullScreenMode: Boolean = false
    private var epgDescAdapter: EpgDescAdapter? = null
    private var categoryList: ArrayList<BaseModel>? = null
    private var exoPlayer: ExoPlayer? = null
    private var playerView: PlayerView? = null
    private var selectedIndex: Int = -1
    private var categoryId: String = ""
    /**
     * Starts at -1, so the first category chosen never matches it in the early return of
     * onCategorySelected.
     */
    private var selectedCategoryIndex: Int = -1
    private var channelIndex: Int = -1
    private var playerType: String = AppConstants.CatalogAccessor.getDefaultPlayer()
    private var viewMode: Int = 1
    private val pageSize: Int
    private var currentPage: Int = 0
    private var circleProgress: Int = 0
    private var channelOffset: Int = 0
    private var retryCount: Int = 0
    private var focusedPosition: Int = 0
    private val streamType: PSStreamType
    private var contentType: PSType
    private var currentStreamId: String
    private var hideControlsHandler: Handler
    private val hideControlsRunnable: Runnable
    private val channelRepository: Lazy<*>
    private var zapHandler: Handler
    private var zapRunnable: Runnable
    private var pendingChannelNumber: Int = 0
    private var touchCallback: IVideoTouchCallback

    companion object {
        var epgDescription: EPGModelDescription? = null

        @JvmStatic
        fun ignoreCategoryAction(position: Int, actionType: String, id: String, baseModel: BaseModel): Unit {
            return Unit
        }

        @JvmStatic
        fun consumeTouchPlayer(view: View?, event: MotionEvent?): Boolean {
            return true
        }

        @JvmStatic
        fun onCategorySelected(
            activity: ChannelDetailActivity,
            position: Int,
            actionType: String,
            id: String,
            baseModel: BaseModel
        ): Unit {
            // Picking the category that is already selected does nothing: no PIN prompt and no
            // reload.
            if (activity.selectedCategoryIndex == position) {
                return Unit
            }
            // Built-in categories never ask for the parental PIN
            when (id) {
                "Recently Watched" -> activity.isParentalLocked = false
                "All" -> activity.isParentalLocked = false
                "Favorites" -> activity.isParentalLocked = false
                "Recently Added" -> activity.isParentalLocked = false
                else -> if (baseModel is LiveChannelModel) {
                    // Only a LiveChannelModel sets the lock here; any other model with a custom id
                    // leaves the flag from the previous selection as it was.
                    activity.isParentalLocked = baseModel.parental_control
                }
            }
            // The PIN is asked only when parental control is on in the preferences and this
            // category is locked; otherwise the selection goes straight through.
            if (activity.appPreferences.isParentalControlEnabled() && activity.isParentalLocked) {
                // selectChannel runs only from the success callback; cancelling leaves the current
                // selection unchanged.
                PinDialog.Builder()
                    .withCancelListener { onPinCancelled() }
                    .withConfirmListener { onPinVerified(activity, id, position) }
                    .create(activity)
            } else {
                activity.selectChannel(id, position)
            }
            return Unit
        }

        @JvmStatic
        fun focusPlayerControls(activity: ChannelDetailActivity): Unit {
            activity.isControllerFocused = true
            activity.binding.layoutPlayerControls.btnPlayPause.requestFocus()
            activity.binding.clMainLayout.requestLayout()
            return Unit
        }

        @JvmStatic
        fun consumeTouchOverlay(view: View?, event: MotionEvent?): Boolean {
            return true
        }

        @JvmStatic
        fun hasPipFeature(activity: ChannelDetailActivity): Boolean {
            // The API level is checked first, so the feature query never runs below API 26, where
            // picture-in-picture is unavailable.
            return Build.VERSION.SDK_INT >= 26 &&
                activity.packageManager.hasSystemFeature("android.software.picture_in_picture")
        }

        @JvmStatic
        fun onPinCancelled(): Unit {
            return Unit
        }

        // Runs the search for the search, next and done editor actions
        @JvmStatic
        fun onSearchAction(activity: ChannelDetailActivity, view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            if (actionId == 3 || actionId == 5 || actionId == 6) {
                activity.performSearch()
            }
            // Returning false leaves the editor action unconsumed, so the keyboard's default
            // handling still runs after the search.
            return false
        }

        @JvmStatic
        fun onPinVerified(activity: ChannelDetailActivity, id: String, position: Int): Unit {
            activity.selectChannel(id, position)
            return Unit
        }

        @JvmStatic
        fun onConfirmationResume(activity: ChannelDetailActivity): Unit {
            // The reference and flag are cleared before resuming, so a later confirmation can be
            // shown again.
            activity.confirmationDialog = null
            activity.isConfirmationShowing = false
            activity.resumePlayback()
            activity.resetHideTimers()
            return Unit
        }

        @JvmStatic
        fun selectCategoryPosition(activity: ChannelDetailActivity, position: Int) {
            activity.binding.vgvCategory.selectedPosition = position
            val adapter = activity.categoryAdapter
            // Only notifies when the adapter has items; the position itself is not checked against
            // itemCount.
            if (adapter != null && adapter.itemCount > 0) {
                activity.categoryAdapter?.notifyItemChanged(position, 400)
            }
        }

        @JvmStatic
        fun onConfirmationExit(activity: ChannelDetailActivity): Unit {
            // Cleared before exiting for the same reason as in onConfirmationResume.
            activity.confirmationDialog = null
            activity.isConfirmationShowing = false
            activity.exitActivity()
            return Unit
        }

        // H.264 decoders are handled on a mutable copy of the default list
        @JvmStatic
        @Throws(MediaCodecUtil.DecoderQueryException::class)
        fun selectDecoders(
            mimeType: String,
            requiresSecureDecoder: Boolean,
            requiresTunnelingDecoder: Boolean
        ): List<MediaCodecInfo> {
            var decoderInfos: List<MediaCodecInfo> =
                MediaCodecSelector.DEFAULT.getDecoderInfos(mimeType, requiresSecureDecoder, requiresTunnelingDecoder)
            if ("video/avc" == mimeType) {
                // reverse works on this copy, so the list returned by the default selector is never
                // handed to it. Other MIME types get the default list unchanged.
                val list = ArrayList(decoderInfos)
                list.reverse()
                decoderInfos = list
            }
            return decoderInfos
        }

        @JvmStatic
        fun onCommonDialogDismissed(activity: ChannelDetailActivity): Unit {
            // Clearing both lets a new common dialog be opened afterwards.
            activity.commonDialog = null
            activity.isDialogShowing = false
            return Unit
        }

        @JvmStatic
        fun onChannelClicked(activity: ChannelDetailActivity, position: Int, baseModel: BaseModel): Unit {
            activity.selectLiveChannel(position, baseModel)
            return Unit
        }
    }

    private fun setupChannelAdapter(list: List<LiveChannelModel>) {
        val layoutAnimationController: ViewGroup = binding.vgvChannel
        // The layout animation is set before the adapter is attached, so the first bind of items
        // is animated.
        layoutAnimationController.setLayoutAnimation(this.adapterAnimation)

        channelAdapter = null
        channelAdapter = ChannelListAdapter(
            this,
            false,
            ArrayList(list),
            this.appPreferences.isMobile(),
            { index, model -> onChannelClicked(this, index, model) },
            { index, model ->
                onChannelModelSelected(
                    this,
                    index,
                    model
                )
            },
            { index, model, view ->
                onChannelViewClick(
                    this,
                    index,
                    model,
                    view
                )
            }
        )

        binding.vgvChannel.adapter = channelAdapter

        RecyclerViewUtils.setupAlignment(binding.vgvChannel, 1)
        // Scrolling happens after the adapter and alignment are in place, so the target position
        // exists.
        scrollToCurrentChannel()

        binding.vgvChannel.setOnChildViewHolderSelectedListener(object : OnChildViewHolderSelectedListener() {
            override fun onChildViewHolderSelected(
                parent: RecyclerView,
                child: RecyclerView.ViewHolder?,
                i: Int,
                i2: Int
            ) {
                super.onChildViewHolderSelected(parent, child, i, i2)
                // Every selection change updates the channel offset, including selections made by
                // scrolling.
                setChannelOffset(this@ChannelDetailActivity, i)
            }
        })
    }

    private fun setupViews() {
        binding.imgBackController.visibility = if (this.appPreferences.isMobile()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // Selected state is what lets a marquee TextView scroll long names.
        binding.txtChannelName.isSelected = true
        binding.txtProgramName.isSelected = true
        binding.searchOpenView.visibility = View.GONE
        binding.vgvChannelSearch.visibility = View.GONE
        binding.groupSchedule.visibility = View.GONE
        binding.flAdsLayoutLiveTv.visibility = View.VISIBLE
        binding.groupEpgDescription.visibility = View.GONE
        binding.txtNoDataforChannelVgv.visibility = View.GONE
        binding.txtNoDataForSearch.visibility = View.GONE
        this.setupToolbar()
        setHeaderTitle(
            resources.getString(
                if (isCatchupMode) {
                    R.string.title_catchup
                } else {
                    R.string.title_live_tv
                }
            )
        )
        if (isCatchupMode) {
            binding.layoutPlayerControls.imgEpg.visibility = View.GONE
        }
        if (isPipSupported() && this.appPreferences.isMobile()) {
            binding.layoutPlayerControls.btnPipMode.visibility = View.VISIBLE
        }
        // The panels start off screen by their own size: right panels pushed right, the bottom
        // panel down, the category panel left. A 400 px wide panel gets translationX 400. Before
        // layout the sizes are 0, so nothing is moved.
        binding.clChannelPanel.translationX = binding.clChannelPanel.width.toFloat()
        binding.clEpgPanel.translationX = binding.clEpgPanel.width.toFloat()
        binding.clBottomPanel.translationY = binding.clBottomPanel.height.toFloat()
        binding.clCategoryPanel.translationX = (-binding.clCategoryPanel.width).toFloat()
        // Both blockers always return true, so touches never reach the views underneath them.
        binding.viewPlayerTouchBlocker.setOnTouchListener { view, event ->
            consumeTouchPlayer(
                view,
                event
            )
        }
        binding.viewOverlayTouchBlocker.setOnTouchListener { view, event ->
            consumeTouchOverlay(
                view,
                event
            )
        }
        // The player is set up before the touch controller is attached to the dummy player view.
        initPlayer()
        TouchController(touchCallback, binding.dummyPlayerViewLivetv)
        binding.etSearch.setOnEditorActionListener { textView, i2, keyEvent ->
            onSearchAction(
                this,
                textView,
                i2,
                keyEvent
            )
        }
        // Ad listeners are wired only when a VAST player exists.
        if (vastPlayer != null) {
            vastPlayer!!.initListener(
                binding.adsPlayerView,
                this,
                resources.getString(R.string.app_name),
                "1.6",
                packageName,
                binding.flAdsContainer,
                this
            )
        }

        if (vastPlayer != null) {
            // The banner player is shown and created only for non-premium package types; premium
            // users never see it.
            if (!PremiumChecker.isPremium(UtilMethods.instance.getPackageType())) {
                binding.bluePlayerView.visibility = View.VISIBLE
                val bluePlayer = BluePlayer(
                    this,
                    true,
                    vastPlayer,
                    "purple",
                    resources.getString(R.string.app_name),
                    !this.appPreferences.isMobile(),
                    AppConfig.AD_CONSENT,
                    AppConstants.CatalogAccessor.getAdsTag()
                )
                setBluePlayer(bluePlayer.initPlayer(binding.bluePlayerView))
            }
        }
    }
}
