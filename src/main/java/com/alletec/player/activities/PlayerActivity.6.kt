/*
 * A playback screen that can drive a VLC player, an ExoPlayer with its DefaultTrackSelector, or an
 * ad player, picking per-stream-type settings through selectKeyForStreamType, so streamType must
 * be set before any of those helpers run. The volume and brightness overlays fill their bars from
 * the current system values and then call their hide helpers. The episode panel builds the season
 * list once and keeps an auto-hide timer going on handler. saveTrackSelections copies ExoPlayer
 * renderer overrides into exoTrackSelections. The companion object keeps a weak handle so outside
 * code can finish the activity during background or picture-in-picture playback.
 */
package com.alletec.player.activities

import app.adapters.SeasonAdapter
import android.annotation.SuppressLint
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.util.Rational
import android.view.View
import android.view.animation.AnimationUtils
import androidx.fragment.app.FragmentManager
import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.PlayerView
import io.reactivex.rxjava3.disposables.Disposable
import com.example.purpleiptv.AppResources
import com.fof.android.vlcplayer.VLCPlayer
import com.fof.android.vlcplayer.common.CustomDialogs
import com.fof.android.vlcplayer.models.MediaTrackModel
import com.gms.ads.vsdk.AdsPlayerVast
import com.dorvobex.player.playercontrol.ITouchSystemExecute
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.Episodes
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.dorvobex.purplesdk.sdknums.PSType
import com.alletec.player.utils.AppConstants.CatalogAccessor
import app.ui.binding.PlayerBinding
import constants.PreferenceKeys
import extensions.getScreenBrightness
import extensions.setupLayout
import extensions.slideInFromRight
import extensions.slideInUp
import java.lang.ref.WeakReference
import kotlinx.coroutines.Job
import app.core.PreferenceStore
import app.base.BaseActivity

/**
 * The activity acts as the controller-visibility, click, focus and ad-player event listener for
 * its own views.
 */
