package com.alletec.player.activities

import app.adapters.SeasonAdapter
import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Rational
import android.view.View
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.RenderersFactory
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import annotations.ActivityMarker
import app.base.BaseActivity
import com.example.purpleiptv.R
import com.fof.android.vlcplayer.VLCPlayer
import com.gms.ads.vsdk.AdsPlayerVast
import com.gms.ads.vsdk.BluePlayer
import com.dorvobex.player.media.PurpleVideoView
import com.dorvobex.player.playercontrol.ITouchSystemExecute
import com.dorvobex.player.playercontrol.IVideoTouchCallback
import com.dorvobex.player.playercontrol.TouchController
import com.dorvobex.purplesdk.sdkmodels.Episodes
import com.dorvobex.purplesdk.sdkmodels.MediaInfoModel
import com.dorvobex.purplesdk.sdkmodels.Seasons
import com.dorvobex.purplesdk.sdkmodels.SeriesInfoModel
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.alletec.player.utils.AppConstants
import com.alletec.player.views.CircularProgressBar
import config.ConsentHolder
import core.Core
import app.ui.binding.PlayerBinding
import app.dialogs.CommonDialog
import extensions.enableBackgroundPlayback
import extensions.showToast
import helpers.isTrue
import java.lang.ref.WeakReference
import io.reactivex.rxjava3.disposables.Disposable

@SuppressLint("RestrictedApi")
@ActivityMarker
class PlayerActivity : BaseActivity(), PlayerView.ControllerVisibilityListener, View.OnClickListener, View.OnFocusChangeListener,
    AdsPlayerVast.OnPlayerEventChangeListener {
    companion object Statics {
        var instanceRef: WeakReference<PlayerActivity>? = null

        // Closes the running player when it is playing in the background or in picture-in-picture.
        fun finishIfInactive() {
            // The activity is held only weakly, so a closed or collected player is skipped rather
            // than kept alive here.
            val activity = instanceRef?.get() ?: return
            // Picture-in-picture state can only be queried from API 26 (O), so older devices count
            // only background playback.
            val isPlayingInBackground = activity.isBackgroundPlayback ||
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && activity.isInPictureInPictureMode)
            if (!activity.isFinishing && isPlayingInBackground) {
                // The flag is set before finish() so it is already true while the activity is
                // finishing.
                activity.finishRequested = true
                activity.finish()
            }
        }

    }

    private var seasonsAdapter: SeasonAdapter? = null
    private var dialog: CommonDialog? = null
    private var adsPlayer: AdsPlayerVast? = null
    private var adsDisposable: Disposable? = null
    lateinit var binding: PlayerBinding
    private var isFocused = false
    private var isLastEpisode = false
    private var vlcPlayer: VLCPlayer? = null
    private var purpleVideoView: PurpleVideoView? = null
    var isBackgroundPlayback = false
    private var exoPlayer: ExoPlayer? = null
    var playerView: PlayerView? = null
    private var mediaSource: MediaSource? = null
    lateinit var pipAspectRatio: Rational
    var playerType = AppConstants.getEngineName()
    val resultCode = 0
    val requestCode = 0
    private val exoTrackSelections = mutableMapOf<Int, TrackPreference>()
    var streamType = PSStreamType.VOD
    var finishRequested = false

    private val isVlcPlayer: Boolean
        get() = playerType.equals("VLC", ignoreCase = true)

    var contentUrl = ""
    var streamId = ""
    var lastError = ""
    var playingUrl = ""
    var contentId = ""
    var adSecondsLeft = 0
    var adProgressPercent = 0

    private var touchController: TouchController? = null

    private lateinit var touchImpl: ITouchSystemExecute

    private lateinit var touchCallback: IVideoTouchCallback

    private val hideRunnable2 = Runnable {}
    private var currentSeasonName = ""
    /**
     * Bound to the main looper, so posted runnables run on the UI thread.
     */
    var handler2: Handler = Handler(Looper.getMainLooper())
    private var hideControlsRunnable = Runnable {}

}
