/*
 * Plays one stream URL in an activity on one of three engines: a VLC view, a PurpleVideoView
 * backed by an IJK media player, or an ExoPlayer shown in a PlayerView. startPlayback is the entry
 * point. It reads playingUrl, decides whether to resume from historyModel, calls the matching play
 * method, and then points the shared seek bar at whichever engine is active. The Exo and Purple
 * paths share isAdPlaying, and only the first resume attempt may seek with it. The companion lets
 * outside code close an instance that is playing in the background without holding it in memory.
 */
package com.alletec.player.activities

import ads.AdsController
import ads.AdsHelper
import android.annotation.SuppressLint
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.util.Rational
import android.view.View
import android.widget.SeekBar
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import app.base.BaseActivity
import app.ui.binding.PlayerBinding
import com.example.purpleiptv.AppResources
import com.fof.android.vlcplayer.VLCPlayer
import com.gms.ads.vsdk.AdsPlayerVast
import com.dorvobex.player.media.PurpleVideoView
import com.dorvobex.purplesdk.sdkmodels.Episodes
import com.dorvobex.purplesdk.sdkmodels.entity_models.HistoryModel
import com.dorvobex.purplesdk.sdknums.PSStreamType
import config.DecoderType
import constants.PreferenceKeys
import app.core.PreferenceStore
import extensions.DateFormatter
import extensions.StringUtils
import java.lang.ref.WeakReference
import java.util.Locale
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkTimedText
import androidx.media3.common.util.UnstableApi
import util.UrlUtils

