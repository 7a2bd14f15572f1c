/*
 * Hosts playback on either a VLC or an ExoPlayer engine and holds the state it needs to relaunch
 * itself. restartPlayer packs the stream identity, engine name, URL, position, last-episode flag
 * and track choices into a new Intent, then finishes this instance. Track choices live in two
 * maps, which putTrackSelections turns into pipe-delimited strings and which applyTrackOverrides
 * or applyVlcTracks replay once the engine reports its tracks. Each replay sets its guard flag
 * when it finishes, so later calls return early while that flag stays true. streamType, streamId
 * and contentId are lateinit and must be assigned before restartPlayer or updateMediaInfo runs.
 */
package com.alletec.player.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.view.View
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.PlayerView
import androidx.media3.common.util.UnstableApi
import app.base.BaseActivity
import com.example.purpleiptv.R
import com.fof.android.vlcplayer.VLCPlayer
import com.gms.ads.vsdk.AdsPlayerVast
import com.dorvobex.purplesdk.sdkmodels.CatchupShowModel
import com.dorvobex.purplesdk.sdkmodels.Episodes
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.alletec.player.utils.AppConstants
import app.ui.binding.PlayerBinding
import extensions.StringUtils
import java.util.Locale

/**
 * Serves as the listener for controller visibility, clicks, focus changes and VAST ad player
 * events. attachFocusListeners registers it as the focus listener on the control views.
 */
