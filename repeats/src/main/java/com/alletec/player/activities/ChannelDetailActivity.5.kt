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
    private var currentModel: BaseModel? = null
    private var isParentalLocked: Boolean = false
    private var vlcPlayer: VLCPlayer? = null
    private lateinit var binding: ChannelDetailBinding
    private var channelIndex: Int = -1
    private var playerType: String = AppConstants.CatalogAccessor.getDefaultPlayer()
    private var viewMode: Int = 1
    private var currentPage: Int = 0
    private var circleProgress: Int = 0
    private var channelOffset: Int = 0
    private val streamType: PSStreamType
    private val hideControlsRunnable: Runnable
    private val channelRepository: Lazy<*>
    private var touchCallback: IVideoTouchCallback
    companion object {
        var epgDescription: EPGModelDescription? = null
    }
}
