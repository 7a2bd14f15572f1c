package com.alletec.player.activities

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.PlayerView
import androidx.media3.common.util.UnstableApi
import app.base.BaseActivity
import com.example.purpleiptv.R
import com.fof.android.vlcplayer.VLCPlayer
import com.gms.ads.vsdk.AdsPlayerVast
import com.dorvobex.player.media.PurpleVideoView
import com.dorvobex.player.playercontrol.ITouchSystemExecute
import com.dorvobex.purplesdk.sdkmodels.Episodes
import com.dorvobex.purplesdk.sdknums.PSPlayerType
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.alletec.player.utils.PlayerUtils
import app.ui.binding.PlayerBinding
import app.dialogs.CommonDialog
import core.AppLogger
import java.lang.ref.WeakReference
import androidx.annotation.RequiresApi

/**
 * Player screen that drives whichever of the VLC, Purple or Exo players playerType selects, with a
 * VAST ads player that blocks key input while an ad plays.
 */
@SuppressLint("RestrictedApi")
@UnstableApi
class PlayerActivity : BaseActivity(), PlayerView.ControllerVisibilityListener,
    View.OnClickListener,
    View.OnFocusChangeListener, AdsPlayerVast.OnPlayerEventChangeListener {

    /**
     * Parsed as milliseconds in onResume to restore the VLC position, so it must hold a whole
     * number when not empty.
     */
    private var currentLength: String
    private var dialog: CommonDialog? = null
    private var episodes: Episodes? = null
    private var touchImpl: ITouchSystemExecute
    private var controlsVisible = false
    private var playerView: PlayerView? = null

    private var backgroundPlayback: Boolean = false

    // Set when the activity is being finished on purpose.
    private var finishRequested: Boolean = false
    @Suppress("DEPRECATION")
    private lateinit var binding: PlayerBinding

    @Suppress("DEPRECATION")
    private var handler: Handler? = null

    private var hideControlsHandler: Handler

    private var hideControlsRunnable: Runnable

    companion object {
        /**
         * Held weakly so the companion never keeps a destroyed activity alive; finishIfInactive
         * does nothing once it is collected.
         */
        private var instanceRef: WeakReference<PlayerActivity>? = null

        // Finishes the running player when it is in the background or in picture-in-picture mode.
        fun finishIfInactive() {
            val activity = instanceRef?.get() ?: return
            val inBackground = activity.backgroundPlayback
            // isInPictureInPictureMode exists only from API 26, so older devices count as never in
            // PiP here.
            val inPipNow = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                activity.isInPictureInPictureMode

            // finishRequested is set before finish() so the PiP callback sees it and skips its own
            // save-and-finish path.
            if (!activity.isFinishing && (inBackground || inPipNow)) {
                activity.finishRequested = true
                activity.finish()
            }
        }
    }

    private var vlcPlayer: VLCPlayer? = null
    private var purpleVideoView: PurpleVideoView? = null

    private var exoPlayer: ExoPlayer? = null
    private var trackSelector: DefaultTrackSelector? = null
    private var trackParameters: DefaultTrackSelector.Parameters? = null
    private var mediaSource: MediaSource? = null
    private var hasStarted: Boolean = false
    private var playingUrl: String
    private val requestCode: Int
    private val seekStepMs: Int
    private var streamType: PSStreamType
    private var streamTitle: String
    private var streamId: String

    private var adsPlayer: AdsPlayerVast? = null
    private var adsActive = false
    private var adPlaying = false
    private var contentUrl: String

    private var playerType: String = PlayerUtils.getDefaultPlayerType()

}