@SuppressLint("RestrictedApi")
class PlayerActivity : BaseActivity(), PlayerView.ControllerVisibilityListener, View.OnClickListener, View.OnFocusChangeListener,
    AdsPlayerVast.OnPlayerEventChangeListener {
    var progressJob: Job? = null
    private var historyJob: Job? = null
    /**
     * A single subscription; cancelPendingRequest disposes it.
     */
    private var disposables: Disposable? = null
    /**
     * Null means the season list has not been built yet; showSeasonSelector builds it on the first
     * call and only refocuses it after that.
     */
    private var seasonAdapter: SeasonAdapter? = null
    private var episodes: Episodes? = null
    private lateinit var binding: PlayerBinding
    private var vlcPlayer: VLCPlayer? = null
    private var exoPlayer: ExoPlayer? = null
    private var trackSelector: DefaultTrackSelector? = null
    private var player: AdsPlayerVast? = null
    /**
     * This is lateinit, so selectKeyForStreamType and playAd throw
     * UninitializedPropertyAccessException if they run before it is assigned.
     */
    private lateinit var streamType: PSStreamType
    private lateinit var contentType: PSType
    private lateinit var contentId: String
    private lateinit var contentUrl: String
    private lateinit var playingUrl: String
    lateinit var pipAspectRatio: Rational
    private var aspectRatioMode = 0
    var adProgressPercent = 0
    private var adPlaying = false

    private val requestCode = 0

    /**
     * Posted on handler with a 5000 ms delay after each season pick.
     */
    private lateinit var hideRunnable: Runnable
    private lateinit var touchImpl: ITouchSystemExecute
    private var handler: Handler? = null

    private lateinit var lastAdsLog: String

    /**
     * showControls uses it to schedule hideControlsRunnable 10 s after the controls appear.
     */
    private lateinit var handler2: Handler

    private lateinit var hideControlsRunnable: Runnable

    /**
     * Together with isInPictureInPictureMode, finishIfInactive reads this to decide whether to
     * finish.
     */
    private var isBackgroundPlayback = false

    private var isFinishRequested = false

    /**
     * Keyed by renderer type (C.TRACK_TYPE_*), and saveTrackSelections replaces it as a whole; the
     * LinkedHashMap keeps the order in which renderers were visited.
     */
    private val exoTrackSelections: MutableMap<Int, TrackPreference> = LinkedHashMap()

    /**
     * Does nothing without a VLC player. Otherwise it applies the saved ratio three times: now,
     * after the view's queued work via post, and again 300 ms later, so a layout pass that runs
     * after this call still ends with the saved ratio.
     */
    private fun applyAspectRatio2() {
        val player = vlcPlayer ?: return

        val prefKey =
            selectKeyForStreamType(PreferenceKeys.KEY_ASPECT_RATIO_INDEX_MOVIE_VLC,
                PreferenceKeys.KEY_ASPECT_RATIO_INDEX_SERIES_VLC,
                PreferenceKeys.KEY_ASPECT_RATIO_INDEX_CATCHUP_VLC)

        // Index 1 is used when no ratio has been saved for this stream type.
        val savedIndex = PreferenceStore.getInt(prefKey, 1)

        applyVlcAspectRatio(player, savedIndex)

        player.post {
            applyVlcAspectRatio(player, savedIndex)
        }

        player.postDelayed({
            applyVlcAspectRatio(player, savedIndex)
        }, 300)
    }


    /**
     * Only audio, video and text renderers pass; saveTrackSelections skips every other renderer
     * type.
     */
    private fun isSupportedRendererType(rendererType: Int): Boolean {
        return rendererType == C.TRACK_TYPE_AUDIO ||
                rendererType == C.TRACK_TYPE_VIDEO ||
                rendererType == C.TRACK_TYPE_TEXT
    }

    /**
     * Does nothing when the ad player is null. Otherwise it picks one of six argument sets from
     * the viben preference and streamType. SERIES maps to "shows", VOD to "movie" and any other
     * type to "live". With viben on, the fourth flag is true for SERIES and VOD and the seventh
     * argument is "lv"; with it off, the flag is always false and that argument is "hd".
     */
    private fun playAd(url: String) {
        if (player == null) {
            return
        }

        if (appPreferences.isVibenEnabled()) {
            // contentType records which ad mode ran, VIBEN here and HIBEN in the other branch.
            contentType = PSType.VIBEN
            when (streamType) {
                PSStreamType.SERIES -> {
                    player?.playHaNaBen(false,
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
                    player?.playHaNaBen(false,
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
                    player?.playHaNaBen(false,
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
                    player?.playHaNaBen(false,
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
                    player?.playHaNaBen(false,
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
                    player?.playHaNaBen(false,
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

    private fun showSeasonSelector() {
        if (seasonAdapter == null) {
            val currentMediaModel = appPreferences.getCurrentMediaInfo()
            // If there is no media info, series info or season list, nothing is built and
            // seasonAdapter stays null, so the next call tries again.
            if (currentMediaModel?.seriesInfoModel != null && currentMediaModel.seriesInfoModel!!
                .seasonList != null
            ) {
                val animationController =
                    AnimationUtils.loadLayoutAnimation(this, AppResources.Animations.layoutAnimation)
                binding.vgvSeasons.setLayoutAnimation(animationController)
                // Stays -1 when no season number equals the current episode's season.
                var seasonIndex = -1
                for ((index, seasonModel) in currentMediaModel.seriesInfoModel!!
                    .seasonList!!.withIndex()) {
                    if (seasonModel.season_number == episodes?.season) {
                        seasonIndex = index
                        break
                    }
                }
                // The callback moves focus to the item view of the selected row.
                binding.vgvSeasons.setSelectedPosition(seasonIndex) { holder ->
                    holder.itemView.requestFocus()
                }
                // Picking a season loads that season's episodes with a loader, passing the season
                // serialized through gson, and then restarts the 5 s hide timer.
                seasonAdapter = SeasonAdapter(this,
                    true,
                    appPreferences.isAutoFocus(),
                    currentMediaModel.seriesInfoModel!!.seasonList!!,
                    -1) { selectedIndex, seasonModel ->
                    getEpisodesListCall(showLoader = true,
                        gson?.toJson(seasonModel),
                        selectedIndex)
                    // Removing the pending hide first leaves only one queued, so each pick pushes
                    // the hide 5 s past the latest selection.
                    handler?.removeCallbacks(hideRunnable)
                    handler?.postDelayed(hideRunnable, 5000)
                }
                binding.vgvSeasons.setupLayout(1)
                binding.vgvSeasons.setAdapter(seasonAdapter)
                if (appPreferences.isAutoFocus()) {
                    binding.vgvSeasons.postDelayed({
                        binding.vgvSeasons.setFocussedPosition(seasonIndex)
                    }, 200)
                }
            }
        } else {
            // On later calls the existing list only takes focus.
            binding.vgvSeasons.requestFocus()
        }
    }

    /**
     * Any stream type other than SERIES and CATCHUP, VOD and live included, gets movieKey; for
     * example, CATCHUP returns catchupKey.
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

    /**
     * The screen brightness is shown on a 0–100 scale; for example, 0.45 gives progress 45 and the
     * text "45".
     */
    private fun showBrightnessOverlay() {
        progressJob?.cancel()
        binding.brightnessLayout.visibility = View.VISIBLE
        binding.brightnessBar.max = 100
        binding.brightnessBar.progress = (getScreenBrightness() * 100).toInt()
        binding.brightnessText.text = ((getScreenBrightness() / 1f) * 100).toInt().toString()
        hideBrightnessOverlay()
    }

    /**
     * adPlaying is cleared even when the method returns early. The lookup passes the title as the
     * stream id, and it logs and refreshes the history list only when a matching record comes
     * back.
     */
    private fun loadHistory(title: String, contentIdFromDetails: String?) {
        adPlaying = false
        if (contentIdFromDetails.isNullOrEmpty() || title.isEmpty()) return
        PurpleSDK.db.history().getHistoryByStreamId(title) { model1 ->
            if (model1 != null) {
                logw("HistoryModel", model1.toString())
                getHistoryList()
            }
        }
    }

    /**
     * Runs only when neither the navigation bar nor the episode panel is visible. Calling it while
     * the controls are already up therefore does not extend the 10 s hide timer.
     */
    private fun showControls() {
        if (binding.clNavigationControlExo.visibility != View.VISIBLE) {
            if (binding.clEpisode.visibility != View.VISIBLE) {
                updatePlayPauseIcon()
                // focusAndRelayoutBinding is passed to slideInUp as its completion callback.
                binding.clNavigationControlExo.slideInUp { focusAndRelayoutBinding() }
                handler2.removeCallbacks(hideControlsRunnable)
                handler2.postDelayed(hideControlsRunnable, 10000)
            }
        }
    }

    private fun showEpisodePanel() {
        setupNavigationControls()
        // The season list is set up in the slide-in callback rather than before the animation
        // starts.
        binding.clEpisode.slideInFromRight { showSeasonSelector() }
    }

    /**
     * No dialog appears unless a track list, a VLC player and its media player all exist. The
     * chosen track and its type go to selectTrack.
     */
    private fun showTrackSelector(
        trackList: ArrayList<MediaTrackModel>?,
        supportFragmentManager: FragmentManager,
    ) {
        if (trackList != null && vlcPlayer != null && vlcPlayer!!.mMediaPlayer != null) {
            val trackSelectorDialog = CustomDialogs.createForTrackSelector(trackList) {
                    trackModelList1: MediaTrackModel?, trackType: Int ->
                selectTrack(trackModelList1, trackType)
            }
            trackSelectorDialog?.show(supportFragmentManager, null)
        }
    }

    /**
     * The bar's max and progress are both scaled by 100, while the text shows a percentage. For
     * example, with a max of 15 and a current level of 6, max is 1500, progress is 600 and the
     * text is "40".
     */
    fun showVolumeOverlay(audioManager: AudioManager) {
        historyJob?.cancel()
        binding.volumeLayout.visibility = View.VISIBLE
        binding.volumeBar.max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 100
        binding.volumeBar.progress =
            (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat() * 100).toInt()
        binding.volumeText.text = (((audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            .toFloat() / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC))) * 100).toInt()
            .toString()
        hideVolumeOverlay()
    }

    /**
     * Returns early without a selector or mapped track info. For each supported renderer it
     * records the disabled flag and the override's group index and tracks, or C.INDEX_UNSET and an
     * empty array when there is no override.
     */
    private fun saveTrackSelections() {
        val selector = trackSelector ?: return
        val mappedTrackInfo = selector.currentMappedTrackInfo ?: return
        val parameters = selector.parameters
        val updatedSelections: MutableMap<Int, TrackPreference> = LinkedHashMap()

        for (rendererIndex in 0 until mappedTrackInfo.rendererCount) {
            val rendererType = mappedTrackInfo.getRendererType(rendererIndex)
            if (!isSupportedRendererType(rendererType)) {
                continue
            }

            val trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex)

            val override = parameters.getSelectionOverride(rendererIndex, trackGroups)
            val isRendererDisabled = parameters.getRendererDisabled(rendererIndex)

            val trackPreference = TrackPreference(
                rendererType,
                isRendererDisabled,
                override?.groupIndex ?: C.INDEX_UNSET,
                override?.tracks ?: intArrayOf())

            // Entries are keyed by renderer type, so when two renderers share a type, the later
            // one overwrites the earlier.
            updatedSelections[rendererType] = trackPreference
        }
        // If no supported renderer was found, the previously saved selections are kept.
        if (updatedSelections.isNotEmpty()) {
            exoTrackSelections.clear()
            exoTrackSelections.putAll(updatedSelections)
        }
    }

    /**
     * The bar's max and the duration label both come from the player's duration in milliseconds.
     * progressUpdate starts only while ExoPlayer is the selected engine.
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

    companion object {
        /**
         * Holding the activity weakly lets it be garbage-collected after it is destroyed; get()
         * then returns null.
         */
        private var instanceRef: WeakReference<PlayerActivity>? = null

        /**
         * Does nothing when the reference is empty or already cleared.
         */
        fun finishIfInactive() {
            val activity = instanceRef?.get() ?: return

            // Background playback, or Picture-in-Picture (PIP) mode on Android O (API 26) and above
            val isInPipMode =
                activity.isBackgroundPlayback || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && activity.isInPictureInPictureMode)

            // Finish the activity while it plays in the background or in PIP mode
            if (activity.isFinishing.not() && isInPipMode) {
                // The flag is set before finish() so that code running during teardown can tell
                // the finish came from here.
                activity.isFinishRequested = true
                activity.finish()
            }
        }
    }
}
