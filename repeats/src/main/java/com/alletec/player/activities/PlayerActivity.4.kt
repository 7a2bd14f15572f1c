package com.alletec.player.activities

import app.adapters.EpisodeAdapter2
import app.adapters.SeasonAdapter
import android.annotation.SuppressLint
import android.app.PictureInPictureParams
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Rational
import android.view.View
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import com.example.purpleiptv.AppResources
import com.fof.android.vlcplayer.VLCPlayer
import com.gms.ads.vsdk.AdsPlayerVast
import com.gms.ads.vsdk.BluePlayer
import com.dorvobex.player.playercontrol.ITouchSystemExecute
import com.dorvobex.player.playercontrol.IVideoTouchCallback
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.Episodes
import com.dorvobex.purplesdk.sdkmodels.entity_models.HistoryModel
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.alletec.player.dialogs.TrackSelectionDialog
import app.ui.binding.PlayerBinding
import java.lang.ref.WeakReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@SuppressLint("RestrictedApi")
@UnstableApi
class PlayerActivity : BaseActivity(),
    PlayerView.ControllerVisibilityListener,
    View.OnClickListener,
    View.OnFocusChangeListener,
    AdsPlayerVast.OnPlayerEventChangeListener {

    private lateinit var binding: PlayerBinding

    private var adsPlayer: AdsPlayerVast? = null
    private lateinit var bluePlayer: BluePlayer
    private var vlcPlayer: VLCPlayer? = null
    private var exoPlayer: ExoPlayer? = null
    private var trackSelector: DefaultTrackSelector? = null
    private var trackDialog: TrackSelectionDialog? = null
    private lateinit var streamType: PSStreamType
    private var handler: Handler? = null
    private var historyModel: HistoryModel? = null

    private var backgroundPlayback = false
    private var finishRequested = false
    private var hasStarted = false

    private var contentId: String = ""
    private var streamId: String = ""
    private var playingUrl: String = ""
    private var streamTitle: String = ""
    private var seriesId: String = ""
    private var currentEpisodeId: String = ""
    private var position = 0
    private var retryCount = 0
    private var episodes: Episodes? = null
    private var adsController: SeasonAdapter? = null
    private var adsHelper: EpisodeAdapter2? = null
    private var isLastEpisode = false

    private var adsPlaying = false
    private var adsActive = false
    private var isAdPlaying = false

    private var historyJob: Job? = null
    private var progressJob: Job? = null

    private val isPipSupported by lazy {
        packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
    }

    private lateinit var touchSystemExecute: ITouchSystemExecute
    private lateinit var videoTouchCallback: IVideoTouchCallback

    // Hides the aspect ratio label a while after it was shown.
    private var aspectRatioHandler = Handler(Looper.getMainLooper())
    private var hideAspectRatioRunnable = Runnable { hideAspectRatioText() }

    private val updatePositionRunnable = Runnable { updateCurrentPositionText() }

    private var adsHandler = Handler(Looper.getMainLooper())
    private lateinit var adsRunnable: Runnable

    companion object {

    }
}
