package com.alletec.player.activities

import app.adapters.ChannelCategoryAdapter
import app.adapters.ChannelListAdapter
import android.app.PictureInPictureParams
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.util.Rational
import android.view.View
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.ui.PlayerView
import io.reactivex.rxjava3.disposables.Disposable
import androidx.media3.common.util.UnstableApi
import androidx.media3.common.util.Util
import app.base.BaseActivity
import com.fof.android.vlcplayer.VLCPlayer
import com.gms.ads.vsdk.AdsPlayerVast
import com.gms.ads.vsdk.BluePlayer
import com.dorvobex.player.media.PurpleVideoView
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.alletec.player.models.CustomModel
import core.AppLogger
import app.core.PreferenceStore
import app.ui.binding.ChannelDetailBinding
import app.dialogs.CommonDialog
import app.dialogs.PinDialog
import extensions.StringUtils
import kotlinx.coroutines.Job
import org.videolan.libvlc.MediaPlayer
import org.videolan.libvlc.interfaces.IMedia
import constants.PreferenceKeys

@UnstableApi
class ChannelDetailActivity : BaseActivity(), View.OnClickListener, View.OnFocusChangeListener,
    PlayerView.ControllerVisibilityListener,
    AdsPlayerVast.OnPlayerEventChangeListener {
    private var channelChosen = false
    private var currentModel: BaseModel? = null
    private var epgAvailable = false
    private var channelListShown = false
    private var vlcPlayer: VLCPlayer? = null
    private var dialogShown = false
    private lateinit var binding: ChannelDetailBinding
    private var isAdPlaying = false
    lateinit var bluePlayer: BluePlayer
    private var channelList: ArrayList<LiveChannelModel> = ArrayList()
    /**
     * -1 means no channel has been focused yet. The adapters use the same -1 sentinel for
     * selectedPosition.
     */
    private var channelIndex = -1
    private var channelIndex2 = -1
    private val maxChannels = 0
    private lateinit var actionType: String
    private lateinit var epgHandler2: Handler
    private lateinit var hideControlsRunnable: Runnable
    private lateinit var hideHandler2: Handler
    private lateinit var uiHandler: Handler
    private lateinit var hideControllerAction: Runnable
    private lateinit var bufferHandler: Handler
    private lateinit var bufferRunnable: Runnable
    private lateinit var epgHandler: Handler
    private lateinit var retryRunnable: Runnable
    companion object {
        /**
         * Held in the companion, so one value is shared by every instance. It is set to null
         * whenever the newly focused channel has no usable EPG id.
         */
        var epgDescription: EPGModelDescription? = null
    }
}
