package com.alletec.player.activities
import app.adapters.ChannelCategoryAdapter
import app.adapters.ChannelListAdapter
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.view.View
import android.view.animation.LayoutAnimationController
import android.widget.Toast
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import androidx.media3.common.util.UnstableApi
import app.base.BaseActivity
import com.example.purpleiptv.R
import com.fof.android.vlcplayer.VLCPlayer
import com.gms.ads.vsdk.AdsPlayerVast
import com.gms.ads.vsdk.BluePlayer
import com.dorvobex.player.media.PurpleVideoView
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription
import com.dorvobex.purplesdk.sdkmodels.entity_models.HistoryModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.alletec.player.models.CustomModel
import com.alletec.player.utils.AppConstants
import constants.PreferenceKeys
import core.AppLogger
import app.core.PreferenceStore
import app.ui.binding.PlayerLayoutBinding
import extensions.applyGridFocus
import extensions.isEmptyValue
import extensions.slideInFromLeft
import kotlin.jvm.internal.Ref
import org.koin.androidx.viewmodel.ext.android.viewModel
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import viewmodel.LiveChannelViewModel as LiveTvViewModel

@UnstableApi
class LiveTVActivity : BaseActivity(),
    View.OnClickListener, View.OnFocusChangeListener,
    PlayerView.ControllerVisibilityListener,
    AdsPlayerVast.OnPlayerEventChangeListener {
    companion object {
        var epgDescription: EPGModelDescription? = null
        /**
         * Held weakly so the companion never keeps a destroyed activity alive.
         */
        private var activityRef: WeakReference<LiveTVActivity>? = null
        /**
         * Finishes only while the activity is in picture-in-picture, by either its own flag or the
         * system state, and not already finishing.
         */
        fun finishIfNotVisible() {
            activityRef?.get()?.let { activity ->
                val isInPip = isInPip(activity)
                val isInPipMode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && activity.isInPictureInPictureMode
                if (!activity.isFinishing && (isInPip || isInPipMode)) {
                    closeFromPip(activity, true)
                    activity.finish()
                }
            }
        }

        fun setFocusedIndex(activity: LiveTVActivity, position: Int) {
            activity.focusIndex2 = position
        }

    }
    private val viewModel: LiveTvViewModel by viewModel()

    private lateinit var hideRunnable3: Runnable
    private lateinit var delayHandler: Handler
    private lateinit var dateFormat: SimpleDateFormat

    private var channelListShown = false
    private var focusIndex2 = 0
    private var backupPosition = 0
    private var lastErrorCode = 0

    private var columnCount = 0

    /**
     * Showing the list twice has no effect, and the method always returns true.
     */
    private fun showChannelList(): Boolean {
        if (!channelListShown) {
            channelListShown = true
            binding.layoutChannelList.visibility = View.VISIBLE
            binding.layoutChannelList.bringToFront()
            binding.layoutChannelList.slideInFromLeft { focusChannelList(this) }
        }
        return true
    }

}
