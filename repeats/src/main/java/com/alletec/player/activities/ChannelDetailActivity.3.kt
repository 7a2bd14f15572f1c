package com.alletec.player.activities

import app.adapters.ChannelListAdapter
import app.adapters.EpgDescAdapter
import android.os.Handler
import android.view.View
import android.widget.PopupWindow
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import androidx.media3.common.util.UnstableApi
import app.base.BaseActivity
import com.gms.ads.vsdk.AdsPlayerVast
import com.dorvobex.player.playercontrol.ITouchSystemExecute
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import app.ui.binding.ChannelDetailBinding
import app.dialogs.CommonDialog
import app.dialogs.PinDialog
import extensions.formatDuration
import extensions.formatTime
import extensions.toDisplayText
import core.AppLogger
import org.koin.androidx.viewmodel.ext.android.viewModel
import tasks.ScheduledTask
import viewmodel.LiveChannelViewModel

@UnstableApi
class ChannelDetailActivity :
    BaseActivity(),
    View.OnClickListener,
    View.OnFocusChangeListener,
    PlayerView.ControllerVisibilityListener,
    AdsPlayerVast.OnPlayerEventChangeListener {
    private lateinit var binding: ChannelDetailBinding
    private val viewModel: LiveChannelViewModel by viewModel()
    // ---- Streaming/player info ----
    private var streamUrl: String? = null
    // ---- Channel list ----
    private var channelList: ArrayList<LiveChannelModel> = arrayListOf()
    private var channelIndex: Int = -1
    private var channelListPosition: Int = 0
    private var firstPageSize: Int = 0
    private val maxChannels: Int
    // ---- Paging / scrolling ----
    private var currentPage = 0
    private var focusedIndex: Int = -1
    private var autoPlay = false
    private var controllerTimeout: Int = 0
    private var circleProgress: Int = 0
    private var popupWindow: PopupWindow? = null
    // ---- Parental/controls ----
    private var isParentalLocked = false
    private val hideControlsRunnable: Runnable
    private lateinit var bufferRunnable: Runnable
    private lateinit var retryRunnable: Runnable
    private var epgPlaybackOffset: Int = 0
    // ---- Search / dialogs ----
    private var currentSearch: String? = null
    // ---- Focus / lifecycle ----
    private var initialized = false
    private var lastBackPressTime = 0L
    // EPG
    private var epgList: List<EPGModelDescription>? = null
    private var adsRemaining = 0
    private val uiHandler: Handler
    companion object {
        var epgDescription: EPGModelDescription? = null
    }
}
