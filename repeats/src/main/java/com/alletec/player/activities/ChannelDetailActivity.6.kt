package com.alletec.player.activities

import app.adapters.ChannelCategoryAdapter
import app.adapters.ChannelListAdapter
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.PlayerView
import androidx.media3.common.util.UnstableApi
import app.base.BaseActivity
import com.example.purpleiptv.AppResources
import com.gms.ads.vsdk.AdsPlayerVast
import com.gms.ads.vsdk.BluePlayer
import com.dorvobex.player.media.PurpleVideoView
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.alletec.player.models.CustomModel
import core.AppLogger
import app.ui.binding.ChannelDetailBinding
import app.dialogs.CommonDialog
import app.dialogs.PinDialog
import extensions.showToast
import kotlinx.coroutines.Job

@UnstableApi
class ChannelDetailActivity :
    BaseActivity(), View.OnClickListener, View.OnFocusChangeListener, PlayerView.ControllerVisibilityListener, AdsPlayerVast.OnPlayerEventChangeListener {
    var selectedChannel: LiveChannelModel? = null
    var currentChannel: LiveChannelModel? = null
    private var maxChannels = 0
    private var channelList2: List<LiveChannelModel>? = null
    private var isParentalLocked = false
    var purpleVideoView: PurpleVideoView? = null
    lateinit var binding: ChannelDetailBinding
    var categoryId = ""
    private var adsRemaining = 0
    private var circleProgress = 0
    private var retryCount = 0
    private val streamType: PSStreamType
    /**
     * The handler is bound to the main looper, so the runnables it posts run on the UI thread and
     * may touch views.
     */
    private val uiHandler = Handler(Looper.getMainLooper())
    companion object {
        fun getDescription(): EPGModelDescription? {
            return getCurrentEpgDescription()
        }
        fun setDescription(description: EPGModelDescription?) {
            setEpgDescription(description)
        }
    }
}
