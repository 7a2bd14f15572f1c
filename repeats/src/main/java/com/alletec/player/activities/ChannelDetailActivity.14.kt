package com.alletec.player.activities

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Build
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import androidx.annotation.RequiresApi
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.PlayerView
import com.fof.android.vlcplayer.VLCPlayer
import com.gms.ads.vsdk.AdsPlayerVast
import com.gms.ads.vsdk.BluePlayer
import com.p2pengine.sdk.P2pEngine
import com.dorvobex.player.media.PurpleVideoView
import com.dorvobex.player.playercontrol.IVideoTouchCallback
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.dorvobex.purplesdk.sdknums.PSPlayerType
import com.dorvobex.purplesdk.sdknums.PSStreamType
import core.AppLogger
import app.base.BaseActivity
import app.dialogs.PlaybackConfirmationDialog
import app.adapters.EpgDescAdapter
import app.ui.binding.ChannelDetailBinding
import utils.ViewScaler

class ChannelDetailActivity : BaseActivity(), View.OnClickListener, View.OnFocusChangeListener,
    PlayerView.ControllerVisibilityListener, AdsPlayerVast.OnPlayerEventChangeListener {
    private var dialogShown = false
    private lateinit var binding: ChannelDetailBinding
    private var channelList: ArrayList<LiveChannelModel> = arrayListOf()
    private var epgSelectedIndex: Int
    private var channelChosen = false
    private var vlcPlayer: VLCPlayer? = null
    private var actionType: String
    private var videoTouchCallback: IVideoTouchCallback
}
