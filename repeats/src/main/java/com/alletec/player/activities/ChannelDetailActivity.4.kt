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
    var streamUrl: String? = null
    val streamType: PSStreamType
    var psType: PSType
    var actionType: String
    var loadTimestamp: String
    var channelList = arrayListOf<LiveChannelModel>()
    var channelList2: MutableList<LiveChannelModel>? = null
    var epgList: MutableList<EPGModelDescription>? = null
    private var currentPage: Int
    private var touchCallback: IVideoTouchCallback
    private var focusedIndex2: Int
    var cacheKey: String
    private var popupWindow: PopupWindow? = null
    private val maxChannels: Int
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
}
