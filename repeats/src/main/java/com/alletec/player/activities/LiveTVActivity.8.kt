package com.alletec.player.activities
import android.animation.Animator
import android.os.Build
import android.os.Handler
import android.util.Rational
import android.view.View
import android.view.ViewAnimationUtils
import androidx.annotation.OptIn
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.upstream.DefaultAllocator
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import app.base.BaseActivity
import com.gms.ads.vsdk.AdsPlayerVast
import com.dorvobex.player.media.PurpleVideoView
import com.dorvobex.player.playercontrol.ITouchSystemExecute
import com.dorvobex.player.playercontrol.IVideoTouchCallback
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription
import com.dorvobex.purplesdk.sdkmodels.entity_models.HistoryModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.dorvobex.purplesdk.sdknums.PSType
import com.alletec.player.utils.AppConstants
import io.reactivex.rxjava3.disposables.Disposable
import config.DecoderType
import constants.PreferenceKeys
import app.core.PreferenceStore
import app.core.UtilMethods
import app.ui.binding.PlayerLayoutBinding
import extensions.AnimationExtKt.slideOutRight

@OptIn(UnstableApi::class)
class LiveTVActivity : BaseActivity(), View.OnClickListener,
    View.OnFocusChangeListener, PlayerView.ControllerVisibilityListener,
    AdsPlayerVast.OnPlayerEventChangeListener {
    companion object {
        /**
         * Held in the companion, so one value is shared by every instance and outlives the
         * activity.
         */
        private var epgDescription: EPGModelDescription? = null

        fun finishIfNotVisible() {
            val activity = activityRef?.get() ?: return
            // Covers both this screen's own PiP flag and the system flag, which exists only from
            // API 26.
            val isPipMode = isInPip(activity) ||
                    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && activity.isInPictureInPictureMode)
            // Only a visible PiP window that is not already finishing is closed. It is marked as
            // finishing before finish() is called.
            if (!activity.isFinishing && isPipMode) {
                markFinishing(activity, true)
                activity.finish()
            }
        }

        fun getEpgDescription(): EPGModelDescription? {
            return epgDescription
        }

        fun setEpgDescription(epgDescription: EPGModelDescription?) {
            this.epgDescription = epgDescription
        }


    }
    var trackSelector: DefaultTrackSelector? = null
    var trackSelectorParameters: DefaultTrackSelector.Parameters? = null
    var mediaSource: MediaSource? = null
    var history: HistoryModel? = null
    var baseModel: BaseModel? = null
    private var isFullScreen = false
    private var isLoading = false
    private var isInPip = false
    var adsHelper: Disposable? = null
    var lastChannel: LiveChannelModel? = null
    var exoPlayer: ExoPlayer? = null
    var playerView: PlayerView? = null
    
    private val channels = ArrayList<LiveChannelModel>()
    private var userAgent = AppConstants.CatalogAccessor.getEngineName()
    private val columnCount: Int
    private var contentType: PSType
    private var playerType: String
    private var playStartTime: String
    private var handler: Handler
    private val hideRunnable3: Runnable
    private var touchSystemExecute: ITouchSystemExecute
    private var videoTouchCallback: IVideoTouchCallback

}
