/*
 * Plays a chosen live TV channel in this activity and keeps the channel lists, EPG panel and
 * picture-in-picture frame in step with it. onChannelSelected records currentChannel and moves the
 * list highlight, then playMedia stops the current playback, works out streamUrl from the channel
 * and the stream-format preference, and hands it to prepareP2pStream with onChannelRequested as
 * the callback. playLiveTvInVlc and playLiveTvInExo each show their own player view, hide the
 * other one, and feed it the shared streamUrl. Both players read the volume button's selected
 * state, where selected means sound on. releasePlayers tears all of this down and nulls the
 * references, so later calls build fresh players.
 */
package com.alletec.player.activities

import app.adapters.ChannelCategoryAdapter
import app.adapters.ChannelListAdapter
import android.app.PictureInPictureParams
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.util.Rational
import android.view.View
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.ui.PlayerView
import io.reactivex.rxjava3.disposables.Disposable
import androidx.media3.common.util.UnstableApi
import androidx.media3.common.util.Util
import app.base.BaseActivity
import com.fof.android.vlcplayer.VLCPlayer
import com.gms.ads.vsdk.AdsPlayerVast
import com.gms.ads.vsdk.BluePlayer
import com.dorvobex.player.media.PurpleVideoView
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.alletec.player.models.CustomModel
import core.AppLogger
import app.core.PreferenceStore
import app.ui.binding.ChannelDetailBinding
import app.dialogs.CommonDialog
import app.dialogs.PinDialog
import extensions.StringUtils
import kotlinx.coroutines.Job
import org.videolan.libvlc.MediaPlayer
import org.videolan.libvlc.interfaces.IMedia
import constants.PreferenceKeys

/**
 * Also serves as the click listener of the VLC view it creates, so taps on that view reach this
 * activity's onClick.
 */
