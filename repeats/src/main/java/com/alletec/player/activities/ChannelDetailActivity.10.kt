package com.alletec.player.activities

import adapters.EpgAdapter
import android.animation.Animator
import android.os.Handler
import android.os.Looper
import android.util.Rational
import android.view.View
import android.view.ViewAnimationUtils
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.AudioAttributes
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.upstream.DefaultAllocator
import androidx.media3.ui.PlayerView
import app.base.BaseActivity
import com.gms.ads.vsdk.AdsPlayerVast
import com.dorvobex.player.playercontrol.IVideoTouchCallback
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription
import com.dorvobex.purplesdk.sdkmodels.entity_models.HistoryModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.alletec.player.utils.AppUtils
import config.DecoderType
import constants.PreferenceKeys as PreferenceKey
import app.ui.binding.ChannelDetailBinding
import extensions.afterLayout
import extensions.isEmptyValue
import app.core.PreferenceStore as AppPreferences
import helpers.PlayerHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@UnstableApi
class ChannelDetailActivity : BaseActivity(), View.OnClickListener, View.OnFocusChangeListener,
    PlayerView.ControllerVisibilityListener, AdsPlayerVast.OnPlayerEventChangeListener {
    lateinit var binding: ChannelDetailBinding
    var epgAdapter: EpgAdapter? = null
    val maxChannels: Int
    var loadJob: Job? = null
    lateinit var hideHandler: Handler
    lateinit var hideHandler2: Handler
    val uiHandler = Handler(Looper.getMainLooper())
    lateinit var touchCallback: IVideoTouchCallback
    var exoPlayer: ExoPlayer? = null
    var trackSelector: DefaultTrackSelector? = null
    var trackSelectorParameters: DefaultTrackSelector.Parameters? = null
    val hideControlsRunnable: Runnable
    var channelList: ArrayList<LiveChannelModel> = arrayListOf()
    var liveChannel: LiveChannelModel? = null
    var channelList2: List<LiveChannelModel>? = null
    var currentChannel: LiveChannelModel? = null
    var epgSelectedIndex = 0
    var historyModel: HistoryModel? = null
    var lastChannel: LiveChannelModel? = null
    var streamUrl: String? = null
    lateinit var cacheKey: String
    var playerType = AppUtils.defaultPlayerType()
    var autoPlay = true
    var searchQuery = ""
    var aspectRatioMode = 0
    lateinit var aspectRatio: Rational
    var playerView: PlayerView? = null
    var focusedIndex = 0
    var focusedIndex2 = 0
    var mediaSource: MediaSource? = null
    companion object {
        /**
         * Shared by every instance of this activity.
         */
        var epgDescription: EPGModelDescription? = null
    }
}
