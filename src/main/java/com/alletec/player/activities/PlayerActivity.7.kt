/*
 * Hosts playback of catchup, VOD and series streams on one of three engines (ExoPlayer shown in a
 * PlayerView, VLCPlayer or PurpleVideoView), picked by the isExoPlayerSelected, isVlcPlayer and
 * isPurplePlayerSelected checks. loadIntentExtras fills the shared state (player type, list
 * position, playing url, stream type and ids) from the launch extras and from the current model in
 * app preferences. The other methods read that state. pauseLivePlayer2 mutes and hides the active
 * engine around an ad break and brings it back afterwards. finish cancels pending runnables,
 * releases every engine, and for series hands the chosen season and episode back to the caller.
 */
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
        // Weak reference to the running player screen
        @JvmField
        var activityRef: WeakReference<PlayerActivity>? = null
    }

    /**
     * Episode being played; set from the series episode list at position or from an Episodes
     * model, otherwise left null.
     */
    private var episodes: Episodes? = null

    /**
     * Taken from the "Switch_Player" extra; false when the key is absent.
     */
    private var isControlsVisible = false

    private var playbackDisposable: Disposable? = null

    /**
     * Set to true each time an engine is restored after an ad, and also when the selected engine
     * is null.
     */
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

    /**
     * Index into the series episode list; 0 when the "position" extra is missing.
     */
    private var position: Int = 0

    private var hasStarted: Boolean = false

    /**
     * Replaced in loadIntentExtras: an empty string when "which_player" is absent, and "VLC" only
     * when the key is present with a null value.
     */
    private var playerType: String = AppConstants.getDefaultPlayer()

    private val seekStepMs: Int

    private var streamType: PSStreamType
    private var contentId: String
    private var streamId: String

    private var seriesId: String

    /**
     * Used as the stream id for an Episodes model whose id is blank.
     */
    private var playingUrl: String

    /**
     * Returned unchanged by getFormattedSelectedTrack.
     */
    private var requestCode2: Int

    private val adsTimeoutMs: Int

    /**
     * Returned by getRetryCount.
     */
    private var adSecondsLeft: Int

    private var aspectHandler: Handler
    private var hideRunnable: Runnable

    // touch implementation object
    private var touchImpl: ITouchSystemExecute

    // -- touch callback GUI manages callback manage
    private var touchCallback: IVideoTouchCallback

    /**
     * Returned to the caller as "selectedSeason" when a series screen finishes.
     */
    private var lastAdsLog: String
    /**
     * Holds the episode id and is returned as "selectedEpisode" in the finish result.
     */
    private var audioText: String

    /**
     * Exposed through getSeekHandler; finish removes hideControlsRunnable from it.
     */
    private var handler2: Handler
    private var hideControlsRunnable: Runnable

    // Pauses (state = true) or resumes (state = false) the active player around an ad break.
    fun pauseLivePlayer2(state: Boolean) {
        // Resuming (state false) hides the ad message, timer, ad container and overlay, and shows
        // the ad info layout.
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
                // For example, state true gives volume 0, a hidden PlayerView and playWhenReady
                // false; state false reverses all three.
                exoPlayer!!.volume = if (state) 0f else 1f
                playerView!!.visibility = if (state) View.GONE else View.VISIBLE
                exoPlayer!!.playWhenReady = !state
                if (!state) {
                    isAspectLocked = true
                    vlcPlayer?.visibility = View.GONE
                }
            }
        } else if (isVlcPlayer()) {
            if (vlcPlayer != null) {
                Log.e(TAG, "pauseLivePlayer: called  isVLC ........1:$state")
                if (state) {
                    Log.e(TAG, "pauseLivePlayer: called  isVLC ........2:$state")
                    // The hide is posted to the view's queue, so it runs on the UI thread after
                    // the current work rather than inline.
                    vlcPlayer!!.post { hideVlcPlayer(this) }

                } else {
                    isAspectLocked = true
                    playerView?.visibility = View.GONE
                    Log.e(TAG, "pauseLivePlayer: called  isVLC ........3:$state")
                    vlcPlayer?.visibility = View.VISIBLE
                    vlcPlayer?.hideShowPlayer(false)
                    // Stops here if the activity is already destroyed, so onResume, start and
                    // enableVolume are not called on it.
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
            // Runs for both states whenever VLC is the selected engine; it does nothing when
            // vlcPlayer is null.
            vlcPlayer?.hideControl(7)
        } else if (isPurplePlayerSelected()) {
            if (purpleVideoView != null) {

                if (state) {
                    Log.e(TAG, "pauseLivePlayer: called  isPurple ........2:$state")
                    // Same posted hide as the VLC branch, but applied to the Purple view.
                    purpleVideoView?.post { hidePurpleVideoView(this) }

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
            // Runs for both pause and resume; it does nothing when purpleVideoView is null.
            purpleVideoView?.hideControl()
        }
    }

    /**
     * Works only on ExoPlayer. The step is added to the current position, so 60000 ms plus a 10000
     * ms step seeks to 70000 ms; focus then moves to the forward button.
     */
    fun seekForward() {
        if (exoPlayer != null) {
            exoPlayer!!.seekTo((exoPlayer!!.currentPosition.toInt() + seekStepMs).toLong())
            binding.btnForward.requestFocus()
        }
    }

    /**
     * restorePipMode is passed to saveHistoryThen as its follow-up action.
     */
    fun runAfterAds() {
        saveHistoryThen {
            restorePipMode(this)
        }
    }

    override fun onVisibilityChanged(visibility: Int) {
    }

    fun getRetryCount(): Int = adSecondsLeft

    /**
     * Only the ExoPlayer engine is paused here; the other engines are left as they are.
     */
    fun pausePlayer() {
        if (exoPlayer != null) {
            exoPlayer!!.playWhenReady = false
            exoPlayer!!.playbackState
        }
    }

    /**
     * When the ExoPlayer navigation bar is showing, setupNavigationControls is called; otherwise
     * showControls brings the controls up.
     */
    fun toggleControls() {
        if (binding.clNavigationControlExo.visibility == View.VISIBLE) {
            setupNavigationControls()
        } else {
            showControls()
        }
    }

    fun getSeekHandler(): Handler = handler2

    /**
     * Has no effect unless the stream type is SERIES.
     */
    fun playNextEpisode() {
        AppLogger.logErrorWithTag(TAG, "playNextEpisode called")
        if (streamType == PSStreamType.SERIES) {
            saveHistoryThen {
                startNextEpisode(this)
            }
        }
    }

    /**
     * Shows the pause icon while playing and the play icon otherwise; the VLC branch also needs a
     * non-null mMediaPlayer. If no engine matches, the icon is left unchanged.
     */
    fun updatePlayPauseIcon() {
        if (isExoPlayerSelected() && exoPlayer != null) {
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

    /**
     * Runs in two stages. Launch extras set the player type, position, url and track selections
     * first, then the current model sets stream type and ids. The Episodes branch depends on
     * playingUrl, and the SeriesModel branch depends on position, so the extras must be read
     * first.
     */
    fun loadIntentExtras() {
        intent.extras?.let { bundle ->

            isLastEpisode = bundle.getBoolean("ISLASTEPISODE")
            isControlsVisible =
                if (bundle.containsKey("Switch_Player")) (bundle.getBoolean("Switch_Player", false)) else false

            playerType =
                if (bundle.containsKey("which_player")) (bundle.getString("which_player", "VLC")) else ""
            position = if (bundle.containsKey("position")) (bundle.getInt("position", 0)) else 0


            playingUrl = if (bundle.containsKey("playing_url")) bundle.getString("playing_url", "") else ""
            // Track selections are restored from the same extras bundle.
            restoreTrackSelections(bundle)
        }

        // A model that matches no branch leaves the stream type and ids unchanged.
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

                // The next-episode button is shown unless the extras marked this as the last
                // episode.
                binding.llNextEpisode.visibility = if (isLastEpisode) View.GONE else View.VISIBLE
            }

            is Episodes -> {
                streamType = PSStreamType.SERIES
                episodes = model
                audioText = model.id ?: ""
                seriesId = model.series_id ?: ""
                // Blank ids fall back to the playing url
                streamId = model.id?.takeIf { it.isNotBlank() } ?: playingUrl
                // The title falls back from title to episodeNameTitle to seriesName; only the
                // first two are checked for blank, and "" is used if all are null.
                contentId = model.title?.takeIf { it.isNotBlank() }
                    ?: model.episodeNameTitle?.takeIf { it.isNotBlank() }
                    ?: model.seriesName
                    ?: ""
                // A single Episodes model is treated as the last episode, so the next-episode
                // button is hidden.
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

    /**
     * Requires a non-null exoPlayer and reads its duration three times to fill the label and call
     * updateDuration.
     */
    fun updateDurationDisplay() {
        binding.txtDuration.text = getFormattedTime(exoPlayer!!.duration)
        updateDuration(getFormattedTime(exoPlayer!!.duration), exoPlayer!!.duration, false)
    }

    /**
     * Pending hide runnables are removed before the engines are released, so none of them runs
     * against a released player. The engine references are then cleared. Only a series screen sets
     * RESULT_OK with season and episode extras; other stream types finish without setting a result
     * here.
     */
    override fun finish() {
        handler2.removeCallbacks(hideControlsRunnable)
        aspectHandler.removeCallbacks(hideRunnable)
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
        if (streamType == PSStreamType.SERIES) {
            val intent = Intent()
            intent.putExtra("selectedSeason", lastAdsLog)
            intent.putExtra("selectedEpisode", audioText)
            setResult(RESULT_OK, intent)
        }
        super.finish()
    }
}
