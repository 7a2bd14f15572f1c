package com.alletec.player.activities

import app.adapters.DetailHelper
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import io.reactivex.rxjava3.disposables.Disposable
import androidx.media3.common.util.UnstableApi
import com.example.purpleiptv.R
import com.fof.android.vlcplayer.VLCPlayer
import com.gms.ads.vsdk.AdsPlayerVast
import com.gms.ads.vsdk.BluePlayer
import com.dorvobex.player.media.PurpleVideoView
import com.dorvobex.player.playercontrol.IVideoTouchCallback
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.dorvobex.purplesdk.sdknums.PSType
import app.ui.binding.ChannelDetailBinding
import constants.PreferenceKeys
import extensions.StringUtils
import extensions.openPurchaseOptions
import extensions.showToastRes
import extensions.AnimationExtKt.slideInFromRight
import core.AppLogger
import app.core.PreferenceStore
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.base.BaseActivity
import app.viewmodel.ChannelDetailViewModel as ChannelDeatilViewModel

@UnstableApi
class ChannelDetailActivity :
    BaseActivity(),
    View.OnClickListener,
    View.OnFocusChangeListener,
    PlayerView.ControllerVisibilityListener,
    AdsPlayerVast.OnPlayerEventChangeListener {
    private var currentModel: BaseModel? = null
    private val viewModel by viewModel<ChannelDeatilViewModel>()
    private var channelList: ArrayList<LiveChannelModel> = ArrayList()
    private var channelList2: List<LiveChannelModel>? = null
    private var channelIndex2 = -1
    private var searchQuery = ""
    private val maxChannels = 0
    private var aspectRatioMode = 0
    private  var lastBackPressTime = 0L
    private lateinit var streamType: PSStreamType
    private lateinit var psType: PSType
    private lateinit var uiHandler: Handler
    private lateinit var hideControllerAction: Runnable
    private lateinit var channelRepository: Lazy<*>
    private var currentPage = 0
    private var initialized = false
    private var autoPlay = false
    private var focusLocked = false
    private var channelListPosition2: Int = 0
    private lateinit var epgHandler: Handler
    private lateinit var epgRunnable: Runnable
    private var isParentalLocked = false
    private var vlcPlayer: VLCPlayer? = null
    private lateinit var binding: ChannelDetailBinding
    companion object {
        var currentEpgDescription: EPGModelDescription? = null
    }
}
