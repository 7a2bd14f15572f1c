package com.alletec.player.activities

import android.annotation.SuppressLint
import android.app.PictureInPictureParams
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Rect
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.Rational
import android.view.KeyEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.SeekBar
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.MimeTypes
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.RenderersFactory
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.upstream.DefaultAllocator
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import utils.scale as animateScale
import app.adapters.EpisodeAdapter2
import app.adapters.SeasonAdapter
import app.base.BaseActivity
import app.core.PreferenceStore
import app.core.UtilMethods
import app.dialogs.CommonDialog
import app.helpers.PlaybackHelper
import app.ui.binding.PlayerBinding
import com.alletec.player.dialogs.TrackSelectionDialog
import com.alletec.player.utils.AppConstants
import com.alletec.player.utils.AppConstants.CatalogAccessor
import com.alletec.player.utils.PlayerUtils
import com.alletec.player.views.CircularProgressBar
import com.dorvobex.player.media.PurpleVideoView
import com.dorvobex.player.playercontrol.AdjustInfo
import com.dorvobex.player.playercontrol.ITouchSystemExecute
import com.dorvobex.player.playercontrol.IVideoTouchCallback
import com.dorvobex.player.playercontrol.MediaLightUtils
import com.dorvobex.player.playercontrol.ProgressInfo
import com.dorvobex.player.playercontrol.TouchController
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.CatchupShowModel
import com.dorvobex.purplesdk.sdkmodels.Episodes
import com.dorvobex.purplesdk.sdkmodels.MediaInfoModel
import com.dorvobex.purplesdk.sdkmodels.Seasons
import com.dorvobex.purplesdk.sdkmodels.SeriesInfoModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.HistoryModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.SeriesModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.VodModel
import com.dorvobex.purplesdk.sdknums.PSPlayerType
import com.dorvobex.purplesdk.sdknums.PSStatus
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.dorvobex.purplesdk.sdknums.PSType
import com.example.purpleiptv.AppResources
import com.example.purpleiptv.R
import com.fof.android.vlcplayer.VLCPlayer
import com.fof.android.vlcplayer.common.CustomDialogs
import com.fof.android.vlcplayer.models.MediaTrackModel
import com.fof.android.vlcplayer.models.TrackModel
import com.gms.ads.vsdk.AdsPlayerVast
import com.gms.ads.vsdk.BluePlayer
import com.google.ads.interactivemedia.v3.api.AdEvent
import config.AppConfig
import config.DecoderType
import constants.PreferenceKeys
import core.AppLogger
import core.Core
import extensions.DateFormatter
import extensions.StringUtils
import extensions.enableBackgroundPlayback
import extensions.formatDuration
import extensions.formatTime
import extensions.getScreenBrightness
import extensions.openPurchaseOptions
import extensions.requestGridFocus
import extensions.setTextSizeValue
import extensions.setupLayout
import extensions.showToast
import extensions.slideInFromRight
import extensions.slideInUp
import extensions.slideOutDown
import extensions.slideOutRight
import helpers.isTrue
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.videolan.libvlc.MediaPlayer
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkTimedText
import ui.PlayerDialog
import ui.PlayerPopup
import util.UrlUtils

