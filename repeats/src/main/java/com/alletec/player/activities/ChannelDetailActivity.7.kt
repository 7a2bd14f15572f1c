package com.alletec.player.activities

import app.adapters.ChannelCategoryAdapter
import app.adapters.ChannelListAdapter
import app.adapters.EpgDescAdapter
import android.animation.Animator
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.Rational
import android.view.View
import android.view.ViewAnimationUtils
import android.widget.PopupWindow
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.ui.PlayerView
import annotations.ActivityMarker
import app.base.BaseActivity
import com.example.purpleiptv.AppResources
import com.fof.android.vlcplayer.VLCPlayer
import com.gms.ads.vsdk.AdsPlayerVast
import com.dorvobex.player.media.PurpleVideoView
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.alletec.player.models.CustomModel
import com.alletec.player.utils.AppConstants
import constants.PreferenceKeys
import app.ui.binding.ChannelDetailBinding
import extensions.setMarginEndDp
import extensions.setMarginStartDp
import extensions.setTopMarginDp
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.core.PreferenceStore
import app.viewmodel.ChannelDetailViewModel

@ActivityMarker
class ChannelDetailActivity : BaseActivity(), View.OnClickListener,
    View.OnFocusChangeListener, PlayerView.ControllerVisibilityListener,
    AdsPlayerVast.OnPlayerEventChangeListener {
    private lateinit var binding: ChannelDetailBinding
    private var popupWindow: PopupWindow? = null
    private var channelList = ArrayList<LiveChannelModel>()
    /**
     * -1 means no channel index has been chosen.
     */
    private var channelIndex2: Int = -1
    private var playerType: String = AppConstants.getDefaultPlayerType()
    val viewModel: ChannelDetailViewModel by viewModel()
    /* ================= PLAYER STATE ================= */

    // Player instances
    var exoPlayer: ExoPlayer? = null
    private var vlcPlayer: VLCPlayer? = null
    private var initialized = false
    /* ================= UI STATE ================= */

    private var channelAdapter: ChannelListAdapter? = null
    private var channelChosen = false
    private lateinit var autoHideRunnable: Runnable
    val hideControlsRunnable = Runnable { binding.exoPlayerView.hideController() }
    /**
     * Bound to the main looper so the hide runnables touch views on the UI thread.
     */
    var controllerHandler = Handler(Looper.getMainLooper())
    var controllerHideRunnable: Runnable = Runnable {
        binding.exoPlayerView.hideController()
    }
    /* ================= FILTER STATE ================= */

    private var searchQuery = ""
    /* ================= TIMERS ================= */

    var controllerTimeout: Int = 0
    private var viewMode: Int = 1
    companion object {
        // Shared by every instance of this activity, not per screen.
        var description: EPGModelDescription? = null
    }
}
