package com.alletec.player.activities
import app.adapters.ChannelListAdapter
import app.adapters.EpgDescAdapter
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.util.Rational
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.graphics.toColorInt
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.transition.Transition
import androidx.transition.TransitionManager
import app.base.BaseActivity
import com.example.purpleiptv.AppResources
import com.fof.android.vlcplayer.VLCPlayer
import com.gms.ads.vsdk.AdsPlayerVast
import com.gms.ads.vsdk.BluePlayer
import com.dorvobex.player.media.PurpleVideoView
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.dorvobex.purplesdk.sdknums.PSStatus
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.dorvobex.purplesdk.sdknums.PSType
import io.reactivex.rxjava3.disposables.Disposable
import app.ui.binding.PlayerLayoutBinding
import java.lang.ref.WeakReference
import org.koin.androidx.viewmodel.ext.android.viewModel
import androidx.transition.ChangeBounds
import ui.UiResources
import viewmodel.LiveChannelViewModel as LiveTVViewModel

class LiveTVActivity : BaseActivity(), View.OnFocusChangeListener, View.OnClickListener,
    PlayerView.ControllerVisibilityListener, AdsPlayerVast.OnPlayerEventChangeListener {
    companion object {
        /**
         * A weak reference keeps this static field from holding a destroyed activity in memory.
         */
        private var activityRef: WeakReference<LiveTVActivity>? = null

        var epgDescription: EPGModelDescription? = null

        /**
         * Nothing happens if no activity is referenced or it has been collected.
         */
        fun finishIfNotVisible() {
            val liveTV = activityRef?.get() ?: return
            // isInPictureInPictureMode exists only from API 26 (O). The isInPip flag covers older
            // versions and is checked first.
            if (liveTV.isInPip || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && liveTV.isInPictureInPictureMode)) {
                // Only closes the activity while it plays in picture-in-picture mode
                if (!liveTV.isFinishing) {
                    // This is set before finish() so code that runs during shutdown can tell that
                    // this close was requested.
                    liveTV.isClosing = true
                    liveTV.finish()
                }
            }
        }
    }
    private val viewModel: LiveTVViewModel by viewModel()
    lateinit var bluePlayer: BluePlayer
    var adPlayer: AdsPlayerVast? = null
    lateinit var pendingAction: Runnable
    private var channelList = ArrayList<LiveChannelModel>()
    private var isAdLoaded = false
    private var isInPip = false
    lateinit var aspectRatio: Rational
    private var isLoading = false

    private var channelListShown = false

    /**
     * streamType and contentType are read in the ad callbacks. They must be set before an ad event
     * fires, or access throws UninitializedPropertyAccessException.
     */
    private lateinit var streamType: PSStreamType
    private lateinit var contentType: PSType

}
