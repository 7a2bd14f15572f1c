package com.alletec.player.activities
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.RenderersFactory
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.ui.PlayerView
import com.gms.ads.vsdk.AdsPlayerVast
import com.gms.ads.vsdk.BluePlayer
import com.p2pengine.core.p2p.P2pStatisticsListener
import com.p2pengine.sdk.P2pEngine
import com.dorvobex.player.media.PurpleVideoView
import com.dorvobex.player.playercontrol.ITouchSystemExecute
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.alletec.player.models.CustomModel
import com.alletec.player.utils.MyApplication
import app.adapters.ChannelListAdapter
import app.base.BaseActivity
import core.AppLogger
import app.dialogs.PinDialog
import app.dialogs.PlaybackConfirmationDialog
import app.ui.binding.PlayerLayoutBinding
import kotlinx.coroutines.Job

@UnstableApi
class LiveTVActivity : BaseActivity(),
    View.OnClickListener,
    View.OnFocusChangeListener,
    PlayerView.ControllerVisibilityListener,
    AdsPlayerVast.OnPlayerEventChangeListener {
    companion object {
        var epgDescription: EPGModelDescription? = null

        // Finishes the running instance when it is in picture-in-picture mode.
        fun finishIfInPip() {
            // Returns without action when no instance is held.
            val activity = getActivityRef()?.get() ?: return
            // The platform picture-in-picture flag is read only on API 26 and above.
            val inPip = isInPip(activity) ||
                (Build.VERSION.SDK_INT >= 26 && activity.isInPictureInPictureMode)
            // An instance that is already finishing is skipped, so finish is not called twice.
            if (!activity.isFinishing && inPip) {
                markFinishing(activity, true)
                activity.finish()
            }
        }
    }
    private var adsPlaying = false
    private var isLoading = false
    private var channelList: List<LiveChannelModel>? = null
    private var isInPip = false
    private var channelList2: ArrayList<BaseModel>? =null

    private fun onPinDialogDismissed() {
        adCallback = null
    }

    private lateinit var hideControlsTask: Runnable

    private lateinit var currentCategory: String

}
