package com.alletec.player.activities

import app.adapters.EpgDescAdapter
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.animation.LayoutAnimationController
import androidx.core.view.isVisible
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.PlayerView
import app.base.BaseActivity
import extensions.StringUtils as StringChecks
import com.example.purpleiptv.AppResources
import com.gms.ads.vsdk.AdsPlayerVast
import com.gms.ads.vsdk.BluePlayer
import com.dorvobex.player.media.PurpleVideoView
import com.dorvobex.player.playercontrol.IVideoTouchCallback
import com.dorvobex.player.playercontrol.TouchController
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.alletec.player.utils.AppConstants
import config.AppConfig
import core.AppLogger
import app.core.UtilMethods
import app.ui.binding.PlayerLayoutBinding
import app.dialogs.PinDialog
import java.lang.ref.WeakReference
import java.util.ArrayList
import kotlinx.coroutines.Job
import io.reactivex.rxjava3.disposables.Disposable

class LiveTVActivity : BaseActivity(), View.OnClickListener,
    View.OnFocusChangeListener, PlayerView.ControllerVisibilityListener, AdsPlayerVast.OnPlayerEventChangeListener {
    private var trackSelectorParameters: DefaultTrackSelector.Parameters? = null
    private var streamUrl: String? = null

    private var adsPlaying = false

    private var currentChannel: LiveChannelModel? = null
    private var selectedItem: BaseModel? = null
    private var isAdLoaded = false
    private var isFullScreen = false
    private var showController = false
    private var isChannelListVisible = false
    private var isLoading = false
    private var isPcLocked = false
    private var focusedPosition = 0
    private var adCallback: PinDialog? = null
    private var adPlayer: AdsPlayerVast? = null

    private var loader: PurpleVideoView? = null
    private lateinit var binding: PlayerLayoutBinding
    private var isInPip = false
    private lateinit var layoutAnimation: LayoutAnimationController
    private var adsJob: Job? = null
    private var timerJob: Job? = null
    lateinit var bluePlayer: BluePlayer
    private var adsHelper: Disposable? = null
    private var lastChannel: LiveChannelModel? = null
    private var channelAdapter2: EpgDescAdapter? = null
    private var baseModels: ArrayList<BaseModel>? = null

    private var exoPlayer: ExoPlayer? = null
    private var playerView: PlayerView? = null
    private var currentCategory: String = ""
    private var userAgent: String = AppConstants.CatalogAccessor.getEngineName()
    private val columnCount = 0
    private var selectedIndex = 0


    private lateinit var streamType: PSStreamType
    private lateinit var handler: Handler
    private lateinit var hideRunnable3: Runnable
    private lateinit var hideHandler: Handler
    private lateinit var focusHandler: Handler
    private lateinit var touchCallback: IVideoTouchCallback
    private lateinit var currentTitle: String

    companion object {
        private var activityRef: WeakReference<LiveTVActivity>? = null
        private var selectedEpgDescription: EPGModelDescription? = null

        // Finishes the running instance when it is flagged or shown in picture-in-picture mode.
        fun finishIfNotVisible() {
            // With no live instance (never set or already collected) this does nothing.
            val activity = activityRef?.get() ?: return
            val shouldFinish = activity.isInPip
                    || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && activity.isInPictureInPictureMode)
            if (!activity.isFinishing && shouldFinish) {
                // Sets the flag before finishing, so any later call on this instance also treats
                // it as in picture-in-picture.
                activity.isInPip = true
                activity.finish()
            }
        }

        fun getEpgDescription(): EPGModelDescription? = selectedEpgDescription
        fun setEpgDescription(description: EPGModelDescription?) {
            selectedEpgDescription = description
        }

        // Swallows every touch.
        fun consumeTouch(view: View, event: MotionEvent): Boolean = true


        private fun onChannelClick(activity: LiveTVActivity, position: Int, model: BaseModel) {
            // Clears the lock left by an earlier click so each click decides the lock afresh.
            activity.isPcLocked = false
            activity.selectedItem = model
            if (activity.getAppPreferences().isMobileDevice()) activity.handleChannelFocus(position, model)
            if (activity.shouldSkipClick()) return

            val query =
                activity.binding.searchInputText.text?.trim().toString()
            // Only these aggregate categories take the lock from the channel's parental flag; any
            // other category never locks here. The model must be a LiveChannelModel in these
            // categories.
            val shouldLock =
                if (activity.currentCategory == "Recently Watched" || activity.currentCategory == "All" || activity.currentCategory == "Favorites" || activity.currentCategory == "Recently Added") {
                    (model as LiveChannelModel).parental_control
                } else {
                    false
                }
            if (shouldLock) {
                activity.isPcLocked = true
            }
            // Search results also honour the parental flag; the model must be a LiveChannelModel
            // whenever the query is non-empty.
            if (query.isNotEmpty() && (model as LiveChannelModel).parental_control) {
                activity.isPcLocked = true
            }
            // Clicking the channel already playing never restarts it: it hides the list when the
            // list is shown during ads, otherwise goes fullscreen.
            if (activity.currentChannel == model) {
                AppLogger.logErrorWithTag(activity.TAG, "onViewClick 123")
                if (activity.isChannelListVisible && activity.adsPlaying) {
                    activity.hideChannelListIfVisible()
                } else activity.enterFullscreen(position)
            } else {
                AppLogger.logErrorWithTag(activity.TAG, "onViewClick 1234")
                // A PIN is asked only when parental control is enabled in preferences; otherwise a
                // locked channel plays straight away.
                if (activity.isPcLocked && activity.getAppPreferences().isParentalControlEnabled()) {
                    // The dialog is kept so cancelling can clear it; confirming goes on through
                    // onChannelSelected.
                    activity.adCallback =
                        PinDialog.Builder().withCancelListener { activity.adCallback = null }
                            .withConfirmListener { onChannelSelected(activity, position, model) }
                            .create(activity)
                } else activity.playChannel(position, model as LiveChannelModel)
                // Reset after the dialog is created, so the lock does not carry over to the next
                // click.
                activity.isPcLocked = false
            }
        }

        private fun onChannelFocused(activity: LiveTVActivity, position: Int, model: BaseModel) {
            AppLogger.logErrorWithTag(activity.TAG, "onViewFocus")
            activity.handleChannelFocus(position, model)
        }
    }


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

        // While ads play in fullscreen, the EPG button stays hidden.
        if (isFullScreen && adsPlaying) binding.sideHolder.imgEpg.isVisible =
            false
        if (isPipEnabled() && getAppPreferences().isMobileDevice()) binding.sideHolder.btnPipMode.isVisible =
            true
        // Each panel is shifted out by its own measured size, e.g. a 400 px wide frame moves 400
        // px right.
        binding.fourthGrid.translationX = binding.fourthGrid.width.toFloat()
        binding.bottomFrame.translationX =
            binding.bottomFrame.width.toFloat()
        binding.topBar.translationY = binding.topBar.height.toFloat()
        // The screen starts with the channel list treated as shown and the first grid focused.
        isChannelListVisible = true
        binding.firstGrid.requestFocus()

        // Returning true swallows every touch, so dragging cannot move the progress bar.
        binding.progressSeekBar.setOnTouchListener { view, event -> consumeTouch(view, event) }
        binding.volumeSeekBar.setOnTouchListener { view, event -> consumeTouch2(view, event) }
        initPlayer()
        TouchController(touchCallback, binding.dummyPlayerViewLivetv)
        binding.searchInputText.setOnEditorActionListener { view, actionId, event ->
            onSearchAction(this, view, actionId, event)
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
                // Typing while the search view is open resets the checked state.
                if (binding.searchOpenView.isVisible) updateCheckedState(
                    this@LiveTVActivity,
                    false
                )
            }

            override fun afterTextChanged(editable: Editable?) {}
        })
        // With no ad player this call is skipped.
        adPlayer?.initListener(
            binding.playerView,
            this,
            getString(AppResources.StringIds.adsAppName),
            "1.6",
            packageName,
            binding.bottomSpacer,
            this
        )
        // bluePlayer is assigned only here, when an ad player exists and an ad config is set;
        // otherwise it stays uninitialised and reading it throws.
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




    private fun scheduleDelayedAdTimer() {
        // One-shot update on the main thread after one second, matching the one-second ring
        // animation.
        Handler(Looper.getMainLooper()).postDelayed({
            updateAdCountdown(this)
        }, 1000)
    }

    private var adSecondsLeft = 0
    private var adCountdown = 0

    private fun showAdsTimer() {
        // The countdown starts at 5 seconds, and the ring runs on a 0–100 scale.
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
            // Fills the ring to 100 of 100 over 1000 ms, the same second as the delayed countdown
            // update.
            animateProgress(100f, 1000)
        }
        scheduleDelayedAdTimer()
    }
}
