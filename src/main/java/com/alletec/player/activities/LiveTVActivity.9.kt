package com.alletec.player.activities

import app.adapters.ChannelCategoryAdapter
import app.adapters.ChannelListAdapter
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.view.View
import android.view.animation.LayoutAnimationController
import android.widget.Toast
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import androidx.media3.common.util.UnstableApi
import app.base.BaseActivity
import com.example.purpleiptv.R
import com.fof.android.vlcplayer.VLCPlayer
import com.gms.ads.vsdk.AdsPlayerVast
import com.gms.ads.vsdk.BluePlayer
import com.dorvobex.player.media.PurpleVideoView
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription
import com.dorvobex.purplesdk.sdkmodels.entity_models.HistoryModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.alletec.player.models.CustomModel
import com.alletec.player.utils.AppConstants
import constants.PreferenceKeys
import core.AppLogger
import app.core.PreferenceStore
import app.ui.binding.PlayerLayoutBinding
import extensions.applyGridFocus
import extensions.isEmptyValue
import extensions.slideInFromLeft
import kotlin.jvm.internal.Ref
import org.koin.androidx.viewmodel.ext.android.viewModel
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import viewmodel.LiveChannelViewModel as LiveTvViewModel

/**
 * Live TV screen that builds exactly one player engine, chosen by playerType, and drives it
 * together with the category and channel lists.
 */
