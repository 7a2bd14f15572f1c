package com.alletec.player.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.util.Log
import android.view.View
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.PlayerView
import androidx.media3.common.util.UnstableApi
import app.base.BaseActivity
import com.example.purpleiptv.R
import com.fof.android.vlcplayer.VLCPlayer
import com.gms.ads.vsdk.AdsPlayerVast
import com.gms.ads.vsdk.BluePlayer
import com.dorvobex.player.media.PurpleVideoView
import com.dorvobex.player.playercontrol.ITouchSystemExecute
import com.dorvobex.player.playercontrol.IVideoTouchCallback
import com.dorvobex.purplesdk.sdkmodels.CatchupShowModel
import com.dorvobex.purplesdk.sdkmodels.Episodes
import com.dorvobex.purplesdk.sdkmodels.entity_models.SeriesModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.VodModel
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.alletec.player.utils.AppConstants
import app.ui.binding.PlayerBinding
import io.reactivex.rxjava3.disposables.Disposable
import java.lang.ref.WeakReference
import kotlinx.coroutines.Job
import core.AppLogger

@SuppressLint("RestrictedApi")
@UnstableApi
class PlayerActivity : BaseActivity(), PlayerView.ControllerVisibilityListener, View.OnClickListener,
    View.OnFocusChangeListener, AdsPlayerVast.OnPlayerEventChangeListener {

    companion object {
    }

    private var episodes: Episodes? = null

    private var isControlsVisible = false

    private var playbackDisposable: Disposable? = null

    private var isAspectLocked: Boolean = false

    private var adsPlayer: AdsPlayerVast? = null

    private var isAdsLoadFirstTime = false

    private var adsDisposable: Disposable? = null

    private var historyJob: Job? = null

    lateinit var bluePlayer: BluePlayer

    lateinit var binding: PlayerBinding

    private var isLastEpisode = false

    @SuppressLint("StaticFieldLeak")
    private var vlcPlayer: VLCPlayer? = null

    @SuppressLint("StaticFieldLeak")
    private var purpleVideoView: PurpleVideoView? = null

    private var exoPlayer: ExoPlayer? = null

    private var playerView: PlayerView? = null

    private var trackParameters: DefaultTrackSelector.Parameters? = null

    private var position: Int = 0

    private var hasStarted: Boolean = false

    private var playerType: String = AppConstants.getDefaultPlayer()

    private val seekStepMs: Int

    private var streamType: PSStreamType
    private var contentId: String
    private var streamId: String

    private var seriesId: String

    private var playingUrl: String

    private var requestCode2: Int

    private val adsTimeoutMs: Int

    private var adSecondsLeft: Int

    private var aspectHandler: Handler
    private var hideRunnable: Runnable

    // touch implementation object
    private var touchImpl: ITouchSystemExecute

    // -- touch callback GUI manages callback manage
    private var touchCallback: IVideoTouchCallback

    private var lastAdsLog: String
    private var audioText: String

    private var handler2: Handler
    private var hideControlsRunnable: Runnable

    /**
     * Returns the ad countdown value adSecondsLeft.
     */

}