@SuppressLint("RestrictedApi")
@UnstableApi
class PlayerActivity : BaseActivity(), PlayerView.ControllerVisibilityListener,
    View.OnClickListener, View.OnFocusChangeListener, AdsPlayerVast.OnPlayerEventChangeListener {

    /**
     * Holding only a weak reference means the static helper never keeps a destroyed activity
     * alive.
     */
    companion object {
        private var instanceRef: WeakReference<PlayerActivity>? = null

        /**
         * Finishes the running PlayerActivity when it keeps playing in the background
         * or sits in picture-in-picture mode.
         */
        fun finishIfInactive() {
            // Does nothing when no instance is registered or the activity has already been garbage
            // collected.
            val activity = instanceRef?.get() ?: return
            val isBackground = activity.isBackgroundPlayback()

            // isInPictureInPictureMode exists only from API 26 onward, and the short-circuit keeps
            // older releases from touching it.
            val isPip = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && activity.isInPictureInPictureMode
            val isBackBePlayingInBackground = isBackground || isPip

            // Checking isFinishing avoids a second finish call, and finishRequested is set first
            // so the flag already holds when finish runs.
            if (!activity.isFinishing && isBackBePlayingInBackground) {
                activity.finishRequested = true

                activity.finish()
            }
        }
    }


    var episodes: Episodes? = null

    private lateinit var binding: PlayerBinding

    var vlcPlayer: VLCPlayer? = null
    var purpleVideoView: PurpleVideoView? = null
    var exoPlayer: ExoPlayer? = null
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity,
     * which is the main thread.
     */
    var handler: Handler? = Handler()
    var adProgressPercent = 0
    var playerType: Int = 0
    var playerView: PlayerView?=null


    var adsHelper: AdsHelper? = null
    var adsController: AdsController? = null


    var playingUrl: String = ""
    lateinit var contentId:String


    lateinit var hideRunnable1:Runnable
    private val hideRunnable2: Runnable = Runnable {  }

    var pendingAction : Runnable? = null


    var historyModel: HistoryModel? = null


    // PIP
    lateinit var rational: Rational
    lateinit var aspectHandler: Handler
    private val requestCode = 0


    /**
     * In the code here this acts as a one-shot resume guard: once a resume seek has happened,
     * later prepares do not seek again.
     */
    var isAdPlaying: Boolean = false


    /**
     * Cleared each time Exo playback starts.
     */
    var isPaused2: Boolean = false


    fun getPlayerName(): String =
        when {
            isExoPlayerSelected() -> "PURPLE"
            isPurplePlayerSelected() -> "VLC"

            else -> "EXO"
        }

    /**
     * Treats playWhenReady as the play state. Pausing cancels the pending request, resuming
     * restarts the progress updates, and both branches swap the icon and keep focus on the button.
     */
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
     * Rounds to the nearest second by adding 500 ms before dividing. For example, 3,725,600 ms
     * becomes 3726 s, which gives hours 1, minutes 62 % 60 = 2 and seconds 6, so the result is
     * "1:02:06". 59,499 ms becomes 59 s, which gives "00:59". Hours appear only when non-zero.
     */
    fun getFormattedTime(time: Long): String {
        // -9223372036854775807 marks an unset time
        val totalSeconds = ((if (time == -9223372036854775807L) 0L else time) + 500) / 1000
        val secondsPerMinute = 60L
        val seconds = totalSeconds % secondsPerMinute
        val minutes = totalSeconds / secondsPerMinute % secondsPerMinute
        val hours = totalSeconds / 3600
        return if (hours > 0L) {
            String.format(Locale.ENGLISH, "%d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds)
        }
    }

    fun startPlayback(model: HistoryModel?) {
        binding.textError.visibility = View.GONE
        // Resume is possible only when a history model exists and its uid is non-zero.
        val hasContinue = model != null && model.uid != 0L
        // With an empty URL the call only hides the error text and starts nothing.
        if (!StringUtils.isEmpty(playingUrl)) {
            updateMediaInfo()
            val headers = HashMap<String, String>()
            // Only playWithPurple reads these headers, and playWithExo ignores them.
            headers["User-Agent"] = "streamapp"
            if (isVlcPlayer()) {
                startVlcPlayback(hasContinue, headers, playingUrl)
            } else if (isPurplePlayerSelected()) {
                playWithPurple(hasContinue, headers, playingUrl)
            } else {
                playWithExo(hasContinue, headers, playingUrl)
            }
            // The listener is replaced on every call. Only changes made by the user seek, so
            // progress set from the engines' time callbacks does not feed back into a seek. The
            // progress value goes to VLC setTime and Exo seekTo as milliseconds.
            binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    if (fromUser) {
                        if (isVlcPlayer()) {
                            vlcPlayer?.mMediaPlayer?.setTime(progress.toLong())
                        } else if (isPurplePlayerSelected()) {
                            purpleVideoView?.seekTo(progress)
                        } else if (isExoPlayerSelected()) {
                            exoPlayer?.seekTo(progress.toLong())
                        }
                        // Removing and then re-posting means a burst of drags runs hideRunnable2
                        // only once, 200 ms after the last change.
                        handler?.removeCallbacks(hideRunnable2)
                        handler?.postDelayed(hideRunnable2, 200)
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {}

                override fun onStopTrackingTouch(seekBar: SeekBar?) {}
            })
        }
    }


    /**
     * Shows the PlayerView, hides the other two engines, and creates the ExoPlayer lazily on first
     * use.
     */
    fun playWithExo(hasContinue: Boolean, headers: HashMap<String, String>, url: String) {
        vlcPlayer?.visibility = View.GONE
        purpleVideoView?.visibility = View.GONE
        playerView?.visibility = View.VISIBLE
        if (exoPlayer == null) initializePlayer()

        isPaused2 = false
        exoPlayer?.playWhenReady = true

        val mediaUri = Uri.parse(url)

        // The media id comes from the normalized URL, so variants of the same URL that normalize
        // the same way get the same id.
        val mediaId = UrlUtils.toMediaId(UrlUtils.normalizeUrl(url))

        val mediaItem2 = MediaItem.Builder()
            .setUri(mediaUri)
            .setMediaMetadata(MediaMetadata.Builder().setTitle("tesss").build())
            .setMediaId(mediaId)
            .build()

        // Passing true resets the position to the start of the new item, which is why the resume
        // seek below runs after this call.
        exoPlayer?.setMediaItem(mediaItem2, true)
        exoPlayer?.prepare()
        playerView?.hideController()
        if (hasContinue && historyModel != null) {
            // A non-numeric current_length makes toLong throw NumberFormatException.
            val currentLength = historyModel!!.current_length
            if (!currentLength.isNullOrEmpty() && exoPlayer != null && !isAdPlaying) {
                isAdPlaying = true
                // Resume two seconds before the saved position
                exoPlayer!!.seekTo(historyModel!!.current_length!!.toLong() - 2000)
                handler?.removeCallbacks(hideRunnable2)
                handler?.postDelayed(hideRunnable2, 200)
            }
        }

    }

    /**
     * Hides the other engines and sets a placeholder seek bar range of 1000. TotalTime later
     * replaces that range with the real duration.
     */
    fun playWithPurple(hasContinue: Boolean, headers: HashMap<String, String>, url: String) {
        vlcPlayer?.visibility = View.GONE
        playerView?.visibility = View.GONE
        purpleVideoView?.visibility = View.VISIBLE
        binding.seekBar.max = 1000
        binding.seekBar.keyProgressIncrement = 5
        // startPlayback always puts User-Agent in the map, so the fallback name applies only when
        // other callers pass a map without it.
        val userAgent2 = if (headers.containsKey("User-Agent")) headers["User-Agent"] else "Purple IJK Player"

        // The decoder comes from the stored preference and defaults to the hardware decoder's
        // name.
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

                // Series streams call retryPlayback when playback ends. Catchup and every other
                // type close the activity.
                when (getStreamType()) {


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

            // The resume seek waits for this prepared callback and runs only while isAdPlaying is
            // still false, so it happens at most once per activity.
            override fun onPrepared(p0: IMediaPlayer?) {
                if (hasContinue && historyModel != null) {
                    val currentLength = historyModel!!.current_length
                    if (!currentLength.isNullOrEmpty() && !isAdPlaying) {
                        isAdPlaying = true
                        // Resume two seconds before the saved position
                        purpleVideoView?.mediaPLayer?.seekTo(historyModel!!.current_length!!.toLong() - 2000)
                        // Shows the status message only when a resume seek actually happened.
                        showStatusMessage("PURPLE")
                    }
                }
            }

            override fun onPlaying(vararg objects: Any) {
                binding.playPauseButton.setImageResource(AppResources.Drawable.pauseIcon)
            }

            // A pause reported by the view resets the player UI through resetPlayerView.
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

            // openPlayer is not read. Closing always finishes, deferred through runAfterAds.
            fun closePlayer(openPlayer: Boolean) {
                runAfterAds {
                    finish()
                }
            }

            override fun onHideController() {
                // The dummy view is shown only when the preference enables it, and it is not
                // hidden again here.
                if (appPreferences.isDummyViewEnabled) {
                    binding.dummyPlayerView.visibility = View.VISIBLE
                }

            }

            // Next and previous both call retryPlayback and do not move through episodes here.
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
                // Switching player only raises the loading flag, and it does so after runAfterAds.
                runAfterAds {
                    setLoadingFlag(true)
                }
            }

            // Puts the current time straight into the seek bar progress, so progress and max share
            // the same unit once TotalTime has run. It also passes the formatted text and raw
            // value to updateProgressFromVlc.
            override fun RunningTime(currentTime: Long) {
                binding.seekBar.progress = currentTime.toInt()
                val runningText = DateFormatter.formatTime(currentTime)
                binding.currentTime.text = runningText
                updateProgressFromVlc(runningText, currentTime, true)
            }

            override fun TotalTime(totalTime: Long) {
                // Replaces the initial 1000 range with the stream duration. The Long is cut to
                // Int, matching the seek bar's range type.
                binding.seekBar.max = totalTime.toInt()
                val totalText = DateFormatter.formatTime(totalTime)
                binding.totalTime.text = totalText
                updateProgressFromExo(totalText, totalTime, true)
            }

            // Lets the view set the bar position directly without formatting any text.
            override fun SeekbarProgress(progress: Int) {
                binding.seekBar.progress = progress
            }
        })

    }
}
