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
import android.app.Dialog as PlayerDialog
import android.widget.PopupWindow as PlayerPopup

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

    fun onPlaybackProgress(error: String, position: Long, fromVlc: Boolean) {
        if (position > 0) {
            var shouldUpdateUi = true
            // lastError holds the last formatted time string. A progress value that formats the
            // same as the previous one, ignoring case, does not advance the counter. The first
            // report always counts.
            if (lastError.isNotEmpty()) {
                if (lastError.equals(error, ignoreCase = true)) {
                    shouldUpdateUi = false
                } else {
                    lastError = error
                }
            } else {
                lastError = error
            }

            // Each new progress value counts toward the VAST VOD play duration
            if (shouldUpdateUi) {
                // The default of -1 means the first increment stores 0.
                val playRetryCounter = PreferenceStore.getInt(PreferenceKeys.KEY_VAST_VOD_PLAY_DURATION, -1) + 1
                PreferenceStore.putInt(PreferenceKeys.KEY_VAST_VOD_PLAY_DURATION, playRetryCounter)
            }

            currentLength = position.toString()

            AppLogger.logDebug(TAG, "willShowAds - ${getAppPreferences().willShowAds()}")

            // VOD enters without the duration or willShowAds checks. While duration is still -1
            // the percentage is negative, so no ad point is reached.
            if (streamType == PSStreamType.VOD || (streamType == PSStreamType.SERIES && duration > 0 && getAppPreferences().willShowAds())) {
                // Position 30,000 of duration 600,000 gives 5%.
                val percentagePlay = (position.toFloat() / duration.toFloat()) * 100f
                AppLogger.logDebug(TAG, "inMillisecond - $position")
                AppLogger.logDebug(TAG, "percentage - $percentagePlay")

                // Each flag latches one ad point, so each point is tried once per latch. A first
                // report past a later point sets the earlier flag but skips its ad: first progress
                // at 80% sets the 5% and 50% flags with no ad, and the 90% ad still waits.
                if (percentagePlay >= 5f && position >= 15000L && !adsActive) {
                    adsActive = true
                    if (percentagePlay < 50f) playAd("mid-roll-5")
                }
                if (percentagePlay >= 50f && !controlsVisible) {
                    controlsVisible = true
                    if (percentagePlay < 75f) playAd("mid-roll-50")
                }
                if (percentagePlay >= 90f && !isFullscreen) {
                    isFullscreen = true
                    playAd("mid-roll-90")
                }
            }
        }
    }

    /**
     * Non-positive durations are ignored, so the last positive value, or the initial -1, stays in
     * place.
     */
    fun updateDuration(s: String, newDuration: Long, d: Boolean) {
        if (newDuration > 0) {
            duration = newDuration
            playingUrl = duration.toString()
        }
    }

    // ════════════════════════════════════════════════════════════════════════
    // Playback control
    // ════════════════════════════════════════════════════════════════════════

    fun startVlcPlayback(backward: Boolean, headers: HashMap<String, String>, streamUrl: String) {
        vlcPlayer?.let { vlc ->
            vlc.visibility = View.VISIBLE
            purpleVideoView?.visibility = View.GONE
            playerView?.visibility = View.GONE

            vlc.initPlayer(vlc, null, false)
            vlc.setLiveContent(false)
            initPlayerControls()
            if (streamType == PSStreamType.CATCHUP) vlc.hideControllerForCatchup()
            vlc.setPrevNextButton(streamType == PSStreamType.SERIES)
            vlc.setIsCatchup(streamType == PSStreamType.CATCHUP)
            isBuffering = false

            try {
                // Any exception while setting the VLC source closes the activity.
                vlc.setSource(
                    Uri.parse(streamUrl),
                    headers,
                    PreferenceStore.getString(PreferenceKeys.KEY_APP_PLAYER_DECODER, DecoderType.HARDWARE_DECODER.nm),
                    object : VLCPlayer.VlcEventChangeListener {
                        override fun onStopped() {}

                        override fun onSwitchPlayer() {
                            runAfterAds { setLoadingFlag(true) }
                        }

                        override fun TotalTime(value: Long) {
                            val formatted = formatDuration(value)
                            binding.totalTime.text = formatted
                            binding.progressBar.max = value.toInt()
                            updateDuration(formatted, value, true)
                        }

                        override fun RunningTime(value: Long) {
                            val formatted = formatDuration(value)
                            binding.progressBar.progress = value.toInt()
                            binding.currentTime.text = formatted
                            onPlaybackProgress(formatted, value, true)
                        }

                        override fun onPlaying(vararg objects: Any?) {
                            hideBuffering()
                            triggerRefresh()
                            if (backward && getHistoryModel() != null) {
                                val history = getHistoryModel()!!
                                val savedLength: CharSequence? = history.current_length
                                // isAdPlaying guards the resume seek, so repeated onPlaying events
                                // do not seek again.
                                if (!savedLength.isNullOrEmpty() && vlc.mMediaPlayer != null && !isAdPlaying) {
                                    isAdPlaying = true
                                    // Resume two seconds before the saved position
                                    vlc.mMediaPlayer.setTime(getHistoryModel()!!.current_length!!.toLong() - 2000)
                                    if (isInPictureInPictureMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        val videoTrack = vlcPlayer?.mMediaPlayer?.currentVideoTrack
                                        // Width is capped at a 2.39:1 aspect ratio
                                        val width = videoTrack?.let { it.width.coerceAtMost((it.height * 2.39f).toInt()) }
                                        val rational = Rational(width!!, videoTrack!!.height)
                                        AppLogger.logDebug(TAG, "Rational: ${rational.isFinite}, ${rational.isZero}")
                                        // A zero height gives a non-finite ratio and a zero width
                                        // gives a zero ratio. Either way the picture-in-picture
                                        // params are left unchanged.
                                        if (rational.isFinite && !rational.isZero) {
                                            setPictureInPictureParams(PictureInPictureParams.Builder().setAspectRatio(rational).build())
                                        }
                                    }
                                }
                            }
                        }

                        override fun onNext() { retryPlayback() }

                        override fun onPrevious() { retryPlayback() }

                        override fun onPausePlaying() { resetPlayerView() }

                        override fun onEndReached() {
                            vlcPlayer?.let { v ->
                                if (v.endtime - v.currentProgress > 1000) {
                                    saveHistory(getHistoryModel())
                                } else {
                                    when (streamType) {
                                        PSStreamType.SERIES -> retryPlayback()
                                        PSStreamType.CATCHUP -> finish()
                                        else -> finish()
                                    }
                                }
                            }
                        }

                        override fun onHideController() {
                            if (getAppPreferences().isDummyViewEnabled()) {
                                binding.dummyPlayerView.visibility = View.VISIBLE
                            }
                        }

                        override fun onVOut() {
                            if (isBackgroundPlayback) {
                                // In background playback the video fills the surface and the
                                // chosen aspect ratio is not applied.
                                vlcPlayer?.setVideoScale(MediaPlayer.ScaleType.SURFACE_FIT_SCREEN)
                            } else {
                                applyAspectRatio()
                            }
                        }

                        override fun onStarted() {
                            hideBuffering()
                            triggerRefresh()
                            showStatusMessage("VLC")
                        }
                    }
                )
            } catch (e: Exception) {
                e.printStackTrace()
                finish()
            }
        }
    }

    fun releaseExoPlayer() {
        // The player and its media source are dropped together. With no player this does nothing.
        exoPlayer?.let {
            it.release()
            exoPlayer = null
            mediaSource = null
        }
    }

    fun resumeExoPlayback() {
        exoPlayer?.let { player ->
            binding.dummyViewVast.visibility = View.GONE
            vlcPlayer?.visibility = View.GONE
            playerView!!.onResume()
            player.playWhenReady = true
            player.playbackState
        }
    }

    fun seekBackward() {
        exoPlayer?.let {
            if (it.duration != 0L) {
                // A step of 30,000 ms is subtracted from the current position: 50,000 becomes
                // 20,000.
                it.seekTo((it.currentPosition.toInt() - seekStep).toLong())
                binding.rewindButton.requestFocus()
            }
        }
    }

    // ════════════════════════════════════════════════════════════════════════
    // Track selection & restore
    // ════════════════════════════════════════════════════════════════════════

    fun restoreTrackSelections(data: Bundle) {
        // Both maps are cleared first, so a restore replaces the earlier selections instead of
        // merging with them. A missing extra leaves its map empty.
        vlcTrackSelections.clear()
        exoTrackSelections.clear()
        // Each entry is "entryId|trackId". Entries with another part count or a non-numeric part
        // are skipped.
        data.getStringArrayList("EXTRA_VLC_TRACK_SELECTIONS")?.forEach { entry ->
            val parts = entry.split("|")
            if (parts.size != 2) return@forEach
            val entryId = parts[0].toIntOrNull()
            val trackId = parts[1].toIntOrNull()
            if (entryId != null && trackId != null) {
                vlcTrackSelections[entryId] = trackId
            }
        }
        // Each entry is "entryId|audio|selectedIndex|cleared". For example, "3|1|2|0,4" gives
        // entry 3, audio, index 2, cleared [0, 4].
        data.getStringArrayList("EXTRA_EXO_TRACK_SELECTIONS")?.forEach { entry ->
            val parts = entry.split("|")
            if (parts.size != 4) return@forEach
            val entryId = parts[0].toIntOrNull()
            // Only the exact text "1" marks an audio track.
            val isAudio = parts[1] == "1"
            val selectedIndex = parts[2].toIntOrNull()
            // Non-numeric items are dropped, so an empty cleared part gives an empty array.
            val clearedIndices = parts[3].split(",")
                .mapNotNull { it.toIntOrNull() }
                .toIntArray()
            if (entryId != null && selectedIndex != null) {
                exoTrackSelections[entryId] = TrackPreference(entryId, isAudio, selectedIndex, clearedIndices)
            }
        }
    }

    // ════════════════════════════════════════════════════════════════════════
    // Ads events (AdsPlayerVast callback)
    // ════════════════════════════════════════════════════════════════════════

    override fun onAdLoaded() {
        // Ad load and preload report the same status, while an ad error reports a different one.
        getAnalytics().trackEvent(streamType.name, contentType, PSStatus.BENLO)
        binding.dummyViewVast.visibility = View.VISIBLE
        vlcPlayer?.visibility = View.GONE
    }

    override fun onAdPreLoaded() {
        getAnalytics().trackEvent(streamType.name, contentType, PSStatus.BENLO)
        showAdsCountdown()
    }

    /**
     * The VAST placeholder view is hidden once the ad buffers or progresses.
     */
    override fun onAdBufferingOrProgress(isPause: Boolean) {
        vastLoading(isPause)
        binding.dummyViewVast.visibility = View.GONE
    }

    override fun onAdError(e: String?) {
        Log.d(TAG, "vastAds status:onAdError=$e")
        getAnalytics().trackEvent(streamType.name, contentType, PSStatus.BENFL)
        vastLoading(false)
    }

    override fun onAdCompletion() { vastLoading(false) }
}
