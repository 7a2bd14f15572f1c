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

@UnstableApi
class ChannelDetailActivity : BaseActivity(), View.OnClickListener, View.OnFocusChangeListener,
    PlayerView.ControllerVisibilityListener, AdsPlayerVast.OnPlayerEventChangeListener {
    var trackSelector: DefaultTrackSelector? = null
    var selectedChannel: LiveChannelModel? = null
    var trackSelectorParameters: DefaultTrackSelector.Parameters? = null
    var streamUrl: String? = null
    var mediaSource: MediaSource? = null
    var currentChannel: LiveChannelModel? = null
    var channelListPosition: Int = 0
    var firstPageSize: Int = 0
    var dialogShown: Boolean = false
    var epgAvailable: Boolean = false
    var focusLocked: Boolean = false
    var epgPlaybackOffset = 0
    var appendPending: Boolean = false
    var channelListPosition2 = 0
    var controllerTimeout = 0
    var dialogShowing: Boolean = false
    var channelList2: List<LiveChannelModel>? = null
    var isParentalLocked: Boolean = false
    var lastBackPressTime: Long = 0
    var adsDialog: PinDialog? = null
    lateinit var aspectRatio: Rational
    var purpleVideoView: PurpleVideoView? = null
    lateinit var binding: ChannelDetailBinding
    lateinit var adapterAnimation: LayoutAnimationController
    var refreshDisposable: Disposable? = null
    var loadJob: Job? = null
    var isAdPlaying: Boolean = false
    var exoPlayer: ExoPlayer? = null
    var playerView: PlayerView? = null
    var selectedModel: BaseModel? = null
    var channelList: ArrayList<LiveChannelModel> = ArrayList()
    var categoryId: String = ""
    var channelIndex2: Int = -1
    var playerType: String = AppConstants.getDefaultPlayer()
    val maxChannels: Int = 0
    var adsRemaining: Int = 0
    var channelOffset: Int = 0
    var channelIndex: Int = 0
    lateinit var streamType: PSStreamType
    var actionType: String = ""
    lateinit var pendingAction: Runnable
    lateinit var hideControllerAction: Runnable
    lateinit var controllerHandler: Handler
    lateinit var controllerHideRunnable: Runnable
    lateinit var bufferHandler: Handler
    lateinit var bufferRunnable: Runnable
    lateinit var epgHandler: Handler
    lateinit var retryRunnable: Runnable
    var epgSelectedIndex: Int = 0
    var initialized: Boolean = false
    companion object {
        /**
         * The companion only forwards reads and writes of the current EPG description to the
         * shared top-level accessors.
         */
        val description: EPGModelDescription?
            get() = getCurrentEpgDescription()
        fun setDescription(value: EPGModelDescription?) {
            setEpgDescription(value)
        }
    }
}
