package com.alletec.player.activities

import app.adapters.ChannelListAdapter
import android.net.Uri
import android.os.Handler
import android.view.View
import android.view.animation.LayoutAnimationController
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.media3.common.util.UnstableApi
import androidx.media3.common.util.Util
import app.base.BaseActivity
import com.fof.android.vlcplayer.VLCPlayer
import com.gms.ads.vsdk.AdsPlayerVast
import com.gms.ads.vsdk.BluePlayer
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.dorvobex.player.media.PurpleVideoView
import com.dorvobex.player.playercontrol.ITouchSystemExecute
import com.dorvobex.player.playercontrol.IVideoTouchCallback
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription
import com.dorvobex.purplesdk.sdkmodels.entity_models.HistoryModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import app.ui.binding.ChannelDetailBinding
import extensions.showToast
import extensions.slideInFromRight
import core.AppLogger
import androidx.media3.common.PlaybackException

@UnstableApi
class ChannelDetailActivity : BaseActivity(), View.OnClickListener, View.OnFocusChangeListener,
    PlayerView.ControllerVisibilityListener, AdsPlayerVast.OnPlayerEventChangeListener {

    private var currentChannel: LiveChannelModel? = null
    private var previousChannel: LiveChannelModel? = null
    private var isFullScreen = false
    private var isSearchOpen = false
    private var playingIndex = 0
    private var purpleVideoView: PurpleVideoView? = null
    private var vlcPlayer: VLCPlayer? = null
    private lateinit var binding: ChannelDetailBinding
    private lateinit var layoutAnimationController: LayoutAnimationController
    private var isAdPlaying = false
    lateinit var bluePlayer: BluePlayer
    private var channelAdapter: ChannelListAdapter? = null
    private var historyModel: HistoryModel? = null
    private var exoPlayer: ExoPlayer? = null
    private var selectedChannel: LiveChannelModel? = null
    private var playerView: PlayerView? = null
    private var baseModel: BaseModel? = null
    private var channelList = ArrayList<LiveChannelModel>()
    /**
     * -1 means no channel is selected or focused yet.
     */
    private var selectedIndex = -1
    private var focusedIndex = -1
    private var pageIndex = 1
    private var lastFocusedIndex = 0
    var handler: Handler
    private val mainHandler: Handler
    private var isControllerVisible = false
    var touchImpl: ITouchSystemExecute
    var touchCallback: IVideoTouchCallback
    val playerType: String

    companion object {
        /**
         * Held in the companion, so every instance of this activity shares one value.
         */
        var description: EPGModelDescription? = null
    }

    fun resetSearch() {
        handleChannelListFocus()
        // The search text is cleared before the panel slides in, so it opens empty.
        binding.etSearch.setText("")
        binding.flSearch.slideInFromRight { revealSearch(this) }
    }

    inner class PlayerEventListener : Player.Listener {

        override fun onIsLoadingChanged(isLoading: Boolean) {
            playerView?.hideController()
        }

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            super.onPlayWhenReadyChanged(playWhenReady, reason)
            if (playWhenReady && reason == Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST) {
                // A play started by the user restarts the retry budget for the next failure.
                position = 0
            }
        }

        override fun onPlaybackStateChanged(state: Int) {
            super.onPlaybackStateChanged(state)
            AppLogger.d(
                TAG,
                "check player event state check: state=$state"
            )
            if (state == Player.STATE_ENDED) {
                // Only an end reached while still meant to play counts as a dropped stream;
                // clearing playWhenReady first means a repeated ENDED event is ignored until the
                // retry below sets it again.
                if (exoPlayer?.playWhenReady == true) {
                    exoPlayer?.setPlayWhenReady(false)

                    AppLogger.d(
                        TAG,
                        "check player event state check: retry player $position <= $initialPosition"
                    )
                    // retry the stream while attempts remain, otherwise show the error text
                    if (position <= initialPosition) {
                        // The same counter is shared with onPlayerError and reset to 0 by a
                        // user-requested play. For example, with initialPosition at 2 and position
                        // starting at 0, retries run at 0, 1 and 2, and the error text shows on
                        // the fourth end.
                        position += 1

                        playerView?.hideController()
                        binding.textError.setVisibility(View.GONE)

                        // The stream is rebuilt from selectedCategory, not from the player's
                        // current item, so this must still hold the playing URL.
                        val uri = Uri.parse(selectedCategory)
                        var mimeModel = Util.getAdaptiveMimeTypeForContentType(Util.inferContentType(uri, null))

                        val mediaItemBuilder = MediaItem.Builder()
                        mediaItemBuilder
                            .setUri(uri)
                            .setMediaMetadata(
                                MediaMetadata.Builder()
                                    .setTitle("tesss")
                                    .build()
                            )
                            .setMimeType(mimeModel)

                        // Passing true resets the playback position so the live stream starts
                        // fresh rather than seeking to the old offset.
                        exoPlayer?.setMediaItem(mediaItemBuilder.build(), true)
                        exoPlayer?.prepare()
                        exoPlayer?.setPlayWhenReady(true)

                    } else {
                        binding.textError.visibility = View.VISIBLE
                        playerView?.hideController()
                    }
                }
            }

        }

        override fun onPlayerError(error: PlaybackException) {
            this@ChannelDetailActivity.showToast("Please wait we are trying ($position) to play channel")

            // Errors use up the same budget as ended streams, but only the ended path checks the
            // limit. The toast shows the count before this increment.
            position += 1
            playerView?.hideController()
            binding.textError.setVisibility(View.GONE)
            // Re-preparing the current item retries it without rebuilding the media item.
            exoPlayer?.prepare()
        }
    }

    fun pausePlayer(isPause: Boolean) {
        if (!isPause) {
            // On resume, ad overlays are cleared and made transparent so they can't cover the
            // video.
            binding.layoutAds.txtAdsMsg.setVisibility(View.GONE)
            binding.layoutAds.layoutAdsInfo.setVisibility(View.VISIBLE)
            binding.layoutAds.flAdsTimer.setVisibility(View.GONE)
            binding.adsOverlay.setVisibility(View.GONE)
            binding.adsOverlay.setBackgroundColor(0)
            binding.adsBackground.setVisibility(View.GONE)
            binding.adsBackground.setBackgroundColor(0)
            handleControllerFocus()
        }
        if (isExoPlayer() == true) {
            if (exoPlayer != null) {
                // A paused ExoPlayer is also muted and hidden, so resuming must restore volume,
                // visibility and playWhenReady together.
                val level = if(isPause) 0f else 1f
                exoPlayer!!.setVolume(level)

                playerView!!.setVisibility(if(isPause) View.GONE else View.VISIBLE)
                exoPlayer!!.setPlayWhenReady(!isPause)
                if (!isPause) {
                    vlcPlayer?.setVisibility(View.GONE)
                    // requesting player focus
                    binding.playerContainer.requestFocus()
                    binding.controlsContainer.requestFocus()

                }
            }
        } else if (isVlcPlayer() == true) {
            if (vlcPlayer != null) {

                TAG
                "pauseLivePlayer: called  isVLC ........1:${isPause}"
                if (isPause) {
                    TAG
                    "pauseLivePlayer: called  isVLC ........2:${isPause}"
                    // Posting runs the hide-and-pause after any work already queued on the view's
                    // thread.
                    vlcPlayer!!.post {
                        hideAndPauseVlc(this@ChannelDetailActivity)
                    }
                } else {
                    playerView?.setVisibility(View.GONE)
                    TAG
                    "pauseLivePlayer: called  isVLC ........3:${isPause}"
                    // Volume follows the selected state of the volume button, so the mute choice
                    // survives a resume.
                    setVolumeEnabled(binding.layoutControls.ivVolume.isSelected)

                    vlcPlayer!!.setVisibility(View.VISIBLE)
                    vlcPlayer!!.hideShowPlayer(false)

                    // Stops before focusing views or starting VLC once the activity is destroyed.
                    if (isDestroyed) {
                        return
                    }
                    // requesting player focus
                    binding.controlsContainer.requestFocus()

                    onResume()
                    vlcPlayer!!.start()
                    vlcPlayer!!.enableVolume()
                    // requesting player focus
                    binding.playerContainer.requestFocus()
                }
            }
        } else if (isPurplePlayer() == true) {
            if (purpleVideoView != null) {
                if (isPause) {
                    // On pause the purple player is only muted; it stays visible and keeps
                    // playing.
                    purpleVideoView!!.post {
                        disableVideoVolume(this@ChannelDetailActivity)
                    }
                } else {
                    setVolumeEnabled(binding.layoutControls.ivVolume.isSelected)
                    purpleVideoView!!.setVisibility(View.VISIBLE)
                    purpleVideoView!!.hideShowPlayer(false)
                    // requesting player focus
                    binding.controlsContainer.requestFocus()
                }
            }
        }
    }

    override fun onAdType(adType: AdEvent) {
    }

    override fun onAdsApiCall(ads: String?) {
    }

    override fun onAdsLoadedJson(adsLoadedJson: String?) {
    }

    override fun onNaBenCompletion() {
    }

    override fun onAdsStatusChanged(status: String?) {
    }

}