@SuppressLint("RestrictedApi")
@UnstableApi
class PlayerActivity : BaseActivity(),
    PlayerView.ControllerVisibilityListener,
    View.OnClickListener,
    View.OnFocusChangeListener,
    AdsPlayerVast.OnPlayerEventChangeListener {

    companion object {
        /**
         * Held weakly so this static field does not keep a destroyed activity in memory. get()
         * returns null once the activity has been collected, and finishIfInactive then does
         * nothing.
         */
        private var instanceRef: WeakReference<PlayerActivity>? = null

        // Finishes the running player when it plays in the background or in picture-in-picture mode.
        fun finishIfInactive() {
            instanceRef?.get()?.let { activity ->
                val shouldFinish =
                    activity.backgroundPlayback ||
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            activity.isInPictureInPictureMode
                        } else {
                            false
                        }

                // Skipping activities that are already finishing keeps finish() from being
                // requested twice.
                if (!activity.isFinishing && shouldFinish) {
                    activity.finishRequested = true
                    activity.finish()
                }
            }
        }

        @JvmStatic
        fun stopPlaybackOnClose(activity: PlayerActivity) {
            activity.applyTrackOverrides()
        }

        @JvmStatic
        fun focusAdapterItem(activity: PlayerActivity, index: Int) {
            activity.binding.rvSeasons.requestFocus()
            if (activity.appPreferences.isMobile()) {
                // Posted so the item refresh runs after the focus change has been laid out.
                // Nothing is refreshed while the adapter is empty.
                activity.binding.rvSeasons.post {
                    activity.seasonAdapter?.let { adapter ->
                        if (adapter.itemCount > 0) {
                            activity.seasonAdapter?.notifyItemChanged(index, 300)
                        }
                    }
                }
            }
        }

        @JvmStatic
        fun finishAfterAds(activity: PlayerActivity) {
            activity.dialog = null
            // The dialog is dropped first. finish() runs as the callback of saveHistoryThen, not
            // at once.
            activity.saveHistoryThen { activity.finish() }
        }

        @JvmStatic
        fun clearPendingAction(activity: PlayerActivity) {
            activity.dialog = null
        }

        @JvmStatic
        fun runAfterAds(activity: PlayerActivity, action: () -> Unit) {
            activity.saveHistoryThen(action)
        }

        @JvmStatic
        fun hidePlayerLabel(activity: PlayerActivity) {
            activity.binding.txtCurrentPlayer.text = ""
            activity.binding.txtCurrentPlayer.visibility = View.GONE
        }

        @JvmStatic
        fun enterPipMode(activity: PlayerActivity) {
            activity.dialog = null
            // Picture-in-picture is offered only on mobile devices that support it. The
            // background-play preference is checked first and wins over picture-in-picture.
            if (!activity.isPipSupported || !activity.appPreferences.isMobile()) return
            if (activity.appPreferences.isBackgroundPlayEnabled()) {
                activity.enableBackgroundPlayback()
                return
            }
            // enterPictureInPictureMode with params needs API 26, so older versions get a toast
            // instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                activity.showToast(activity.getString(R.string.pip_not_supported))
                return
            }
            activity.enterPictureInPictureMode(activity.updatePipParams())
        }

        @JvmStatic
        fun applyVlcAspectRatio(activity: PlayerActivity, player: VLCPlayer, index: Int) {
            // A finishing or destroyed activity must not touch the VLC view.
            if (activity.isFinishing || activity.isDestroyed) return
            if (activity.isVlcPlayer()) {
                player.setAspectRatioIndex(index)
            }
        }

        @JvmStatic
        fun focusViewHolder(holder: RecyclerView.ViewHolder?) {
            // A null holder is ignored.
            val itemView = holder?.itemView ?: return
            itemView.requestFocus()
        }

        @JvmStatic
        fun onSeasonFocused(activity: PlayerActivity, index: Int, seasons: Seasons) {
            // A season without a name is stored as an empty string.
            activity.currentSeasonName = seasons.name ?: ""
            val media: MediaInfoModel? = activity.appPreferences.getCurrentMedia()
            val seriesInfoModel: SeriesInfoModel? = media?.seriesInfoModel
            if (seriesInfoModel != null) {
                val episodes = ArrayList<Episodes>()
                seriesInfoModel.episodesList?.map { episode ->
                    if (seasons.season_number.equals(episode.season, ignoreCase = false)) {
                        episodes.add(episode)
                    }
                }
                activity.showEpisodes(episodes)
            }
            StringBuilder().append("onSeasonFocus index=").append(index).append("    Seasons=").append(seasons)
            // Posted so the selection is applied after the pending layout pass.
            activity.binding.rvSeasons.post {
                activity.seasonAdapter?.setSelection(index)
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
            // Only H.264 gets the reordered copy. Other types keep the default selector's order.
            return if (MimeTypes.VIDEO_H264 == mimeType) {
                val reordered: MutableList<MediaCodecInfo> = ArrayList(decoderInfos)
                reordered.reverse()
                reordered
            } else {
                decoderInfos
            }
        }

        /**
         * A weak reference lets a destroyed activity be collected even though the companion
         * outlives it.
         */
        private var instance: WeakReference<PlayerActivity>? = null

        /**
         * Closes the running player if it is playing in the background or in PiP.
         */
        fun finishIfInBackground() {
            val activity = instanceRef?.get() ?: return
            // The PiP state is only read on API 26 and up. Below that, only backgroundPlayback
            // decides.
            val isInBackground = activity.backgroundPlayback ||
                (Build.VERSION.SDK_INT >= 26 && activity.isInPictureInPictureMode)
            // An activity that is already finishing is left alone, so finish is not repeated.
            if (!activity.isFinishing && isInBackground) {
                // The flag is set before finish() so that later code can tell this close came from
                // here.
                activity.finishRequested = true
                activity.finish()
            }
        }

        // Weak reference to the running player screen
        @JvmField
        var activityRef: WeakReference<PlayerActivity>? = null

        // Finishes the running player if it is shown in picture-in-picture mode.
        fun closePipPlayer() {
            val reference = instanceRef
            if (reference != null) {
                val activity = reference.get()
                if (activity != null) {
                    // Counts as picture-in-picture if the activity's own flag is set, or, on API
                    // 26 and above, if the platform reports it.
                    val inPip = activity.backgroundPlayback ||
                        (Build.VERSION.SDK_INT >= 26 && activity.isInPictureInPictureMode)
                    if (!activity.isFinishing && inPip) {
                        activity.finishRequested = true
                        activity.finish()
                    }
                }
            }
        }


        /**
         * Called by the navigation facade (ActivityExtKt.resetPlayers) before a new player opens:
         * finishes a player still running in the background or in picture-in-picture.
         */
        fun reset() {
            finishIfInactive()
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
    lateinit var binding: PlayerBinding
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

    var playerType = AppConstants.getEngineName()
    private var duration: Long = -1
    /**
     * One seek step is 30 seconds, given in milliseconds.
     */
    private val seekStepMs = 30_000
    private val requestCode = 10000
    private val vlcTrackSelections = mutableMapOf<Int, Int>()
    private val exoTrackSelections =
        mutableMapOf<Int, ExoTrackPreference>()

    var streamType: PSStreamType = PSStreamType.VOD
    var contentType: PSType = PSType.VABEN
    var contentId = ""
    var streamId = ""
    var seriesId = ""
    var contentUrl = ""
    var currentLength = ""
    var playingUrl = ""

    /**
     * Captured once when the activity is constructed, so every history write in this session uses
     * the same timestamp.
     */
    private val sessionStartAt: String = System.currentTimeMillis().toString()
    /**
     * A value of -1 means no history row is known for this session.
     */
    private var historyRowId: Long = -1
    private var state: Int = 1001
    private var lastError = ""
    private var aspectMode = 3
    private var selectedIndex = 1
    private val adsTimeoutMs = 5
    private var adSecondsLeft = 5
    private var adProgressPercent = 100
    private var aspectHandler = Handler(Looper.getMainLooper())
    private var hideRunnable2 = Runnable {
        binding.txtAspectRatio.visibility = View.GONE
    }
    /**
     * Lazy, so packageManager is read only after the activity is attached. Picture-in-picture
     * needs API 26 and the device feature.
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
            // "audio" is the value of Context.AUDIO_SERVICE.
            val manager = getSystemService("audio") as AudioManager
            // toInt truncates the gesture value to a volume step. For example, 7.9 becomes step 7.
            manager.setStreamVolume(AudioManager.STREAM_MUSIC, volume.toInt(), AudioManager.FLAG_VIBRATE)
            showVolumeOverlay(manager)
        }

        override fun getBrightnessInfo(): AdjustInfo {
            // Brightness is reported on a 0.0 to 1.0 scale.
            return AdjustInfo(0.0f, 1.0f, MediaLightUtils.getActivityBrightness(this@PlayerActivity))
        }

        override fun getProgressInfo(): ProgressInfo? {
            // Any engine other than EXO or VLC is read from the purple view.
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
            // Returns null when the active engine or its media player has not been created yet.
            if (totalDuration != null && currentPosition != null) {
                return ProgressInfo(0L, totalDuration, currentPosition)
            }
            return null
        }

        override fun getVolumeInfo(): AdjustInfo {
            val manager = getSystemService("audio") as AudioManager
            // getStreamMinVolume needs API 28. Earlier releases treat 0 as the minimum.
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
     * Forwards to touchImpl at each call, so assigning a new touchImpl changes the gesture
     * behaviour without rebuilding this callback.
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
            binding.txtProgressBig.text = DateFormatter.formatTime(position)
            // No seeking while an ad is playing
            if (adsPlayer?.isAdsPlaying == true) {
                return
            }
            // Unlike getProgressInfo, seeking needs an explicit PURPLE match. An unrecognised
            // engine name does not seek.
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

    private val progressRunnable = Runnable { updateCurrentPositionText() }
    private var audioText = ""
    private var playerError: String = ""
    private var resetHandler = Handler(Looper.getMainLooper())
    private var resetRunnable = Runnable { resetPlaybackState() }

    private var seasonsAdapter: SeasonAdapter? = null
    private var adsDisposable: Disposable? = null
    private var isFocused = false
    val resultCode = 0
    private lateinit var touchCallback: IVideoTouchCallback
    private var currentSeasonName = ""
    /**
     * Bound to the main looper, so posted runnables run on the UI thread.
     */
    var handler2: Handler = Handler(Looper.getMainLooper())
    private var hideControlsRunnable = Runnable { setupNavigationControls() }

    private fun isVlcPlayer(): Boolean =
        playerType.equals("VLC", ignoreCase = true)

    private var autoResume = false
    private var hasHistory = false
    private  var disposable : Disposable?=null
    private var aspectRatioMode = 0
    private var streamTitle: String = ""
    private var currentEpisodeId: String = ""
    private var position = 0
    private var retryCount = 0
    private var adsController: SeasonAdapter? = null
    private var adsHelper: EpisodeAdapter2? = null
    private var adsPlaying = false
    private lateinit var touchSystemExecute: ITouchSystemExecute

    // Hides the aspect ratio label a while after it was shown.
    private var aspectRatioHandler = Handler(Looper.getMainLooper())
    private var hideAspectRatioRunnable = Runnable { hideAspectRatioText() }

    private val updatePositionRunnable = Runnable { updateCurrentPositionText() }

    private var adsHandler = Handler(Looper.getMainLooper())
    private lateinit var adsRunnable: Runnable
    private var requestCode2 = 0
    private var isBuffering = false
    private var isPaused2 = false
    private var disposables: Disposable? = null
    private var player: AdsPlayerVast? = null
    private var adPlaying = false
    private lateinit var lastAdsLog: String
    private var playbackDisposable: Disposable? = null
    lateinit var hideRunnable1:Runnable
    // PIP
    lateinit var rational: Rational
    private var playerDialog: PlayerDialog? = null
    private var playerPopup: PlayerPopup? = null
    private var isPlayerPrepared = false
    private var isSwitchingPlayer = false
    private var updateJob: Job? = null
    private val seekStep = 30_000
    private var controlsHandler: Handler = Handler(Looper.getMainLooper())
    private var controlsRunnable: Runnable = Runnable { }
    private var secondaryHandler: Handler? = null
    private var playerDisposable: Disposable? = null
    private val indexMapping: MutableMap<Int, Int> = mutableMapOf()
    private var hideControlsHandler: Handler = handler2
    private var progressDisposable: Disposable? = null
    private var streamUrl: String = ""
    private var pendingUrl: String = ""
    private var timerHandler: Handler = Handler(Looper.getMainLooper())
    private var timerRunnable: Runnable = Runnable { }
    private var mSelectedIndex: Int = 0
    private var isFinished = false
    val exoTrackPreferences: MutableMap<Int, ExoTrackPreference> = mutableMapOf()


    // Stores or updates the watch history entry, then runs onComplete.
    private fun saveHistoryThen(onComplete: () -> Unit) {
        // Catch-up streams never get a history row. Every early return still calls onComplete, so
        // callers always continue.
        if (streamType == PSStreamType.CATCHUP) {
            onComplete()
            return
        }
        // The dashboard URL is saved before the length check, so it is updated even when no
        // history is written.
        if (!StringUtils.isEmpty(playingUrl)) {
            PreferenceStore.setString(
                PreferenceKeys.KEY_DASHBOARD_VIDEO_URL,
                playingUrl
            )
        }
        // An empty position means there is nothing to resume from, so no history row is written.
        if (currentLength.equals("", ignoreCase = true)) {
            onComplete()
            return
        }
        // While an ad plays, only an existing row is updated. Without a known row id, nothing is
        // inserted.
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

        val model = HistoryModel().apply {
            connectionId = appPreferences.getUser().uid
            stream_type = streamType
            stream_id = streamId
            series_id = seriesId
            play_name = contentId
            // Both timestamps use the session start, so a new row has first and last watch equal.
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

    fun selectEpisode(episodes: Episodes?) {
        val lastEpisode =
            appPreferences.getMediaInfo()?.seriesInfoModel?.episodesList?.lastOrNull()
        // Compared with equals against the last listed episode. If the list is missing and
        // episodes is null, both sides are null, so the result is true.
        isLastEpisode = lastEpisode == episodes
        restartPlayer(false)
    }

    private fun isExoPlayerSelected(): Boolean {
        // The engine name match ignores case, so "exo" and "EXO" both select ExoPlayer.
        return playerType.equals("EXO", ignoreCase = true)
    }

    private fun isPurplePlayerSelected(): Boolean {
        return playerType.equals("PURPLE", ignoreCase = true)
    }

    private fun applyAspectRatio() {
        if (isExoPlayerSelected()) {
            val key = selectKeyForStreamType(
                PreferenceKeys.KEY_ASPECT_RATIO_INDEX_MOVIE_EXO,
                PreferenceKeys.KEY_ASPECT_RATIO_INDEX_SERIES_EXO,
                PreferenceKeys.KEY_ASPECT_RATIO_INDEX_CATCHUP_EXO
            )
            // Each stream type has its own stored mode. The default is 0 when nothing has been
            // saved.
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
        binding.txtMediaDesc.setTextSizeValue(10)
    }

    private fun showAdsCountdown() {
        // The countdown starts at 5 seconds with a full ring: progress 100 of a max of 100,
        // animated over 1000 ms.
        adSecondsLeft = 5
        adProgressPercent = 100
        binding.layoutAdsOverlay.flAdsTimer.visibility = View.VISIBLE
        binding.layoutAdsOverlay.txtAdsMsg.visibility = View.GONE
        binding.layoutAdsOverlay.layoutAdsInfo.visibility = View.VISIBLE
        binding.layoutAdsOverlay.txtAdsCounter.text = adSecondsLeft.toString()
        binding.layoutAdsOverlay.circularProgressBar.setProgressMax(100f)
        binding.layoutAdsOverlay.circularProgressBar.setRoundBorder(true)
        binding.layoutAdsOverlay.circularProgressBar.setStartAngle(360f)
        binding.layoutAdsOverlay.circularProgressBar.setProgressWithAnimation(100f, 1000L)
        setupNavigationControls()
        startAdCountdown()
    }

    private fun playStream() {
        loadHistory(streamId, playingUrl)
    }

    private fun createRenderersFactory(preferHardwareDecoders: Boolean): RenderersFactory {
        return DefaultRenderersFactory(this).apply {
            if (preferHardwareDecoders) {
                // With hardware decoders, extension renderers are turned off and codec choice goes
                // through getSupportedDecoders. Otherwise extension renderers are tried before the
                // platform ones.
                setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF)
                    .setMediaCodecSelector { mimeType, requiresSecureDecoder, requiresTunnelingDecoder ->
                        getSupportedDecoders(mimeType, requiresSecureDecoder, requiresTunnelingDecoder)
                    }
            } else {
                setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER)
            }
        }
    }

    /**
     * For example, 0 gives 3 and 3 gives 2. Any other value, 1 and 2 included, gives 1.
     */
    private fun mapAspectMode(mode: Int): Int {
        return when (mode) {
            0 -> 3
            3 -> 2
            else -> 1
        }
    }

    private fun setupPlayerViews() {
        binding.imgBackController.visibility = if (appPreferences.isMobile()) View.VISIBLE else View.GONE
        // Only one engine view is added. ExoPlayer is checked before VLC, so it wins if both flags
        // hold.
        if (isExoPlayerSelected()) {
            playerView = PlayerView(this)
            binding.flPlayerContainer.addView(playerView)
            playerView?.setBackgroundColor(Color.BLACK)
            playerView?.setShowBuffering(PlayerView.SHOW_BUFFERING_WHEN_PLAYING)
            playerView?.setUseController(false)

            applyAspectRatio()
        } else if (isVlcPlayer()) {
            vlcPlayer = VLCPlayer(this)
            binding.flPlayerContainer.addView(vlcPlayer)
            applyAspectRatio()
        } else if (isPurplePlayerSelected()) {
            purpleVideoView = PurpleVideoView(this)
            binding.flPlayerContainer.addView(purpleVideoView)
            applyAspectRatio()
        }

        if (isPipSupported && appPreferences.isMobile()) {
            if (streamType == PSStreamType.VOD || streamType == PSStreamType.SERIES) {
                binding.layoutControls.btnPipMode.visibility = View.VISIBLE
            }
        }
        binding.bluePlayerView.visibility = View.VISIBLE
        binding.layoutSidePanel.visibility = View.INVISIBLE
        binding.layoutBottomPanel.visibility = View.INVISIBLE
        // Width and height are 0 before the first layout. In that case the panels are not shifted
        // and stay in place, but invisible.
        binding.layoutSidePanel.translationX = binding.layoutSidePanel.width.toFloat()
        binding.layoutBottomPanel.translationY = binding.layoutBottomPanel.height.toFloat()
        binding.dummyPlayerView.requestFocus()
        binding.flAdsLayout.visibility = View.VISIBLE

        // The next-episode button appears only for series, and never on the last episode.
        binding.llNextEpisode.visibility = if (isLastEpisode || streamType != PSStreamType.SERIES) View.GONE else View.VISIBLE
        binding.layoutControls.btnEpisode.visibility = if (streamType == PSStreamType.SERIES) View.VISIBLE else View.GONE
        bindClickListeners()
        initializePlayer()
        binding.txtCurrentPlayer.text = playerType
        binding.txtCurrentPlayer.visibility = View.VISIBLE

        // The engine label is removed 3 seconds after it is shown.
        Handler(Looper.getMainLooper()).postDelayed({
          hidePlayerLabel(this@PlayerActivity)
        }, 3000)

        // touchCallback is lateinit and must be assigned before this point, or this line throws.
        touchController = TouchController(videoTouchCallback, binding.dummyPlayerView)
        // Every engine other than VLC and the Purple player is set up as ExoPlayer.
        if (!isVlcPlayer() && !isPurplePlayerSelected()) setupExoPlayer()
        adsPlayer?.initListener(
            binding.adsPlayerView,
            this@PlayerActivity,
            resources.getString(R.string.app_name),
            "1.6",
            packageName,
            binding.flAdsContainer,
            this@PlayerActivity
        )

        // The ad player is built only when adsPlayer exists and the app is not ad-free. Non-mobile
        // devices pass disableAds as true.
        if (adsPlayer != null && !isTrue(Core.isAdFree())) {
            val disableAds = !appPreferences.isMobile()
            val adConsent: Boolean = AppConfig.AD_CONSENT
            val player = BluePlayer(this@PlayerActivity, true, adsPlayer, "purple", resources.getString(R.string.app_name), disableAds, adConsent, AppConstants.getAdsTag())
            bluePlayer = player.initPlayer(binding.bluePlayerView)
        }
    }

    private fun startPlayback() {
        enableFullScreen()
        // adsPlayer must exist before setupPlayerViews. Otherwise its initListener call and the ad
        // setup there are silently skipped.
        adsPlayer = AdsPlayerVast()
        loadIntentExtras()
        setupPlayerViews()
        playStream()
        // Any pending hide is cancelled first, so only one 10-second hide is ever queued.
        handler2.removeCallbacks(hideControlsRunnable)
        handler2.postDelayed(hideControlsRunnable, 10000)
        applyAspectRatio()
    }


    // Decides from the remembered user choice whether playback resumes, starts over or asks first.
    private fun onHistoryLoaded(model: HistoryModel?) {
        historyModel = model
        // A null model or a uid of 0 counts as no history, so playback starts from the beginning.
        if (model != null && model.uid != 0L) {
            historyRowId = historyModel!!.uid
            hasHistory = true
            // With auto resume on, the free version always starts over and never seeks to the
            // saved position.
            if (autoResume) {
                if (getAppPreferences().isFreeVersion()) {
                    startPlayback(null)
                } else {
                    startPlayback(historyModel)
                }
            } else {
                // Any stored value other than the three handled below matches no branch, so no
                // playback is started from here.
                when (PreferenceStore.getString(PreferenceKeys.KEY_USER_REMEMBERED_CHOICE, "ask at video startup")) {
                    "ask at video startup" -> {
                        val runnable = Runnable { showResumeDialog() }
                        AppLogger.d(TAG, "isInPictureInPictureMode:1 - " + isInPictureInPictureMode())
                        // In picture-in-picture, or when launched with "was_in_pip", the dialog is
                        // deferred: the activity is brought to the front and the dialog is shown
                        // 500 ms later, with the same runnable also kept in pendingAction.
                        if (!isInPictureInPictureMode() && !intent.getBooleanExtra("was_in_pip", false)) {
                            runnable.run()
                        } else {
                            pendingAction = runnable
                            val reopenIntent = Intent(this, PlayerActivity::class.java)
                            // SINGLE_TOP with REORDER_TO_FRONT brings the running instance forward
                            // instead of stacking a second player.
                            reopenIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                            startActivity(reopenIntent)
                            Handler(Looper.getMainLooper()).postDelayed(runnable, 500L)
                        }
                    }
                    "resume" -> {
                        if (getAppPreferences().isFreeVersion()) {
                            CommonDialog.Builder()
                                .withTitle(resources.getString(AppResources.StringIds.resume_title))
                                .withMessage(resources.getString(AppResources.StringIds.resume_message))
                                .withButton1(resources.getString(AppResources.StringIds.go_premium)) {
                                    // The free-version check is repeated when the button is
                                    // pressed, so a status change while the dialog is open resumes
                                    // instead of opening the purchase options.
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

    private fun dismissAndExit() {
        dialog = null
        // finish is handed to beforeExit as the callback instead of being called directly.
        beforeExit { finish() }
    }

    private fun restoreFocus() {
        binding.defaultFocusView.requestFocus()
        binding.playerContainer.requestLayout()
    }

    private fun onPipConfirmed() {
        dialog = null
        // Needs both canEnterPip() and the preference. The free version goes to the purchase
        // options, and below Android O a toast is shown instead.
        if (isPipSupported && getAppPreferences().isPipEnabled()) {
            if (getAppPreferences().isFreeVersion()) {
                openPurchaseOptions(this)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                enterPictureInPictureMode(updatePipParams())
            } else {
                val string = getString(AppResources.StringIds.pip_not_supported)
                showToast(this, string)
            }
        }
    }

    // Track types: 0 subtitles, 1 audio, 2 video.
    private fun selectTrack(model: TrackModel, type: Int) {
        // The choice is recorded even when no VLC player exists.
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
        Handler(Looper.getMainLooper()).postDelayed({
            // Each tick takes one second and 25 percent off. Starting from 4 seconds and 100
            // percent, it shows 3/75, 2/50, 1/25, 0/0, then the message. Negative percentages are
            // not animated.
            adSecondsLeft--
            binding.adsLayout.txtAdsCountdown.text = adSecondsLeft.toString()
            adProgressPercent -= 25
            if (adProgressPercent >= 0) {
                binding.adsLayout.circularProgressBar.animateProgress(adProgressPercent)
            }
            if (adSecondsLeft != 0) {
                // Reposts itself on the main looper, so the countdown keeps going until
                // adSecondsLeft reaches 0.
                startAdCountdown()
            } else {
                binding.adsLayout.txtAdsMsg.visibility = View.VISIBLE
                binding.adsLayout.layoutAdsInfo.visibility = View.GONE
            }
        }, 1000L)
    }

    private fun hideVlcPlayer() {
        // Requires vlcPlayer to be non-null. Playback is paused only if it is running, and the
        // view is also muted and hidden.
        vlcPlayer!!.hideShowPlayer(true)
        vlcPlayer!!.visibility = View.GONE
        if (vlcPlayer!!.isPlaying()) {
            vlcPlayer!!.pause()
        }
        vlcPlayer!!.setBackgroundColor(Color.BLACK)
        vlcPlayer!!.disableVolume()
    }

    private fun hidePurpleVideoView() {
        purpleVideoView?.hideShowPlayer(true)
        purpleVideoView?.visibility = View.GONE
        // Requires purpleVideoView to be non-null at this point.
        if (purpleVideoView!!.isPlaying()) {
            purpleVideoView!!.pause()
        }
        purpleVideoView?.setBackgroundColor(Color.BLACK)
        purpleVideoView?.disableVolume()
    }

    private val hideRunnable: Runnable = Runnable {
        // VLC takes precedence. The other view's controls are hidden only when no VLC player
        // exists.
        if (vlcPlayer != null) vlcPlayer!!.hideShowPlayer(true)
        else if (purpleVideoView != null) purpleVideoView!!.hideShowPlayer(true)

        binding.gestureLayout.txtBrightness.visibility = View.GONE
        binding.gestureLayout.txtVolume.visibility = View.GONE
    }


    /**
     * Moves to the next episode of the current series, or closes the player
     * when there is none.
     */
    private fun startNextEpisode() {
        // The index is advanced before the bounds check, so when there is no next episode it stays
        // one past the end and the activity finishes.
        position++
        val episodesList = getAppPreferences().getMediaInfoModel()?.seriesInfoModel?.episodesList
        // The lower bound matters because position can be -1 (see onEpisodeSelected). In that case
        // this step moves to index 0.
        if (episodesList != null && episodesList.size > position && position >= 0) {
            val episode = episodesList[position]
            currentEpisodeId = episode.id ?: ""
            playingUrl = if (getAppPreferences().isPlayingLinkMode()) {
                // In link mode, the first playing link is used. An empty string is used when the
                // list is null or empty.
                episode.playingLinkList?.let { if (it.size > 0) it[0].link else "" } ?: ""
            } else {
                PurpleSDK.getSeriesEpisodeUrl(episode.id, episode.container_extension) ?: ""
            }
            streamId = episode.id ?: ""
            // This compares with equals against the last list element. An episode equal to the
            // last one counts as last even if it sits at a different index.
            isLastEpisode = getAppPreferences().getMediaInfoModel()?.seriesInfoModel?.episodesList
                ?.lastOrNull() == episode
            playStream()
        } else {
            finish()
        }
    }

    @RequiresApi(26)
    private fun updatePipParams(): PictureInPictureParams {
        // The PiP ratio is always fixed at 16:9 here, whatever the stream's own shape.
        pipAspectRatio = Rational(16, 9)
        val params = PictureInPictureParams.Builder()
            .setAspectRatio(pipAspectRatio)
            .setSourceRectHint(getPlayerRect())
            .build()
        setPictureInPictureParams(params)
        return params
    }

    /**
     * Screen bounds of the player view, used as the PiP source rect.
     */
    private fun getPlayerRect(): Rect {
        val location = IntArray(2)
        // getLocationOnScreen fills the array as [x, y].
        binding.playerView.getLocationOnScreen(location)
        val left = location[0]
        val top = location[1]
        // For example, a view at (0, 120) sized 1920x960 gives Rect(0, 120, 1920, 1080).
        val right = binding.playerView.width + left
        val bottom = location[1] + binding.playerView.height
        return Rect(left, top, right, bottom)
    }

    /**
     * Show filter dialog
     */
    private fun showFilterDialog() {
        setupNavigationControls()
        when {
            isExoPlayerSelected() -> {
                // While a track dialog is open, this flag blocks opening a second one. Only the
                // dismissal callback clears it.
                if (!isAdPlaying) {
                    val selector = trackSelector
                    // If ExoPlayer has no selectable tracks, nothing is shown here, not even a
                    // toast.
                    if (selector != null && TrackSelectionDialog.hasSelectableTracks(selector)) {
                        isAdPlaying = true
                        trackDialog = TrackSelectionDialog.createForTrackSelector(
                            trackSelector
                        ) { _ ->
                            saveTrackSelections()
                            trackDialog = null
                            isAdPlaying = false
                            binding.controlTracks.requestFocus()
                            binding.playerRoot.requestLayout()
                        }
                        trackDialog?.show(supportFragmentManager, null)
                    }
                }
            }

            isVlcPlayer() -> {
                val mediaTracks = vlcPlayer?.getTrackInfo(supportFragmentManager)

                // A null vlcPlayer also lands in the "no tracks" toast, because a null result
                // counts as empty.
                if (!mediaTracks.isNullOrEmpty()) {
                    showTrackSelector(mediaTracks, supportFragmentManager)
                } else {
                    Toast.makeText(
                        this,
                        resources.getString(AppResources.StringIds.noTracksFound),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            isPurplePlayerSelected() -> {
                Toast.makeText(
                    this,
                    resources.getString(AppResources.StringIds.noTracksFound),
                    Toast.LENGTH_SHORT
                ).show()
            }

            else -> {
                Toast.makeText(
                    this,
                    resources.getString(AppResources.StringIds.trackSelectionUnavailable),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    private fun scheduleControlsHide(delayMillis: Long = 500L) {
        // Nothing is scheduled while the controls are already hidden.
        if (binding.controlsLayout.visibility != View.VISIBLE) {
            return
        }
        // The job runs in lifecycleScope, so it is cancelled along with the activity before it can
        // touch a destroyed view.
        historyJob = lifecycleScope.launch {
            delay(delayMillis)
            binding.controlsLayout.visibility = View.GONE
        }
    }

    private fun updateCurrentPositionText() {
        if (isExoPlayerSelected() && exoPlayer != null) {
            binding.txtCurrentTime.text = getFormattedTime(exoPlayer!!.currentPosition)
            val formattedTime = getFormattedTime(exoPlayer!!.currentPosition)
            onPlaybackProgress(formattedTime, exoPlayer!!.currentPosition, false)
        }
    }

    private fun hideAspectRatioText() {
        binding.txtAspectRatioExo.text = ""
        binding.txtAspectRatioExo.visibility = View.INVISIBLE
    }

    private fun restoreFocusAfterDialog() {
        binding.controlTracks.requestFocus()
        binding.playerRoot.requestLayout()
    }

    private fun hideAllPanels() {
        setupNavigationControls()
        setupEpisodeControls()
    }

    private fun restoreFocusAfterPanel() {
        binding.controlTracks.requestFocus()
        binding.playerRoot.requestLayout()
    }

    private fun showAspectRatioText(str: String) {
        binding.txtAspectRatioExo.visibility = View.VISIBLE
        binding.txtAspectRatioExo.text = str
        // Any pending hide is dropped first, so the label stays for 3000 ms after the most recent
        // change, not the first one.
        aspectRatioHandler.removeCallbacks(hideAspectRatioRunnable)
        aspectRatioHandler.postDelayed(hideAspectRatioRunnable, 3000L)
    }

    private fun scheduleInfoPanelHide(delayMillis: Long = 500L) {
        if (binding.episodesLayout.visibility != View.VISIBLE) {
            return
        }
        progressJob = lifecycleScope.launch {
            delay(delayMillis)
            binding.episodesLayout.visibility = View.GONE
        }
    }

    private fun initAdsObservable(onAdCompletion: Long?) {
        // Failures from playAd are printed and swallowed, so the caller goes on as if no ad was
        // requested.
        try {
            playAd("initAdsObservable")
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    private fun initAdsObservableWithoutDuration(onAdCompletion: Long?) {
        try {
            playAd("initAdsobservable -1 duration")
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * A null holder, for example one not yet laid out, is ignored.
     */
    private fun requestHolderFocus(holder: RecyclerView.ViewHolder?) {
        holder?.itemView?.requestFocus()
    }

    /**
     * Switches playback to the episode picked from the episode list.
     */
    private fun onEpisodeSelected(episode: Episodes, adapterPosition: Int) {
        currentEpisodeId = episode.id ?: ""
        setupEpisodeControls()
        // indexOf returns -1 for an episode not in the list, and that value is kept. Null only
        // occurs when the list itself is missing, and then position is left unchanged.
        val index = getAppPreferences().getMediaInfoModel()?.seriesInfoModel?.episodesList
            ?.indexOf(episode)
        if (index != null) {
            position = index
        }
        playingUrl = if (getAppPreferences().isPlayingLinkMode()) {
            episode.playingLinkList?.let { if (it.size > 0) it[0].link else "" } ?: ""
        } else {
            PurpleSDK.getSeriesEpisodeUrl(episode.id, episode.container_extension) ?: ""
        }
        streamTitle = episode.title ?: ""
        streamId = episode.id ?: ""
        episodes = episode
        // The chosen episode is started from the callback passed to saveHistoryThen. stopPlayer
        // runs right after that call returns.
        saveHistoryThen { selectEpisode(episode) }
        pausePlayer()
    }


    fun restartPlayer(stopOptions: Boolean) {

        val newIntent = Intent(this, PlayerActivity::class.java)
        newIntent.putExtra("whatfrom", streamType)
        newIntent.putExtra("Stream_ids", streamId)
        newIntent.putExtra("Switch_Player", stopOptions)

        // When switching players the relaunch names the player from getPlayerName(); otherwise it
        // keeps the current engine.
        if (stopOptions)
            newIntent.putExtra("which_player", getPlayerName())
        else
            newIntent.putExtra("which_player", playerType)

        newIntent.putExtra("playing_url", playingUrl)
        newIntent.putExtra("position", position)
        newIntent.putExtra("ISLASTEPISODE", isLastEpisode)

        // PiP state is passed on only when PiP is enabled in preferences.
        if (getAppPreferences().isPipEnabled())
            newIntent.putExtra("was_in_pip", isInPictureInPictureMode)

        putTrackSelections(newIntent)
        // In picture-in-picture the relaunch goes into a new task, and the old task is removed
        // instead of just finished.
        if (isInPictureInPictureMode) {
            newIntent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK
            )
        }

        startActivity(newIntent)

        if (isInPictureInPictureMode) finishAndRemoveTask() else finish()
    }

    fun attachFocusListeners() {
        binding.layoutControls.btnAvc.onFocusChangeListener = this
        binding.layoutControls.btnSwitchPlayer.onFocusChangeListener = this
        binding.layoutControls.btnAspectRatio.onFocusChangeListener = this
        binding.layoutControls.btnEpisode.onFocusChangeListener = this

        binding.btnPlayPause.onFocusChangeListener = this
        binding.btnFastForward.onFocusChangeListener = this
        binding.btnRewind.onFocusChangeListener = this

        binding.llNextEpisode.onFocusChangeListener = this
    }

    fun isControlView(view: View?): Boolean {
        // True only for the playback and option controls listed here; any other view, or null,
        // gives false.
        return view in arrayOf(
            binding.btnRewind,
            binding.btnPlayPause,
            binding.btnFastForward,
            binding.layoutControls.btnEpisode,
            binding.layoutControls.btnAspectRatio,
            binding.layoutControls.btnAvc,
            binding.layoutControls.btnSwitchPlayer,
            binding.llNextEpisode
        )
    }

    fun setHandler(handler: Handler) {
        this.handler = handler
    }

    fun putTrackSelections(intent: Intent) {
        // 1. VLC: "type|id"
        if (vlcTrackSelections.isNotEmpty()) {
            // For example, audio track id 3 gives "1|3".
            val vlcList = vlcTrackSelections.map { "${it.key}|${it.value}" }
            intent.putStringArrayListExtra("EXTRA_VLC_TRACK_SELECTIONS", ArrayList(vlcList))
        }

        // 2. ExoPlayer: "type|disabled(0/1)|group|indices"
        if (exoTrackSelections.isNotEmpty()) {
            // Only values are written because each preference carries its own renderer type, e.g.
            // type 1, enabled, group 2, tracks [0, 1] gives "1|0|2|0,1".
            val exoList = exoTrackSelections.values.map { pref ->
                // Convert pref fields into "typeValue|disabledFlag|groupValue|indicesString"
                val typeValStr = pref.rendererType.toString()
                val disabledVal = if (pref.rendererDisabled) 1 else 0
                val groupVal = pref.groupIndex
                val indicesJoined = pref.trackIndices.joinToString(",")
                "$typeValStr|$disabledVal|$groupVal|$indicesJoined"
            }
            intent.putStringArrayListExtra("EXTRA_EXO_TRACK_SELECTIONS", ArrayList(exoList))
        }
    }

    fun setSeekPosition(position: Int) {
        requestCode2 = position
    }

    fun applyTrackOverrides() {
        val currentTrackSelector = trackSelector ?: return
        // Null until tracks are mapped, so calling this too early is a no-op and must be repeated
        // once tracks are known.
        val mappedTrackInfo = currentTrackSelector.currentMappedTrackInfo ?: return
        if (isPaused2 || exoTrackSelections.isEmpty()) return

        val paramsBuilder = currentTrackSelector.parameters.buildUpon()

        for (rendererIndex in 0 until mappedTrackInfo.rendererCount) {
            val rendererType = mappedTrackInfo.getRendererType(rendererIndex)
            val trackPreference = exoTrackSelections[rendererType] ?: continue
            val trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex)

            // Overrides are cleared first, so a group or indices that no longer fit this stream
            // leave the renderer on default selection instead of a stale override.
            paramsBuilder.clearSelectionOverrides(rendererIndex)
                .setRendererDisabled(rendererIndex, trackPreference.rendererDisabled)

            if (!trackPreference.rendererDisabled) {
                if (trackPreference.groupIndex >= 0 &&
                    trackPreference.groupIndex < trackGroups.length
                ) {
                    val trackGroup = trackGroups[trackPreference.groupIndex]
                    val validTracks = mutableListOf<Int>()

                    for (trackIndex in trackPreference.trackIndices) {
                        if (trackIndex >= 0 && trackIndex < trackGroup.length) {
                            validTracks.add(trackIndex)
                        }
                    }

                    // If every saved index is out of range, no override is set and only the clear
                    // above takes effect.
                    if (validTracks.isNotEmpty()) {
                        val selectionOverride = DefaultTrackSelector.SelectionOverride(
                            trackPreference.groupIndex,
                            *validTracks.toIntArray()
                        )

                        paramsBuilder.setSelectionOverride(rendererIndex, trackGroups, selectionOverride)
                    }
                }
            }
        }

        currentTrackSelector.setParameters(paramsBuilder)
        // The flag makes this a one-shot: later track changes on the same player do not reapply
        // the saved preferences.
        isPaused2 = true
    }

    fun setLastEpisode(lastEpisode: Boolean) {
        isLastEpisode = lastEpisode
    }

    fun applyVlcTracks() {
        val vlc = vlcPlayer ?: return
        val mediaPlayer = vlc.mMediaPlayer ?: return
        if (isBuffering || vlcTrackSelections.isEmpty()) return

        // Safe access to tracks using isNullOrEmpty()
        val hasTracks = !mediaPlayer.spuTracks.isNullOrEmpty() ||
                !mediaPlayer.audioTracks.isNullOrEmpty() ||
                !mediaPlayer.videoTracks.isNullOrEmpty()

        if (hasTracks) {
            // Types 0, 1 and 2 map to subtitle, audio and video tracks; any other type is ignored.
            vlcTrackSelections.forEach { (type, trackId) ->
                when (type) {
                    0 -> mediaPlayer.setSpuTrack(trackId)
                    1 -> mediaPlayer.setAudioTrack(trackId)
                    2 -> mediaPlayer.setVideoTrack(trackId)
                }
            }
            // The flag is set only once some track list is non-empty, so calls made before VLC
            // reports tracks still apply the saved selections later.
            isBuffering = true
        }
    }

    fun updateMediaInfo() {

        // The selected state is what lets a marquee-ellipsized TextView scroll.
        binding.txtMediaTitle.isSelected = true
        binding.txtMediaSeasonEpisodeTitle.isSelected = true

        when (streamType) {
            PSStreamType.SERIES -> binding.txtMediaType.text = getString(R.string.series)
            PSStreamType.VOD -> binding.txtMediaType.text = getString(R.string.vod_media)
            PSStreamType.CATCHUP -> binding.txtMediaType.text = getString(R.string.catchup_media)
            else -> { }
        }

        if (streamType == PSStreamType.SERIES) {
            // Show the season/episode title and fill in the episode details
            binding.txtMediaSeasonEpisodeTitle.visibility = View.VISIBLE
            episodes?.let { episode ->
                binding.txtMediaTitle.text = StringUtils.formatText(episode.seriesName)

                // A blank episode name falls back to the series name.
                val episodeText = StringUtils.formatText(episode.episodeNameTitle)
                    .trim()
                    .takeIf { it.isNotEmpty() } // If not empty, use the episode name
                    ?: StringUtils.formatText(episode.seriesName) // Otherwise, fallback to series name

                // Locale.ENGLISH keeps the label independent of the device locale, e.g. season 1,
                // episode 5 "Pilot" gives "S1 E5: Pilot".
                binding.txtMediaSeasonEpisodeTitle.text = String.format(
                    Locale.ENGLISH,
                    "S%s E%s: %s",
                    episode.season,
                    episode.episode_num,
                    episodeText
                )

                binding.txtMediaDescription.text = episode.plot
                binding.txtSeriesName.text = StringUtils.formatText(episode.seriesName)
                binding.txtSeasonEpisode.text = String.format(
                    Locale.ENGLISH,
                    "S%s E%s",
                    episode.season,
                    episode.episode_num
                )

                val finalText = StringUtils.formatText(episode.episodeNameTitle)
                    .trim()
                    .takeIf { it.isNotEmpty() }  // If not empty, use the episode name
                    ?: StringUtils.formatText(episode.seriesName) // Otherwise, fallback to series name

                binding.txtEpisodeTitle.text = String.format(Locale.ENGLISH, "%s", finalText)
            }
        } else {
            // Hide the season/episode title for non-series items
            binding.txtMediaSeasonEpisodeTitle.visibility = View.GONE
            binding.txtMediaTitle.text = contentId
            val catchup = getAppPreferences().getCurrentModel()

            // A catchup model supplies its description; otherwise the stored media info plot is
            // used, and an empty string when neither exists.
            val plot = when {
                catchup is CatchupShowModel -> catchup.description
                getAppPreferences().getMediaInfo() != null -> getAppPreferences().getMediaInfo()!!.plot ?: ""
                else -> ""
            }

            binding.txtMediaDescription.text = plot
        }
    }

    fun getLastEpisode() = isLastEpisode


    /**
     * The same saved index is applied three times: now, after work already queued on the view
     * runs, and 300 ms later. All three use the value read once here, so a preference change in
     * between is not picked up.
     */
    private fun applyAspectRatio2() {
        val player = vlcPlayer ?: return

        val prefKey =
            selectKeyForStreamType(PreferenceKeys.KEY_ASPECT_RATIO_INDEX_MOVIE_VLC,
                PreferenceKeys.KEY_ASPECT_RATIO_INDEX_SERIES_VLC,
                PreferenceKeys.KEY_ASPECT_RATIO_INDEX_CATCHUP_VLC)

        // Index 1 is used when nothing has been saved for this stream type.
        val savedIndex = PreferenceStore.getInt(prefKey, 1)

        applyVlcAspectRatio(this, player, savedIndex)

        player.post {
            applyVlcAspectRatio(this, player, savedIndex)
        }

        player.postDelayed({
            applyVlcAspectRatio(this, player, savedIndex)
        }, 300)
    }

    /**
     * Only audio, video and text renderers are recorded. Every other type is skipped when saving.
     */
    private fun isSupportedRendererType(rendererType: Int): Boolean {
        return rendererType == C.TRACK_TYPE_AUDIO ||
                rendererType == C.TRACK_TYPE_VIDEO ||
                rendererType == C.TRACK_TYPE_TEXT
    }

    /**
     * As a side effect, contentType is overwritten with VIBEN or HIBEN, depending on the
     * preference. Any stream type other than SERIES or VOD takes the "live" branch.
     */
    private fun playAd(url: String) {
        if (adsPlayer == null) {
            return
        }

        if (appPreferences.isVibenEnabled()) {
            contentType = PSType.VIBEN
            when (streamType) {
                PSStreamType.SERIES -> {
                    adsPlayer?.playHaNaBen(false,
                        "true",
                        "false",
                        true,
                        "shows",
                        "shows",
                        "lv",
                        "hd",
                        "Purple Player",
                        CatalogAccessor.getValue())
                }

                PSStreamType.VOD -> {
                    adsPlayer?.playHaNaBen(false,
                        "true",
                        "false",
                        true,
                        "movie",
                        "movie",
                        "lv",
                        "hd",
                        "Purple Player",
                        CatalogAccessor.getValue())
                }

                else -> {
                    adsPlayer?.playHaNaBen(false,
                        "true",
                        "false",
                        false,
                        "live",
                        "live",
                        "lv",
                        "hd",
                        "Purple Player",
                        CatalogAccessor.getValue())
                }
            }
        } else {
            contentType = PSType.HIBEN
            when (streamType) {
                PSStreamType.SERIES -> {
                    adsPlayer?.playHaNaBen(false,
                        "true",
                        "false",
                        false,
                        "shows",
                        "shows",
                        "hd",
                        "hd",
                        "Purple Player",
                        CatalogAccessor.getValue())
                }

                PSStreamType.VOD -> {
                    adsPlayer?.playHaNaBen(false,
                        "true",
                        "false",
                        false,
                        "movie",
                        "movie",
                        "hd",
                        "hd",
                        "Purple Player",
                        CatalogAccessor.getValue())
                }

                else -> {
                    adsPlayer?.playHaNaBen(false,
                        "true",
                        "false",
                        false,
                        "live",
                        "live",
                        "hd",
                        "hd",
                        "Purple Player",
                        CatalogAccessor.getValue())
                }
            }
        }
    }

    /**
     * The adapter is built only once. Later calls just move focus back to the season list.
     */
    private fun showSeasonSelector() {
        if (seasonAdapter == null) {
            val currentMediaModel = appPreferences.getCurrentMediaInfo()
            if (currentMediaModel?.seriesInfoModel != null && currentMediaModel.seriesInfoModel!!
                .seasonList != null
            ) {
                val animationController =
                    AnimationUtils.loadLayoutAnimation(this, AppResources.Animations.layoutAnimation)
                binding.vgvSeasons.setLayoutAnimation(animationController)
                // Stays -1 when no season number matches the current episode's season.
                var seasonIndex = -1
                for ((index, seasonModel) in currentMediaModel.seriesInfoModel!!
                    .seasonList!!.withIndex()) {
                    if (seasonModel.season_number == episodes?.season) {
                        seasonIndex = index
                        break
                    }
                }
                binding.vgvSeasons.setSelectedPosition(seasonIndex) { holder ->
                    holder.itemView.requestFocus()
                }
                seasonAdapter = SeasonAdapter(this,
                    true,
                    appPreferences.isAutoFocus(),
                    currentMediaModel.seriesInfoModel!!.seasonList!!,
                    -1) { selectedIndex, seasonModel ->
                    onSeasonFocused(this, selectedIndex, seasonModel)
                    // Each season pick restarts the 5-second hide countdown.
                    handler?.removeCallbacks(hideRunnable)
                    handler?.postDelayed(hideRunnable, 5000)
                }
                binding.vgvSeasons.setupLayout(1)
                binding.vgvSeasons.setAdapter(seasonAdapter)
                if (appPreferences.isAutoFocus()) {
                    // Delayed 200 ms so that it runs after the adapter has been set above.
                    binding.vgvSeasons.postDelayed({
                        binding.vgvSeasons.setFocussedPosition(seasonIndex)
                    }, 200)
                }
            }
        } else {
            binding.vgvSeasons.requestFocus()
        }
    }

    /**
     * The movie key is the fallback for every stream type other than SERIES and CATCHUP, including
     * VOD and live.
     */
    private fun selectKeyForStreamType(
        movieKey: PreferenceKeys,
        seriesKey: PreferenceKeys,
        catchupKey: PreferenceKeys,
    ): PreferenceKeys {
        var key = movieKey
        if (streamType == PSStreamType.SERIES) {
            key = seriesKey
        } else if (streamType == PSStreamType.CATCHUP) {
            key = catchupKey
        }
        return key
    }

    private fun showBrightnessOverlay() {
        progressJob?.cancel()
        binding.brightnessLayout.visibility = View.VISIBLE
        binding.brightnessBar.max = 100
        // Brightness is taken as a 0–1 fraction and scaled to the 0–100 bar. For example, 0.45
        // becomes 45.
        binding.brightnessBar.progress = (getScreenBrightness() * 100).toInt()
        binding.brightnessText.text = ((getScreenBrightness() / 1f) * 100).toInt().toString()
        hideBrightnessOverlay()
    }

    /**
     * adPlaying is reset even when the call returns early. The lookup is keyed by title, and
     * contentIdFromDetails only decides whether it runs.
     */
    private fun loadHistory(title: String, contentIdFromDetails: String?) {
        adPlaying = false
        if (contentIdFromDetails.isNullOrEmpty() || title.isEmpty()) return
        // The history list is refreshed only when a record exists for this title.
        PurpleSDK.db.history().getHistoryByStreamId(title) { model1 ->
            if (model1 != null) {
                logw("HistoryModel", model1.toString())
            }
            onHistoryLoaded(model1)
        }
    }

    /**
     * Does nothing while the controls are already shown or the episode panel is open. Otherwise it
     * restarts the 10-second auto-hide.
     */
    private fun showControls() {
        if (binding.clNavigationControlExo.visibility != View.VISIBLE) {
            if (binding.clEpisode.visibility != View.VISIBLE) {
                updatePlayPauseIcon()
                binding.clNavigationControlExo.slideInUp { restoreFocusAfterDialog() }
                handler2.removeCallbacks(hideControlsRunnable)
                handler2.postDelayed(hideControlsRunnable, 10000)
            }
        }
    }

    private fun showEpisodePanel() {
        setupNavigationControls()
        binding.clEpisode.slideInFromRight { showSeasonSelector() }
    }

    private fun showTrackSelector(
        trackList: ArrayList<MediaTrackModel>?,
        supportFragmentManager: FragmentManager,
    ) {
        // The dialog opens only when a track list exists and VLC has a live media player.
        if (trackList != null && vlcPlayer != null && vlcPlayer!!.mMediaPlayer != null) {
            val trackSelectorDialog = CustomDialogs.createForTrackSelector(trackList) {
                    trackModelList1: MediaTrackModel, trackType: Int ->
                selectTrack(trackModelList1, trackType)
            }
            trackSelectorDialog?.show(supportFragmentManager, null)
        }
    }

    fun showVolumeOverlay(audioManager: AudioManager) {
        historyJob?.cancel()
        binding.volumeLayout.visibility = View.VISIBLE
        // Both the bar max and the progress are scaled by 100, while the text shows a percentage.
        // With a max of 15 and a volume of 6, the bar is 600/1500 and the text reads 40.
        binding.volumeBar.max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 100
        binding.volumeBar.progress =
            (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat() * 100).toInt()
        binding.volumeText.text = (((audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            .toFloat() / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC))) * 100).toInt()
            .toString()
        hideVolumeOverlay()
    }

    /**
     * Returns without touching the saved map when there is no selector or no mapped track info
     * yet.
     */
    private fun saveTrackSelections() {
        val selector = trackSelector ?: return
        val mappedTrackInfo = selector.currentMappedTrackInfo ?: return
        val parameters = selector.parameters
        val updatedSelections: MutableMap<Int, ExoTrackPreference> = LinkedHashMap()

        // Entries are keyed by renderer type, so if two renderers share a type, the higher index
        // overwrites the lower one.
        for (rendererIndex in 0 until mappedTrackInfo.rendererCount) {
            val rendererType = mappedTrackInfo.getRendererType(rendererIndex)
            if (!isSupportedRendererType(rendererType)) {
                continue
            }

            val trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex)

            val override = parameters.getSelectionOverride(rendererIndex, trackGroups)
            val isRendererDisabled = parameters.getRendererDisabled(rendererIndex)

            // With no override, the group index is C.INDEX_UNSET and the track list is empty,
            // which records automatic selection for that renderer.
            val trackPreference = ExoTrackPreference(
                rendererType,
                isRendererDisabled,
                override?.groupIndex ?: C.INDEX_UNSET,
                override?.tracks ?: intArrayOf())

            updatedSelections[rendererType] = trackPreference
        }
        // The previous selections are replaced only when at least one audio, video or text
        // renderer was found; otherwise they are kept as they were.
        if (updatedSelections.isNotEmpty()) {
            exoTrackSelections.clear()
            exoTrackSelections.putAll(updatedSelections)
        }
    }

    /**
     * The bar's max is the duration in milliseconds, narrowed to Int. Progress ticks start only
     * when ExoPlayer is the selected engine.
     */
    private fun setupProgressBar() {
        exoPlayer?.let { player ->
            binding.progressBar.max = player.duration.toInt()
            binding.durationText.text = getFormattedTime(player.duration)
            updateDuration(getFormattedTime(player.duration), player.duration, false)
            if(isExoPlayerSelected()) progressUpdate()
        }
    }

    private fun cancelPendingRequest() {
        // Cancel the pending request
        disposables?.dispose()
    }


    // Pauses (state = true) or resumes (state = false) the active player around an ad break.
    fun pauseLivePlayer2(state: Boolean) {
        // The ad overlay is torn down only on resume (state false); pausing leaves it as it is.
        if  (!state) {
            binding.layoutAds.txtAdsMsg.visibility=View.GONE
            binding.layoutAds.layoutAdsInfo.visibility=View.VISIBLE
            binding.layoutAds.flAdsTimer.visibility=View.GONE
            binding.adsPlayerContainer.visibility=View.GONE
            binding.adsOverlay.visibility=View.GONE
        }
        if (isExoPlayerSelected()) {
            Log.e(TAG, "pauseLivePlayer: called  isExo ........1:$state")
            if (exoPlayer != null) {
                // Pausing mutes and hides the view as well as stopping, so the live stream cannot
                // be heard or seen behind the ad.
                exoPlayer!!.volume = if (state) 0f else 1f
                playerView!!.visibility = if (state) View.GONE else View.VISIBLE
                exoPlayer!!.playWhenReady = !state
                if (!state) {
                    // Every resume path sets the aspect lock, including when the selected player
                    // was never created.
                    isAspectLocked = true
                    vlcPlayer?.visibility = View.GONE
                }
            }
        } else if (isVlcPlayer()) {
            if (vlcPlayer != null) {
                Log.e(TAG, "pauseLivePlayer: called  isVLC ........1:$state")
                if (state) {
                    Log.e(TAG, "pauseLivePlayer: called  isVLC ........2:$state")
                    // Hiding is posted to the view's queue, so it runs after any pending layout
                    // work on that view.
                    vlcPlayer!!.post { hideVlcPlayer() }

                } else {
                    isAspectLocked = true
                    playerView?.visibility = View.GONE
                    Log.e(TAG, "pauseLivePlayer: called  isVLC ........3:$state")
                    vlcPlayer?.visibility = View.VISIBLE
                    vlcPlayer?.hideShowPlayer(false)
                    // A resume that arrives after the activity is destroyed must not restart
                    // playback or call onResume.
                    if (isDestroyed) {
                        return
                    }
                    onResume()
                    vlcPlayer?.start()
                    vlcPlayer?.enableVolume()
                }
            } else {
                isAspectLocked = true
            }
            // Controls are hidden after both pause and resume.
            vlcPlayer?.hideControl(7)
        } else if (isPurplePlayerSelected()) {
            if (purpleVideoView != null) {

                if (state) {
                    Log.e(TAG, "pauseLivePlayer: called  isPurple ........2:$state")
                    purpleVideoView?.post { hidePurpleVideoView() }

                } else {
                    isAspectLocked = true
                    playerView?.visibility = View.GONE
                    Log.e(TAG, "pauseLivePlayer: called  isPurple ........3:$state")
                    purpleVideoView?.visibility = View.VISIBLE
                    purpleVideoView?.hideShowPlayer(false)
                    purpleVideoView?.start()
                    purpleVideoView?.enableVolume()
                }
            } else {
                isAspectLocked = true
            }
            purpleVideoView?.hideControl()
        }
    }

    fun seekForward() {
        if (exoPlayer != null) {
            // Target is the current position plus seekStepMs, e.g. 30000 ms plus a 10000 ms step
            // gives 40000 ms; no clamping is done here.
            exoPlayer!!.seekTo((exoPlayer!!.currentPosition.toInt() + seekStepMs).toLong())
            binding.btnForward.requestFocus()
        }
    }

    fun runAfterAds() {
        // History is saved first and picture-in-picture is restored only in its callback.
        saveHistoryThen {
            restorePipMode(this)
        }
    }

    override fun onVisibilityChanged(visibility: Int) {
    }

    fun pausePlayer() {
        if (exoPlayer != null) {
            exoPlayer!!.playWhenReady = false
            exoPlayer!!.playbackState
        }
    }

    fun toggleControls() {
        // When the controls are already visible, setupNavigationControls runs instead of showing
        // them again.
        if (binding.clNavigationControlExo.visibility == View.VISIBLE) {
            setupNavigationControls()
        } else {
            showControls()
        }
    }

    fun playNextEpisode() {
        AppLogger.logErrorWithTag(TAG, "playNextEpisode called")
        // Non-series streams ignore the request; history is saved before the next episode starts.
        if (streamType == PSStreamType.SERIES) {
            saveHistoryThen {
                startNextEpisode()
            }
        }
    }

    fun updatePlayPauseIcon() {
        if (isExoPlayerSelected() && exoPlayer != null) {
            // For ExoPlayer the icon follows playWhenReady, the requested state, not whether
            // frames are currently playing.
            if (exoPlayer!!.playWhenReady) {
                binding.btnPlayPause.setImageResource(R.drawable.pauseIcon)
            } else if (!exoPlayer!!.playWhenReady) {
                binding.btnPlayPause.setImageResource(R.drawable.playIcon)
            }
        } else if (isVlcPlayer() && vlcPlayer!=null && vlcPlayer?.mMediaPlayer != null) {
            if (vlcPlayer!!.mMediaPlayer!!.isPlaying) {
                binding.btnPlayPause.setImageResource(R.drawable.pauseIcon)
            } else if (!vlcPlayer!!.mMediaPlayer!!.isPlaying) {
                binding.btnPlayPause.setImageResource(R.drawable.playIcon)
            }
        }else if (isPurplePlayerSelected() && purpleVideoView != null) {
            if (purpleVideoView!!.isPlaying) {
                binding.btnPlayPause.setImageResource(R.drawable.pauseIcon)
            } else {
                binding.btnPlayPause.setImageResource(R.drawable.playIcon)
            }
        }
    }

    fun loadIntentExtras() {
        intent.extras?.let { bundle ->

            isLastEpisode = bundle.getBoolean("ISLASTEPISODE")
            isControlsVisible =
                if (bundle.containsKey("Switch_Player")) (bundle.getBoolean("Switch_Player", false)) else false

            // A missing key gives an empty type, not "VLC"; the "VLC" default applies only when
            // the key exists with a null value.
            playerType =
                if (bundle.containsKey("which_player")) (bundle.getString("which_player", "VLC")) else ""
            position = if (bundle.containsKey("position")) (bundle.getInt("position", 0)) else 0


            playingUrl = if (bundle.containsKey("playing_url")) bundle.getString("playing_url", "") else ""
            restoreTrackSelections(bundle)
        }

        when (val model = getAppPreferences().getCurrentModel()) {
            is CatchupShowModel -> {
                streamType = PSStreamType.CATCHUP
                streamId = model.stream_id ?: ""
                contentId = model.programTitle ?: ""
            }

            is VodModel -> {
                streamType = PSStreamType.VOD
                streamId = model.stream_id ?: ""
                contentId = model.name ?: ""
            }

            is SeriesModel -> {
                streamType = PSStreamType.SERIES
                seriesId = model.series_id ?: ""

                getAppPreferences().getMediaInfo()?.seriesInfoModel?.episodesList?.let { episodesList ->
                    if (episodesList.size > position) {
                        episodes = episodesList[position]
                        audioText = episodes?.id ?: ""
                        contentId = episodes?.title ?: ""
                        streamId = episodes?.id ?: ""
                    }
                }

                binding.llNextEpisode.visibility = if (isLastEpisode) View.GONE else View.VISIBLE
            }

            is Episodes -> {
                streamType = PSStreamType.SERIES
                episodes = model
                audioText = model.id ?: ""
                seriesId = model.series_id ?: ""
                // Blank ids fall back to the playing url
                streamId = model.id?.takeIf { it.isNotBlank() } ?: playingUrl
                contentId = model.title?.takeIf { it.isNotBlank() }
                    ?: model.episodeNameTitle?.takeIf { it.isNotBlank() }
                    ?: model.seriesName
                    ?: ""
                // A single episode model has no following list, so it is always treated as the
                // last episode and "next" is hidden.
                isLastEpisode = true
                binding.llNextEpisode.visibility = View.GONE
            }
        }
    }

    fun getFormattedSelectedTrack(): Int {
        return requestCode2
    }

    fun logPlayerType(string: String) {
        Log.e(TAG, "playOnVLCOrExo:   type player=$string     isAdsLoadFirstTime=${isAdsLoadFirstTime}")
    }

    fun updateDurationDisplay() {
        // Needs a non-null exoPlayer; before the media is prepared, ExoPlayer reports C.TIME_UNSET
        // as the duration.
        binding.txtDuration.text = getFormattedTime(exoPlayer!!.duration)
        updateDuration(getFormattedTime(exoPlayer!!.duration), exoPlayer!!.duration, false)
    }

    override fun finish() {
        // Callbacks are removed before the players are released, so a pending hide cannot touch a
        // released or nulled player.
        handler2.removeCallbacks(hideControlsRunnable)
        aspectHandler.removeCallbacks(hideRunnable)
        // Each release is null-safe, so finish works whichever player, if any, was created.
        vlcPlayer?.release()
        purpleVideoView?.release(true)
        releaseExoPlayer()
        playbackDisposable?.dispose()
        adsPlayer?.onDestroy()
        playbackDisposable = null
        adsPlayer = null
        vlcPlayer = null
        purpleVideoView = null
        playerView = null
        // Only series playback returns a result, carrying lastAdsLog as the season and audioText
        // as the episode for the caller to reselect.
        if (streamType == PSStreamType.SERIES) {
            val intent = Intent()
            intent.putExtra("selectedSeason", currentSeasonName)
            intent.putExtra("selectedEpisode", audioText)
            setResult(RESULT_OK, intent)
        }
        super.finish()
    }

    fun getRetryCount(): Int = retryCount

    fun getSeekHandler(): Handler = handler2


    fun togglePlayPause() {
        if (exoPlayer!!.playWhenReady) {
            exoPlayer!!.playWhenReady = false
            refreshControls()
            cancelPendingRequest()
            binding.playPauseButton.setImageResource(AppResources.Drawable.playIcon)
            binding.playPauseButton.requestFocus()
        } else if (exoPlayer != null) {
            exoPlayer!!.playWhenReady = true
            refreshControls()
            progressUpdate()
            binding.playPauseButton.setImageResource(AppResources.Drawable.pauseIcon)
            binding.playPauseButton.requestFocus()
        }
    }

    /**
     * Rounds to the nearest second. For example, 3,725,400 ms becomes (3,725,400 + 500) / 1000 =
     * 3725 s, shown as "1:02:05". 65,499 ms becomes 65 s, shown as "01:05". An unset time shows as
     * "00:00".
     */
    fun getFormattedTime(time: Long): String {
        // -9223372036854775807 marks an unset time
        val totalSeconds = ((if (time == -9223372036854775807L) 0L else time) + 500) / 1000
        val secondsPerMinute = 60L
        val seconds = totalSeconds % secondsPerMinute
        val minutes = totalSeconds / secondsPerMinute % secondsPerMinute
        val hours = totalSeconds / 3600
        return if (hours > 0L) {
            // Locale.ENGLISH keeps ASCII digits whatever the device locale is.
            String.format(Locale.ENGLISH, "%d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds)
        }
    }

    fun startPlayback(model: HistoryModel?) {
        binding.textError.visibility = View.GONE
        // A position is resumed only for a history entry with a non-zero uid.
        val hasContinue = model != null && model.uid != 0L
        // With an empty URL nothing plays, and the seek bar listener is not attached either.
        if (!StringUtils.isEmpty(playingUrl)) {
            updateMediaInfo()
            val headers = HashMap<String, String>()
            headers["User-Agent"] = "streamapp"
            if (isVlcPlayer()) {
                startVlcPlayback(hasContinue, headers, playingUrl)
            } else if (isPurplePlayerSelected()) {
                playWithPurple(hasContinue, headers, playingUrl)
            } else {
                playWithExo(hasContinue, headers, playingUrl)
            }
            binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    // Only user drags seek. Progress set by the playback callbacks must not feed
                    // back into a seek.
                    if (fromUser) {
                        if (isVlcPlayer()) {
                            vlcPlayer?.mMediaPlayer?.setTime(progress.toLong())
                        } else if (isPurplePlayerSelected()) {
                            purpleVideoView?.seekTo(progress)
                        } else if (isExoPlayerSelected()) {
                            exoPlayer?.seekTo(progress.toLong())
                        }
                        // Removing the callback before posting again leaves at most one
                        // hideRunnable2 pending. Rapid drags keep pushing it 200 ms later.
                        handler?.removeCallbacks(hideRunnable2)
                        handler?.postDelayed(hideRunnable2, 200)
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {}

                override fun onStopTrackingTouch(seekBar: SeekBar?) {}
            })
        }
    }

    fun playWithExo(hasContinue: Boolean, headers: HashMap<String, String>, url: String) {
        vlcPlayer?.visibility = View.GONE
        purpleVideoView?.visibility = View.GONE
        playerView?.visibility = View.VISIBLE
        // The ExoPlayer is created lazily on first use and reused after that.
        if (exoPlayer == null) initializePlayer()

        isPaused2 = false
        exoPlayer?.playWhenReady = true

        val mediaUri = Uri.parse(url)

        // The ID comes from the normalized URL, so variants of one stream URL map to the same
        // media ID.
        val mediaId = UrlUtils.toMediaId(UrlUtils.normalizeUrl(url))

        val mediaItem2 = MediaItem.Builder()
            .setUri(mediaUri)
            .setMediaMetadata(MediaMetadata.Builder().setTitle("tesss").build())
            .setMediaId(mediaId)
            .build()

        // The second argument resets the position, so any resume seek must come after this call.
        exoPlayer?.setMediaItem(mediaItem2, true)
        exoPlayer?.prepare()
        playerView?.hideController()
        if (hasContinue && historyModel != null) {
            val currentLength = historyModel!!.current_length
            if (!currentLength.isNullOrEmpty() && exoPlayer != null && !isAdPlaying) {
                // Setting isAdPlaying here stops a later call from running the resume seek again.
                isAdPlaying = true
                // Resume two seconds before the saved position
                exoPlayer!!.seekTo(historyModel!!.current_length!!.toLong() - 2000)
                handler?.removeCallbacks(hideRunnable2)
                handler?.postDelayed(hideRunnable2, 200)
            }
        }

    }

    fun playWithPurple(hasContinue: Boolean, headers: HashMap<String, String>, url: String) {
        vlcPlayer?.visibility = View.GONE
        playerView?.visibility = View.GONE
        purpleVideoView?.visibility = View.VISIBLE
        // This range is a starting value. TotalTime replaces the max with the stream length once
        // it is known.
        binding.seekBar.max = 1000
        binding.seekBar.keyProgressIncrement = 5
        // The fallback agent applies only when a caller passes no User-Agent. startPlayback always
        // sets one.
        val userAgent2 = if (headers.containsKey("User-Agent")) headers["User-Agent"] else "Purple IJK Player"

        purpleVideoView?.setVideoPath(
            url,
            userAgent2,
            PreferenceStore.getString(
                PreferenceKeys.KEY_APP_PLAYER_DECODER,
                DecoderType.HARDWARE_DECODER.nm
            )
        )
        purpleVideoView?.start()
        purpleVideoView?.setPlayerListener(object: PurpleVideoView.PurpleListener{
            override fun onCompletion(p0: IMediaPlayer?) {

                // Only series completion continues through retryPlayback. Catchup and every other
                // stream type close the player.
                when (streamType) {


                    PSStreamType.SERIES -> {
                        retryPlayback()
                    }

                    PSStreamType.CATCHUP -> {
                        finish()
                    }

                    else -> {
                        finish()
                    }
                }
            }

            override fun onPrepared(p0: IMediaPlayer?) {
                // The resume seek waits for onPrepared instead of running right after start(). The
                // isAdPlaying guard limits it to one seek.
                if (hasContinue && historyModel != null) {
                    val currentLength = historyModel!!.current_length
                    if (!currentLength.isNullOrEmpty() && !isAdPlaying) {
                        isAdPlaying = true
                        // Resume two seconds before the saved position
                        purpleVideoView?.mediaPLayer?.seekTo(historyModel!!.current_length!!.toLong() - 2000)
                        showStatusMessage("PURPLE")
                    }
                }
            }

            override fun onPlaying(vararg objects: Any) {
                binding.playPauseButton.setImageResource(AppResources.Drawable.pauseIcon)
            }

            override fun onPausePlaying() {
                resetPlayerView()
            }

            override fun onVideoSizeChanged(
                p0: IMediaPlayer?,
                p1: Int,
                p2: Int,
                p3: Int,
                p4: Int
            ) {

            }

            override fun onError(p0: IMediaPlayer?, p1: Int, p2: Int): Boolean {
                return false
            }

            override fun onInfo(p0: IMediaPlayer?, p1: Int, p2: Int): Boolean {
                return false
            }

            override fun onSeekComplete(p0: IMediaPlayer?) {
            }

            override fun onTimedText(p0: IMediaPlayer?, p1: IjkTimedText?) {
            }

            override fun onBufferingUpdate(p0: IMediaPlayer?, p1: Int) {

            }

            fun closePlayer(openPlayer: Boolean) {
                // Closing is deferred through runAfterAds. The openPlayer argument is not used.
                runAfterAds(this@PlayerActivity) {
                    finish()
                }
            }

            override fun onHideController() {
                if (appPreferences.isDummyViewEnabled) {
                    binding.dummyPlayerView.visibility = View.VISIBLE
                }

            }

            override fun onNext() {
                retryPlayback()
            }

            override fun onExit(openPlayer: Boolean) {
                closePlayer(openPlayer)
            }

            override fun onPrevious() {
                retryPlayback()
            }

            override fun onSwitchPlayer() {
                // Switching player is likewise deferred through runAfterAds.
                runAfterAds(this@PlayerActivity) {
                    setLoadingFlag(true)
                }
            }

            override fun RunningTime(currentTime: Long) {
                // The seek bar uses the same time unit the player reports. The onProgressChanged
                // seek reads it back unchanged.
                binding.seekBar.progress = currentTime.toInt()
                val runningText = DateFormatter.formatTime(currentTime)
                binding.currentTime.text = runningText
                onPlaybackProgress(runningText, currentTime, true)
            }

            override fun TotalTime(totalTime: Long) {
                binding.seekBar.max = totalTime.toInt()
                val totalText = DateFormatter.formatTime(totalTime)
                binding.totalTime.text = totalText
                updateDuration(totalText, totalTime, true)
            }

            override fun SeekbarProgress(progress: Int) {
                binding.seekBar.progress = progress
            }
        })

    }

    fun getPlayerName(): String =
        when {
            isExoPlayerSelected() -> "PURPLE"
            isPurplePlayerSelected() -> "VLC"

            else -> "EXO"
        }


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
            contentUrl = duration.toString()
        }
    }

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
                            runAfterAds(this@PlayerActivity) { setLoadingFlag(true) }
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
                            if (backward && historyModel != null) {
                                val history = historyModel!!
                                val savedLength: CharSequence? = history.current_length
                                // isAdPlaying guards the resume seek, so repeated onPlaying events
                                // do not seek again.
                                if (!savedLength.isNullOrEmpty() && vlc.mMediaPlayer != null && !isAdPlaying) {
                                    isAdPlaying = true
                                    // Resume two seconds before the saved position
                                    vlc.mMediaPlayer.setTime(historyModel!!.current_length!!.toLong() - 2000)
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
                                    saveHistory(historyModel)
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
                            if (backgroundPlayback) {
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
                exoTrackSelections[entryId] = ExoTrackPreference(entryId, isAudio, selectedIndex, clearedIndices)
            }
        }
    }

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


    override fun onClick(v: View?) {
        // Block all button clicks while ads are playing
        if (adsPlayer != null && adsPlayer!!.isAdsPlaying()) return

        val id = v?.id
        when {
            id == AppResources.Ids.btnExit -> {
                // The first press only builds the confirmation dialog. A press while a dialog
                // reference is still held saves history and finishes instead.
                if (this.dialog == null) {
                    dialog = CommonDialog.Builder()
                        .withMessage(resources.getString(AppResources.StringIds.exit))
                        .withTitle(resources.getString(AppResources.StringIds.exitConfirmation))
                        .withCloseButtonVisible(isPipSupported && getAppPreferences().isConnected())
                        .withButton1(resources.getString(AppResources.StringIds.exit)) {
                            finishAfterAds(this)
                        }
                        .withCloseListener { clearPendingAction(this) }
                        .withButton2(
                            if (isPipSupported && getAppPreferences().isConnected())
                                resources.getString(AppResources.StringIds.pipMode)
                            else
                                resources.getString(AppResources.StringIds.cancel)
                        ) { enterPipMode(this) }
                        .withCancelListener { clearPendingAction(this) }
                        .create(this)
                } else {
                    saveHistoryThen { finishAction(this) }
                }
            }
            id == AppResources.Ids.btnNextEpisode -> playNextEpisode()
            id == AppResources.Ids.btnEpisodes -> showEpisodePanel()
            id == AppResources.Ids.btnTracks -> showFilterDialog()
            id == AppResources.Ids.btnAfterAds -> runAfterAds()
            id == AppResources.Ids.btnPlayPause -> {
                if (isExoPlayerSelected()) togglePlayPause()
                else if (isVlcPlayer()) vlcPlayer?.playpauseonclick()
                else if (isPurplePlayerSelected()) purpleVideoView?.playpauseonclick()
            }
            id == AppResources.Ids.btnForward -> {
                if (isExoPlayerSelected()) seekForward()
                else if (isVlcPlayer()) vlcPlayer?.moveForward()
                else if (isPurplePlayerSelected()) purpleVideoView?.moveForward()
            }
            id == AppResources.Ids.btnBackward -> {
                if (isExoPlayerSelected()) seekBackward()
                else if (isVlcPlayer()) vlcPlayer?.moveBackward()
                else if (isPurplePlayerSelected()) purpleVideoView?.moveBackward()
            }
            id == AppResources.Ids.btnToggleControls -> {
                setupEpisodeControls()
                // Episode controls are set up even while the ad timer is showing; only the
                // controls toggle is skipped then.
                if (binding.layoutAds.flAdsTimer.visibility == View.VISIBLE) return
                toggleControls()
            }
            id == AppResources.Ids.btnAspectRatio -> {
                if (isExoPlayerSelected()) {
                    // Cycles Fill -> Fit -> Zoom and stores the chosen resize mode
                    when (aspectMode) {
                        1 -> {
                            showAspectRatioText("Fill")
                            // The non-null assertions require both playerView and exoPlayer to be
                            // set whenever ExoPlayer is the selected engine.
                            playerView!!.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
                            exoPlayer!!.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
                            // aspectMode holds the mode for the next press: 1 shows Fill and sets
                            // 2, 2 shows Fit and sets 3, 3 shows Zoom and sets 1. Any other value
                            // leaves the mode unchanged.
                            aspectMode = 2
                            // The stored number is not aspectMode. Fill stores 3, Fit stores 0 and
                            // Zoom stores 4.
                            PreferenceStore.putInt(
                                selectKeyForStreamType(PreferenceKeys.KEY_ASPECT_RATIO_INDEX_MOVIE_EXO, PreferenceKeys.KEY_ASPECT_RATIO_INDEX_SERIES_EXO, PreferenceKeys.KEY_ASPECT_RATIO_INDEX_CATCHUP_EXO), 3
                            )
                        }
                        2 -> {
                            showAspectRatioText("Fit")
                            playerView!!.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                            exoPlayer!!.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
                            aspectMode = 3
                            PreferenceStore.putInt(
                                selectKeyForStreamType(PreferenceKeys.KEY_ASPECT_RATIO_INDEX_MOVIE_EXO, PreferenceKeys.KEY_ASPECT_RATIO_INDEX_SERIES_EXO, PreferenceKeys.KEY_ASPECT_RATIO_INDEX_CATCHUP_EXO), 0
                            )
                        }
                        3 -> {
                            showAspectRatioText("Zoom")
                            playerView!!.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                            exoPlayer!!.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
                            aspectMode = 1
                            PreferenceStore.putInt(
                                selectKeyForStreamType(PreferenceKeys.KEY_ASPECT_RATIO_INDEX_MOVIE_EXO, PreferenceKeys.KEY_ASPECT_RATIO_INDEX_SERIES_EXO, PreferenceKeys.KEY_ASPECT_RATIO_INDEX_CATCHUP_EXO), 4
                            )
                        }
                    }
                } else if (isVlcPlayer()) {
                    val label = vlcPlayer?.toggleVlcAspectRatio()
                    // A null or empty label skips the on-screen label, and a null index skips the
                    // save.
                    if (!StringUtils.isNullOrEmpty(label)) showAspectRatioText(label!!)
                    vlcPlayer?.getAspectRatioIndex()?.let {
                        // The key depends on both engine and stream type, so movies, series and
                        // catch-up each keep their own ratio per player.
                        PreferenceStore.putInt(
                            selectKeyForStreamType(PreferenceKeys.KEY_ASPECT_RATIO_INDEX_MOVIE_VLC, PreferenceKeys.KEY_ASPECT_RATIO_INDEX_SERIES_VLC, PreferenceKeys.KEY_ASPECT_RATIO_INDEX_CATCHUP_VLC), it
                        )
                    }
                } else if (isPurplePlayerSelected()) {
                    val label = purpleVideoView?.toggleAspectRatio()
                    if (!StringUtils.isNullOrEmpty(label)) showAspectRatioText(label!!)
                    purpleVideoView?.getAspectRatioIndex()?.let {
                        PreferenceStore.putInt(
                            selectKeyForStreamType(PreferenceKeys.KEY_ASPECT_RATIO_INDEX_MOVIE_PURPLE, PreferenceKeys.KEY_ASPECT_RATIO_INDEX_SERIES_PURPLE, PreferenceKeys.KEY_ASPECT_RATIO_INDEX_CATCHUP_PURPLE), it
                        )
                    }
                }
            }
            id == AppResources.Ids.btnPip -> {
                // enterPictureInPictureMode with params needs API 26, so older devices get a toast
                // instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (getAppPreferences().isPipEnabled()) {
                        openPurchaseOptions(this@PlayerActivity)
                    } else {
                        enterPictureInPictureMode(updatePipParams())
                    }
                } else {
                    showToast(this, AppResources.StringIds.pipNotSupported)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before anything else in setup so finishIfInactive can reach this instance as early
        // as possible.
        instanceRef = WeakReference(this)
        binding = PlayerBinding.inflate(layoutInflater)

        setupContentView(binding.root)

        // Runs before the isConnected() check below.
        PurpleSDK.connection?.let { getAppPreferences().saveConnection(it) }

        if (getAppPreferences().isConnected()) applyMediaDescStyle()
        startPlayback()
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        val view = v ?: return
        if (isControlView(view)) {
            // Focused control views scale to 1.1 and return to 1.0 when focus leaves; other views
            // are not scaled.
            view.animateScale(if (hasFocus) 1.1f else 1.0f)
        }
    }

    override fun onDestroy() {
        // Pending UI runnables are removed before the players are released, so none of them runs
        // against a released player.
        handler2.removeCallbacks(hideControlsRunnable)
        controlsHandler.removeCallbacks(controlsRunnable)
        vlcPlayer?.release()
        adsDisposable?.dispose()
        purpleVideoView?.release(true)
        releaseExoPlayer()
        playerDisposable?.dispose()
        adsPlayer?.onDestroy()
        // Reading an uninitialized lateinit property throws, so the release is skipped when
        // bluePlayer was never assigned.
        if (::bluePlayer.isInitialized) {
            bluePlayer.onRelease()
        }
        // Nulling after release stops later callbacks from reaching released objects.
        playerDisposable = null
        adsDisposable = null
        adsPlayer = null
        vlcPlayer = null
        purpleVideoView = null
        playerView = null
        // Clear the shared reference only if it still points here; a newer instance may already
        // have replaced it and must stay reachable.
        if (instanceRef?.get() === this) instanceRef = null
        super.onDestroy()
    }


    override fun onResume() {
        super.onResume()
        purpleVideoView?.resume()
        if (appPreferences.isAdsEnabled()) {
            adsPlayer?.resumeAds()
        }
        // VLC resumes two seconds before the saved time, e.g. currentLength "60000" seeks to
        // 58000.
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
        // Only key-down events are handled; everything else, and any key not consumed below, goes
        // to super.
        if (event!!.action == KeyEvent.ACTION_DOWN) {
            // While an ad plays every key is swallowed, including back and volume.
            if (adsPlayer?.isAdsPlaying == true) {
                return true
            }
            when (keyCode) {
                KeyEvent.KEYCODE_VOLUME_UP -> {
                    val audioManager =
                        getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    val volume = (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)).toFloat()
                    val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                    // coerceIn keeps the step within 0..max, so a press at max (e.g. 15 of 15)
                    // leaves the volume at 15.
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
                    // Center is ignored while the ad timer shows; otherwise the first press only
                    // reveals the controls instead of reaching the focused view.
                    if (binding.layoutAds.flAdsTimer.visibility == View.VISIBLE) return true
                    if (binding.clNavigationControlExo.visibility != View.VISIBLE) {
                        showControls()
                        return true
                    }
                }

                KeyEvent.KEYCODE_BACK -> {
                    // Back closes the innermost layer first: episode panel, then controls, then an
                    // open dialog, and only then offers exit.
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
                        // The first back with no dialog builds the exit dialog and consumes the
                        // key; each listener resets dialog to null so the next back builds a fresh
                        // one.
                        if (dialog == null) {
                            dialog = CommonDialog.Builder()
                                .withMessage(resources.getString(R.string.exit_player))
                                .withTitle(resources.getString(R.string.exit_player_message))
                                .withCloseButtonVisible(isPipSupported && appPreferences.isPipEnabled())
                                .withButton1(resources.getString(R.string.exit_player)) {
                                    dialog = null
                                    finish()
                                }
                                .withCloseListener {
                                    dialog = null
                                }
                                .withButton2(
                                    if (isPipSupported && appPreferences.isPipEnabled())
                                        resources.getString(R.string.picture_in_picture)
                                    else resources.getString(R.string.cancel)
                                ) {
                                    dialog = null
                                    // The second button enters PiP only when the device supports
                                    // it and the user enabled it; otherwise it just closes.
                                    if (isPipSupported && appPreferences.isPipEnabled()) {
                                        enterPictureInPictureMode()
                                    }
                                }
                                .withCancelListener { dialog = null }
                                .create(this)
                            return true
                        }

                        // Reached only when a dialog object exists but is not showing; watch
                        // history is saved before the activity finishes.
                        saveHistoryThen { finish() }
                        true
                    }
                }

                KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                    if (adsPlayer?.isAdsPlaying == true) {
                        return true
                    }
                    // Players are checked in the order VLC, Purple, Exo, and the first match
                    // consumes the key.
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
                    // Seeks back by seekStepMs, e.g. position 30000 with a 10000 step goes to
                    // 20000; skipped while duration is 0.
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
                    if (isExoPlayerSelected() && playerView != null) {
                        exoPlayer!!.seekTo(exoPlayer!!.contentPosition + seekStepMs)
                        return true
                    }
                }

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
                    if (binding.clEpisode.visibility == View.VISIBLE) {
                        if (binding.episodeRightPanel.hasFocus()) {
                            // Left and right move focus between the two episode panels;
                            // requestFocus's result decides whether the key is consumed.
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
        return super.onKeyDown(keyCode, event)
    }

    override fun onStop() {
        super.onStop()

        // playerType may hold either the short literal or the enum's name; anything else is
        // reported as DEFAULT.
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

        // VLC is fully stopped and reset on stop, while Exo is only paused and can resume from its
        // position.
        vlcPlayer?.stop()
        vlcPlayer?.reset()


        if (exoPlayer != null) {
            pausePlayer()
        }
    }

    override fun onPause() {
        super.onPause()
        AppLogger.logErrorWithTag(
            TAG, "isInPictureInPictureMode - ${isInPictureInPictureMode}"
        )
        // onPause also fires when entering PiP, so playback is left running in that case.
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
     * The super call is skipped on purpose in the stopped branch below.
     */
    @SuppressLint("MissingSuperCall")
    @RequiresApi(26)
    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration
    ) {

        // CREATED means the activity is stopped; leaving PiP in this state means the PiP window
        // was closed, so the player is finished and removed from recents.
        if (lifecycle.currentState == Lifecycle.State.CREATED) {
            // Leaving PiP while stopped: close the player unless a finish was already requested.
            if (!isInPictureInPictureMode) {
                // Prevents a second history save and finish after finishIfInactive already
                // finished the activity.
                if (finishRequested) return
                saveHistoryThen { finishAndRemoveTask() }
            }
            return
        } else {
            if (isInPictureInPictureMode) {
                setupNavigationControls()

                if (isExoPlayerSelected()) {
                    // Subtitle size is given as a fraction of the view height.
                    playerView?.subtitleView?.setFractionalTextSize(0.0533F)

                    if (playerView != null && exoPlayer != null) {
                        resumeExoPlayback()
                    }
                }


                if (isVlcPlayer() && vlcPlayer != null) {
                    AppLogger.logErrorWithTag(TAG, "PIPMODE, updateVideoSurfaces")
                    // The video surfaces are refreshed so VLC renders into the resized PiP window.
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
            // Read by finishIfInactive; it is only updated here, outside the stopped branch.
            backgroundPlayback = isInPictureInPictureMode
        }
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        // Each interaction restarts the 10-second auto-hide timer, but only while controls or the
        // episode panel are shown.
        if (binding.clNavigationControlExo.visibility == View.VISIBLE || binding.clEpisode.visibility == View.VISIBLE) {
            hideControlsHandler.removeCallbacks(hideControlsRunnable)
            hideControlsHandler.postDelayed(hideControlsRunnable, 10000)
        }
    }


    override fun pauseLivePlayer(isPause: Boolean) {
        pauseLivePlayer2(isPause)
    }

    fun progressUpdate() {
        // Cancels any earlier poll first, so repeated calls never leave two polls updating the
        // same views.
        progressDisposable?.dispose()
        progressDisposable = null
        if (exoPlayer?.playWhenReady == true) {
            progressDisposable = Observable.interval(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Long> {
                    override fun accept(it: Long) {
                        try {
                            // Checked again on every tick because playback may have paused or the
                            // player may have been cleared since the poll started.
                            if (exoPlayer!=null&&exoPlayer!!.playWhenReady) {
                                binding.btnPlayPause.setImageResource(AppResources.drawable.ic_pause)
                                binding.progressBar.max = (exoPlayer?.duration ?: 0).toInt()
                                binding.progressBar.progress = exoPlayer!!.currentPosition.toInt()

                                binding.tvCurrentTime.text = formatTime(exoPlayer!!.currentPosition)
                                onPlaybackProgress(
                                    formatTime(exoPlayer!!.currentPosition),
                                    exoPlayer!!.currentPosition,
                                    false
                                )
                                // The end is detected when the position and the duration format to
                                // the same text, so playback within the last displayed second
                                // counts as finished. A position of 0 is excluded so a stream that
                                // has not started is not closed.
                                if (exoPlayer!!.currentPosition.toInt() != 0 && formatTime(exoPlayer!!.currentPosition) == formatTime(exoPlayer!!.duration)) {
                                    if (streamType == PSStreamType.VOD) finish()
                                }
                                val curPLayPos = formatTime(exoPlayer!!.currentPosition)
                                val endPos = formatTime(exoPlayer!!.duration)
                                // A duration that formats to "00:00" is zero or not yet known; the
                                // end check is skipped so a fresh stream is not treated as ended.
                                if (!endPos.equals("00:00", ignoreCase = true)) {
                                    if (endPos.equals(curPLayPos, ignoreCase = true)) {
                                        playerHelper?.dispose()
                                        if (exoPlayer != null) {
                                            onPlaybackEnded()
                                            // Series retry playback and catch-up closes. VOD has
                                            // already been closed by the check above.
                                            if (streamType == PSStreamType.SERIES) retryPlayback()
                                            else if (streamType == PSStreamType.CATCHUP) this@PlayerActivity.finish()
                                        }
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            // Catching here stops one failing tick from being thrown out of the
                            // callback.
                            e.printStackTrace()
                        }
                    }
                })
        }
    }

    fun setupNavigationControls() {
        binding.clNavigationControlExo.slideOutDown{restoreFocus()}
    }

    fun setupEpisodeControls() {
        binding.clEpisode.slideOutRight{restoreFocusAfterPanel()}
    }

    fun bindClickListeners() {
        val controls = binding
        controls.ivBack.setOnClickListener(this)
        controls.btnNext.setOnClickListener(this)
        controls.btnPlayPause.setOnClickListener(this)
        controls.btnPrevious.setOnClickListener(this)
        controls.layoutTopBar.btnAspectRatio.setOnClickListener(this)
        controls.layoutTopBar.btnSettings.setOnClickListener(this)
        controls.layoutTopBar.btnFavorite.setOnClickListener(this)
        controls.layoutTopBar.btnInfo.setOnClickListener(this)
        controls.btnAudio.setOnClickListener(this)
        controls.btnSubtitle.setOnClickListener(this)
        controls.layoutTopBar.btnPip.setOnClickListener(this)
    }

    fun startTimer(value: String) {
        adsDisposable?.dispose()
        // A duration of -1 means it is unknown. Otherwise the timer runs for a quarter of it, e.g.
        // 120000 ms gives 30000 ms; when unknown, a fixed 5 seconds with a separate handler is
        // used.
        if (duration != -1L) {
            adsDisposable = Observable.interval(duration / 4, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { initAdsObservable(it) }
        } else {
            adsDisposable = Observable.interval(5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { initAdsObservableWithoutDuration(it) }
        }
    }

    fun showEpisodes(episodes: ArrayList<Episodes>) {
        val controller = AnimationUtils.loadLayoutAnimation(
            this,
            AppResources.anim.layout_animation_episodes
        )
        binding.vgvEpisodes.layoutAnimation = controller

        adsHelper = null
        // This is -1 when the current episode is not in the list or no episode is set.
        val selectedIndex =
            episodes.indexOfFirst { it.id == this.episodes?.id }

        binding.vgvEpisodes.setSelectedPosition(selectedIndex) {
            requestHolderFocus(it)
        }
        adsHelper = EpisodeAdapter2(appPreferences.currentConfig(), episodes, {
            emptyUnit()
        }, { episode, i ->
            onEpisodeSelected(episode, i)
        })
        binding.vgvEpisodes.adapter = adsHelper
        binding.vgvEpisodes.requestGridFocus()
    }

    fun initializePlayer(){
        // The stored maximum must be at least the 5000 ms minimum below, or the load control
        // builder rejects it.
        val bufferMs = PreferenceStore.getInt(PreferenceKeys.KEY_EXO_MAX_BUFFER_DURATION, 10 * 1000)
        // Starts playback after 5 s of buffer, resumes after a rebuffer at 2.5 s, and holds
        // between 5 s and the stored maximum. With no byte target the size comes from the selected
        // tracks, and the time thresholds take precedence over it.
        val loadControl = DefaultLoadControl.Builder()
            .setAllocator(DefaultAllocator(true, 64))
            .setBufferDurationsMs(5 * 1000, bufferMs, 5 * 1000, 2500)
            .setTargetBufferBytes(-1)
            .setPrioritizeTimeOverSizeThresholds(true).build()
        binding.textError.setVisibility(View.GONE)
        playerView?.setControllerVisibilityListener(this)
        val decoderType =
            PreferenceStore.getString(
                PreferenceKeys.KEY_APP_PLAYER_DECODER,
                DecoderType.HARDWARE_DECODER.nm
            )
        // Hardware decoding is used when the preference holds the hardware name, which is also the
        // default.
        val renderersFactory = createRenderersFactory((decoderType==DecoderType.HARDWARE_DECODER.nm))

        trackSelector = DefaultTrackSelector(this)
        trackParameters = DefaultTrackSelector.Parameters.Builder(this).build()
        trackSelector!!.parameters = trackParameters!!
        val mediaSourceFactory = DefaultMediaSourceFactory(UtilMethods.createDataSourceFactory(this,null)).setAdViewProvider(playerView)
        exoPlayer = ExoPlayer.Builder(this, renderersFactory)
            .setMediaSourceFactory(mediaSourceFactory)
            .setTrackSelector(trackSelector!!)
            .setLoadControl(loadControl)
            .build()
        exoPlayer?.addListener(this.PlayerEventListener())
        // Passing true lets the player request and react to audio focus itself.
        exoPlayer?.setAudioAttributes(AudioAttributes.DEFAULT, true)
        // Set before prepare so playback starts as soon as the player is ready.
        exoPlayer?.playWhenReady = true
        exoPlayer?.volume = 1.0f
        playerView?.player = exoPlayer
        playerView?.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT)
        exoPlayer?.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT)
        playerView?.hideController()
        playerView?.player?.prepare()
        handler= Handler(Looper.getMainLooper())
    }

    fun setSelectedIndex(value: Int) { mSelectedIndex = value }

    /**
     * The empty body means the default back handling, which finishes the activity, is not run.
     */
    override fun onBackPressed() {}
    override fun onNaBenCompletion() {}
    override fun onAdsStatusChanged(status: String?) {}
    override fun onAdType(adType: AdEvent) {}
    override fun onAdsApiCall(status: String?) {}
    override fun onAdsLoadedJson(status: String?) {}

    data class ExoTrackPreference(
        val rendererType: Int,
        val rendererDisabled: Boolean,
        val groupIndex: Int,
        val trackIndices: IntArray
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ExoTrackPreference) return false

            if (rendererType != other.rendererType) return false
            if (rendererDisabled != other.rendererDisabled) return false
            if (groupIndex != other.groupIndex) return false
            if (trackIndices != other.trackIndices) return false

            return true
        }

        override fun hashCode(): Int {
            var result = rendererType.hashCode()
            result = 31 * result + rendererDisabled.hashCode()
            result = 31 * result + groupIndex.hashCode()
            // The index array is hashed by its elements, so arrays holding the same indices give
            // the same hash.
            result = 31 * result + trackIndices.contentHashCode()
            return result
        }
    }

    inner class PlayerEventListener : Player.Listener {
        override fun onPlaybackStateChanged(i: Int) {
            // 3 is Player.STATE_READY
            if (3 == i) {
                stopPlaybackOnClose(this@PlayerActivity)
                showStatusMessage("EXO")
                refreshControlsUi()


            }
            // This runs on every state change, not only when the player is ready.
            exitPipIfNeeded()
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
        }

        // retries preparing the player until the retry limit is passed, then shows the error text
        override fun onPlayerError(error: PlaybackException) {
            error.printStackTrace()
            val attempt = getRetryCount()
            // The check is inclusive, so an attempt equal to the limit still retries. With a limit
            // of 3 and a counter starting at 1, errors 1 to 3 retry and the fourth shows the error
            // text.
            if (attempt <= getPipIconRes()){
                showToast("Please wait we are trying (${getRetryCount()}) to play")
                // The counter is raised before prepare(), so the next failure sees the higher
                // value.
                retryCount = getRetryCount() + 1
                playerView?.hideController()
                binding.textError.visibility = View.GONE
                // prepare() after an error makes the player try the current media again.
                exoPlayer?.prepare()
                return
            }
            binding.textError.visibility = View.VISIBLE
            playerView?.hideController()
        }

        override fun onIsLoadingChanged(isLoading: Boolean) {

            playerView?.hideController()
        }
    }
}
