/*
 * Routes Android lifecycle callbacks, remote and keyboard keys, and picture-in-picture changes to
 * whichever playback engine is in use: VLCPlayer, PurpleVideoView, or ExoPlayer shown in a
 * PlayerView. While an ad is playing, nearly every key press is swallowed. The pause, stop and
 * resume callbacks hold playback back except while the activity runs in picture-in-picture. The
 * companion object reads a weak reference to the running instance so outside code can close it
 * when it plays in the background. It shares backgroundPlayback and finishRequested with the
 * picture-in-picture callback, and user input restarts a 10-second timer that hides the controls.
 */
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

@SuppressLint("RestrictedApi")
@UnstableApi
class PlayerActivity : BaseActivity(), PlayerView.ControllerVisibilityListener,
    View.OnClickListener,
    View.OnFocusChangeListener, AdsPlayerVast.OnPlayerEventChangeListener {

    /**
     * Millisecond position held as text; onResume parses it with toLong and seeks VLC 2000 ms
     * earlier, so a non-empty value must be all digits.
     */
    private var currentLength: String
    private var dialog: CommonDialog? = null
    private var episodes: Episodes? = null
    private var touchImpl: ITouchSystemExecute
    private var controlsVisible = false
    private var playerView: PlayerView? = null

    /**
     * Mirrors the last picture-in-picture state reported while not stopped; finishIfInactive reads
     * it to decide whether the player counts as running in the background.
     */
    private var backgroundPlayback: Boolean = false

    // Set when the activity is being finished on purpose.
    private var finishRequested: Boolean = false
    @Suppress("DEPRECATION")
    private lateinit var binding: PlayerBinding


    @Suppress("DEPRECATION")
    private var handler: Handler? = null

    /**
     * Together with hideControlsRunnable, forms the auto-hide timer that onUserInteraction reposts
     * 10 seconds after each interaction.
     */
    private var hideControlsHandler: Handler

    private var hideControlsRunnable: Runnable

    companion object {
        /**
         * A weak reference keeps the companion from holding the activity alive; once the activity
         * is collected, get() yields null and finishIfInactive returns.
         */
        private var instanceRef: WeakReference<PlayerActivity>? = null

        // Finishes the running player when it is in the background or in picture-in-picture mode.
        fun finishIfInactive() {
            val activity = instanceRef?.get() ?: return
            val inBackground = activity.backgroundPlayback
            // Short-circuits below Android O, so the picture-in-picture property is read only on
            // API 26 and above.
            val inPipNow = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                activity.isInPictureInPictureMode

            if (!activity.isFinishing && (inBackground || inPipNow)) {
                // Set before finish() so that onPictureInPictureModeChanged, seeing the window
                // leave picture-in-picture while stopped, returns without saving history and
                // finishing the task again.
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
    /**
     * Milliseconds added to or taken from ExoPlayer's content position by fast-forward and rewind;
     * with a 10000 step, rewinding from 60000 seeks to 50000.
     */
    private val seekStepMs: Int
    private var streamType: PSStreamType
    private var streamTitle: String
    private var streamId: String


    private var adsPlayer: AdsPlayerVast? = null
    private var adsActive = false
    private var adPlaying = false
    private var contentUrl: String

    /**
     * Kept as text; onStop matches it against both plain names and enum toString values, and
     * anything else maps to PSPlayerType.DEFAULT.
     */
    private var playerType: String = PlayerUtils.getDefaultPlayerType()


    override fun onResume() {
        super.onResume()
        purpleVideoView?.resume()
        // Ads resume only when the ads preference is on.
        if (appPreferences.isAdsEnabled()) {
            adsPlayer?.resumeAds()
        }
        // A null VLC player yields null, which is not true, so this is skipped; with currentLength
        // "125000" the player seeks to 123000.
        if (vlcPlayer?.onResume() == true && currentLength.isNotEmpty()) {
            vlcPlayer!!.mMediaPlayer.setTime(currentLength.toLong() - 2000)
        }
        if (playerView != null && exoPlayer != null) {
            resumeExoPlayback()
        }
    }


    /**
     * Handles remote and keyboard keys: back opens the exit dialog, media keys control the
     * selected player, and volume keys change the music stream volume.
     */
    @Suppress("DEPRECATION")
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (event!!.action == KeyEvent.ACTION_DOWN) {
            // While an ad plays, every key-down is consumed here, including back and volume,
            // before any branch below runs.
            if (adsPlayer?.isAdsPlaying == true) {
                return true
            }
            when (keyCode) {
                KeyEvent.KEYCODE_VOLUME_UP -> {
                    val audioManager =
                        getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    val volume = (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)).toFloat()
                    val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                    // Steps one unit and clamps to the stream range: at 7 of 15 it becomes 8, and
                    // at 15 it stays 15.
                    val newVolume = (volume + 1).coerceIn(0f, maxVolume.toFloat())
                    if (newVolume <= maxVolume) {
                        audioManager.setStreamVolume(
                            AudioManager.STREAM_MUSIC, newVolume.toInt(),
                            if (audioManager.isWiredHeadsetOn) AudioManager.FLAG_SHOW_UI else 0
                        )
                    }
                    showVolumeOverlay(audioManager)
                }

                KeyEvent.KEYCODE_VOLUME_DOWN -> {
                    val audioManager =
                        getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    val volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat()
                    val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                    // Clamped at 0, so pressing volume down at zero volume leaves the volume at 0.
                    val newVolume = (volume - 1).coerceIn(0f, maxVolume.toFloat())
                    if (newVolume <= maxVolume) {
                        audioManager.setStreamVolume(
                            AudioManager.STREAM_MUSIC, newVolume.toInt(),
                            if (audioManager.isWiredHeadsetOn) AudioManager.FLAG_SHOW_UI else 0
                        )
                    }
                    showVolumeOverlay(audioManager)
                }

                KeyEvent.KEYCODE_DPAD_CENTER -> {
                    if (adsPlayer?.isAdsPlaying == true) {
                        return true
                    }
                    // Centre is ignored while the ad timer is visible. The first press reveals
                    // hidden controls and consumes the key; once they are visible, the key falls
                    // through to super.onKeyDown.
                    if (binding.layoutAds.flAdsTimer.visibility == View.VISIBLE) return true
                    if (binding.clNavigationControlExo.visibility != View.VISIBLE) {
                        showControls()
                        return true
                    }
                }

                KeyEvent.KEYCODE_BACK -> {
                    // Back is handled layer by layer, and only the first match acts: the episode
                    // panel, then the navigation controls, then an open dialog; only after these
                    // does the exit path run.
                    return if (binding.clEpisode.visibility == View.VISIBLE) {
                        setupEpisodeControls()
                        true
                    } else if (binding.clNavigationControlExo.visibility == View.VISIBLE) {
                        setupNavigationControls()
                        true
                    } else if (dialog?.isShowing == true) {
                        dialog?.dismissSafely()
                        dialog = null
                        true
                    } else {
                        // With no dialog, the first back press builds the exit dialog. Button 1
                        // finishes, and button 2 enters picture-in-picture only when it is both
                        // supported and enabled. If a dialog exists but is not showing, history is
                        // saved and then the activity finishes.
                        if (dialog == null) {
                            dialog = CommonDialog.Builder()
                                .withMessage(resources.getString(R.string.exit_player))
                                .withTitle(resources.getString(R.string.exit_player_message))
                                .withCloseButtonVisible(isPipSupported() && appPreferences.isPipEnabled())
                                .withButton1(resources.getString(R.string.exit_player)) {
                                    dialog = null
                                    finish()
                                }
                                .withCloseListener {
                                    dialog = null
                                }
                                .withButton2(
                                    if (isPipSupported() && appPreferences.isPipEnabled())
                                        resources.getString(R.string.picture_in_picture)
                                    else resources.getString(R.string.cancel)
                                ) {
                                    dialog = null
                                    if (isPipSupported() && appPreferences.isPipEnabled()) {
                                        enterPictureInPictureMode()
                                    }
                                }
                                .withCancelListener { dialog = null }
                                .create(this)
                            return true
                        }

                        saveHistoryThen { finish() }
                        true
                    }
                }

                // Play/pause is dispatched in a fixed order (VLC, Purple, then Exo), and the first
                // engine that matches consumes the key; if none matches, the key reaches
                // super.onKeyDown.
                KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                    if (adsPlayer?.isAdsPlaying == true) {
                        return true
                    }
                    if (isVlcPlayer()) {
                        vlcPlayer!!.playpauseonclick()
                        return true
                    }
                    if (isPurplePlayerSelected()) {
                        purpleVideoView!!.playpauseonclick()
                        return true
                    }
                    if (isExoPlayerSelected()) {
                        togglePlayPause()
                        return true
                    }
                }

                KeyEvent.KEYCODE_MEDIA_REWIND -> {
                    if (adsPlayer?.isAdsPlaying == true) {
                        return true
                    }
                    if (isVlcPlayer()) {
                        vlcPlayer?.moveBackward()
                        return true
                    }
                    if (isPurplePlayerSelected()) {
                        purpleVideoView?.moveBackward()
                        return true
                    }
                    // The Exo branch is chosen by a nonzero duration rather than by
                    // isExoPlayerSelected, and it steps back by seekStepMs from the content
                    // position.
                    if (exoPlayer!!.duration != 0L) {
                        exoPlayer!!.seekTo(exoPlayer!!.contentPosition - seekStepMs)
                        return true
                    }
                }

                KeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> {
                    if (adsPlayer?.isAdsPlaying == true) {
                        return true
                    }
                    if (isVlcPlayer()) {
                        vlcPlayer?.moveForward()
                        return true
                    }
                    if (isPurplePlayerSelected()) {
                        purpleVideoView?.moveForward()
                        return true
                    }
                    // Fast-forward on Exo also requires a PlayerView and steps forward by
                    // seekStepMs.
                    if (isExoPlayerSelected() && playerView != null) {
                        exoPlayer!!.seekTo(exoPlayer!!.contentPosition + seekStepMs)
                        return true
                    }
                }

                // Up and down are blocked only during ads; otherwise default focus navigation
                // handles them.
                KeyEvent.KEYCODE_DPAD_UP -> {
                    if (adsPlayer?.isAdsPlaying == true) {
                        return true
                    }
                }

                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    if (adsPlayer?.isAdsPlaying == true) {
                        return true
                    }
                }

                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    if (adsPlayer?.isAdsPlaying == true) {
                        return true
                    }
                    // Inside the episode panel, left and right move focus between the two panels,
                    // and the result of requestFocus becomes the handled flag.
                    if (binding.clEpisode.visibility == View.VISIBLE) {
                        if (binding.episodeRightPanel.hasFocus()) {
                            return binding.episodeLeftPanel.requestFocus()
                        }
                    }
                }

                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    if (adsPlayer?.isAdsPlaying == true) {
                        return true
                    }
                    if (binding.clEpisode.visibility == View.VISIBLE) {
                        if (binding.episodeLeftPanel.hasFocus()) {
                            return binding.episodeRightPanel.requestFocus()
                        }
                    }
                }
            }
        }
        // Keys not consumed above, and every key-up event, go to the base activity.
        return super.onKeyDown(keyCode, event)
    }

    override fun onStop() {
        super.onStop()

        // Converts the stored type text to an enum for analytics, accepting either spelling.
        val player = when (playerType) {
            "VLC",
            PSPlayerType.VLC.toString() -> PSPlayerType.VLC

            "EXO",
            PSPlayerType.EXO.toString() -> PSPlayerType.EXO

            "PURPLE",
            PSPlayerType.PURPLE.toString() -> PSPlayerType.PURPLE

            else -> PSPlayerType.DEFAULT
        }

        analytics.logPlayerType(streamType, player)

        // VLC is stopped and reset rather than paused, so restarting it depends on its own
        // onResume call.
        vlcPlayer?.stop()
        vlcPlayer?.reset()


        // ExoPlayer is only paused, which keeps its position for resumeExoPlayback in onResume.
        if (exoPlayer != null) {
            pausePlayer()
        }
    }


    override fun onPause() {
        super.onPause()
        AppLogger.logErrorWithTag(
            TAG, "isInPictureInPictureMode - ${isInPictureInPictureMode}"
        )
        // In picture-in-picture the activity is paused yet still visible, so playback and ads keep
        // running; pausing happens only outside it.
        if (!isInPictureInPictureMode) {
            purpleVideoView?.pause()
            vlcPlayer?.stop()
            vlcPlayer?.reset()

            pausePlayer()
            adsPlayer?.pauseAds()
        }
    }

    override fun onStart() {
        super.onStart()

        analytics.logScreen("PLAYER")
    }

    /**
     * Supers are suppressed because the stopped branch returns without calling super.
     */
    @SuppressLint("MissingSuperCall")
    @RequiresApi(26)
    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration
    ) {

        // A CREATED state means the activity is stopped. Leaving picture-in-picture then means the
        // small window was dismissed, so history is saved and finishAndRemoveTask also removes the
        // task from recents.
        if (lifecycle.currentState == Lifecycle.State.CREATED) {
            // Leaving PiP while stopped: close the player unless a finish was already requested.
            if (!isInPictureInPictureMode) {
                if (finishRequested) return
                saveHistoryThen { finishAndRemoveTask() }
            }
            return
        } else {
            if (isInPictureInPictureMode) {
                // On entering picture-in-picture, the navigation controls are set up and each
                // engine is resumed, because the preceding onPause may have left them paused.
                setupNavigationControls()

                if (isExoPlayerSelected()) {
                    // Sets subtitle text as a fraction of the view height so it scales with the
                    // small window.
                    playerView?.subtitleView?.setFractionalTextSize(0.0533F)

                    if (playerView != null && exoPlayer != null) {
                        resumeExoPlayback()
                    }
                }


                if (isVlcPlayer() && vlcPlayer != null) {
                    AppLogger.logErrorWithTag(TAG, "PIPMODE, updateVideoSurfaces")
                    // Makes VLC re-measure its output surfaces for the new window size before
                    // restarting a stopped player.
                    vlcPlayer?.mMediaPlayer?.updateVideoSurfaces()
                    if (vlcPlayer?.isPlaying == false) {
                        vlcPlayer?.start()
                    }
                }

                if (isPurplePlayerSelected()) {
                    purpleVideoView?.resume()
                }
            }
            super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
            // Recorded after super; it becomes false when picture-in-picture ends while the
            // activity is not stopped.
            backgroundPlayback = isInPictureInPictureMode
        }
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        // The timer restarts only while controls or the episode panel are visible. Removing the
        // runnable before posting it keeps a single pending hide, so the controls hide 10000 ms
        // after the last interaction.
        if (binding.clNavigationControlExo.visibility == View.VISIBLE || binding.clEpisode.visibility == View.VISIBLE) {
            hideControlsHandler.removeCallbacks(hideControlsRunnable)
            hideControlsHandler.postDelayed(hideControlsRunnable, 10000)
        }
    }
}