@UnstableApi
class ChannelDetailActivity : BaseActivity(), View.OnClickListener, View.OnFocusChangeListener,
    PlayerView.ControllerVisibilityListener,
    AdsPlayerVast.OnPlayerEventChangeListener {

    companion object {

        /**
         * Lives in the companion, so its value is shared by every instance; selectLiveChannel sets
         * it to null when no EPG is loaded for the focused channel.
         */
        var epgDescription: EPGModelDescription? = null
    }

    private var selectedChannel: LiveChannelModel? = null
    private var streamUrl: String? = null
    /**
     * Set to true on the first onChannelSelected and never reset in the code shown here.
     */
    private var channelChosen = false
    private var mediaSource: MediaSource? = null

    /**
     * The channel that playMedia reads its links and stream_id from; onChannelSelected sets it.
     */
    private var currentChannel: LiveChannelModel? = null
    /**
     * The last channel passed to selectLiveChannel, so focusing the same channel again does
     * nothing.
     */
    private var lastChannel: LiveChannelModel? = null
    private var currentModel: BaseModel? = null

    private var epgList: List<EPGModelDescription>? = null
    private var epgAvailable = false

    private var channelListShown = false
    private var stateFlag = false

    private var adController: CommonDialog? = null
    private var adsDialog: PinDialog? = null
    private var vastPlayer: AdsPlayerVast? = null
    private var purpleVideoView: PurpleVideoView? = null
    private var vlcPlayer: VLCPlayer? = null

    private var adLoader: Disposable? = null
    private var dialogShown = false

    private lateinit var binding: ChannelDetailBinding
    private var exoStarted = false
    private var adDisposable: Disposable? = null

    /**
     * Its selectedPosition is -1 while no row is highlighted, which onChannelSelected checks
     * before clearing the old row.
     */
    private var channelAdapter: ChannelListAdapter? = null
    private var loadJob2: Job? = null
    private var channelAdapter2: ChannelCategoryAdapter? = null
    private var isAdPlaying = false
    /**
     * Can still be uninitialised when releasePlayers runs, which is why that method checks
     * isInitialized first.
     */
    lateinit var bluePlayer: BluePlayer

    private var baseItems: ArrayList<BaseModel>? = null

    private var exoPlayer: ExoPlayer? = null
    private var liveChannel: LiveChannelModel? = null
    private var playerView: PlayerView? = null

    private var channelList: ArrayList<LiveChannelModel> = ArrayList()
    /**
     * Starts at -1 and holds the position of the last channel that selectLiveChannel accepted.
     */
    private var channelIndex = -1
    private var categoryId: String = ""
    private var focusedIndex = -1
    private var channelIndex2 = -1

    private var viewMode = 1
    private val maxChannels = 0

    private lateinit var actionType: String
    private lateinit var epgHandler2: Handler
    private lateinit var hideControlsRunnable: Runnable
    private lateinit var hideHandler2: Handler
    private lateinit var uiHandler: Handler
    private lateinit var hideControllerAction: Runnable
    private lateinit var bufferHandler: Handler
    private lateinit var bufferRunnable: Runnable
    private lateinit var epgHandler: Handler
    private lateinit var retryRunnable: Runnable

    /**
     * Creates the VLC player lazily on the first call and reuses it afterwards; map is passed
     * unchanged to setSource along with streamUrl.
     */
    fun playLiveTvInVlc(map: MutableMap<String, String>) {
        StringBuilder().append("playLIveTvInVlc: ").append(streamUrl)

        if (vlcPlayer == null) {
            // Clearing the container first keeps a single VLCPlayer view in it.
            binding.vlcContainer.removeAllViews()

            vlcPlayer = VLCPlayer(this)
            binding.vlcContainer.addView(vlcPlayer)

            vlcPlayer?.initPlayer(vlcPlayer!!, null, false)
            vlcPlayer?.setLiveContent(true)
            vlcPlayer?.setOnClickListener(this)
            applyAspectRatio()

        }
        vlcPlayer?.visibility = View.VISIBLE
        playerView?.visibility = View.GONE
        playerView?.visibility = View.GONE



        // An unselected volume button means muted, so playback starts without sound.
        if (!binding.layoutPlayerControls.btnVolume.isSelected) {
            vlcPlayer?.startwithmute()
        }
        // Depends on playMedia having already set streamUrl.
        vlcPlayer!!.setSource(Uri.parse(streamUrl), map, null)

        // Replaces any listener from an earlier call, so only the latest callbacks fire.
        vlcPlayer!!.vlcEventChangeListener = object : VLCPlayer.VlcEventChangeListener {

            override fun onPlaying(vararg objects: Any?) {

                AppLogger.logErrorWithTag(TAG, "vlc: onPlaying ")
                if (isInPictureInPictureMode) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        var vtrack: IMedia.VideoTrack? = null
                        val mediaPlayer: MediaPlayer? = vlcPlayer?.mMediaPlayer
                        if (vlcPlayer != null && mediaPlayer != null) vtrack =
                            mediaPlayer.currentVideoTrack
                        if (vtrack != null) {
                            // Picture-in-picture accepts at most a 2.39:1 aspect ratio
                            val width = vtrack.width.coerceAtMost((vtrack.height * 2.39f).toInt())
                            val height: Int = vtrack.height
                            // Example: a 1920x800 track is capped at 800*2.39 = 1912, giving
                            // Rational(1912, 800).
                            val rational = Rational(width, height)



                            AppLogger.logErrorWithTag(
                                TAG,
                                "Rational: " + rational.isFinite + ", " + rational.isZero
                            )
                            // A zero height gives a non-finite ratio and a zero width gives a zero
                            // ratio; either way the picture-in-picture params are left as they
                            // were.
                            if (!(!rational.isFinite || rational.isZero)) setPictureInPictureParams(
                                PictureInPictureParams.Builder().setAspectRatio(rational).build()
                            )
                        }
                    }
                }
            }

            override fun onStopped() {

            }

            override fun onPausePlaying() {
            }

            override fun onEndReached() {
                onPageSelected(2)
            }

            override fun onStarted() {
                // Mutes again once playback has actually started, in addition to the startwithmute
                // call made before the source is set.
                if (!binding.layoutPlayerControls.btnVolume.isSelected) {
                    vlcPlayer?.disableVolume()
                }
            }

            override fun RunningTime(l: Long) {
            }

            override fun TotalTime(l: Long) {
            }

            override fun onNext() {
            }

            override fun onPrevious() {
            }

            override fun onVOut() {
                // When search is active, the video is scaled to fit the screen surface; otherwise
                // the details are refreshed.
                if (isSearchActive()) {
                    vlcPlayer?.setVideoScale(MediaPlayer.ScaleType.SURFACE_FIT_SCREEN)

                } else {
                    refreshDetails()
                }
            }

            override fun onSwitchPlayer() {
            }

            override fun onHideController() {
            }
        }
    }

    /**
     * index must be valid in baseItems, and that element must be a LiveChannelModel or a
     * CustomModel, or the cast throws. The category's channels are always requested, even when the
     * adapter is missing or the row is already selected.
     */
    fun selectChannel(category: String, index: Int) {
        focusedIndex = index
        categoryId = category

        val model = if (baseItems!![index] is LiveChannelModel) {
            baseItems!![index] as LiveChannelModel
        } else {
            baseItems!![index] as CustomModel
        }
        currentModel = model

        resetPlaybackState()
        viewModel.loadCategoryChannels(categoryId)
        if (channelAdapter2 == null) return

        if (channelAdapter2!!.selectedPosition == index) {
            return
        }
        // Partial-update payloads: 200 goes to the row losing the highlight and 100 to the row
        // gaining it.
        if (channelAdapter2!!.selectedPosition != -1) {
            if (channelAdapter2 != null) {
                channelAdapter2!!.notifyItemChanged(
                    channelAdapter2!!.selectedPosition,
                    200
                )
            }
        }
        channelAdapter2?.selectedPosition = index
        channelAdapter2?.notifyItemChanged(index, 100)

    }


    /**
     * isFrom is only used in the log line.
     */
    fun playMedia(isFrom: Int) {
        var streamId: String? = null
        binding.textError.visibility = View.GONE
        AppLogger.logErrorWithTag(
            TAG,
            "playMedia:  play stream in  isFrom=" + isFrom + "  exoplayer=" + currentChannel
        )
        // Returns before any player or view work once the activity is destroyed; the error text
        // has already been hidden by this point.
        if (isDestroyed) {
            return
        }
        currentChannel?.let {
            binding.txtPlayVideoMsg.visibility = View.GONE

            // VLC is torn down only while it is playing; a paused instance stays and is reused by
            // playLiveTvInVlc.
            vlcPlayer?.let {
                if (it.isPlaying) {
                    it.stop()
                    it.reset()
                    vlcPlayer?.visibility = View.GONE
                    vlcPlayer = null
                }

            }

            // The purple video view is paused here, not released.
            purpleVideoView?.let {
                if (it.isPlaying) {
                    it.pause()
                }
            }
            stopP2pEngine()
            releaseExoPlayer()



            // With separate links, format "ts" (the default) picks linkTS and any other value
            // picks linkM3u8; otherwise PurpleSDK builds the URL from stream_id and the same
            // format.
            streamUrl = if (appPreferences.isSeparateLiveLinks) {

                if (PreferenceStore.getString(PreferenceKeys.KEY_SETTINGS_STREAM_FORMAT_FOR_LIVE_TV, "ts") == "ts") {
                    it.linkTS
                } else {
                    it.linkM3u8

                }
            } else PurpleSDK.getLiveTvUrl(currentChannel?.stream_id, PreferenceStore.getString(PreferenceKeys.KEY_SETTINGS_STREAM_FORMAT_FOR_LIVE_TV, "ts"))

            streamId = it.stream_id

            // Saves an empty string when the channel has no stream_id.
            PreferenceStore.putString(PreferenceKeys.KEY_LAST_PLAYED_CHANNEL, it.stream_id.orEmpty())
        }


        // If currentChannel is null, the let block is skipped, so streamUrl keeps its previous
        // value and streamId stays null.
        applyAspectRatio()
        if (!StringUtils.isNullOrEmpty(streamUrl)) {
            prepareP2pStream(streamId) { onChannelRequested() }
        }
    }

    /**
     * A position of -1 skips the highlight update but still plays. Selecting the row that is
     * already highlighted also calls playMedia again.
     */
    fun onChannelSelected(position: Int, channel: LiveChannelModel) {
        channelChosen = true
        currentChannel = channel
        if (channelAdapter != null && position != -1) {
            if (channelAdapter!!.selectedPosition != position) {
                if (channelAdapter!!.selectedPosition != -1) {
                    if (channelAdapter != null) {
                        channelAdapter!!.notifyItemChanged(
                            channelAdapter!!.selectedPosition,
                            200
                        )
                    }
                }
                channelAdapter!!.selectedPosition = position
                if (channelAdapter != null) {
                    channelAdapter!!.notifyItemChanged(
                        channelAdapter!!.selectedPosition,
                        100
                    )
                }
            }
        }
        playMedia(1)
    }

    /**
     * Every member is null-checked, so this can run more than once. Nulling the references
     * afterwards makes the next play call create new players.
     */
    fun releasePlayers() {
        adController?.dismissSafely()
        adsDialog?.dismissSafely()
        cancelHideHandler()
        cancelTimer()
        stopP2pEngine()
        vlcPlayer?.release()
        adLoader?.dispose()
        purpleVideoView?.release(true)
        releaseExoPlayer()
        disposeSubscription(5)
        adDisposable?.dispose()
        vastPlayer?.onDestroy()
        if (::bluePlayer.isInitialized) {
            bluePlayer.onRelease()
        }
        adDisposable = null
        adLoader = null
        vastPlayer = null
        vlcPlayer = null
        purpleVideoView = null
        playerView = null
        adController = null
        adsDialog = null

    }

    /**
     * Items that are not LiveChannelModel are ignored. lastChannel is compared with equals, so an
     * equal item counts as the same channel.
     */
    fun selectLiveChannel(position: Int, item: BaseModel) {
        if (item is LiveChannelModel) {
            if (item != lastChannel) {
                channelIndex = position
                lastChannel = item
                binding.layoutPlayerControls.btnFavourite.isSelected = item.favourite

                // An epg_channel_id equal to the text "null", in any letter case, counts as
                // missing. When epgAvailable is true, the else branch runs even for a valid id.
                if (!epgAvailable && item.epg_channel_id != null && !item.epg_channel_id.equals(
                        "null",
                        true
                    )
                ) {
                    viewModel.epgLoading.value = true

                    // Removing the pending runnable before posting it again debounces focus
                    // changes: only the channel still focused after 500 ms triggers it.
                    epgHandler2.apply {
                        removeCallbacks(hideControlsRunnable)
                        postDelayed(hideControlsRunnable, 500)
                    }
                } else {
                    binding.groupEpgDescription.visibility = View.GONE
                    epgList = null
                    epgDescription = null
                    binding.groupSchedule.visibility = View.GONE
                    disposeSubscription(4)
                }
            }
        }

    }



    /**
     * initPlayer receives map only when no ExoPlayer exists yet; while a player exists, map is not
     * used by this method.
     */
    fun playLiveTvInExo(map: MutableMap<String, String>) {
        vlcPlayer?.visibility = View.GONE
        vlcPlayer?.visibility = View.GONE
        playerView?.visibility = View.VISIBLE

        StringBuilder().append("playLiveTvInExo: ").append(streamUrl)

        if (exoPlayer == null) {
            initPlayer(map);
        }

        exoPlayer?.let {
            it.addListener(PlayerEventListener())
            val parsedUri = Uri.parse(streamUrl)
            // ExoPlayer's inferContentType detects HLS from a .m3u8 URI, which gives the m3u8 MIME
            // type; other URIs such as .ts map to null, which leaves format detection to the
            // player.
            val mimeType = Util.getAdaptiveMimeTypeForContentType(Util.inferContentType(parsedUri, null))


            var mediaItem = MediaItem.Builder()
            mediaItem.setUri(parsedUri)
                .setMediaMetadata(
                    MediaMetadata.Builder()
                        .setTitle("tesss")
                        .build())
                .setMimeType(mimeType)

            // Passing true resets the position, so the new channel starts from its live default
            // position.
            it.setMediaItem(mediaItem.build(), true)
            it.playWhenReady = true
            // 1 is media3's VIDEO_SCALING_MODE_SCALE_TO_FIT.
            it.videoScalingMode = 1
            it.prepare()
            playerView?.hideController()
            // Same rule as the VLC path: a selected volume button means sound is enabled.
            setVolumeEnabled(binding.layoutPlayerControls.btnVolume.isSelected)
        }

    }
}
