/*
 * Drives the live-TV playback screen: it chooses between an ExoPlayer, a VLCPlayer and a
 * PurpleVideoView from the saved player setting, plays channels picked from the channel grids, and
 * handles parental PIN checks, VAST ads and the track-selection dialog. Channel choice goes
 * through playChannel, which may stop for a running ad or a PIN dialog before selectLiveChannel
 * and onChannelSelected run. Overlays (channel list, controller, EPG) slide out on focus handlers
 * and are guarded by shared boolean flags. Controller, EPG and buffer hide timers are rescheduled
 * together, and EPG data refreshes through a coroutine job and a one-minute RxJava interval.
 */
package com.alletec.player.activities

import app.adapters.ChannelListAdapter
import android.os.Handler
import android.util.Rational
import android.view.View
import android.view.animation.LayoutAnimationController
import android.widget.Toast
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import androidx.media3.common.util.UnstableApi
import app.base.BaseActivity
import androidx.lifecycle.lifecycleScope
import com.AdsConfig
import com.example.purpleiptv.R
import com.fof.android.vlcplayer.VLCPlayer
import com.gms.ads.vsdk.AdsPlayerVast
import com.p2pengine.sdk.P2pEngine
import com.dorvobex.player.media.PurpleVideoView
import com.dorvobex.player.playercontrol.ITouchSystemExecute
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.alletec.player.dialogs.TrackSelectionDialog
import com.alletec.player.utils.AppConstants
import com.alletec.player.utils.MyApplication
import constants.PreferenceKeys
import app.core.PreferenceStore
import app.ui.binding.ChannelDetailBinding
import app.dialogs.PinDialog
import extensions.RecyclerViewUtils
import extensions.AnimationExtKt.slideOutDown
import extensions.AnimationExtKt.slideOutLeft
import extensions.AnimationExtKt.slideOutRight
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Activity that listens for clicks, focus changes, player-controller visibility and ad player
 * events, and keeps all playback and overlay state in its own fields.
 */
