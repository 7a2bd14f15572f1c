package com.alletec.player.activities

import android.annotation.SuppressLint
import android.app.PictureInPictureParams
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.util.Rational
import android.view.View
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.ui.PlayerView
import app.base.BaseActivity
import com.fof.android.vlcplayer.VLCPlayer
import com.gms.ads.vsdk.AdsPlayerVast
import com.dorvobex.player.media.PurpleVideoView
import com.dorvobex.purplesdk.sdkmodels.Episodes
import com.dorvobex.purplesdk.sdknums.PSStatus
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.dorvobex.purplesdk.sdknums.PSType
import config.DecoderType
import constants.PreferenceKeys
import core.AppLogger
import app.core.PreferenceStore
import app.ui.binding.PlayerBinding
import extensions.formatDuration
import kotlinx.coroutines.Job
import org.videolan.libvlc.MediaPlayer
import ui.PlayerDialog
import ui.PlayerPopup

/**
 * PlayerActivity — VLC / ExoPlayer playback with VAST advertisement support.
 */
@SuppressLint("RestrictedApi")
class PlayerActivity : BaseActivity(), PlayerView.ControllerVisibilityListener,
    View.OnClickListener, View.OnFocusChangeListener, AdsPlayerVast.OnPlayerEventChangeListener {
    private var playerDialog: PlayerDialog? = null
    private var playerPopup: PlayerPopup? = null
    private var episodes: Episodes? = null

    private var adsActive = false
    private var controlsVisible = false
    private var isFullscreen = false
    private var isBuffering = false
    private var isPlayerPrepared = false
    private var isSwitchingPlayer = false
    private var updateJob: Job? = null
    private lateinit var binding: PlayerBinding
    private var vlcPlayer: VLCPlayer? = null
    private var purpleVideoView: PurpleVideoView? = null
    private var exoPlayer: ExoPlayer? = null
    private var handler: Handler? = null
    private var playerView: PlayerView? = null
    private var mediaSource: MediaSource? = null
    private var duration = -1L
    private val seekStep = 30_000

    // Saved track selections
    private val vlcTrackSelections = HashMap<Int, Int>()
    private val exoTrackSelections = HashMap<Int, TrackPreference>()

    private lateinit var streamType: PSStreamType
    private lateinit var contentType: PSType
    private var contentId = ""
    private var playingUrl = ""
    private var currentLength = ""
    private var contentUrl = ""
    private var lastError = ""

    // ─── Companion: static helpers ──────────
    companion object {
        /**
         * Finishes only while background playback or picture-in-picture is on and the activity is
         * not already finishing. In every other case, including no stored instance, nothing
         * happens.
         */
        fun finishIfInactive() {
            val weakRef = instanceRef ?: return
            val activity = weakRef.get() ?: return
            // The version check short-circuits, so isInPictureInPictureMode is read only on API 26
            // and later.
            val pipActive = activity.isBackgroundPlayback || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && activity.isInPictureInPictureMode)
            if (activity.isFinishing || !pipActive) return
            activity.finishRequested = true
            activity.finish()
        }
    }

    // ════════════════════════════════════════════════════════════════════════
    // VLC progress & duration callbacks (called from VLC event listener)
    // ════════════════════════════════════════════════════════════════════════

    // ════════════════════════════════════════════════════════════════════════
    // Playback control
    // ════════════════════════════════════════════════════════════════════════

    // ════════════════════════════════════════════════════════════════════════
    // Track selection & restore
    // ════════════════════════════════════════════════════════════════════════

    // ════════════════════════════════════════════════════════════════════════
    // Ads events (AdsPlayerVast callback)
    // ════════════════════════════════════════════════════════════════════════

}
