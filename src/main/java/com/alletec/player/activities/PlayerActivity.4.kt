package com.alletec.player.activities

import app.adapters.EpisodeAdapter2
import app.adapters.SeasonAdapter
import android.annotation.SuppressLint
import android.app.PictureInPictureParams
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Rational
import android.view.View
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import com.example.purpleiptv.AppResources
import com.fof.android.vlcplayer.VLCPlayer
import com.gms.ads.vsdk.AdsPlayerVast
import com.gms.ads.vsdk.BluePlayer
import com.dorvobex.player.playercontrol.ITouchSystemExecute
import com.dorvobex.player.playercontrol.IVideoTouchCallback
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.Episodes
import com.dorvobex.purplesdk.sdkmodels.entity_models.HistoryModel
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.alletec.player.dialogs.TrackSelectionDialog
import app.ui.binding.PlayerBinding
import java.lang.ref.WeakReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@SuppressLint("RestrictedApi")
@UnstableApi
class PlayerActivity : BaseActivity(),
    PlayerView.ControllerVisibilityListener,
    View.OnClickListener,
    View.OnFocusChangeListener,
    AdsPlayerVast.OnPlayerEventChangeListener {

    private lateinit var binding: PlayerBinding

    private var adsPlayer: AdsPlayerVast? = null
    private lateinit var bluePlayer: BluePlayer
    private var vlcPlayer: VLCPlayer? = null
    private var exoPlayer: ExoPlayer? = null
    private var trackSelector: DefaultTrackSelector? = null
    private var trackDialog: TrackSelectionDialog? = null
    private lateinit var streamType: PSStreamType
    private var handler: Handler? = null
    private var historyModel: HistoryModel? = null

    private var backgroundPlayback = false
    private var finishRequested = false
    private var hasStarted = false

    private var contentId: String = ""
    private var streamId: String = ""
    private var playingUrl: String = ""
    private var streamTitle: String = ""
    private var seriesId: String = ""
    private var currentEpisodeId: String = ""
    private var position = 0
    private var retryCount = 0
    private var episodes: Episodes? = null
    private var adsController: SeasonAdapter? = null
    private var adsHelper: EpisodeAdapter2? = null
    private var isLastEpisode = false

    private var adsPlaying = false
    private var adsActive = false
    private var isAdPlaying = false

    private var historyJob: Job? = null
    private var progressJob: Job? = null

    private val isPipSupported by lazy {
        packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
    }

    private lateinit var touchSystemExecute: ITouchSystemExecute
    private lateinit var videoTouchCallback: IVideoTouchCallback

    // Hides the aspect ratio label a while after it was shown.
    private var aspectRatioHandler = Handler(Looper.getMainLooper())
    private var hideAspectRatioRunnable = Runnable { hideAspectRatioText() }

    private val updatePositionRunnable = Runnable { updateCurrentPositionText() }

    private var adsHandler = Handler(Looper.getMainLooper())
    private lateinit var adsRunnable: Runnable

    /**
     * Moves to the next episode of the current series, or closes the player
     * when there is none.
     */
    private fun playNextEpisode() {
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
            playStream(false)
        } else {
            finish()
        }
    }

    @RequiresApi(26)
    private fun updatePipParams(): PictureInPictureParams {
        // The PiP ratio is always fixed at 16:9 here, whatever the stream's own shape.
        setPipAspectRatio(Rational(16, 9))
        val params = PictureInPictureParams.Builder()
            .setAspectRatio(getPipAspectRatio())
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
        hideControls()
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
            updateExoProgress(formattedTime, exoPlayer!!.currentPosition, false)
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
        hideControls()
        hideEpisodesPanel()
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
            playAdWithoutDuration("initAdsobservable -1 duration")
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
        hideEpisodesPanel()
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
        saveHistoryThen { playSelectedEpisode(episode) }
        stopPlayer()
    }

    companion object {
        /**
         * A weak reference lets a destroyed activity be collected even though the companion
         * outlives it.
         */
        private var instance: WeakReference<PlayerActivity>? = null

        /**
         * Closes the running player if it is playing in the background or in PiP.
         */
        fun finishIfInBackground() {
            val activity = instance?.get() ?: return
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
    }
}
