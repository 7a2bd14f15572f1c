package com.alletec.player.activities

import android.graphics.Color
import android.graphics.PixelFormat
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.RenderersFactory
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.PlayerView
import com.bumptech.glide.Glide
import com.example.purpleiptv.R
import com.fof.android.vlcplayer.VLCPlayer
import com.gms.ads.vsdk.AdsPlayerVast
import com.p2pengine.core.p2p.P2pStatisticsListener
import com.p2pengine.sdk.P2pEngine
import com.dorvobex.player.media.PurpleVideoView
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.dorvobex.purplesdk.sdknums.PSStatus
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.dorvobex.purplesdk.sdknums.PSType
import com.alletec.player.utils.AppConstants
import com.alletec.player.utils.MyApplication
import app.base.BaseActivity
import core.AppLogger
import app.dialogs.PlaybackConfirmationDialog
import app.ui.binding.ChannelDetailBinding
import extensions.formatName
import extensions.slideDown
import extensions.slideInUp
import kotlinx.coroutines.Job

class ChannelDetailActivity : BaseActivity() ,
    View.OnClickListener, View.OnFocusChangeListener, PlayerView.ControllerVisibilityListener,
    AdsPlayerVast.OnPlayerEventChangeListener {

    private lateinit var binding: ChannelDetailBinding

    private var trackSelector: DefaultTrackSelector? = null

    private var lastChannel: LiveChannelModel? = null

    private var streamUrl: String? = null

    private var channelList = ArrayList<LiveChannelModel>()
    private var epgList: List<EPGModelDescription>? = null
    private var currentChannel: LiveChannelModel? = null
    private var currentChannel2: LiveChannelModel? = null
    private var selectedChannel: LiveChannelModel? = null
    private var playerType = AppConstants.getPlayerType()
    private var focusLocked = false
    private var channelListPosition2 = 0
    private var channelListShown = false
    private var initialized = false

    private var lastBackPressTime = 0L
    private var vastPlayer: AdsPlayerVast? = null
    private var purpleVideoView: PurpleVideoView? = null
    private var vlcPlayer: VLCPlayer? = null

    private var loadingDialog: PlaybackConfirmationDialog? = null
    private var dialogShown = false

    private var exoStarted = false
    private var loadJob2: Job? = null


    private var currentSearch: String? = null

    private var baseItems: ArrayList<BaseModel>? = null
    private var exoPlayer: ExoPlayer? = null
    private var playerView: PlayerView? = null
    private var adsRemaining = 0
    private var circleProgress = 0
    private var cacheKey: String = ""
    private val streamType = PSStreamType.Live
    private lateinit var psType: PSType
    private var epgHandler2 = Handler(Looper.getMainLooper())
    private val hideControlsRunnable = Runnable {
        if (binding.vgvEpgProgram.visibility == View.VISIBLE) {
            binding.vgvEpgProgram.slideDown()
            binding.vgvEpgProgram.visibility = View.INVISIBLE
            // Buttons in the hidden panel are made unfocusable so D-pad focus cannot land on them.
            binding.epgInfoLayout.favouriteButton.isFocusable = false
            binding.epgInfoLayout.recordButton.isFocusable = false
        }
    }
    private var hideHandler = Handler(Looper.getMainLooper())
    private val hideControlsRunnable2 = Runnable {
        showAdsCountdown()
    }
    private var mainHandler = Handler(Looper.getMainLooper())
    private val uiHandler = Handler(Looper.getMainLooper())
    /**
     * The lazy captures initialized at its first read, so later changes to initialized are not
     * reflected in isChannelRepositoryReady.
     */
    private val channelRepository: Lazy<Boolean> = lazy { initialized }
    private var controllerHandler = Handler(Looper.getMainLooper())
    private var controllerHideRunnable = Runnable {
        binding.channelPlayerControllerLayout.visibility = View.GONE
    }

    val isChannelRepositoryReady: Boolean
        get() = channelRepository.value

    fun showLoadingDialog() {
        // dialogShown turns later calls into no-ops, so at most one confirmation dialog exists at
        // a time. Playback is paused before it appears.
        if (dialogShown || isFinishing || isDestroyed) return
        dialogShown = true

        // Pause playback
        pausePlayback()

        loadingDialog = PlaybackConfirmationDialog(
            activity = this,
            onConfirm = { resetPendingPlayback() },
            onCancel = { resetPendingSelection() }
        )

        loadingDialog?.showSafely()
    }

    private fun isPurplePlayer(): Boolean {
        // Player type matching ignores case.
        return playerType.equals("PURPLE", ignoreCase = true)
    }


    fun createRenderersFactory(androidEngineEnabled: Boolean): RenderersFactory {
        return DefaultRenderersFactory(this).apply {
            // With the Android engine, extension decoders are off and decoders come from
            // getSortedDecoderInfos. Otherwise extension renderers are preferred over platform
            // ones.
            if (androidEngineEnabled) {
                setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF)
                    .setMediaCodecSelector { mimeType, requiresSecureDecoder, requiresTunnelingDecoder ->
                        getSortedDecoderInfos(
                            mimeType,
                            requiresSecureDecoder,
                            requiresTunnelingDecoder
                        )
                    }
            } else {
                setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER)
            }
        }
    }


    private fun isVlcPlayer(): Boolean {
        return playerType.equals("VLC", ignoreCase = true)
    }

    companion object {
        /**
         * Held in the companion, so the value is shared by every instance of this activity and
         * outlives any single one.
         */
        private var currentEpgProgram: EPGModelDescription? = null

        fun setDescription(program: EPGModelDescription?) {
            currentEpgProgram = program
        }

        fun getDescription(): EPGModelDescription? {
            return currentEpgProgram
        }
    }

    private fun showAdsCountdown() {
        handleControllerFocus()
        adsRemaining = 5
        circleProgress = 100
        val binding = binding.adsTimerLayout
        binding.flAdsTimer.visibility = View.VISIBLE
        binding.txtAdsMsg.visibility = View.GONE
        binding.layoutAdsInfo.visibility = View.VISIBLE
        binding.txtAdsCountdown.text = adsRemaining.toString()
        binding.circularProgressBar.setProgressMax(100f)
        binding.circularProgressBar.setRoundBorder(true)
        binding.circularProgressBar.setStartAngle(360f)
        binding.circularProgressBar.animateProgress(100f, 1000L)
        startAdsCountdown()
    }

    /**
     * One tick per second. With 5 ads seconds the ring goes 100, 80, 60, 40, 20, and on the fifth
     * tick the timer is hidden and the message shown. It stops rescheduling once the activity is
     * finishing or destroyed.
     */
    private fun startAdsCountdown() {
        Handler(Looper.getMainLooper()).postDelayed({
            val binding = binding.adsTimerLayout
            adsRemaining--
            if (adsRemaining > 0 && !isFinishing && !isDestroyed) {
                binding.txtAdsCountdown.text = adsRemaining.toString()
                circleProgress -= (100 / 5)
                // Keeps the ring from animating to a negative value if the step ever overshoots.
                if (circleProgress < 0) circleProgress = 0
                binding.circularProgressBar.animateProgress(circleProgress.toFloat(), 1000L)
                startAdsCountdown()
            } else {
                binding.flAdsTimer.visibility = View.GONE
                binding.txtAdsMsg.visibility = View.VISIBLE
                binding.layoutAdsInfo.visibility = View.GONE
            }
        }, 1000)
    }




    /**
     * onComplete runs exactly once on every path, including each early skip, so callers can start
     * playback whether or not P2P was set up.
     */
    private fun prepareP2pStream(streamUrl: String?, onComplete: () -> Unit) {
        if (streamUrl == null) {
            onComplete()
            return
        }

        // "1" skips the P2P setup
        if (currentSearch == "1") {
            onComplete()
            return
        }

        val config = PurpleSDK.config
        // P2P runs only when isp2penabled is exactly the string "true" and a non-empty signal
        // address is configured.
        if (config?.isp2penabled != "true" || config?.p2p_signal == null || config.p2p_signal == "") {
            onComplete()
            return
        }

        // Initialize P2P
        MyApplication.initP2p()

        // Prepare Stream
        cacheKey = this@ChannelDetailActivity.streamUrl.toString().replace(".ts", ".m3u8")
        val engine = P2pEngine.getInstance()
        // If the engine is missing or parseStreamUrl returns null, the field falls back to
        // cacheKey, the stream URL with ".ts" replaced by ".m3u8". The engine receives that
        // rewritten URL together with the original parameter.
        this@ChannelDetailActivity.streamUrl = this@ChannelDetailActivity.streamUrl?.let {
            engine?.parseStreamUrl(
                it.replace(
                    ".ts",
                    ".m3u8"
                ), streamUrl
            )
                ?: cacheKey
        } ?: cacheKey
        // Set custom HLS segment ID generator
        P2pEngine.getInstance()?.setHlsSegmentIdGenerator { assetPath, mapSequence, segmentSourceUri, segmentStartTime ->
            formatSegmentId(assetPath, mapSequence, segmentSourceUri, segmentStartTime)
        }

        P2pEngine.getInstance()?.addP2pStatisticsListener(object : P2pStatisticsListener {
            override fun onServerConnected(b: Boolean) {
                Log.d("VLC_PLAYER", "onServerConnected: called: $b")
            }

            override fun onHttpDownloaded(i: Int) {
                Log.d("VLC_PLAYER", "onHttpDownloaded:called $i")
            }

            override fun onP2pDownloaded(i: Int, i1: Int) {
                Log.d("VLC_PLAYER", "onP2pDownloaded:called $i")
            }

            override fun onP2pUploaded(i: Int, i1: Int) {
                Log.d("VLC_PLAYER", "onP2pUploaded:called $i")
            }

            override fun onPeers(peers: List<String>) {
                val peerCount = peers.size
                String.format("Peers: %d", peerCount)
                // An empty peer list shows a count of 0.
                if (peers.isNotEmpty()) {
                    Log.d("VLC_PLAYER", "onPeers: s: $peerCount")
                    binding.peersText.text = "Peers : " + peers.size
                } else {
                    // No peers connected
                    binding.peersText.text = "Peers : 0"
                }
            }
        })
        onComplete()
    }

    fun showVolumeOverlay(audioManager: AudioManager) {
        loadJob2?.cancel()
        binding.volumeLayout.visibility = View.VISIBLE
        val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        // Progress is scaled by 100 for smoother steps. With max 15 and volume 6, max is 1500,
        // progress is 600 and the text shows 40.
        binding.volumeProgress.max = maxVolume * 100
        binding.volumeProgress.progress =
            (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat() * 100).toInt()
        binding.volumeText.text =
            ((audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                .toFloat() / maxVolume.toFloat() * 100).toInt()).toString()
        scheduleVolumeHide()
    }

    private fun formatSegmentId(
        assetPath: String?,
        mapSequence: Long,
        segmentSourceUri: String?,
        segmentStartTime: String?
    ): String? {
        return if (assetPath == null && mapSequence == -1L && segmentSourceUri == null && segmentStartTime == null) {
            null
        } else {
            String.format("[%s]%d@%s@%s", assetPath, mapSequence, segmentSourceUri, segmentStartTime)
        }
    }

    fun stopControlsTimers() {
        // ----------------------------------------------------
        // STOP TIMERS AND HANDLERS
        // ----------------------------------------------------
        epgHandler2.removeCallbacks(hideControlsRunnable)
        // Cancels every pending auto-hide so none fires after the controls are stopped or shown
        // again.
        controllerHandler.removeCallbacks(controllerHideRunnable)
        cancelHideControls()
    }

    private fun startStillWatchingTimer() {
        // Clears any pending prompt first so that only one still-watching callback is ever queued.
        hideHandler.removeCallbacks(hideControlsRunnable2)
        val continueWatchTimeout = getContinueWatchTimeout()
        // A timeout of -1 disables the still-watching prompt.
        if (continueWatchTimeout == -1L) return

        Log.d(TAG, "startStillWatchingTimer: $continueWatchTimeout")
        if (!isFinishing && !isDestroyed) {
            hideHandler.postDelayed(hideControlsRunnable2, continueWatchTimeout)
        }
    }

    override fun onAdBufferingOrProgress(isPause: Boolean) {
        pausePlayer(isPause)
        binding.dummyViewVastLiveTv.visibility = View.VISIBLE
        binding.dummyViewVastLiveTv.setBackgroundColor(Color.parseColor("#000000"))
    }

    override fun onAdCompletion() {
        Log.d(TAG, "vastAds status:onAdCompletion")
        pausePlayer(false)
    }

    override fun onAdError(message: String?) {
        Log.d(TAG, "vastAds status:onAdError=$message")
        getAnalytics().logEvent(streamType.name, psType, PSStatus.BENFL)
        pausePlayer(false)
    }

    override fun onAdLoaded() {
        Log.d(TAG, "vastAds status:onAdLoaded")

        if (psType == PSType.HIBEN)
            getAnalytics().logEvent(streamType.name, psType, PSStatus.BENLO)
        binding.dummyViewVastLiveTv.visibility = View.VISIBLE
        binding.dummyViewVastLiveTv.setBackgroundColor(Color.parseColor("#000000"))

        // Both VLC and Purple views are hidden under either player type. For other player types
        // only the black cover view is shown.
        if (isVlcPlayer()) {
            vlcPlayer?.visibility = View.GONE
            purpleVideoView?.visibility = View.GONE
        } else if (isPurplePlayer()) {
            purpleVideoView?.visibility = View.GONE
            vlcPlayer?.visibility = View.GONE
        }

    }

    override fun onAdPreLoaded() {
        AppLogger.logDebug(TAG, "vastAds: onAdPreLoaded")
        getAnalytics().logEvent(streamType.name, psType, PSStatus.BENLO)
        showAdsCountdown()
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Sets a 32-bit window format for video surfaces drawn into this window.
        window.setFormat(PixelFormat.RGBA_8888)
    }

    fun showEpgController() : Boolean{
        // Opens only when focus is not locked, the channel list is hidden and the EPG panel is not
        // already visible.
        if (!focusLocked && !channelListShown &&
            binding.vgvEpgProgram.visibility != View.VISIBLE
        ) {

            AppLogger.logDebug(TAG, "showEpgController:  open layout $currentChannel")


            currentChannel?.let { channel ->
                epgList = null
                currentEpgProgram = null
                // A channel without an EPG id is passed on as an empty string.
                viewModel.epgChannelId = (currentChannel as LiveChannelModel).epg_channel_id ?: ""


                Glide.with(binding.channelLogo).load(channel.stream_icon)
                    .placeholder(R.drawable.placeholder_image)
                    .into(binding.channelLogo)
                binding.channelNumber.text = channel.num.toString()
                binding.channelName.text = channel.name.formatName()
                binding.epgInfoLayout.favouriteButton.isSelected = channel.favourite
                binding.epgInfoLayout.imgEpgCatchup.visibility =
                    if (channel.tv_archive == "1") View.VISIBLE else View.GONE
            }
            binding.channelPlayerControllerLayout.slideInUp {
                focusListAfterLayout()
                AppLogger.logDebug(TAG, "AfterAnimation: ::")

            }
        }
        // Always reports the event as handled, even when the panel was not opened.
        return true
    }

    override fun finish() {
        // Pauses ExoPlayer before finishing so audio stops at once rather than when the activity
        // is torn down.
        exoPlayer?.pause()
        super.finish()
    }
}
