/*
 * PlayerActivity plays a stream through one of three engines, an ExoPlayer with a PlayerView, a
 * VLCPlayer or a PurpleVideoView, picked by the playerType string and checked again at each call.
 * Touch gestures reach videoTouchCallback, which passes brightness, volume and progress queries to
 * touchImpl and seeks whichever engine is active. Watch history goes to the PurpleSDK database
 * through saveHistoryThen, which ends every path by running the caller's continuation.
 * Aspect-ratio settings are read from preference keys chosen by engine and stream type. The
 * companion object holds a weak reference so finishIfInactive can close a running instance from
 * outside.
 */
package com.alletec.player.activities

import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Rational
import android.view.View
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.PlayerView
import app.adapters.EpisodeAdapter2
import app.adapters.SeasonAdapter
import app.base.BaseActivity
import app.core.PreferenceStore
import app.dialogs.CommonDialog
import app.helpers.PlaybackHelper
import constants.PreferenceKeys
import app.ui.binding.PlayerBinding
import com.fof.android.vlcplayer.VLCPlayer
import com.gms.ads.vsdk.AdsPlayerVast
import com.gms.ads.vsdk.BluePlayer
import com.dorvobex.player.media.PurpleVideoView
import com.dorvobex.player.playercontrol.AdjustInfo
import com.dorvobex.player.playercontrol.ITouchSystemExecute
import com.dorvobex.player.playercontrol.IVideoTouchCallback
import com.dorvobex.player.playercontrol.MediaLightUtils
import com.dorvobex.player.playercontrol.ProgressInfo
import com.dorvobex.player.playercontrol.TouchController
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.Episodes
import com.dorvobex.purplesdk.sdkmodels.entity_models.HistoryModel
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.dorvobex.purplesdk.sdknums.PSType
import com.alletec.player.dialogs.TrackSelectionDialog
import com.alletec.player.utils.AppConstants
import extensions.DateFormatter
import extensions.StringUtils
import extensions.setTextSizeValue
import java.lang.ref.WeakReference
import kotlinx.coroutines.Job

