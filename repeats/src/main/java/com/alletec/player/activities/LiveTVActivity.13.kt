package com.alletec.player.activities
import app.adapters.ChannelCategoryAdapter
import app.adapters.EpgDescAdapter
import app.base.BaseActivity
import core.AppLogger
import app.ui.binding.PlayerLayoutBinding
import io.reactivex.rxjava3.disposables.Disposable
import android.app.PictureInPictureParams
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.util.Rational
import android.view.View
import android.view.animation.LayoutAnimationController
import android.view.inputmethod.InputMethodManager
import android.widget.PopupWindow
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.RequiresApi
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.ui.PlayerView
import com.bumptech.glide.Glide
import com.example.purpleiptv.AppResources
import com.gms.ads.vsdk.AdsPlayerVast
import com.gms.ads.vsdk.BluePlayer
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.dorvobex.purplesdk.sdknums.PSType
import com.alletec.player.utils.AppConstants
import extensions.DateFormatter
import extensions.RecyclerViewUtils
import extensions.StringUtils
import extensions.AnimationExtKt.slideInFromRight
import java.text.SimpleDateFormat

@UnstableApi
class LiveTVActivity() : BaseActivity(), View.OnClickListener, View.OnFocusChangeListener,
    PlayerView.ControllerVisibilityListener, AdsPlayerVast.OnPlayerEventChangeListener {
    companion object {
        /**
         * Held in the companion, so every LiveTVActivity instance in the process shares this one
         * programme.
         */
        private var currentProgramme: EPGModelDescription? = null

        fun getEpgDescription(): EPGModelDescription? {
            return currentProgramme
        }

        fun setEpgDescription(info: EPGModelDescription?) {
            currentProgramme = info
        }

        /**
         * Finishes the running player if it is shown in picture-in-picture mode.
         */
        fun finishIfNotVisible() {
            // Does nothing when no activity reference is held or the held activity is gone.
            val activity = getActivityRef()?.get() ?: return
            // The platform flag is read only on Android O and up. Below that, only isInPip decides
            // whether the player counts as shown in picture-in-picture.
            val isInPicture = isInPip(activity) || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && activity.isInPictureInPictureMode)
            if (!activity.isFinishing && isInPicture) {
                // The force-closed flag is set on the activity before finish() is called, so it is
                // already in place while the activity shuts down.
                setForceClosed(activity, true)
                activity.finish()
            }
        }
    }
    lateinit var bluePlayer: BluePlayer
    private var channels: ArrayList<LiveChannelModel> = ArrayList()
    private val maxRetries: Int
    private var contentType: PSType
    private var handler: Handler
    private val hideRunnable3: Runnable
    var searchHandler: Handler
    var searchRunnable: Runnable
    private val uiHandler: Handler
    private val dateFormat: SimpleDateFormat
    private val timeFormat: SimpleDateFormat
    private val channelPickerLauncher: ActivityResultLauncher<Intent>
    private var epgHandler: Handler
    private var epgRunnable: Runnable
    var playbackTitle: String

}
