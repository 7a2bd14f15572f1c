package com.alletec.player.activities

import adapters.ChannelAdapter
import android.net.Uri
import android.os.Handler
import android.view.View
import android.view.animation.LayoutAnimationController
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.media3.common.util.UnstableApi
import androidx.media3.common.util.Util
import app.base.BaseActivity
import com.fof.android.vlcplayer.VLCPlayer
import com.gms.ads.vsdk.AdsPlayerVast
import com.gms.ads.vsdk.BluePlayer
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.dorvobex.player.media.PurpleVideoView
import com.dorvobex.player.playercontrol.ITouchSystemExecute
import com.dorvobex.player.playercontrol.IVideoTouchCallback
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription
import com.dorvobex.purplesdk.sdkmodels.entity_models.HistoryModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import app.ui.binding.ChannelDetailBinding
import extensions.showToast
import extensions.slideInFromRight
import core.AppLogger
import androidx.media3.common.PlaybackException

@UnstableApi
class ChannelDetailActivity : BaseActivity(), View.OnClickListener, View.OnFocusChangeListener,
    PlayerView.ControllerVisibilityListener, AdsPlayerVast.OnPlayerEventChangeListener {
    private var vlcPlayer: VLCPlayer? = null
    private lateinit var binding: ChannelDetailBinding
    private var isAdPlaying = false
    lateinit var bluePlayer: BluePlayer
    private var channelAdapter: ChannelAdapter? = null
    private var channelList = ArrayList<LiveChannelModel>()
    /**
     * -1 means no channel is selected or focused yet.
     */
    private var selectedIndex = -1
    private var lastFocusedIndex = 0
    private val mainHandler: Handler
    var touchImpl: ITouchSystemExecute
    var touchCallback: IVideoTouchCallback
    val playerType: String
    companion object {
        /**
         * Held in the companion, so every instance of this activity shares one value.
         */
        var description: EPGModelDescription? = null
    }
}
