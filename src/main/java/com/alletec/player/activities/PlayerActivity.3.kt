/*
 * Runs video playback for one title, with fields for a VLCPlayer, an ExoPlayer with its
 * DefaultTrackSelector, or a PurpleVideoView, plus an ad countdown overlay. When the saved history
 * arrives, onHistoryLoaded picks whether startPlayback gets the stored HistoryModel or null. On
 * the free version, resuming and picture-in-picture lead to purchase options instead. A companion
 * holds a weak reference to the running instance, so other code can close it while it plays in the
 * background or in picture-in-picture. VLC track choices are kept per track type, and the helpers
 * at the end pause, blacken and mute whichever player view is in use.
 */
package com.alletec.player.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.media3.common.MimeTypes
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.PlayerView
import annotations.PlayerScreen
import io.reactivex.rxjava3.disposables.Disposable
import app.base.BaseActivity
import com.example.purpleiptv.AppResources
import com.fof.android.vlcplayer.VLCPlayer
import com.fof.android.vlcplayer.models.TrackModel
import com.gms.ads.vsdk.AdsPlayerVast
import com.dorvobex.player.media.PurpleVideoView
import com.dorvobex.player.playercontrol.ITouchSystemExecute
import com.dorvobex.player.playercontrol.TouchController
import com.dorvobex.purplesdk.sdkmodels.Episodes
import com.dorvobex.purplesdk.sdkmodels.entity_models.HistoryModel
import constants.PreferenceKeys
import app.ui.binding.PlayerBinding
import app.dialogs.CommonDialog
import extensions.openPurchaseOptions
import extensions.showToast
import core.AppLogger
import app.core.PreferenceStore
import java.lang.ref.WeakReference

