package com.alletec.player.activities

import app.adapters.EpgDescAdapter
import android.animation.Animator
import android.os.Handler
import android.os.Looper
import android.util.Rational
import android.view.View
import android.view.ViewAnimationUtils
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.AudioAttributes
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.upstream.DefaultAllocator
import androidx.media3.ui.PlayerView
import app.base.BaseActivity
import com.gms.ads.vsdk.AdsPlayerVast
import com.dorvobex.player.playercontrol.IVideoTouchCallback
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription
import com.dorvobex.purplesdk.sdkmodels.entity_models.HistoryModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.alletec.player.utils.AppUtils
import config.DecoderType
import constants.PreferenceKeys as PreferenceKey
import app.ui.binding.ChannelDetailBinding
import extensions.afterLayout
import extensions.isEmptyValue
import app.core.PreferenceStore as AppPreferences
import app.core.UtilMethods
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@UnstableApi
class ChannelDetailActivity : BaseActivity(), View.OnClickListener, View.OnFocusChangeListener,
    PlayerView.ControllerVisibilityListener, AdsPlayerVast.OnPlayerEventChangeListener {
    lateinit var binding: ChannelDetailBinding
    var epgAdapter: EpgDescAdapter? = null
    val maxChannels: Int
    var loadJob: Job? = null

    lateinit var hideHandler: Handler
    lateinit var hideHandler2: Handler
    val uiHandler = Handler(Looper.getMainLooper())
    lateinit var touchCallback: IVideoTouchCallback
    var exoPlayer: ExoPlayer? = null
    var trackSelector: DefaultTrackSelector? = null
    var trackSelectorParameters: DefaultTrackSelector.Parameters? = null
    val hideControlsRunnable: Runnable

    var channelList: ArrayList<LiveChannelModel> = arrayListOf()
    /**
     * -1 means no channel index is selected.
     */
    var currentChannelIndex = -1
    var liveChannel: LiveChannelModel? = null
    var channelList2: List<LiveChannelModel>? = null
    var currentChannel: LiveChannelModel? = null
    var epgSelectedIndex = 0

    var historyModel: HistoryModel? = null

    var focusedChannel: LiveChannelModel? = null

    var lastChannel: LiveChannelModel? = null

    var streamUrl: String? = null

    lateinit var cacheKey: String

    companion object {
        /**
         * Shared by every instance of this activity.
         */
        var epgDescription: EPGModelDescription? = null
    }

    var playerType = AppUtils.defaultPlayerType()
    var autoPlay = true
    var initialized = false

    var searchQuery = ""
    var aspectRatioMode = 0
    lateinit var aspectRatio: Rational

    var playerView: PlayerView? = null
    var aspectRatioHandler = Handler(Looper.getMainLooper())
    /**
     * Reads binding when it runs, so it must not fire before binding is assigned.
     */
    var aspectRatioRunnable = Runnable { binding.txtAspectRatioExo.visibility = View.GONE }
    var focusedIndex = 0
    var focusedIndex2 = 0
    var mediaSource: MediaSource? = null

    // Closes the open search panel with a shrinking circular reveal.
    fun revealSearch(): Boolean {
        // Acts only while the panel is visible, yet always returns true.
        if (binding.flSearch.visibility == View.VISIBLE) {
            val anim = ViewAnimationUtils.createCircularReveal(
                binding.searchOpenView,
                (binding.searchAnchor.right + binding.searchAnchor.left) / 2,
                (binding.searchAnchor.top + binding.searchAnchor.bottom) / 2,
                AppUtils.revealRadius(),
                0f
            ).apply {
                duration = 200
            }

            anim.start()
            anim.addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator) {
                    binding.txtNoDataForSearch.visibility = View.GONE
                    binding.searchOpenView.visibility = View.GONE
                    binding.searchInput.setText("")
                    binding.searchInput.text.clear()
                    setChannelSearchText("")
                    binding.vgvChannelSearch.adapter = null
                    // Listeners are dropped at the end so the finished animator holds no
                    // callbacks.
                    anim.removeAllListeners()
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }
            })

            // Focus is requested once the panel is laid out, while the reveal is still running.
            binding.flSearch.afterLayout {
                requestFocusAndLayout()
            }
        }

        return true
    }

    fun fetchHistory(onComplete: () -> Unit) {
        // Without a stream id the callback runs at once, and neither history nor the stored URL is
        // touched.
        if (isEmptyValue(currentChannel?.stream_id)) {
            invokeAction(onComplete)
            return
        }

        // The current URL is stored before the history lookup, whatever that lookup returns.
        if (!isEmptyValue(streamUrl)) {
            val model = streamUrl
            model?.let {
                AppPreferences.putString(PreferenceKey.KEY_DASHBOARD_VIDEO_URL, it)
            }
        }

        PurpleSDK.getDb().history()
            .getHistoryByStreamId(currentChannel?.stream_id ?: "") {
                recordWatchHistory(onComplete, it)
            }
    }

    fun startDelayedLoad(delayMillis: Long) {
        // Does nothing while the info panel is hidden. Only the newest job is kept in loadJob.
        if (binding.infoLayout.visibility != View.VISIBLE) return
        loadJob = lifecycleScope.launch {
            delayedLoad(delayMillis)
        }
    }

    fun scrollToCurrentChannel() {
        val channel = liveChannel
        if (channel != null) {
            // Cleared so the requested channel is applied only once; later calls go through the
            // history path.
            liveChannel = null

            // A channel missing from the list falls back to index 0 instead of -1.
            val index = channelList.indexOfFirst { it.stream_id == channel.stream_id }.takeIf { it >= 0 } ?: 0
            // With an empty list nothing is bound, but liveChannel is still consumed.
            if (channelList.isNotEmpty()) {
                autoPlay = false
                binding.channelListView.postDelayed({
                    bindChannelAt(index)
                }, 200)
            }
            return
        }

        var selectedChannel: LiveChannelModel? = null

        if (historyModel != null)
            selectedChannel = channelList.find { it.stream_id == historyModel?.stream_id }

        if (historyModel != null)
            streamUrl = historyModel?.let {
                if (currentConnection().isPlaylistSource())
                    if (AppPreferences.getString(PreferenceKey.KEY_SETTINGS_STREAM_FORMAT_FOR_LIVE_TV, "ts") == "ts")
                        it.playing_url
                    else
                        it.playing_url
                else
                    PurpleSDK.getLiveTvUrl(
                        it.stream_id,
                        AppPreferences.getString(PreferenceKey.KEY_SETTINGS_STREAM_FORMAT_FOR_LIVE_TV, "ts")
                    )
            }

        var index = channelList.indexOf(selectedChannel)

        // A history URL whose channel is not in the list keeps the previous channel and only
        // restarts the 500 ms hide timer, without highlighting.
        if (streamUrl != null && index == -1) {
            currentChannel = lastChannel
            hideHandler.removeCallbacks(hideControlsRunnable)
            hideHandler.postDelayed(hideControlsRunnable, 500)
            return
        }
        // fallback: pick 0 if not found
        if (index < 0) index = 0
        binding.channelListView.postDelayed({ highlightCurrentChannel(index, selectedChannel) }, 200)
    }

    fun filterChannels() {
        var channels: ArrayList<LiveChannelModel> = arrayListOf()
        val list = channelList2
        if (list != null) {

            val isFilterApply = searchQuery.isNotBlank()

            if (isFilterApply) {
                list.forEach { channel ->
                    channel.name?.let { name ->
                        if (name.contains(searchQuery)) {
                            channels.add(channel)
                        }
                    }
                }
                // The filtered result replaces channelList2, so the next search looks only within
                // these matches.
                channelList2 = channels
            } else {
                // With no query the list is used as is, and it must be an ArrayList or the cast
                // throws.
                channels = list as ArrayList<LiveChannelModel>
            }

            // ✅ update UI

            val hasGenres = channels.size > 0
            if (hasGenres) {
                showEmptyState(false)
                binding.txtNoDataForSearch.visibility = View.GONE
                binding.vgvChannelSearch.visibility = View.VISIBLE
                setupChannelList(channels)
            } else {
                binding.txtNoDataForSearch.visibility = View.VISIBLE
                binding.vgvChannelSearch.visibility = View.GONE
                showEmptyState(true)
            }
        }
    }

    fun initPlayer(map: Map<String, String>) {

        // Buffer: at least 5000 ms, at most the stored value (default 10000 ms), 5000 ms before
        // playback starts and 2500 ms after a rebuffer. The stored maximum must not be below 5000
        // ms, or the builder throws.
        val loadControl = DefaultLoadControl.Builder()
            .setAllocator(DefaultAllocator(true, 64))
            .setBufferDurationsMs(
                5000,
                AppPreferences.getInt(PreferenceKey.KEY_EXO_MAX_BUFFER_DURATION, 10000),
                5000,
                2500
            )
            .setTargetBufferBytes(-1)
            .setPrioritizeTimeOverSizeThresholds(true).build()

        playerView?.setControllerVisibilityListener(this)

        val renderersFactory =
            getRenderersFactory(
                AppPreferences.getString(
                    PreferenceKey.KEY_APP_PLAYER_DECODER,
                    DecoderType.HARDWARE_DECODER.nm
                ) == DecoderType.HARDWARE_DECODER.nm
            )
        // A User-Agent header from the map wins; otherwise a fixed default is sent.
        val userAgent = if (map.containsKey("User-Agent")) map["User-Agent"] else {
            "Demo EXO Player"
        }
        trackSelector = DefaultTrackSelector(this)
        trackSelectorParameters =
            DefaultTrackSelector.Parameters.Builder(this).build()

        trackSelector!!.parameters = trackSelectorParameters!!

        val mediaSourceFactory = DefaultMediaSourceFactory(UtilMethods.createDataSourceFactory(this, userAgent))
        val mediaBuilder = mediaSourceFactory.setAdViewProvider(playerView)
        val builder =
            ExoPlayer.Builder(this, renderersFactory).setMediaSourceFactory(mediaBuilder)
        exoPlayer = builder.setTrackSelector(trackSelector!!)
            .setLoadControl(loadControl)
            .build()
        exoPlayer?.addListener(PlayerEventListener())
        // true lets the player handle audio focus itself.
        exoPlayer?.setAudioAttributes(AudioAttributes.DEFAULT, true)
        setVolumeEnabled(binding.playerControls.btnVolume.isSelected)
        playerView?.player = exoPlayer
        // The built-in controller stays off; playback is driven by binding.playerControls.
        playerView?.setUseController(false)
        playerView?.hideController()
        playerView?.player?.prepare()
    }

    fun showAspectRatio(ratio: String) {
        binding.txtAspectRatioExo.visibility = View.VISIBLE
        binding.txtAspectRatioExo.text = ratio
        // Each call restarts the 3 s timer, so two changes 2 s apart hide the label 5 s after the
        // first.
        aspectRatioHandler.removeCallbacks(aspectRatioRunnable)
        aspectRatioHandler.postDelayed(aspectRatioRunnable, 3000)
    }

    override fun onVisibilityChanged(visibility: Int) {
    }
}
