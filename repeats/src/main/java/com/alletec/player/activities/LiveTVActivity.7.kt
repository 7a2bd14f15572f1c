package com.alletec.player.activities
import app.adapters.ChannelListAdapter
import android.os.Build
import android.os.Handler
import android.view.View
import android.view.animation.LayoutAnimationController
import android.widget.PopupWindow
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.leanback.widget.VerticalGridView
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import androidx.media3.common.util.UnstableApi
import app.base.BaseActivity
import com.gms.ads.vsdk.AdsPlayerVast
import com.dorvobex.player.media.PurpleVideoView
import com.dorvobex.player.playercontrol.ITouchSystemExecute
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.dorvobex.purplesdk.sdknums.PSType
import app.ui.binding.PlayerLayoutBinding
import app.dialogs.CommonDialog
import app.dialogs.PinDialog
import extensions.setupGrid
import extensions.AnimationExtKt.slideOutDown
import extensions.AnimationExtKt.slideOutLeft
import extensions.AnimationExtKt.slideOutRight
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

@UnstableApi
class LiveTVActivity : BaseActivity(), View.OnClickListener, View.OnFocusChangeListener, PlayerView.ControllerVisibilityListener, AdsPlayerVast.OnPlayerEventChangeListener {
    companion object {
        var epgDescription: EPGModelDescription? = null

        /**
         * Finishes the running instance when it is in picture-in-picture mode.
         */
        fun finishIfInPictureInPicture() {
            // Nothing to do when no instance is referenced or the reference yields null.
            val activity = activityReference?.get() ?: return
            // The platform picture-in-picture query is consulted only on API 26 and above. On
            // older versions only the isPipMode flag counts.
            val inPipMode = activity.isPipMode ||
                (Build.VERSION.SDK_INT >= 26 && activity.isInPictureInPictureMode)
            if (!activity.isFinishing && inPipMode) {
                // Set before finish() so the flag is already true while the activity finishes.
                activity.isClosingFromPip = true
                activity.finish()
            }
        }
    }
    var trackSelectorParameters: DefaultTrackSelector.Parameters? = null
    var streamUrl: String? = null
    var baseModel: BaseModel? = null
    private var isControllerShowing = false
    private var channelListShown = false
    private var isLoading = false
    var isParentalLocked = false
    var adManager: CommonDialog? = null
    var adCallback: PinDialog? = null
    private var backupPosition = 0
    private var channelList: List<LiveChannelModel>? = null
    private var searchText = ""
    private lateinit var streamType: PSStreamType
    private lateinit var contentType: PSType
    private var columnCount = 0

    var focusedIndex = 0
    private var focusIndex = 0
    lateinit var handler: Handler
    var focusIndex2 = 0
    private var isEpgRefreshing = false

    lateinit var hideRunnable3: Runnable
    private lateinit var hideControlsTask: Runnable

}
