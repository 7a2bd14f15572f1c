package com.alletec.player.activities

import app.adapters.ChannelCategoryAdapter
import app.adapters.EpgDescAdapter
import android.os.Handler
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.LayoutAnimationController
import android.widget.Toast
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import com.example.purpleiptv.R
import com.fof.android.vlcplayer.VLCPlayer
import com.gms.ads.vsdk.AdsPlayerVast
import com.gms.ads.vsdk.BluePlayer
import com.dorvobex.player.media.PurpleVideoView
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription
import com.dorvobex.purplesdk.sdkmodels.entity_models.HistoryModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.alletec.player.models.CustomModel
import com.alletec.player.utils.AppConstants
import constants.PreferenceKeys
import core.AppLogger
import app.core.PreferenceStore
import app.ui.binding.ChannelDetailBinding
import extensions.configureGridView
import extensions.getScreenBrightness
import extensions.slideInFromLeft
import kotlinx.coroutines.Job

class ChannelDetailActivity : BaseActivity(), View.OnClickListener,
    View.OnFocusChangeListener, PlayerView.ControllerVisibilityListener,
    AdsPlayerVast.OnPlayerEventChangeListener {
    private val streamType: PSStreamType = PSStreamType.LIVE
    lateinit var cacheKey: String
    private var vlcPlayer: VLCPlayer? = null
    private lateinit var binding: ChannelDetailBinding
    private lateinit var actionType: String
    private lateinit var retryHandler: Handler
    private var currentPosition: Int = 0
    companion object {
        var description: EPGModelDescription? = null
    }
}
