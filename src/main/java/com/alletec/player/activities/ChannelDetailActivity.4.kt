package com.alletec.player.activities

import app.adapters.ChannelListAdapter
import android.util.Rational
import android.view.View
import android.widget.PopupWindow
import androidx.media3.ui.PlayerView
import androidx.media3.common.util.UnstableApi
import app.base.BaseActivity
import com.gms.ads.vsdk.AdsPlayerVast
import com.dorvobex.player.playercontrol.IVideoTouchCallback
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription
import com.dorvobex.purplesdk.sdkmodels.entity_models.HistoryModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.dorvobex.purplesdk.sdknums.PSType
import app.ui.binding.ChannelDetailBinding
import app.dialogs.CommonDialog
import app.dialogs.PinDialog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import org.koin.androidx.viewmodel.ext.android.viewModel
import io.reactivex.rxjava3.disposables.Disposable
import app.viewmodel.ChannelDetailViewModel as GlobalViewModel

@UnstableApi
class ChannelDetailActivity : BaseActivity(),
    View.OnClickListener, View.OnFocusChangeListener, PlayerView.ControllerVisibilityListener, AdsPlayerVast.OnPlayerEventChangeListener {

    private val viewModel: GlobalViewModel by viewModel()
    private lateinit var binding: ChannelDetailBinding
    var initialized = false
    var streamUrl: String? = null
    val streamType: PSStreamType
    var psType: PSType
    var actionType: String
    var loadTimestamp: String
    var channelList = arrayListOf<LiveChannelModel>()
    var channelList2: MutableList<LiveChannelModel>? = null
    var epgList: MutableList<EPGModelDescription>? = null
    private var currentPage: Int
    private lateinit var aspectRatio: Rational
    private var touchCallback: IVideoTouchCallback

    private var focusedIndex2: Int

    private var selectedModel: BaseModel? = null

    private var channelAdapter: ChannelListAdapter? = null
    private var firstHighlight = true

    var cacheKey: String

    private var controllerTimeout = 0
    private var adsDialog: PinDialog? = null
    private var loadJob2: Job? = null
    private var adDisposable: Disposable? = null

    private var currentChannel: LiveChannelModel? = null
    private var adController: CommonDialog? = null
    private var popupWindow: PopupWindow? = null
    private val maxChannels: Int

    private var channelListPosition2 = 0

    private var channelOffset: Int
    private var epgSelectedIndex: Int

    companion object {
        /**
         * This is held in the companion object, so it is shared by all instances and outlives any
         * one activity.
         */
        private var epgDescription: EPGModelDescription? = null

        fun setDescription(description: EPGModelDescription?) {
            epgDescription = description
        }

        fun getDescription(): EPGModelDescription? {
            return epgDescription
        }
    }

    private fun setCurrentIndex(index: Int) {
        channelListPosition2 = index
    }

    private fun setTargetIndex(index: Int) {
        controllerTimeout = index
    }

    private fun dismissPopupAndHide() {
        popupWindow?.dismiss()
        revealSearch()
    }

    // Takes the picked item as the current channel, plays it and highlights it in the list.
    private fun onChannelPicked(model: BaseModel?) {
        adController = null
        selectedModel = model
        // Models that are not a LiveChannelModel leave currentChannel null, so selectChannel is
        // skipped.
        currentChannel = model as? LiveChannelModel
        playMedia(4)
        currentChannel?.let { selectChannel(it) }
        channelAdapter?.let { adapter ->
            val index = adapter.getItemList().indexOfFirst {
                (it as? LiveChannelModel)?.uid == currentChannel?.uid
            }
            if (index != -1) {
                adapter.highlightItem(index)
            } else {
                adapter.clearHighlight()
            }
        }
    }

    private fun requestFocusAndLayout() {
        binding.etSearch.requestFocus()
        binding.rvData2.requestLayout()
    }

    private fun hideLabel() {
        binding.tvRatioLabel.text = ""
        // INVISIBLE keeps the label's layout space, unlike GONE.
        binding.tvRatioLabel.visibility = View.INVISIBLE
    }

    private fun dismissPopupAndRefresh() {
        popupWindow?.dismiss()
        handleEpgFocus()
    }

    private fun playChannelAt(index: Int) {
        // index must lie within channelList, or this throws.
        playChannel(index, channelList[index])
    }

    // Updates the existing history entry, or inserts a new one for the current channel.
    private fun saveHistory(onDone: () -> Unit, model: HistoryModel?) {
        // A zero uid counts as not yet stored, so only a saved entry is updated, and then only its
        // last-watch time is set to loadTimestamp.
        if (model != null && model.uid != 0L) {
            PurpleSDK.db.history().updateLiveTvHistory(model.uid, loadTimestamp) { invokeAfterUpdate(onDone) }
        } else {
            // A new entry gets loadTimestamp as both first and last watch time. onDone runs only
            // from the insert or update callback.
            val history = HistoryModel()
            history.connectionId = getAppData().getCurrentConnection().uid
            history.stream_type = streamType
            history.stream_id = currentChannel?.stream_id
            history.play_name = currentChannel?.name
            history.first_watch_at = loadTimestamp
            history.last_watch_at = loadTimestamp
            history.playing_url = streamUrl
            history.player_type = actionType
            history.categoryId = currentChannel?.category_id
            PurpleSDK.db.history().insert(history) { invokeAfterInsert(onDone) }
        }
    }

    // On the first call plays the given item; later calls re-select the current channel in the list.
    private fun restoreChannelSelection(position: Int, itemRef: Ref.ObjectRef<*>) {
        if (firstHighlight) {
            // The flag is cleared before the emptiness check, so an empty list still uses up the
            // first call.
            firstHighlight = false
            if (channelList.isNotEmpty()) {
                // Position 0 is only repainted with payload 400 and is not played. Any other
                // position plays itemRef.element, which must be a LiveChannelModel.
                if (position == 0) {
                    channelAdapter?.notifyItemChanged(position, 400)
                } else {
                    playChannel(position, itemRef.element as LiveChannelModel)
                }
            }
        } else {
            val current = currentChannel ?: return
            // Matching uses category_id, category_name and num, not uid, and the first match wins.
            val index = channelList.indexOfFirst {
                it.category_id == current.category_id &&
                    it.category_name == current.category_name &&
                    it.num == current.num
            }
            if (index != -1 && channelAdapter != null) {
                // The adapter's list can be shorter than channelList, so the index is checked
                // against it before use.
                if (channelAdapter!!.getItemList().size > index) {
                    // The item is repainted only when the selection actually changes.
                    if (channelAdapter!!.getSelectedPosition() != index) {
                        channelAdapter?.setSelectedPosition(index)
                        channelAdapter?.notifyItemChanged(index, 900)
                    }
                    // Scrolling happens only while currentPage is 1.
                    if (currentPage == 1) {
                        binding.rvChannels.scrollToPosition(index)
                    }
                }
            }
        }
    }

    private fun requestListFocus() {
        binding.rvChannels.requestFocus()
    }
}

private fun noOpClick(position: Int, baseModel: BaseModel, itemView: View?) {}

private fun invokeAction(action: () -> Unit) =
    action()

private fun invokeAfterUpdate(action: () -> Unit) =
    invokeAction(action)

private fun invokeAfterInsert(action: () -> Unit) =
    invokeAction(action)
