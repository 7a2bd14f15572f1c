package com.alletec.player.activities

import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.Observer
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.ui.PlayerView
import io.reactivex.rxjava3.disposables.Disposable
import app.base.BaseActivity
import com.fof.android.vlcplayer.VLCPlayer
import com.gms.ads.vsdk.AdsPlayerVast
import com.dorvobex.player.media.PurpleVideoView
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription
import com.dorvobex.purplesdk.sdkmodels.entity_models.HistoryModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.alletec.player.models.CustomModel
import app.ui.binding.ChannelDetailBinding
import app.dialogs.PinDialog
import java.util.Locale
import kotlin.math.ceil

@UnstableApi
class ChannelDetailActivity : BaseActivity(), View.OnClickListener,
    View.OnFocusChangeListener, PlayerView.ControllerVisibilityListener, AdsPlayerVast.OnPlayerEventChangeListener {
    var selectedChannel: LiveChannelModel? = null
    var channelChosen = false
    var mediaSource: MediaSource? = null
    var currentChannel: LiveChannelModel? = null
    var lastChannel: LiveChannelModel? = null
    private var currentModel: BaseModel? = null
    private var currentChannel2: LiveChannelModel? = null
    var channelListPosition = 0
    var epgAvailable = false
    var focusLocked = false
    private var dialogShowing = false
    private var vlcPlayer: VLCPlayer? = null
    var adLoader: Disposable? = null
    var dialogShown = false
    lateinit var binding: ChannelDetailBinding
    var exoPlayer: ExoPlayer? = null
    var liveChannel: LiveChannelModel? = null
    var categoryId = ""
    var searchQuery = ""
    var aspectRatioMode = 0
    var historyCount = 0
    var focusedIndex2 = 0
    var epgSelectedIndex = 0
    var loadTimestamp = ""
    /**
     * The controller is hidden only when ExoPlayer is the active player and focus is not locked.
     */
    private val hideControllerAction =
        Runnable { if (isExoPlayer() && !focusLocked) binding.exoPlayerView.hideController() }
    // Pagination
    private var currentPage = 0
    private var autoPlay = false
    companion object {
        private var epgDescription: EPGModelDescription? = null
    }
}
