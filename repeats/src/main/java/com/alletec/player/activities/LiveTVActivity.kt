package com.alletec.player.activities
import app.adapters.ChannelCategoryAdapter
import app.adapters.ChannelListAdapter
import app.adapters.EpgDescAdapter
import ads.AdsController
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Rational
import android.view.View
import android.view.animation.LayoutAnimationController
import android.widget.PopupWindow
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.PlayerView
import androidx.media3.common.util.UnstableApi
import app.base.BaseActivity
import com.fof.android.vlcplayer.VLCPlayer
import com.gms.ads.vsdk.AdsPlayerVast
import com.gms.ads.vsdk.BluePlayer
import com.dorvobex.player.media.PurpleVideoView
import com.dorvobex.player.playercontrol.AdjustInfo
import com.dorvobex.player.playercontrol.ITouchSystemExecute
import com.dorvobex.player.playercontrol.IVideoTouchCallback
import com.dorvobex.player.playercontrol.MediaLightUtils
import com.dorvobex.player.playercontrol.ProgressInfo
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription
import com.dorvobex.purplesdk.sdkmodels.entity_models.HistoryModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.dorvobex.purplesdk.sdknums.PSType
import com.alletec.player.utils.AppConstants
import app.ui.binding.PlayerLayoutBinding
import app.dialogs.CommonDialog
import app.dialogs.PinDialog
import app.dialogs.PlaybackConfirmationDialog
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.viewmodel.ChannelDetailViewModel

@UnstableApi
class LiveTVActivity : BaseActivity(), View.OnClickListener, View.OnFocusChangeListener,
    PlayerView.ControllerVisibilityListener, AdsPlayerVast.OnPlayerEventChangeListener {
    companion object {
        /**
         * Lives in the companion, so it is shared by all instances and outlives any single
         * activity.
         */
        var epgDescription: EPGModelDescription? = null

    }
    private var adsController: AdsController? = null
    private var channels: ArrayList<LiveChannelModel> = ArrayList()
    private var categoryIndex = -1
    private var focusedIndex = -1
    private var isFullScreen = false
    private var isControllerShowing = false
    private var isLoading = false
    private var pendingIndex = 3
    private var adCountdown = 5
    private var adProgress = 100
    private var lastClickTime = 0L
    private var playerType: String = "VLC"
    private var userAgent: String? = null
}