@SuppressLint("RestrictedApi")
@UnstableApi
class PlayerActivity : BaseActivity(), PlayerView.ControllerVisibilityListener, View.OnClickListener, View.OnFocusChangeListener,
    AdsPlayerVast.OnPlayerEventChangeListener {
    lateinit var binding: PlayerBinding
    private var vlcPlayer: VLCPlayer? = null
    private var exoPlayer: ExoPlayer? = null
    private var trackSelector: DefaultTrackSelector? = null
    private var episodes: Episodes? = null
    /**
     * Starts as the engine name from CatalogAccessor. restartPlayer forwards it unchanged when the
     * player is not being switched.
     */
    private var playerType: String = AppConstants.CatalogAccessor.getEngineName()
    private val requestCode = 0
    private var position: Int = 0
    private var playingUrl: String? = null // Store the URL being played
    private var requestCode2 = 0
    private lateinit var handler: Handler
    private lateinit var hideRunnable: Runnable

    /**
     * Set to true by applyVlcTracks once stored VLC tracks have been pushed to the media player.
     * While it is true, later calls do nothing.
     */
    private var isBuffering = false
    /**
     * Set to true by applyTrackOverrides once the ExoPlayer parameters have been written. While it
     * is true, later calls do nothing.
     */
    private var isPaused2 = false

    /**
     * Keys follow applyVlcTracks: 0 is subtitle (spu), 1 is audio and 2 is video. Any other key is
     * ignored.
     */
    private val vlcTrackSelections = mutableMapOf<Int, Int>() // Track type to track ID

    /**
     * Keyed by renderer type, so every renderer that shares a type receives the same preference in
     * applyTrackOverrides.
     */
    private val exoTrackSelections = mutableMapOf<Int, TrackPreference>()

    private lateinit var streamType: PSStreamType
    private lateinit var contentId: String
    private lateinit var streamId: String

    private var adProgressPercent: Int = 0

    companion object

    /**
     * Relaunches this activity with the current state and then closes the current instance. When
     * stopOptions is true, the engine name comes from getPlayerName() instead of the current
     * playerType.
     */
    fun restartPlayer(stopOptions: Boolean) {

        val newIntent = Intent(this, PlayerActivity::class.java)
        newIntent.putExtra("whatfrom", streamType)
        newIntent.putExtra("Stream_ids", streamId)
        newIntent.putExtra("Switch_Player", stopOptions)

        if (stopOptions)
            newIntent.putExtra("which_player", getPlayerName())
        else
            newIntent.putExtra("which_player", playerType)

        newIntent.putExtra("playing_url", playingUrl)
        newIntent.putExtra("position", position)
        newIntent.putExtra("ISLASTEPISODE", isLastEpisode)

        // The PiP extra is written only when PiP is enabled in preferences. If it is absent, the
        // receiver does not get a value.
        if (getAppPreferences().isPipEnabled())
            newIntent.putExtra("was_in_pip", isInPictureInPictureMode)

        putTrackSelections(newIntent)
        // In picture-in-picture mode the new instance is started in a separate task, and
        // finishAndRemoveTask then removes the old task instead of only finishing it.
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

    /**
     * Matches by equality against eight control views. A null or unrelated view returns false.
     */
    fun isControlView(view: View?): Boolean {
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

    /**
     * An empty map writes no extra. For example, VLC entry {1→3} becomes "1|3". An enabled Exo
     * preference of type 1, group 0 and indices [2,4] becomes "1|0|0|2,4", and empty indices leave
     * a trailing "|".
     */
    fun putTrackSelections(intent: Intent) {
        // 1. VLC: "type|id"
        if (vlcTrackSelections.isNotEmpty()) {
            val vlcList = vlcTrackSelections.map { "${it.key}|${it.value}" }
            intent.putStringArrayListExtra("EXTRA_VLC_TRACK_SELECTIONS", ArrayList(vlcList))
        }

        // 2. ExoPlayer: "type|disabled(0/1)|group|indices"
        if (exoTrackSelections.isNotEmpty()) {
            val exoList = exoTrackSelections.values.map { pref ->
                // Convert pref fields into "typeValue|disabledFlag|groupValue|indicesString"
                val typeValStr = pref.rendererTypeValue.toString()
                val disabledVal = if (pref.isRendererDisabled) 1 else 0
                val groupVal = pref.groupIndexValue
                val indicesJoined = pref.trackIndicesValue.joinToString(",")
                "$typeValStr|$disabledVal|$groupVal|$indicesJoined"
            }
            intent.putStringArrayListExtra("EXTRA_EXO_TRACK_SELECTIONS", ArrayList(exoList))
        }
    }

    fun getLastEpisode() = isLastEpisode

    fun setSeekPosition(position: Int) {
        requestCode2 = position
    }

    /**
     * Returns early when there is no selector, no mapped track info yet, the overrides were
     * already applied, or nothing is stored. Only renderers whose type has a stored preference are
     * touched: first their overrides are cleared, then their disabled state is set.
     */
    fun applyTrackOverrides() {
        val currentTrackSelector = trackSelector ?: return
        val mappedTrackInfo = currentTrackSelector.currentMappedTrackInfo ?: return
        if (isPaused2 || exoTrackSelections.isEmpty()) return

        val paramsBuilder = currentTrackSelector.parameters.buildUpon()

        for (rendererIndex in 0 until mappedTrackInfo.rendererCount) {
            val rendererType = mappedTrackInfo.getRendererType(rendererIndex)
            val trackPreference = exoTrackSelections[rendererType] ?: continue
            val trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex)

            paramsBuilder.clearSelectionOverrides(rendererIndex)
                .setRendererDisabled(rendererIndex, trackPreference.isRendererDisabled)

            if (!trackPreference.isRendererDisabled) {
                // A group index outside the current track groups is skipped, so that renderer
                // keeps only the cleared overrides and the stored disabled state.
                if (trackPreference.groupIndexValue >= 0 &&
                    trackPreference.groupIndexValue < trackGroups.length
                ) {
                    val trackGroup = trackGroups[trackPreference.groupIndexValue]
                    val validTracks = mutableListOf<Int>()

                    // Indices are filtered against the group size. For example, with a 3-track
                    // group and stored [1,5], the override uses [1]. If no index survives, no
                    // override is set.
                    for (trackIndex in trackPreference.trackIndicesValue) {
                        if (trackIndex >= 0 && trackIndex < trackGroup.length) {
                            validTracks.add(trackIndex)
                        }
                    }

                    if (validTracks.isNotEmpty()) {
                        val selectionOverride = DefaultTrackSelector.SelectionOverride(
                            trackPreference.groupIndexValue,
                            validTracks.toIntArray()
                        )

                        paramsBuilder.setSelectionOverride(rendererIndex, trackGroups, selectionOverride)
                    }
                }
            }
        }

        // All renderer changes are written in one setParameters call. The guard flag is set only
        // after that.
        currentTrackSelector.setParameters(paramsBuilder)
        isPaused2 = true
    }

    fun setLastEpisode(lastEpisode: Boolean) {
        isLastEpisode = lastEpisode
    }

    /**
     * Needs both the VLC wrapper and its mMediaPlayer. Otherwise it returns without touching the
     * guard flag, so a later call can retry.
     */
    fun applyVlcTracks() {
        val vlc = vlcPlayer ?: return
        val mediaPlayer = vlc.mMediaPlayer ?: return
        if (isBuffering || vlcTrackSelections.isEmpty()) return

        // Safe access to tracks using isNullOrEmpty()
        val hasTracks = !mediaPlayer.spuTracks.isNullOrEmpty() ||
                !mediaPlayer.audioTracks.isNullOrEmpty() ||
                !mediaPlayer.videoTracks.isNullOrEmpty()

        // If all three track lists are still empty, the flag stays false and the next call tries
        // again.
        if (hasTracks) {
            vlcTrackSelections.forEach { (type, trackId) ->
                when (type) {
                    0 -> mediaPlayer.setSpuTrack(trackId)
                    1 -> mediaPlayer.setAudioTrack(trackId)
                    2 -> mediaPlayer.setVideoTrack(trackId)
                }
            }
            isBuffering = true
        }
    }

    private var isLastEpisode = false



    /**
     * Fills the info panel. The type label is set for series, VOD and catch-up, and other stream
     * types leave it unchanged.
     */
    fun updateMediaInfo() {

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
            // With no episode, only the type label and visibility change. The title fields keep
            // their previous text.
            episodes?.let { episode ->
                binding.txtMediaTitle.text = StringUtils.formatText(episode.seriesName)

                // The episode name is formatted and trimmed. If blank, the series name is used
                // instead: for season 2, episode 5 with an empty name and series "X", the title
                // reads "S2 E5: X".
                val episodeText = StringUtils.formatText(episode.episodeNameTitle)
                    .trim()
                    .takeIf { it.isNotEmpty() } // If not empty, use the episode name
                    ?: StringUtils.formatText(episode.seriesName) // Otherwise, fallback to series name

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
            // For non-series content the title is contentId itself, not a looked-up name.
            binding.txtMediaTitle.text = contentId
            val catchup = getAppPreferences().getCurrentModel()

            // The description comes from the current model when it is a CatchupShowModel,
            // otherwise from the stored media info plot. A missing source or a null plot yields an
            // empty string.
            val plot = when {
                catchup is CatchupShowModel -> catchup.description
                getAppPreferences().getMediaInfo() != null -> getAppPreferences().getMediaInfo()!!.plot ?: ""
                else -> ""
            }

            binding.txtMediaDescription.text = plot
        }
    }
}
