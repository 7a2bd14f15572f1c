package com.alletec.player.activities

import app.adapters.ChannelListAdapter
import app.adapters.EpgDescAdapter
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.util.Rational
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.graphics.toColorInt
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.transition.Transition
import androidx.transition.TransitionManager
import app.base.BaseActivity
import com.example.purpleiptv.AppResources
import com.fof.android.vlcplayer.VLCPlayer
import com.gms.ads.vsdk.AdsPlayerVast
import com.gms.ads.vsdk.BluePlayer
import com.dorvobex.player.media.PurpleVideoView
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.dorvobex.purplesdk.sdknums.PSStatus
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.dorvobex.purplesdk.sdknums.PSType
import io.reactivex.rxjava3.disposables.Disposable
import app.ui.binding.PlayerLayoutBinding
import java.lang.ref.WeakReference
import org.koin.androidx.viewmodel.ext.android.viewModel
import androidx.transition.ChangeBounds
import ui.UiResources
import viewmodel.LiveChannelViewModel as LiveTVViewModel

class LiveTVActivity : BaseActivity(), View.OnFocusChangeListener, View.OnClickListener,
    PlayerView.ControllerVisibilityListener, AdsPlayerVast.OnPlayerEventChangeListener {


    private lateinit var binding: PlayerLayoutBinding
    private val viewModel: LiveTVViewModel by viewModel()
    lateinit var bluePlayer: BluePlayer
    private var exoPlayer: ExoPlayer? = null
    var adPlayer: AdsPlayerVast? = null
    private var adsController: Disposable? = null
    lateinit var pendingAction: Runnable
    private var selectedIndex: Int? = null

    private var channelAdapter: ChannelListAdapter? = null
    private var channelAdapter2: EpgDescAdapter? = null
    private var purpleVideoView: PurpleVideoView? = null
    private var vlcPlayer: VLCPlayer? = null


    private var isControllerShowing: Boolean = false

    private var currentChannel: LiveChannelModel? = null
    private var baseModel: BaseModel? = null
    private var channelList = ArrayList<LiveChannelModel>()
    private var currentTitle = ""
    private var currentPage = 1
    private var isAdLoaded = false
    private var isInPip = false
    private var isPlayerVisible = false
    private var isClosing = false
    private var adsPlaying: Boolean = false
    lateinit var aspectRatio: Rational
    private var isLoading = false

    private var channelListShown = false

    lateinit var lastArtworkPath: String
    /**
     * streamType and contentType are read in the ad callbacks. They must be set before an ad event
     * fires, or access throws UninitializedPropertyAccessException.
     */
    private lateinit var streamType: PSStreamType
    private lateinit var contentType: PSType

    override fun onVisibilityChanged(visibility: Int) {

    }

    /**
     * AndroidX requires this launcher to be registered before the activity is started, which is
     * why it is a property initializer.
     */
    private val activityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // When the detail screen returns, the list background is restored and both video views
            // are hidden, whichever player is active.
            binding.layoutChannelList.setBackgroundResource(com.example.purpleiptv.AppResources.Drawables.listBackground)
            if (isVlcPlayer()) {
                vlcPlayer?.visibility = View.GONE
                purpleVideoView?.visibility = View.GONE
            } else if (isPurplePlayer()) {
                purpleVideoView?.visibility = View.GONE
                vlcPlayer?.visibility = View.GONE
            }
        }

    fun scrollToPosition(smoothScroll: Int) {
        // Only indices in 0 until itemCount scroll, and a missing adapter counts as zero items.
        // With 10 items, 10 or -1 does nothing. The post waits until the grid has laid out.
        if (smoothScroll >= 0 && smoothScroll < (channelAdapter?.itemCount ?: 0)) binding.firstGrid.post {
            binding.firstGrid.layoutManager?.scrollToPosition(smoothScroll)
        }
    }

    fun showChannelList() {
        // The saved index is read once and cleared, so a later call restores nothing. The local
        // copy is still there for the transition listener.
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
                    // VLC draws to fixed surfaces, so they are refreshed once the card's size has
                    // settled, and only while the player is visible.
                    if (isPlayerVisible) vlcPlayer?.updateVideoSurfaces()
                    // The restore runs after the layout change finishes, so the list is measured
                    // at its final size.
                    lSelectedIndex?.let { setBackupPosition(it) }
                }

                override fun onTransitionCancel(transition: Transition) {
                    // A cancelled transition still restores the saved position, so the index is
                    // never dropped.
                    lSelectedIndex?.let { setBackupPosition(it) }
                }

                override fun onTransitionPause(transition: Transition) {}
                override fun onTransitionResume(transition: Transition) {}
            })
        }
        binding.focusCard.isFocusable = true
        binding.focusCard.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        // The card takes focus only when fullscreen saved no index. Otherwise setBackupPosition
        // gets the index once the transition ends or is cancelled.
        if (lSelectedIndex == null) binding.focusCard.requestFocus()

        // This must come before applyTo so the constraint change is animated rather than applied
        // at once.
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
        adsPlaying = false
        channelListShown = true
    }

    override fun finish() {
        // ExoPlayer is paused before finishing so playback does not go on while the activity
        // closes.
        exoPlayer?.pause()
        super.finish()
    }


    fun openChannelDetail() {
        val intent = Intent(this, ChannelDetailActivity::class.java)
        activityLauncher.launch(intent)
    }

    fun enterFullscreen(selectedIndex: Int?) {
        // showChannelList reads this and clears it when it returns from fullscreen.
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
        // Margins are cleared so the card reaches the parent's edges.
        val lp = (binding.focusCard.layoutParams as ViewGroup.MarginLayoutParams).apply {
            setMargins(0, 0, 0, 0)
        }
        binding.focusCard.layoutParams = lp
        binding.layoutChannelList.visibility = View.GONE
        binding.layoutChannelList.setBackgroundResource(com.example.purpleiptv.AppResources.Drawables.listBackground)
        binding.focusCard.bringToFront()
        binding.layoutChannelList.requestLayout()
        binding.layoutChannelList.invalidate()
        // Focus into the card is blocked so D-pad input goes to detailLayout while in fullscreen.
        binding.focusCard.isFocusable = false
        binding.focusCard.descendantFocusability =
            ViewGroup.FOCUS_BLOCK_DESCENDANTS
        binding.detailLayout.isFocusable = true
        binding.detailLayout.requestFocus()
    }

    override fun onAdBufferingOrProgress(isPause: Boolean) {
        binding.dummyViewVastLiveTv.visibility = View.VISIBLE
        binding.dummyViewVastLiveTv.setBackgroundColor("#000000".toColorInt())
    }

    override fun onAdError(message: String?) {
        getAnalytics().logEvent(streamType.name, contentType, PSStatus.BENFL)
    }

    override fun onAdLoaded() {
        // For HIBEN content BENLO is reported here as well. onAdPreLoaded reports it for every
        // type.
        if (contentType == PSType.HIBEN) {
            getAnalytics().logEvent(streamType.name, contentType, PSStatus.BENLO)
        }
        binding.dummyViewVastLiveTv.visibility = View.VISIBLE // ensure it’s visible
        binding.dummyViewVastLiveTv.setBackgroundColor("#000000".toColorInt())
        // Both video views are hidden, whichever player is active, so only the black overlay
        // remains behind the ad.
        if (isVlcPlayer()) {
            vlcPlayer?.visibility = View.GONE
            purpleVideoView?.visibility = View.GONE
        } else if (isPurplePlayer()) {
            purpleVideoView?.visibility = View.GONE
            vlcPlayer?.visibility = View.GONE
        }
    }

    override fun onAdPreLoaded() {
        getAnalytics().logEvent(streamType.name, contentType, PSStatus.BENLO)
        showAdsTimer()
    }

    override fun onBackPressed() {
        releasePlayers()
        adPlayer?.releaseAdPlayer()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val window: Window = window
        // This runs once the window exists and sets a 32-bit RGBA surface format.
        window.setFormat(PixelFormat.RGBA_8888)
    }

    companion object {
        /**
         * A weak reference keeps this static field from holding a destroyed activity in memory.
         */
        private var activityRef: WeakReference<LiveTVActivity>? = null

        var epgDescription: EPGModelDescription? = null

        /**
         * Nothing happens if no activity is referenced or it has been collected.
         */
        fun finishIfNotVisible() {
            val liveTV = activityRef?.get() ?: return
            // isInPictureInPictureMode exists only from API 26 (O). The isInPip flag covers older
            // versions and is checked first.
            if (liveTV.isInPip || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && liveTV.isInPictureInPictureMode)) {
                // Only closes the activity while it plays in picture-in-picture mode
                if (!liveTV.isFinishing) {
                    // This is set before finish() so code that runs during shutdown can tell that
                    // this close was requested.
                    liveTV.isClosing = true
                    liveTV.finish()
                }
            }
        }
    }
}
