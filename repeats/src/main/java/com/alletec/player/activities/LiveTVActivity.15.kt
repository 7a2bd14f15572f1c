package com.alletec.player.activities
import app.adapters.ChannelCategoryAdapter
import io.reactivex.rxjava3.disposables.Disposable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.media3.common.C
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import app.base.BaseActivity
import com.example.purpleiptv.R
import com.fof.android.vlcplayer.VLCPlayer
import com.gms.ads.vsdk.AdsPlayerVast
import com.p2pengine.sdk.P2pEngine
import com.dorvobex.player.media.PurpleVideoView
import com.dorvobex.player.playercontrol.ITouchSystemExecute
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.alletec.player.utils.AppConstants
import core.AppLogger
import app.core.PreferenceStore
import app.ui.binding.PlayerLayoutBinding
import extensions.StringUtils
import extensions.showMessage
import extensions.AnimationExtKt.slideInFromRight
import org.koin.androidx.viewmodel.ext.android.viewModel
import constants.PreferenceKeys
import java.lang.ref.WeakReference
import viewmodel.LiveChannelViewModel as LiveTVViewModel

@UnstableApi
class LiveTVActivity : BaseActivity(), View.OnClickListener, View.OnFocusChangeListener,
    PlayerView.ControllerVisibilityListener,
    AdsPlayerVast.OnPlayerEventChangeListener {
    companion object {
        var epgDescription: EPGModelDescription? = null

        /**
         * Held weakly so the companion object never keeps a finished activity in memory.
         */
        private var activityRef: WeakReference<LiveTVActivity>? = null

        // Closes the running instance when it is shown in picture-in-picture mode
        fun finishIfNotVisible() {
            val activity = activityRef?.get() ?: return
            // PiP counts as active if either the local flag is set or, on API 26 and above, the
            // platform reports picture-in-picture mode.
            val isInPipMode = activity.isInPip ||
                (Build.VERSION.SDK_INT >= 26 && activity.isInPictureInPictureMode)
            if (!activity.isFinishing && isInPipMode) {
                // The flag is set before finish() so later callbacks can tell this close apart
                // from one the user started.
                activity.isFinishRequested = true
                activity.finish()
            }
        }
    }
    var adsHelper: Disposable? = null
    var adsController2: ChannelCategoryAdapter? = null
    private val viewModel: LiveTVViewModel by viewModel()
    private var adsPlaying = false
    private var channels = ArrayList<LiveChannelModel>()
    private var categoryName = ""
    private var channelList2: ArrayList<BaseModel>? = null
    private var isControllerShowing = false
    private var selectedIndex = -1
    private var isLoading = false
    private var userAgent = AppConstants.getDefaultUserAgent()
    private var searchText = ""
    private var selectedIndex2 = 0
    private var isParentalLocked = false
    var epgPrograms: List<EPGModelDescription>? = null
    lateinit var binding: PlayerLayoutBinding
    private var isInPip = false
    private var backupPosition = 0

}