@UnstableApi
class LiveTVActivity : BaseActivity(),
    View.OnClickListener, View.OnFocusChangeListener,
    PlayerView.ControllerVisibilityListener,
    AdsPlayerVast.OnPlayerEventChangeListener {

    private val viewModel: LiveTvViewModel by viewModel()

    private lateinit var binding: PlayerLayoutBinding

    private lateinit var handler: Handler
    private lateinit var retryHandler: Handler
    private lateinit var hideRunnable: Runnable
    private lateinit var pendingAction: Runnable
    private lateinit var hideRunnable3: Runnable
    private lateinit var delayHandler: Handler
    private lateinit var handler2: Handler
    private lateinit var dateFormat: SimpleDateFormat

    /**
     * Lazy because packageManager cannot be reached from a property initializer that runs before
     * the activity has a context. It is true only on API 26+ with the picture-in-picture system
     * feature.
     */
    private val dispatcher: Boolean by lazy {
        supportsPip(this)
    }

    private var exoPlayer: ExoPlayer? = null
    private var purpleVideoView: PurpleVideoView? = null
    private var playerView: PlayerView? = null
    private var vlcPlayer: VLCPlayer? = null
    private var adPlayer: AdsPlayerVast? = null
    private lateinit var bluePlayer: BluePlayer
    private lateinit var adapterAnimation: LayoutAnimationController

    private var channelListShown = false
    private var isLoading2 = false
    private var initialLoad = true
    private var pendingChannel: LiveChannelModel? = null
    private var categoryAdapter: ChannelCategoryAdapter? = null
    private var channelAdapter: ChannelListAdapter? = null
    private var categoryIndex2 = 0
    private var focusIndex2 = 0
    private var backupPosition = 0
    private var adSecondsLeft = 0
    private var closedFromPip = false
    private var lastErrorCode = 0

    /**
     * Read once when the activity is constructed. Later engine checks compare against this value,
     * and "EXO" matches in any letter case.
     */
    private var playerType: String =
        AppConstants.CatalogAccessor.getEngineName()
    private var streamUrl: String? = null
    private var currentChannel: LiveChannelModel? = null
    private var currentCategory: String = ""
    private lateinit var selectedCategoryTitle: String

    private var columnCount = 0

    private var history: HistoryModel? = null
    private var channels: ArrayList<LiveChannelModel> = arrayListOf()

    /**
     * Does nothing when no engine name matches or the matching player is still null. ExoPlayer
     * volume is set to 1.0 for on and 0.0 for off.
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
            // The !! cannot fail here because vlcPlayer was assigned two lines above.
            vlcPlayer?.initPlayer(vlcPlayer!!, null, false)
            vlcPlayer?.setLiveContent(true)
            vlcPlayer!!.setOnClickListener(this)
        } else if (isPurplePlayer()) {
            purpleVideoView = PurpleVideoView(this)
            binding.playerContainer.addView(purpleVideoView)
            purpleVideoView?.setLiveContent(true)
        }
    }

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
     * Chooses the starting category index. A pending selectedModel wins and keeps index 3.
     * Otherwise the index of the first channel in the history category is used, a negative index
     * falls back to 0, and no history match gives 3. For example, a history match at index 5
     * starts on 5.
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
        val selectedChannel = baseViewModel.selectedModel as? LiveChannelModel
        if (selectedChannel != null) {
            pendingChannel = selectedChannel
            // Cleared so the pending selection is applied only once.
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
            { position, actionType, id, baseModel -> onChannelSelected(this, position, actionType, id, baseModel) },
            PSStreamType.LIVE
        )
        binding.vgvChannelCategory.adapter = categoryAdapter
        binding.vgvChannelCategory.applyGridFocus(1)
        binding.vgvChannelCategory.scrollToPosition(targetIndex)
        val index = targetIndex
        // Posted with a 200 ms delay so it runs after the adapter attachment and scroll request
        // above.
        binding.vgvChannelCategory.postDelayed({ selectChannelPosition(this, index) }, 200L)
        if (pendingChannel != null) {
            // Requires the list to hold more than index items, so at least 4 entries when index is
            // 3.
            val item = list[index]
            // Stays empty when the item is neither type or its field is null.
            var title = ""
            if (item is CustomModel) {
                item.title?.let { title = it }
            } else if (item is LiveChannelModel) {
                item.category_id?.let { title = it }
            }
            showSectionTitle(title, index)
        }
        binding.vgvChannelCategory.setOnChildViewHolderSelectedListener(object : OnChildViewHolderSelectedListener() {
            override fun onChildViewHolderSelected(parent: RecyclerView, child: RecyclerView.ViewHolder?, position: Int, subPosition: Int) {
                super.onChildViewHolderSelected(parent, child, position, subPosition)
                onCategoryFocused(this@LiveTVActivity, position)
            }
        })
    }

    /**
     * Showing the list twice has no effect, and the method always returns true.
     */
    private fun showChannelList(): Boolean {
        if (!channelListShown) {
            channelListShown = true
            binding.layoutChannelList.visibility = View.VISIBLE
            binding.layoutChannelList.bringToFront()
            binding.layoutChannelList.slideInFromLeft { focusChannelList(this) }
        }
        return true
    }

    private fun saveToHistory(action: () -> Unit) {
        // History is touched only for a channel with a non-empty stream id. Otherwise the action
        // runs straight away.
        if (!currentChannel?.stream_id.isEmptyValue()) {
            if (!streamUrl.isEmptyValue()) {
                streamUrl?.let { PreferenceStore.saveString(PreferenceKeys.KEY_DASHBOARD_VIDEO_URL, it) }
            }
            // The stream id is non-empty here, so the "" fallback only satisfies the nullable
            // type. The action runs from the lookup callback.
            PurpleSDK.db.history().getHistoryByStreamId(currentChannel?.stream_id ?: "") { model ->
                updateHistory(this, action, model)
            }
        } else {
            invokeAction(action)
        }
    }

    companion object {
        var epgDescription: EPGModelDescription? = null
        /**
         * Held weakly so the companion never keeps a destroyed activity alive.
         */
        private var activityRef: WeakReference<LiveTVActivity>? = null
        /**
         * Finishes only while the activity is in picture-in-picture, by either its own flag or the
         * system state, and not already finishing.
         */
        fun finishIfNotVisible() {
            activityRef?.get()?.let { activity ->
                val isInPip = isInPip(activity)
                val isInPipMode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && activity.isInPictureInPictureMode
                if (!activity.isFinishing && (isInPip || isInPipMode)) {
                    closeFromPip(activity, true)
                    activity.finish()
                }
            }
        }

        fun supportsPip(activity: LiveTVActivity): Boolean {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                activity.packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
        }

        /**
         * index must be a valid position in channels.
         */
        fun selectChannel(activity: LiveTVActivity, index: Int) {
            val channel = activity.channels[index]
            activity.playChannel(index, channel)
        }

        fun setFocusedIndex(activity: LiveTVActivity, position: Int) {
            activity.focusIndex2 = position
        }

        fun onActionClick(position: Int, type: String, id: String, model: BaseModel) {
        }

        fun setBackupPosition(activity: LiveTVActivity, position: Int) {
            activity.backupPosition = position
        }

        fun setCategoryIndex(activity: LiveTVActivity, index: Int) {
            activity.categoryIndex2 = index
        }
        fun restoreSelection(
            activity: LiveTVActivity,
            firstVisible: Int,
            targetChannel: Ref.ObjectRef<LiveChannelModel?>
        ) {
            // The first call only consumes initialLoad. Position 0 just refreshes that row with
            // payload 400, while any other position plays the channel there. The cast throws if
            // targetChannel holds null.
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

            // Later calls locate the playing channel by category id, category name and num, not by
            // stream id.
            val currentChannel = activity.currentChannel ?: return
            val selectedIndex = activity.channels.indexOfFirst { channel ->
                channel.category_id == currentChannel.category_id &&
                    channel.category_name == currentChannel.category_name &&
                    channel.num == currentChannel.num
            }

            if (selectedIndex == -1) return
            val adapter = activity.channelAdapter ?: return
            // The adapter can hold fewer items than channels, so out-of-range indexes are ignored.
            if (adapter.items.size <= selectedIndex) return

            // The row is rebound only when the selection actually changes.
            if (adapter.selectedPosition != selectedIndex) {
                activity.channelAdapter?.selectedPosition = selectedIndex
                activity.channelAdapter?.notifyItemChanged(selectedIndex, 900)
            }

            // The grid scrolls to the selection only when lastErrorCode is 1.
            if (activity.lastErrorCode == 1) {
                activity.binding.firstGrid.scrollToPosition(selectedIndex)
            }
        }
        fun focusChannelList(activity: LiveTVActivity) {
            activity.binding.firstGrid.requestFocus()
        }
        fun hideChannelListNow(activity: LiveTVActivity) {
            activity.hideChannelListForTyping()
        }
    }
}