@UnstableApi
class ChannelDetailActivity : BaseActivity(), View.OnClickListener, View.OnFocusChangeListener,
    PlayerView.ControllerVisibilityListener, AdsPlayerVast.OnPlayerEventChangeListener {

    /**
     * Read by showTrackSelectionDialog, which opens nothing while it is null.
     */
    var trackSelector: DefaultTrackSelector? = null

    var selectedChannel: LiveChannelModel? = null

    var trackSelectorParameters: DefaultTrackSelector.Parameters? = null

    var streamUrl: String? = null

    var mediaSource: MediaSource? = null

    var currentChannel: LiveChannelModel? = null

    var currentModel: BaseModel? = null

    var channelListPosition: Int = 0

    var firstPageSize: Int = 0

    /**
     * While false, refreshTrackState makes groupSchedule visible; while true, it hides it.
     */
    var dialogShown: Boolean = false

    var epgAvailable: Boolean = false

    /**
     * When true, handleControllerFocus slides the controller layout down and out.
     */
    var focusLocked: Boolean = false

    /**
     * Set back to false before the slide-out starts, so a repeated focus event does not start a
     * second animation.
     */
    var channelListShown: Boolean = false

    var epgPlaybackOffset = 0

    var appendPending: Boolean = false

    var channelListPosition2 = 0

    var controllerTimeout = 0

    /**
     * Keeps showTrackSelectionDialog from opening a second dialog on top of an open one.
     */
    var dialogShowing: Boolean = false

    var channelList2: List<LiveChannelModel>? = null

    /**
     * Only holds a value during one playChannel call; it is reset at its start and end.
     */
    var isParentalLocked: Boolean = false

    var lastBackPressTime: Long = 0

    var adsDialog: PinDialog? = null

    lateinit var aspectRatio: Rational

    var adsPlayer: AdsPlayerVast? = null

    var purpleVideoView: PurpleVideoView? = null

    var vlcPlayer: VLCPlayer? = null

    var isPlaybackLocked: Boolean = false

    lateinit var binding: ChannelDetailBinding

    lateinit var adapterAnimation: LayoutAnimationController

    var refreshDisposable: Disposable? = null

    var loadJob: Job? = null

    var isAdPlaying: Boolean = false

    /**
     * Released and set to null together with mediaSource in releaseExoPlayer.
     */
    var exoPlayer: ExoPlayer? = null

    var playerView: PlayerView? = null

    var selectedModel: BaseModel? = null

    var channelList: ArrayList<LiveChannelModel> = ArrayList()

    /**
     * Compared against fixed category names in playChannel to decide whether parental control
     * applies.
     */
    var categoryId: String = ""

    var channelIndex2: Int = -1

    /**
     * Starts at the app default and is replaced by the saved live-TV player in refreshTrackState.
     */
    var playerType: String = AppConstants.getDefaultPlayer()

    val maxChannels: Int = 0

    var adsRemaining: Int = 0

    /**
     * Base index that moveChannelSelection steps from, in place of the grid's selected position.
     */
    var channelOffset: Int = 0

    var channelIndex: Int = 0

    lateinit var streamType: PSStreamType

    var actionType: String = ""

    /**
     * The lateinit handlers and runnables below must be assigned before resetHideTimers runs, or
     * reading them throws.
     */
    lateinit var pendingAction: Runnable

    lateinit var hideControllerAction: Runnable

    lateinit var controllerHandler: Handler

    lateinit var controllerHideRunnable: Runnable

    lateinit var bufferHandler: Handler

    lateinit var bufferRunnable: Runnable

    lateinit var epgHandler: Handler

    lateinit var retryRunnable: Runnable

    lateinit var delayHandler: Handler

    lateinit var delayRunnable: Runnable

    var epgSelectedIndex: Int = 0

    var initialized: Boolean = false

    lateinit var touchSystemExecute: ITouchSystemExecute

    /**
     * Shows groupSchedule only when no dialog is marked shown. It then copies the saved player
     * choice into playerType and maps it to actionType: "VLC" gives "VLC", and any value other
     * than the three known names gives an empty string.
     */
    fun refreshTrackState() {
        this.getViewModel().refresh()
        val viewBinding = this.binding
        val groupSchedule = viewBinding.groupSchedule
        val visibility = if (!this.dialogShown) 0 else 8
        groupSchedule.visibility = visibility
        val playerFromSettings = PreferenceStore.getString(PreferenceKeys.KEY_SETTINGS_PLAYER_FOR_LIVE_TV, AppConstants.getDefaultPlayer())
        this.playerType = playerFromSettings
        this.actionType = when (playerFromSettings) {
            "PURPLE" -> "PURPLE"
            "EXO" -> "EXO"
            "VLC" -> "VLC"
            else -> ""
        }
    }

    /**
     * Plays streamUrl in the PurpleVideoView. The VLC and Exo views are set GONE (8) and this view
     * VISIBLE (0), so only one player surface shows.
     */
    fun playLiveTvInPurple(map: Map<String, String>) {
        val url = this.streamUrl
        val sb = StringBuilder()
        sb.append("playLiveTvInPurple: ")
        sb.append(url)
        this.vlcPlayer?.visibility = 8
        this.playerView?.visibility = 8
        this.purpleVideoView?.visibility = 0
        
        // Uses the caller's User-Agent header if it has one, else a fixed default agent string.
        val userAgent = if (map.containsKey("User-Agent")) map.get("User-Agent") else "Purple IJK Player"
        val purpleVideoView2 = this.purpleVideoView
        // The non-null assertion throws if purpleVideoView was never set.
        purpleVideoView2!!.setVideoPath(this.streamUrl, userAgent)
        
        val viewBinding = this.binding
        // Carries the volume button's selected state over to the new stream.
        setVolumeEnabled(viewBinding.playerControls.btnVolume.isSelected())
    }

    /**
     * Opens the dialog only when no dialog is open and the selector has tracks to choose; the
     * dismiss callback goes to onDialogDismissed.
     */
    fun showTrackSelectionDialog() {
        if (!this.dialogShowing) {
            val selector = this.trackSelector
            if (selector != null && TrackSelectionDialog.hasSelectableTracks(selector)) {
                this.dialogShowing = true
                val activity = this
                val selector2 = this.trackSelector
                TrackSelectionDialog.createForTrackSelector(selector2) { dialog -> onDialogDismissed(activity, dialog) }.show(this.getSupportFragmentManager(), null)
            }
        }
    }

    /**
     * Central entry for starting a channel. With instant select on, the channel is selected before
     * the ad check, so the highlight moves even when playback is blocked by a running VAST ad.
     */
    fun playChannel(position: Int, model: LiveChannelModel) {
        this.isParentalLocked = false
        this.selectedModel = model
        if (this.getAppConfig().isInstantSelect()) {
            selectLiveChannel(position, model)
        }
        if (isVastAdPlaying()) {
            return
        }
        val category = this.categoryId
        // Channels in these categories are checked against parental control
        when (category) {
            "All", "Favorites", "Recently Added", "Recently Watched" -> {
                if (model.parental_control) {
                    this.isParentalLocked = true
                }
            }
            else -> Unit
        }
        val activity = this
        val viewBinding = this.binding
        val etDialogPin = viewBinding.etDialogPin
        // Any non-blank PIN text left in the field also marks a parental-control channel as
        // locked, whatever its category.
        val pinText = etDialogPin.getText()?.trim().toString()
        if (pinText.length > 0 && model.parental_control) {
            this.isParentalLocked = true
        }
        // Example: a channel in a category not listed above, with parental_control true and an
        // empty PIN field, stays unlocked and plays at once. A locked channel builds a PinDialog
        // whose confirm path calls onChannelRefreshed and whose cancel path calls clearPendingAd.
        if (this.isParentalLocked && this.getAppConfig().isParentalControlEnabled()) {
            this.adsDialog = PinDialog.Builder().withCancelListener { clearPendingAd(activity) }.withConfirmListener { onChannelRefreshed(activity, position, model) }.create(this)
        } else {
            selectLiveChannel(position, model)
            onChannelSelected(position, model)
        }
        this.isParentalLocked = false
    }

    /**
     * Steps one channel up or down from channelOffset and plays it through playChannel. Example
     * going up: with 10 channels and offset 8, index 9 is selected and played; with offset 9,
     * nothing happens because 10 is not greater than 10.
     */
    fun moveChannelSelection(isUp: Boolean) {
        if (isUp) {
            if (this.channelList.size >= this.binding.vgvChannel.getSelectedPosition()) {
                val size = this.channelList.size
                var offset = this.channelOffset
                if (size > offset + 1) {
                    val next = offset + 1
                    val itemModel = this.channelList.get(next)
                    this.binding.vgvChannel.setSelectedPosition(next)
                    playChannel(next, itemModel)
                }
            }
        } else {
            val viewBinding = this.binding
            val channelGrid = viewBinding.vgvChannel
            if (channelGrid.getSelectedPosition() > 0 && this.channelList.size > 0) {
                // Runs only when the grid's selection is past the first row and the list is not
                // empty.
                val previous = this.channelOffset - 1
                val channelModel = this.channelList.get(previous)
                this.binding.vgvChannel.setSelectedPosition(previous)
                playChannel(previous, channelModel)
            }
        }
    }

    /**
     * The shared counter only advances while ads are enabled. Counter values 1, 5, 10 and 15 reach
     * the ad player; 2, 3, 4 and 6 do not.
     */
    fun playVastAd() {
        if (getAppConfig().isAdsEnabled()) {
            AdsConfig.ADS_PLAY_COUNTER += 1
            val counter = AdsConfig.ADS_PLAY_COUNTER
            // An ad plays on the first play and on every fifth one after it
            if (counter == 1 || counter % 5 == 0) {
                try {
                    val vastAdPlaying = this.adsPlayer
                    if (vastAdPlaying != null) {
                        // The second and third arguments are the ads-enabled flag and its
                        // negation, passed as "true"/"false" strings.
                        vastAdPlaying.playHaNaBen(false, if (this.getAppConfig().isAdsEnabled()) "true" else "false", if (!this.getAppConfig().isAdsEnabled()) "true" else "false", true, "live", "live", "lv", "hd", "Purple Player", AppConstants.getAdsTag())
                    } else {
                        // With no ad player, or when the call throws, isAdPlaying is cleared so
                        // playback is not held back by an ad.
                        this.isAdPlaying = false
                    }
                } catch (e: Exception) {
                    this.isAdPlaying = false
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Removing each runnable before posting it again leaves one pending run per timer, counted ten
     * seconds from the latest call.
     */
    fun resetHideTimers() {
        this.controllerHandler.removeCallbacks(this.controllerHideRunnable)
        this.controllerHandler.postDelayed(this.controllerHideRunnable, 10000L)
        val runnable = this.retryRunnable
        this.epgHandler.removeCallbacks(runnable)
        this.epgHandler.postDelayed(runnable, 10000L)
        val runnable2 = this.bufferRunnable
        this.bufferHandler.removeCallbacks(runnable2)
        this.bufferHandler.postDelayed(runnable2, 10000L)
    }

    fun showErrorToast() {
        Toast.makeText(this, this.getResources().getString(R.string.error_message), 0).show()
    }

    fun startEpgUpdate(timeMillis: Long) {
        val viewBinding = this.binding
        // EPG data is only loaded while the EPG layout is VISIBLE (0).
        if (viewBinding.layoutEpg.visibility != 0) {
            return
        }
        val activity = this
        // Launched in the activity's lifecycleScope, so the job is cancelled with the activity;
        // the handle is kept in loadJob.
        this.loadJob = activity.lifecycleScope.launch { 
            epgUpdate(timeMillis, activity)
        }
    }

    /**
     * Nulling both fields after release makes a second call do nothing.
     */
    fun releaseExoPlayer() {
        val player = this.exoPlayer
        if (player != null) {
            player.release()
            this.exoPlayer = null
            this.mediaSource = null
        }
    }

    /**
     * Clears the application's CDN-init flag before stopping P2P; any exception is printed and
     * swallowed.
     */
    fun stopP2pEngine() {
        try {
            if (P2pEngine.getInstance() != null) {
                MyApplication.setCdnByeInit(false)
                val instance = P2pEngine.getInstance()
                instance?.stopP2p()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Always returns true, whether or not the list was showing.
     */
    fun handleChannelListFocus(): Boolean {
        if (this.channelListShown) {
            this.channelListShown = false
            val viewBinding = this.binding
            val activity = this
            slideOutLeft(viewBinding.layoutChannelList) { focusAndRelayout(activity) }
        }
        return true
    }

    /**
     * Disposes the earlier subscription first, so only one interval runs. Ticks come every minute,
     * the first after one minute, and are delivered on the main thread to a CountdownObserver
     * built from timeMillis.
     */
    fun startRefreshTimer(timeMillis: Long) {
        this.disposeSubscription(3)
        this.refreshDisposable = Observable.interval(1L, TimeUnit.MINUTES).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(CountdownObserver(timeMillis, this))
    }

    /**
     * Does nothing while isPlaybackLocked is set.
     */
    fun resumeIfNotLocked() {
        if (this.isPlaybackLocked) {
            return
        }
        startPlayback()
    }

    fun handleControllerFocus(): Boolean {
        if (this.focusLocked) {
            val activity = this
            slideOutDown(this.binding.channelPlayerControllerLayout) { resetFocus(activity) }
        }
        return true
    }

    /**
     * Only the branch for the active player type runs. VLC restarts through playMedia(10), and
     * only when a current channel exists.
     */
    fun resumePlayback() {
        if (isExoPlayer()) {
            val player = this.exoPlayer
            player?.setPlayWhenReady(true)
        } else if (isVlcPlayer()) {
            if (this.currentChannel != null) {
                playMedia(10)
            }
        } else if (isPurplePlayer()) {
            val purpleVideoView2 = this.purpleVideoView
            purpleVideoView2?.resume()
        }
    }

    /**
     * Gives the adapter its own copy of the list, so later changes to the caller's list do not
     * reach it. Only the second callback, onChannelClicked, is tied to this activity.
     */
    fun setupChannelList(list: List<LiveChannelModel>) {
        val activity = this
        val listAdapter = ChannelListAdapter(this, false, ArrayList(list), getAppConfig().isInstantSelect(), { position, baseModel -> ignoreBaseModel(position, baseModel) }, { position, baseModel -> onChannelClicked(activity, position, baseModel) }, { position, baseModel, view -> noOpClick(position, baseModel, view) })
        val gridView = this.binding.vgvChannelList
        gridView.setLayoutAnimation(this.adapterAnimation)
        gridView.setAdapter(listAdapter)
        RecyclerViewUtils.setupGrid(gridView, 1)
        // Each selection change reports the new position to setLastVisibleIndex.
        gridView.setOnChildViewHolderSelectedListener(object : OnChildViewHolderSelectedListener() {
            override fun onChildViewHolderSelected(parent: RecyclerView, holder: RecyclerView.ViewHolder?, position: Int, offset: Int) {
                super.onChildViewHolderSelected(parent, holder, position, offset)
                setLastVisibleIndex(activity, position)
            }
        })
    }

    /**
     * Unlike the channel-list and controller handlers, this checks no flag: the EPG grid always
     * slides out and true is returned.
     */
    fun handleEpgFocus(): Boolean {
        val activity = this
        slideOutRight(this.binding.vgvEpgProgram) { focusBinding(activity) }
        return true
    }

    /**
     * The EPG description is not stored here: each read calls getCurrentEpgDescription, and each
     * write goes to setEpgDescription.
     */
    companion object {
        val description: EPGModelDescription?
            get() = getCurrentEpgDescription()

        fun setDescription(value: EPGModelDescription?) {
            setEpgDescription(value)
        }
    }
}
