package com.alletec.player.activities

import app.adapters.ChannelCategoryAdapter
import app.adapters.ChannelListAdapter
import ads.AdsHelper
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.LayoutAnimationController
import androidx.activity.result.ActivityResultLauncher
import androidx.core.view.isVisible
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import com.bumptech.glide.Glide
import com.example.purpleiptv.R
import com.gms.ads.vsdk.AdsPlayerVast
import com.dorvobex.player.media.PurpleVideoView
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription
import com.dorvobex.purplesdk.sdkmodels.entity_models.HistoryModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.dorvobex.purplesdk.sdknums.PSType
import com.alletec.player.utils.PlayerUtils
import core.AppLogger
import app.core.PreferenceStore
import constants.PreferenceKeys as PrefKeys
import app.ui.binding.PlayerLayoutBinding
import app.dialogs.PinDialog
import app.dialogs.PlaybackConfirmationDialog
import extensions.afterLayout
import extensions.setupGrid
import extensions.formatName
import java.lang.ref.WeakReference
import org.koin.androidx.viewmodel.ext.android.viewModel
import viewmodel.LiveChannelViewModel as LiveTvViewModel

@UnstableApi
class LiveTVActivity : BaseActivity(), View.OnClickListener, View.OnFocusChangeListener,
    PlayerView.ControllerVisibilityListener, AdsPlayerVast.OnPlayerEventChangeListener {

    private var trackSelectorParameters: DefaultTrackSelector.Parameters? = null
    private var streamUrl: String? = null
    private var canShowEpg: Boolean = false
    private var currentChannel: LiveChannelModel? = null
    private var baseModel: BaseModel? = null
    private var epgPrograms: List<EPGModelDescription>? = null
    private var channelListShown: Boolean = false
    private var isControllerShowing: Boolean = false
    private var isLoading: Boolean = false
    private var channelLoaded: Boolean = false
    private var isParentalLocked: Boolean = false
    private var parentalDialog: PinDialog? = null
    private var adsPlayer: AdsPlayerVast? = null
    private var purpleVideoView: PurpleVideoView? = null
    private var secondaryAdPlayer: AdsPlayerVast? = null
    private var isInPip: Boolean = false
    private lateinit var binding: PlayerLayoutBinding
    private var finishedFromPip: Boolean = false
    private lateinit var adapterAnimation: LayoutAnimationController
    private var adsHelper: AdsHelper? = null
    private var channelAdapter: ChannelListAdapter? = null
    private var categoryAdapter: ChannelCategoryAdapter? = null
    private var lastChannel: LiveChannelModel? = null
    private var playbackConfirmationDialog: PlaybackConfirmationDialog? = null
    private var timerVisible: Boolean = false
    private var channelList2: ArrayList<BaseModel>? = null
    private var playerView: PlayerView? = null
    private var channels: ArrayList<LiveChannelModel> = ArrayList()
    private var selectedIndex: Int = -1
    private var playerName: String = PlayerUtils.defaultPlayer()
    private var searchText: String = ""
    private val columnCount: Int
    private var focusedIndex: Int = 0
    private var pendingIndex: Int = 0
    private var focusIndex: Int = 0
    private val streamType: PSStreamType
    private var contentType: PSType
    private var playerType: String
    private var playStartTime: String
    private val setupRunnable: Runnable
    private var hideRunnable: Runnable
    private val handler: Handler
    private val viewModel: LiveTvViewModel by viewModel()
    private val activityLauncher: ActivityResultLauncher<Intent>
    private var pendingAction: Runnable
    private var hideRunnable3: Runnable

    companion object {
        var epgDescription: EPGModelDescription? = null
        private var activityRef: WeakReference<LiveTVActivity>? = null

        // Closes the running screen when it is shown in picture-in-picture mode.
        fun finishPipActivity() {
            // The activity is held weakly so this static field never keeps a destroyed screen
            // alive; get() returns null once it has been collected.
            val reference = activityRef
            if (reference != null) {
                val activity = reference.get()
                if (activity != null) {
                    // isInPictureInPictureMode exists only from API 26, so older devices rely on
                    // the isInPip flag alone.
                    val inPip = activity.isInPip ||
                        (Build.VERSION.SDK_INT >= 26 && activity.isInPictureInPictureMode)
                    // Only a screen that is in picture-in-picture and not already finishing is
                    // closed, so a full-screen player is never ended from here.
                    if (!activity.isFinishing && inPip) {
                        // Set before finish() so the later lifecycle callbacks can tell this close
                        // came from picture-in-picture.
                        activity.finishedFromPip = true
                        activity.finish()
                    }
                }
            }
        }
    }

    private fun onCategoryClick(position: Int, actionType: String, id: String, baseModel: BaseModel) {
        // Clicking the category that is already selected does nothing, so it neither reloads nor
        // asks for the PIN again.
        if (selectedIndex == position) {
            return
        }
        // The built-in lists are never locked. Any other id takes its lock from the model only
        // when that model is a LiveChannelModel; otherwise the previous isParentalLocked value
        // stays.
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
            // Dismissing without a valid PIN leaves the current category open.
            PinDialog.Builder()
                .withCancelListener { }
                .withConfirmListener { openCategory(id, position) }
                .create(this)
        } else {
            openCategory(id, position)
        }
    }

    private fun showEpgController(): Boolean {
        // The EPG panel opens only when the controller is hidden and nothing is loading. The
        // method always returns true, whether or not the panel opens.
        if (!isControllerShowing && !isLoading) {
            if (!binding.vgvEpgProgram.isVisible && canShowEpg) {
                AppLogger.logErrorWithTag(TAG, "showEpgController:  open layout $currentChannel")
                val model = currentChannel
                if (model != null) {
                    // Cleared before the new request so programs from the previously shown channel
                    // are not displayed. A null epg_channel_id is sent as "".
                    epgPrograms = null
                    epgDescription = null
                    viewModel.loadEpg((currentChannel as LiveChannelModel).epg_channel_id ?: "")
                    Glide.with(binding.imgChannelLogo).load(model.stream_icon)
                        .error(R.drawable.ic_channel_placeholder)
                        .into(binding.imgChannelLogo)
                    binding.txtChannelNumber.text = model.num.toString()
                    binding.txtChannelName.text = model.name.formatName()
                    binding.layoutEpgInfo.imgEpgFavourite.isSelected = model.favourite
                    // The catch-up icon appears only when tv_archive is exactly the string "1".
                    binding.layoutEpgInfo.imgEpgCatchup.isVisible = model.tv_archive == "1"
                }
                AppLogger.logErrorWithTag(
                    TAG,
                    "channelPlayerControllerLayout isVisible - ${binding.channelPlayerControllerLayout.isVisible}"
                )
                // Focus moves and isControllerShowing is set only after the layout pass, so
                // btnEpgPlay is measured before it takes focus.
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
        return playerName.equals("PURPLE", ignoreCase = true)
    }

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
                // Global layout fires on every pass. Removing the listener first makes the setup
                // below run only once.
                binding.rootLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // Both branches run the same setup in the same order. maxConnection is updated
                // only when stored user info exists.
                PurpleSDK.db.xstreamUserInfo().getXstreamUserInfo { model ->
                    if (model != null) {
                        maxConnection = model.max_connection
                        setupViews()
                        setupCategoryList()
                        setupChannelList()
                        setupPlayer()
                        setupObservers()
                    } else {
                        setupViews()
                        setupCategoryList()
                        setupChannelList()
                        setupPlayer()
                        setupObservers()
                    }
                }
            }
        })
    }

    // Updates the existing live TV history entry or inserts a new one.
    private fun saveHistory(model: HistoryModel?, onComplete: () -> Unit) {
        // A uid of 0 means the entry was never stored, so a new row is inserted. Otherwise only
        // the stored row's watch time is updated with playStartTime.
        if (model != null && model.uid != 0L) {
            PurpleSDK.db.history().updateLiveTvHistory(model.uid, playStartTime) { onComplete() }
        } else {
            val historyModel = HistoryModel()
            historyModel.connectionId = appPreferences.getCurrentConnection().uid
            historyModel.stream_type = streamType
            historyModel.stream_id = currentChannel?.stream_id
            historyModel.play_name = currentChannel?.name
            // A new entry starts with first and last watch times equal.
            historyModel.first_watch_at = playStartTime
            historyModel.last_watch_at = playStartTime
            historyModel.playing_url = streamUrl
            historyModel.player_type = playerType
            historyModel.categoryId = currentChannel?.category_id
            PurpleSDK.db.history().insert(historyModel) { onComplete() }
        }
    }

    private fun isVlcPlayer(): Boolean {
        return playerName.equals("VLC", ignoreCase = true)
    }

    private fun scheduleRefresh() {
        // timerVisible stops a second dialog from stacking on the first, and no dialog is shown
        // once the activity is finishing or destroyed.
        if (!timerVisible && !isFinishing && !isDestroyed) {
            timerVisible = true
            // Playback stays paused until the viewer answers. Confirming refreshes and restarts
            // the timer, while cancelling closes the screen; both clear the dialog reference and
            // the flag.
            pausePlayback()
            playbackConfirmationDialog = PlaybackConfirmationDialog(this@LiveTVActivity, onConfirm = {
                playbackConfirmationDialog = null
                timerVisible = false
                refreshLiveView()
                startStillWatchingTimer()
            }, onCancel = {
                playbackConfirmationDialog = null
                timerVisible = false
                closeScreen()
            })
            playbackConfirmationDialog?.showSafely()
        }
    }

    private fun selectCategory(position: Int) {
        binding.vgvCategory.selectedPosition = position
        if (categoryAdapter != null) {
            // The payload 400 is sent only when the adapter has items.
            if (categoryAdapter!!.itemCount > 0) {
                categoryAdapter?.notifyItemChanged(position, 400)
            }
        }
    }

    private fun setupChannelAdapter(channelList: List<LiveChannelModel>) {
        binding.vgvChannel.layoutAnimation = adapterAnimation
        channelAdapter = null
        // A new adapter is built for every list, on a copied ArrayList, so later changes to the
        // caller's list do not reach it.
        channelAdapter = ChannelListAdapter(
            this, false, ArrayList(channelList), appPreferences.getChannelViewType(),
            { position: Int, data: BaseModel -> onChannelClick(position, data) },
            { position: Int, data: BaseModel -> onChannelLongClick(position, data) },
            { position: Int, data: BaseModel, view: View -> onChannelMenuClick(position, data, view) }
        )
        binding.vgvChannel.adapter = channelAdapter
        binding.vgvChannel.setupGrid(1)
        // Runs after the adapter is attached so the scroll has items to target.
        scrollToCurrentChannel()
        binding.vgvChannel.setOnChildViewHolderSelectedListener(object : OnChildViewHolderSelectedListener() {
            override fun onChildViewHolderSelected(
                parent: RecyclerView,
                child: RecyclerView.ViewHolder?,
                position: Int,
                subposition: Int
            ) {
                super.onChildViewHolderSelected(parent, child, position, subposition)
                // Every selection change, including ones made by scrolling, is passed to
                // onChannelSelected.
                onChannelSelected(position)
            }
        })
    }
}
