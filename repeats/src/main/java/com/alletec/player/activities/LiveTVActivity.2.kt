package com.alletec.player.activities
import app.adapters.ChannelCategoryAdapter
import app.adapters.EpgDescAdapter
import android.graphics.Color
import android.view.View
import android.view.ViewAnimationUtils
import androidx.core.view.isVisible
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.ui.PlayerView
import io.reactivex.rxjava3.disposables.Disposable
import androidx.media3.common.util.UnstableApi
import com.fof.android.vlcplayer.VLCPlayer
import com.gms.ads.vsdk.AdsPlayerVast
import com.dorvobex.player.media.PurpleVideoView
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.alletec.player.utils.AppConstants
import app.dialogs.PlaybackConfirmationDialog
import app.ui.binding.PlayerLayoutBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.base.BaseActivity
import viewmodel.LiveChannelViewModel as LiveTVViewModel

@UnstableApi
class LiveTVActivity : BaseActivity(), View.OnClickListener, View.OnFocusChangeListener,
    PlayerView.ControllerVisibilityListener, AdsPlayerVast.OnPlayerEventChangeListener {
    companion object {
        // Held in the companion, so it is shared by all instances and outlives any one activity.
        var epgDescription: EPGModelDescription? = null
    }
    private val viewModel: LiveTVViewModel by viewModel()
     var mediaSource: MediaSource? = null
     var adsPlaying = false
     lateinit var binding: PlayerLayoutBinding
     var currentChannel: LiveChannelModel? = null
     var previousChannel: LiveChannelModel? = null
     var isFullScreen = false
     var isLoading = false
    var purpleVideoView: PurpleVideoView? = null
    var vlcPlayer: VLCPlayer? = null
     var adsDisposable: Disposable? = null
    var epgDescAdapter: EpgDescAdapter? = null
     var adsTimer: PlaybackConfirmationDialog? = null
    private var channelList2: ArrayList<BaseModel>? = null
    private var userAgent: String = AppConstants.getEngineName()

}
