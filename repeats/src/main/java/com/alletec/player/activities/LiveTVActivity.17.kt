package com.alletec.player.activities
import app.adapters.ChannelListAdapter
import app.adapters.MenuAdapter2
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.media3.common.util.UnstableApi
import androidx.media3.common.util.Util
import app.base.BaseActivity
import com.example.purpleiptv.R
import com.gms.ads.vsdk.AdsPlayerVast
import com.gms.ads.vsdk.BluePlayer
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.dorvobex.player.media.PurpleVideoView
import com.dorvobex.player.playercontrol.ITouchSystemExecute
import com.dorvobex.player.playercontrol.IVideoTouchCallback
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.alletec.player.models.CustomModel
import io.reactivex.rxjava3.disposables.Disposable
import app.ui.binding.PlayerLayoutBinding
import extensions.showToast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import core.AppLogger

@UnstableApi
class LiveTVActivity : BaseActivity(),
    View.OnClickListener, View.OnFocusChangeListener, PlayerView.ControllerVisibilityListener,
    AdsPlayerVast.OnPlayerEventChangeListener {
    companion object {
        var epgDescription: EPGModelDescription? = null


        /**
         * The activity is reached through a weak reference, so nothing happens once it has been
         * collected.
         */
        fun finishIfNotVisible() {
            val activity = activityRef?.get()
            if (activity != null) {
                // On API 26 and later, system picture-in-picture also counts. Below that, only the
                // activity's own flag does.
                val canFinish = if (Build.VERSION.SDK_INT >= 26) {
                    activity.isInPictureInPictureMode || activity.isInPip
                } else {
                    activity.isInPip
                }

                // Finishes only while in picture-in-picture and not already finishing.
                // requestFinish is set before finish() so the activity can tell that this close
                // was requested here.
                if (!activity.isFinishing && canFinish) {
                    activity.requestFinish = true
                    activity.finish()
                }
            }
        }
    }
    private var channelListShown = false
    private var isLoading = false


    var purpleVideoView: PurpleVideoView? = null

    lateinit var bluePlayer: BluePlayer
    var channelAdapter: ChannelListAdapter? = null
    var channelList2: ArrayList<BaseModel>? = null
    var channels: ArrayList<LiveChannelModel> = ArrayList()
    var channelIndex = -1
    var categoryIndex = -1
    var currentCategoryIndex = 1
    val streamType: PSStreamType
    var handler: Handler
    val timeFormat: SimpleDateFormat
    val dateFormat: SimpleDateFormat
    var hideRunnable: Runnable
    var touchImpl: ITouchSystemExecute
    var touchCallback: IVideoTouchCallback



}