@SuppressLint("RestrictedApi")
@PlayerScreen
class PlayerActivity : BaseActivity(), PlayerView.ControllerVisibilityListener, View.OnClickListener,
    View.OnFocusChangeListener, AdsPlayerVast.OnPlayerEventChangeListener {
    private lateinit var binding: PlayerBinding
    private var hasStarted = false
    private var handler: Handler? = null
    private var vlcPlayer: VLCPlayer? = null
    private var playerView: PlayerView? = null
    private var exoPlayer: ExoPlayer? = null
    private var trackSelector: DefaultTrackSelector? = null
    private var trackParameters: DefaultTrackSelector.Parameters? = null
    private var mediaSource: MediaSource? = null
    private var touchController: TouchController? = null
    private var pendingAction: Runnable? = null
    private var aspectMode = 0

    lateinit var contentId: String
    lateinit  var playingUrl: String
    private var historyRowId: Long = 0
    private var historyModel: HistoryModel? = null
    private var aspectRatioMode = 0
    lateinit var touchImpl: ITouchSystemExecute
    private var episodes: Episodes? = null
    /**
     * Maps a track type (0, 1 or 2, as in selectTrack) to the chosen VLC track id; a new choice
     * for a type replaces the old one.
     */
    private val vlcTrackSelections: MutableMap<Int, Int> = mutableMapOf()
    private val exoTrackSelections: MutableMap<Int, TrackPreference> = mutableMapOf()
    private var dialog: CommonDialog? = null
    /**
     * When true, onHistoryLoaded ignores the remembered user choice and decides at once.
     */
    private var autoResume = false
    /**
     * Set true only when the loaded history has a non-zero uid.
     */
    private var hasHistory = false
    private var isBackgroundPlayback = false
    /**
     * Set by finishIfInactive just before it finishes the activity.
     */
    private var isFinishRequested = false
    private val requestCode = 0
    private val adsTimeoutMs = 0
    /**
     * Ad countdown state: each tick takes 1 from adSecondsLeft and 25 from adProgressPercent.
     */
    private var adSecondsLeft = 0
    private var adProgressPercent = 0
    private  var disposable : Disposable?=null
    private var purpleVideoView: PurpleVideoView?=null

    companion object {
        /**
         * Weak, so the companion does not keep a destroyed activity in memory; get() then returns
         * null.
         */
        var instanceRef: WeakReference<PlayerActivity>? = null

        // Closes the running player when it plays in the background or in picture-in-picture.
        fun finishIfInactive() {
            // Copied into a local because instanceRef is a mutable var, which Kotlin cannot
            // smart-cast after the null check.
            val activityRef = instanceRef
            if (activityRef != null) {
                val activity = activityRef.get()
                if (activity != null) {
                    // The picture-in-picture check runs only on Android O and above; below that
                    // only background playback counts.
                    val isInactive = activity.isBackgroundPlayback ||
                            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && activity.isInPictureInPictureMode())
                    // Skips an activity that is already finishing, so finish is not requested
                    // twice.
                    if (!activity.isFinishing && isInactive) {
                        activity.isFinishRequested = true
                        activity.finish()
                    }
                }
            }
        }

        // Uses a reordered copy of the H.264 decoder list, the default list is not modifiable.
        @Throws(MediaCodecUtil.DecoderQueryException::class)
        private fun getSupportedDecoders(
            mimeType: String, isSecure: Boolean, isTunneling: Boolean
        ): List<MediaCodecInfo> {
            val decoderInfos = MediaCodecSelector.DEFAULT.getDecoderInfos(
                mimeType, isSecure, isTunneling
            )
            // Only H.264 is reordered, and the copy is reversed, so decoders [A, B, C] come back
            // as [C, B, A]; other MIME types return the default list unchanged.
            return if (MimeTypes.VIDEO_H264 == mimeType) {
                val reordered: MutableList<MediaCodecInfo> = ArrayList(decoderInfos)
                reordered.reverse()
                reordered
            } else {
                decoderInfos
            }
        }
    }

    // Decides from the remembered user choice whether playback resumes, starts over or asks first.
    private fun onHistoryLoaded(model: HistoryModel?) {
        historyModel = model
        // A null model or a uid of 0 both count as no saved position, and playback starts from the
        // beginning.
        if (model != null && model.uid != 0L) {
            historyRowId = historyModel!!.uid
            hasHistory = true
            // With autoResume on, the free version always starts over, while other versions resume
            // from historyModel.
            if (autoResume) {
                if (getAppPreferences().isFreeVersion()) {
                    startPlayback(null)
                } else {
                    startPlayback(historyModel)
                }
            } else {
                // Without a stored preference, the value falls back to asking at startup.
                when (PreferenceStore.getString(PreferenceKeys.KEY_USER_REMEMBERED_CHOICE, "ask at video startup")) {
                    "ask at video startup" -> {
                        val runnable = Runnable { showResumeDialog() }
                        AppLogger.d(TAG, "isInPictureInPictureMode:1 - " + isInPictureInPictureMode())
                        // The dialog shows at once only when the player is not in
                        // picture-in-picture and was not launched from it. Otherwise the runnable
                        // is kept in pendingAction, the activity is brought to the front as
                        // single-top, and the dialog is posted 500 ms after that request.
                        if (!isInPictureInPictureMode() && !intent.getBooleanExtra("was_in_pip", false)) {
                            runnable.run()
                        } else {
                            pendingAction = runnable
                            val reopenIntent = Intent(this, PlayerActivity::class.java)
                            reopenIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                            startActivity(reopenIntent)
                            Handler(Looper.getMainLooper()).postDelayed(runnable, 500L)
                        }
                    }
                    "resume" -> {
                        // On the free version, "resume" still asks: button 1 offers premium,
                        // button 2 starts over, and cancelling closes the player.
                        if (getAppPreferences().isFreeVersion()) {
                            CommonDialog.Builder()
                                .withTitle(resources.getString(AppResources.StringIds.resume_title))
                                .withMessage(resources.getString(AppResources.StringIds.resume_message))
                                .withButton1(resources.getString(AppResources.StringIds.go_premium)) {
                                    // The free-version check is read again when the button is
                                    // clicked, so a purchase made in the meantime leads to
                                    // resuming instead.
                                    if (getAppPreferences().isFreeVersion()) {
                                        openPurchaseOptions(this)
                                        finish()
                                    } else {
                                        startPlayback(historyModel)
                                    }
                                }
                                .withButton2(resources.getString(AppResources.StringIds.start_over)) {
                                    startPlayback(null)
                                }
                                .withCancelListener { finish() }
                                .create(this)
                        } else {
                            startPlayback(historyModel)
                        }
                    }
                    "startover" -> startPlayback(null)
                }
            }
        } else {
            hasHistory = false
            startPlayback(null)
        }
    }

    /**
     * The label and action of button 1 depend on the free version: free users see a premium offer
     * that opens purchase options and closes the player, while others resume from historyModel.
     * Cancelling the dialog finishes the activity.
     */
    private fun showResumeDialog() {
        CommonDialog.Builder()
            .withTitle(resources.getString(AppResources.StringIds.resume_title))
            .withMessage(resources.getString(AppResources.StringIds.resume_message))
            .withButton1(
                if (getAppPreferences().isFreeVersion()) resources.getString(AppResources.StringIds.go_premium)
                else resources.getString(AppResources.StringIds.resume)
            ) {
                if (getAppPreferences().isFreeVersion()) {
                    openPurchaseOptions(this)
                    finish()
                } else {
                    startPlayback(historyModel)
                }
            }
            .withButton2(resources.getString(AppResources.StringIds.start_over)) {
                startPlayback(null)
            }
            .withCancelListener { finish() }
            .create(this)
    }

    private fun clearDialog() {
        dialog = null
    }

    /**
     * finish is passed as the callback to beforeExit rather than called directly here.
     */
    private fun dismissAndExit() {
        dialog = null
        beforeExit { finish() }
    }

    /**
     * Moves focus back to the default focus view and asks the player container to lay out again.
     */
    private fun restoreFocus() {
        binding.defaultFocusView.requestFocus()
        binding.playerContainer.requestLayout()
    }

    /**
     * Does nothing unless canEnterPip and the picture-in-picture preference both hold. The free
     * version then gets purchase options, Android O and above enter picture-in-picture with
     * buildPipParams, and older versions get a toast.
     */
    private fun onPipConfirmed() {
        dialog = null
        if (canEnterPip() && getAppPreferences().isPipEnabled()) {
            if (getAppPreferences().isFreeVersion()) {
                openPurchaseOptions(this)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                enterPictureInPictureMode(buildPipParams())
            } else {
                val string = getString(AppResources.StringIds.pip_not_supported)
                showToast(this, string)
            }
        }
    }

    // Track types: 0 subtitles, 1 audio, 2 video.
    private fun selectTrack(model: TrackModel, type: Int) {
        // The choice is stored before it is applied, so it is kept even when no VLC player exists
        // yet; types other than 0 to 2 are stored but not applied.
        vlcTrackSelections[type] = model.id
        val player = vlcPlayer
        if (player != null) {
            when (type) {
                0 -> player.mMediaPlayer.setSpuTrack(model.id)
                1 -> player.mMediaPlayer.setAudioTrack(model.id)
                2 -> player.mMediaPlayer.setVideoTrack(model.id)
            }
        }
    }

    // Counts the ad down once per second and shows the ad message when it reaches zero.
    private fun startAdCountdown() {
        // Each call posts one tick 1000 ms later and calls itself again until adSecondsLeft
        // reaches 0. Starting from 4 seconds and 100 percent, the ticks show 3, 2, 1, 0 with
        // progress 75, 50, 25, 0, and then the message replaces the info layout.
        Handler(Looper.getMainLooper()).postDelayed({
            adSecondsLeft--
            binding.adsLayout.txtAdsCountdown.text = adSecondsLeft.toString()
            adProgressPercent -= 25
            // Negative percentages are not passed to the progress bar.
            if (adProgressPercent >= 0) {
                binding.adsLayout.circularProgressBar.animateProgress(adProgressPercent)
            }
            if (adSecondsLeft != 0) {
                startAdCountdown()
            } else {
                binding.adsLayout.txtAdsMsg.visibility = View.VISIBLE
                binding.adsLayout.layoutAdsInfo.visibility = View.GONE
            }
        }, 1000L)
    }

    /**
     * Requires vlcPlayer to be set. It hides the controls and the view, pauses only if playing,
     * paints the background black and turns the volume off.
     */
    private fun hideVlcPlayer() {
        vlcPlayer!!.hideShowPlayer(true)
        vlcPlayer!!.visibility = View.GONE
        if (vlcPlayer!!.isPlaying()) {
            vlcPlayer!!.pause()
        }
        vlcPlayer!!.setBackgroundColor(Color.BLACK)
        vlcPlayer!!.disableVolume()
    }

    /**
     * Does the same as hideVlcPlayer, for the PurpleVideoView.
     */
    private fun hidePurpleVideoView() {
        purpleVideoView?.hideShowPlayer(true)
        purpleVideoView?.visibility = View.GONE
        if (purpleVideoView!!.isPlaying()) {
            purpleVideoView!!.pause()
        }
        purpleVideoView?.setBackgroundColor(Color.BLACK)
        purpleVideoView?.disableVolume()
    }

    /**
     * Hides the controls of the VLC player when it exists, otherwise those of the PurpleVideoView,
     * and always hides the brightness and volume gesture labels.
     */
    private val hideRunnable: Runnable = Runnable {
        if (vlcPlayer != null) vlcPlayer!!.hideShowPlayer(true)
        else if (purpleVideoView != null) purpleVideoView!!.hideShowPlayer(true)

        binding.gestureLayout.txtBrightness.visibility = View.GONE
        binding.gestureLayout.txtVolume.visibility = View.GONE
    }
}
