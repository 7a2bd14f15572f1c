package com.alletec.player.activities

import android.graphics.Color
import android.graphics.PixelFormat
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.RenderersFactory
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.PlayerView
import com.bumptech.glide.Glide
import com.example.purpleiptv.R
import com.fof.android.vlcplayer.VLCPlayer
import com.gms.ads.vsdk.AdsPlayerVast
import com.p2pengine.core.p2p.P2pStatisticsListener
import com.p2pengine.sdk.P2pEngine
import com.dorvobex.player.media.PurpleVideoView
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.dorvobex.purplesdk.sdknums.PSStatus
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.dorvobex.purplesdk.sdknums.PSType
import com.alletec.player.utils.AppConstants
import com.alletec.player.utils.MyApplication
import app.base.BaseActivity
import core.AppLogger
import app.dialogs.PlaybackConfirmationDialog
import app.ui.binding.ChannelDetailBinding
import extensions.formatName
import extensions.slideDown
import extensions.slideInUp
import kotlinx.coroutines.Job

class ChannelDetailActivity : BaseActivity() ,
    View.OnClickListener, View.OnFocusChangeListener, PlayerView.ControllerVisibilityListener,
    AdsPlayerVast.OnPlayerEventChangeListener {
    private lateinit var binding: ChannelDetailBinding
    private var channelList = ArrayList<LiveChannelModel>()
    private var currentChannel2: LiveChannelModel? = null
    private var playerType = AppConstants.getPlayerType()
    private var focusLocked = false
    private var channelListShown = false
    private var initialized = false
    private var lastBackPressTime = 0L
    private var vlcPlayer: VLCPlayer? = null
    private var dialogShown = false
    private var adsRemaining = 0
    private var circleProgress = 0
    private val streamType = PSStreamType.Live
    private lateinit var psType: PSType
    private var epgHandler2 = Handler(Looper.getMainLooper())
    private val hideControlsRunnable = Runnable {
        if (binding.vgvEpgProgram.visibility == View.VISIBLE) {
            binding.vgvEpgProgram.slideDown()
            binding.vgvEpgProgram.visibility = View.INVISIBLE
            // Buttons in the hidden panel are made unfocusable so D-pad focus cannot land on them.
            binding.epgInfoLayout.favouriteButton.isFocusable = false
            binding.epgInfoLayout.recordButton.isFocusable = false
        }
    }
    private val hideControlsRunnable2 = Runnable {
        showAdsCountdown()
    }
    /**
     * The lazy captures initialized at its first read, so later changes to initialized are not
     * reflected in isChannelRepositoryReady.
     */
    private val channelRepository: Lazy<Boolean> = lazy { initialized }
    private var controllerHandler = Handler(Looper.getMainLooper())
    private var controllerHideRunnable = Runnable {
        binding.channelPlayerControllerLayout.visibility = View.GONE
    }
    companion object {
        /**
         * Held in the companion, so the value is shared by every instance of this activity and
         * outlives any single one.
         */
        private var currentEpgProgram: EPGModelDescription? = null
        fun setDescription(program: EPGModelDescription?) {
            currentEpgProgram = program
        }
        fun getDescription(): EPGModelDescription? {
            return currentEpgProgram
        }
    }
}
