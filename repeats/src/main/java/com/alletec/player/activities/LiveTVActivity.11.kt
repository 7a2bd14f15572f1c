package com.alletec.player.activities
import app.adapters.EpgDescAdapter
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.animation.LayoutAnimationController
import androidx.core.view.isVisible
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.PlayerView
import app.base.BaseActivity
import extensions.StringUtils as StringChecks
import com.example.purpleiptv.AppResources
import com.gms.ads.vsdk.AdsPlayerVast
import com.gms.ads.vsdk.BluePlayer
import com.dorvobex.player.media.PurpleVideoView
import com.dorvobex.player.playercontrol.IVideoTouchCallback
import com.dorvobex.player.playercontrol.TouchController
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.alletec.player.utils.AppConstants
import config.AppConfig
import core.AppLogger
import app.core.UtilMethods
import app.ui.binding.PlayerLayoutBinding
import app.dialogs.PinDialog
import java.lang.ref.WeakReference
import java.util.ArrayList
import kotlinx.coroutines.Job
import io.reactivex.rxjava3.disposables.Disposable

class LiveTVActivity : BaseActivity(), View.OnClickListener,
    View.OnFocusChangeListener, PlayerView.ControllerVisibilityListener, AdsPlayerVast.OnPlayerEventChangeListener {
    companion object {
        private var activityRef: WeakReference<LiveTVActivity>? = null
        private var selectedEpgDescription: EPGModelDescription? = null

        // Finishes the running instance when it is flagged or shown in picture-in-picture mode.
        fun finishIfNotVisible() {
            // With no live instance (never set or already collected) this does nothing.
            val activity = activityRef?.get() ?: return
            val shouldFinish = activity.isInPip
                    || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && activity.isInPictureInPictureMode)
            if (!activity.isFinishing && shouldFinish) {
                // Sets the flag before finishing, so any later call on this instance also treats
                // it as in picture-in-picture.
                activity.isInPip = true
                activity.finish()
            }
        }

        fun getEpgDescription(): EPGModelDescription? = selectedEpgDescription
        fun setEpgDescription(description: EPGModelDescription?) {
            selectedEpgDescription = description
        }

    }
    private var adsPlaying = false

    private var isAdLoaded = false
    private var isFullScreen = false
    private var isChannelListVisible = false
    private var isLoading = false
    private var isInPip = false
    lateinit var bluePlayer: BluePlayer
    private val columnCount = 0
    private var selectedIndex = 0


    private lateinit var streamType: PSStreamType
    private lateinit var hideRunnable3: Runnable
    private lateinit var touchCallback: IVideoTouchCallback
    private lateinit var currentTitle: String

    private var adCountdown = 0

}