@SuppressLint("RestrictedApi")
@UnstableApi
class PlayerActivity : BaseActivity(),
    PlayerView.ControllerVisibilityListener,
    View.OnClickListener,
    View.OnFocusChangeListener,
    AdsPlayerVast.OnPlayerEventChangeListener {

    companion object {
        /**
         * The companion lives longer than any activity, so a weak reference lets a destroyed
         * activity be garbage-collected; get() then returns null and finishIfInactive does
         * nothing.
         */
        private var instanceRef: WeakReference<PlayerActivity>? = null

        // Finishes the running player when it plays in the background or in picture-in-picture mode.
        fun finishIfInactive() {
            instanceRef?.get()?.let { activity ->
                val shouldFinish =
                    activity.isBackgroundPlayback() ||
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            activity.isInPictureInPictureMode
                        } else {
                            false
                        }

                // The isFinishing check keeps finish() from being called on an activity that is
                // already closing; finishRequested records that this close came from
                // finishIfInactive.
                if (!activity.isFinishing && shouldFinish) {
                    activity.finishRequested = true
                    activity.finish()
                }
            }
        }
    }
    private var episodeAdapter: EpisodeAdapter2? = null
    private var seasonAdapter: SeasonAdapter? = null
    var episodes: Episodes? = null
    private var pendingAction: Runnable? = null
    private var isPaused = false
    private var hasStarted = false
    private var isControlsVisible = false
    private var isFullscreen = false
    private var isVideoTrackAvailable = false
    private var backgroundPlayback = false
    private var adsActive = false
    private var dialog: CommonDialog? = null
    private var playbackHelper: PlaybackHelper? = null
    private var touchController: TouchController? = null
    private var isAdsLoadFirstTime: Boolean = false
    private var isAdPlaying = false
    private var isAspectLocked = false
    private var adsPlayer: AdsPlayerVast? = null
    private var aspectLabelVisible: Boolean = false
    private var errorDialog: CommonDialog? = null
    private var onAudioTrack = false
    private var isControlsVisible2 = false
    private var finishRequested = false
    private var progressJob: Job? = null
    private var historyJob: Job? = null
    private lateinit var bluePlayer: BluePlayer
    private lateinit var binding: PlayerBinding
    private var isLastEpisode = false
    private var vlcPlayer: VLCPlayer? = null
    private var purpleVideoView: PurpleVideoView? = null
    private var exoPlayer: ExoPlayer? = null
    private var handler: Handler? = null
    private var playerView: PlayerView? = null
    private var trackSelector: DefaultTrackSelector? = null
    private var trackDialog: TrackSelectionDialog? = null
    private var trackParameters: DefaultTrackSelector.Parameters? = null
    private var historyModel: HistoryModel? = null
    private var mediaSource: MediaSource? = null
    private var audioIndex: Int = 0
    private var controlsVisible = false
    private lateinit var pipAspectRatio: Rational

    /**
     * Compared case-insensitively against "EXO" and "PURPLE" by the selector helpers, so "exo" and
     * "Exo" pick the same engine.
     */
    var playerType = AppConstants.getEngineName()
    private var duration: Long = -1
    /**
     * Seek step in milliseconds: 30_000 ms moves playback by 30 seconds.
     */
    private val seekStepMs = 30_000
    private val requestCode = 10000
    private val vlcTrackSelections = mutableMapOf<Int, Int>()
    private val exoTrackSelections =
        mutableMapOf<Int, TrackPreference>()

    var streamType: PSStreamType = PSStreamType.VOD
    var contentType: PSType = PSType.VABEN
    var contentId = ""
    var streamId = ""
    var seriesId = ""
    var contentUrl = ""
    var currentLength = ""
    var playingUrl = ""

    private val sessionStartAt: String = System.currentTimeMillis().toString()
    private var historyRowId: Long = -1
    private var state: Int = 1001
    private var lastError = ""
    private var aspectMode = 3
    private var selectedIndex = 1
    private val adsTimeoutMs = 5
    private var adSecondsLeft = 5
    private var adProgressPercent = 100
    private var aspectHandler = Handler(Looper.getMainLooper())
    /**
     * Reads binding, so it must not run before binding is initialised.
     */
    private var hideRunnable2 = Runnable {
        binding.txtAspectRatio.visibility = View.GONE
    }
    /**
     * Computed once, on first access, because packageManager needs an attached context; it is
     * always false below Android O.
     */
    private val isPipSupported by lazy {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
    }

    var touchImpl: ITouchSystemExecute = object : ITouchSystemExecute {
        override fun changeBrightnessImpl(brightness: Float) {
            MediaLightUtils.setAppBrightness(brightness, this@PlayerActivity)
            showBrightnessOverlay()
        }

        override fun changeSystemVolumeImpl(volume: Float) {
            // "audio" is the value of Context.AUDIO_SERVICE, so the cast to AudioManager holds.
            val manager = getSystemService("audio") as AudioManager
            // The gesture volume is truncated, not rounded: 7.9 sets stream volume 7.
            manager.setStreamVolume(AudioManager.STREAM_MUSIC, volume.toInt(), AudioManager.FLAG_VIBRATE)
            showVolumeOverlay(manager)
        }

        override fun getBrightnessInfo(): AdjustInfo {
            // Brightness is reported on a 0.0 to 1.0 scale, with the current window brightness as
            // the third value.
            return AdjustInfo(0.0f, 1.0f, MediaLightUtils.getActivityBrightness(this@PlayerActivity))
        }

        // Exo is checked first, then VLC, and any other engine falls to the PurpleVideoView; if
        // the chosen engine or its player is not created yet, a value is null and the method
        // returns null.
        override fun getProgressInfo(): ProgressInfo? {
            val totalDuration: Long? = if (isExoPlayerSelected()) {
                exoPlayer?.duration
            } else if (isVlcPlayer()) {
                vlcPlayer?.mMediaPlayer?.length
            } else {
                purpleVideoView?.mediaPLayer?.duration
            }
            val currentPosition: Long? = if (isExoPlayerSelected()) {
                exoPlayer?.currentPosition
            } else if (isVlcPlayer()) {
                vlcPlayer?.mMediaPlayer?.time
            } else {
                purpleVideoView?.mediaPLayer?.currentPosition
            }
            if (totalDuration != null && currentPosition != null) {
                return ProgressInfo(0L, totalDuration, currentPosition)
            }
            return null
        }

        override fun getVolumeInfo(): AdjustInfo {
            val manager = getSystemService("audio") as AudioManager
            // getStreamMinVolume exists only from API 28, so older devices report 0 as the floor.
            val minVolume = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                manager.getStreamMinVolume(AudioManager.STREAM_MUSIC).toFloat()
            } else {
                0.0f
            }
            val maxVolume = manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC).toFloat()
            val currentVolume = manager.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat()
            return AdjustInfo(minVolume, maxVolume, currentVolume)
        }
    }

    /**
     * Each query goes through touchImpl; Kotlin property syntax such as touchImpl.brightnessInfo
     * calls the matching getter, so replacing touchImpl changes gesture behaviour here as well.
     */
    private var videoTouchCallback: IVideoTouchCallback = object : IVideoTouchCallback {
        override fun changeBrightnessImpl(brightness: Float) {
            touchImpl.changeBrightnessImpl(brightness)
        }

        override fun changeSystemVolumeImpl(volume: Float) {
            touchImpl.changeSystemVolumeImpl(volume)
        }

        override fun getBrightnessInfo(): AdjustInfo {
            return touchImpl.brightnessInfo
        }

        override fun getProgressInfo(): ProgressInfo? {
            return touchImpl.progressInfo
        }

        override fun getVolumeInfo(): AdjustInfo {
            return touchImpl.volumeInfo
        }

        override fun onAfterDropSeek() {
            binding.txtProgressBig.visibility = View.GONE
        }

        override fun onBeforeDropSeek() {
            binding.txtProgressBig.visibility = View.VISIBLE
        }

        override fun onDroppingSeek(position: Long, totalDuration: Long) {
            // The large time label is updated even during an ad, but the return below keeps the
            // engine from seeking.
            binding.txtProgressBig.text = DateFormatter.formatTime(position)
            // No seeking while an ad is playing
            if (adsPlayer?.isAdsPlaying == true) {
                return
            }
            if (isVlcPlayer()) {
                vlcPlayer?.mMediaPlayer?.setTime(position)
            } else if (isPurplePlayerSelected()) {
                purpleVideoView?.mediaPLayer?.seekTo(position)
            } else if (isExoPlayerSelected() && playerView != null) {
                exoPlayer?.seekTo(position)
            }
        }

        override fun onDoubleTap() {}

        override fun onSingleTap() {}
    }

    private val progressRunnable = Runnable { updateExoProgressLabel() }
    private var audioText = ""
    private var playerError: String = ""
    private var resetHandler = Handler(Looper.getMainLooper())
    private var resetRunnable = Runnable { resetPlaybackState() }

    // Stores or updates the watch history entry, then runs onComplete.
    private fun saveHistoryThen(onComplete: () -> Unit) {
        if (streamType == PSStreamType.CATCHUP) {
            onComplete()
            return
        }
        // This runs before the length check, so a session with an empty currentLength still
        // records its URL.
        if (!StringUtils.isEmpty(playingUrl)) {
            PreferenceStore.setString(
                PreferenceKeys.KEY_DASHBOARD_VIDEO_URL,
                playingUrl
            )
        }
        if (currentLength.equals("", ignoreCase = true)) {
            onComplete()
            return
        }
        // During an ad no new row is inserted; historyRowId of -1 means no row is known, so the
        // continuation runs straight away.
        if (isAdPlaying) {
            if (historyRowId != -1L) {
                PurpleSDK.db
                    .history()
                    .updateMovieSeriesHistory(
                        historyRowId,
                        currentLength,
                        sessionStartAt,
                        streamId,
                        onComplete
                    )
            } else {
                onComplete()
            }
            return
        }

        // first_watch_at and last_watch_at both take sessionStartAt, the activity's creation time
        // in epoch milliseconds as a string.
        val model = HistoryModel().apply {
            connectionId = appPreferences.getUser().uid
            stream_type = streamType
            stream_id = streamId
            series_id = seriesId
            play_name = contentId
            first_watch_at = sessionStartAt
            last_watch_at = sessionStartAt
            total_length = contentUrl
            current_length = currentLength
            playing_url = playingUrl
            player_type = playerType
        }

        PurpleSDK.db
            .history()
            .insert(model, onComplete)
    }

    /**
     * The parameter shadows the episodes field. When the stored episode list is missing or empty,
     * lastOrNull gives null, so a null argument makes isLastEpisode true. The player restarts
     * after the flag is set.
     */
    fun selectEpisode(episodes: Episodes?) {
        val lastEpisode =
            appPreferences.getMediaInfo()?.seriesInfoModel?.episodesList?.lastOrNull()
        isLastEpisode = lastEpisode == episodes
        restartPlayer(false)
    }

    private fun isExoPlayerSelected(): Boolean {
        return playerType.equals("EXO", ignoreCase = true)
    }

    private fun isPurplePlayerSelected(): Boolean {
        return playerType.equals("PURPLE", ignoreCase = true)
    }

    /**
     * Each engine keeps its own setting per stream type; for Exo the stored int, default 0, is
     * used directly as the PlayerView resize mode. If playerType names none of the three engines,
     * nothing changes.
     */
    private fun applyAspectRatio() {
        if (isExoPlayerSelected()) {
            val key = selectKeyForStreamType(
                PreferenceKeys.KEY_ASPECT_RATIO_INDEX_MOVIE_EXO,
                PreferenceKeys.KEY_ASPECT_RATIO_INDEX_SERIES_EXO,
                PreferenceKeys.KEY_ASPECT_RATIO_INDEX_CATCHUP_EXO
            )
            val resizeMode = PreferenceStore
                .getInt(key, 0)
            playerView?.setResizeMode(resizeMode)
            // sync internal index
            aspectMode = mapAspectMode(resizeMode)
        } else if (isVlcPlayer()) {
            applyAspectRatio2()
        } else if (isPurplePlayerSelected()) {
            val key = selectKeyForStreamType(
                PreferenceKeys.KEY_ASPECT_RATIO_INDEX_MOVIE_PURPLE,
                PreferenceKeys.KEY_ASPECT_RATIO_INDEX_SERIES_PURPLE,
                PreferenceKeys.KEY_ASPECT_RATIO_INDEX_CATCHUP_PURPLE
            )
            val index = PreferenceStore.getInt(key, 0)
            purpleVideoView?.setAspectRatioIndex(index)
        }
    }

    private fun applyMediaDescStyle() {
        // Sets the media description text to size value 10 through the project's setTextSizeValue
        // extension.
        binding.txtMediaDesc.setTextSizeValue(10)
    }
}
