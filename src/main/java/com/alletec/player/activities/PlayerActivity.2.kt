package com.alletec.player.activities

import app.adapters.SeasonAdapter
import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Rational
import android.view.View
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.RenderersFactory
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import annotations.ActivityMarker
import app.base.BaseActivity
import com.example.purpleiptv.R
import com.fof.android.vlcplayer.VLCPlayer
import com.gms.ads.vsdk.AdsPlayerVast
import com.gms.ads.vsdk.BluePlayer
import com.dorvobex.player.media.PurpleVideoView
import com.dorvobex.player.playercontrol.ITouchSystemExecute
import com.dorvobex.player.playercontrol.IVideoTouchCallback
import com.dorvobex.player.playercontrol.TouchController
import com.dorvobex.purplesdk.sdkmodels.Episodes
import com.dorvobex.purplesdk.sdkmodels.MediaInfoModel
import com.dorvobex.purplesdk.sdkmodels.Seasons
import com.dorvobex.purplesdk.sdkmodels.SeriesInfoModel
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.alletec.player.utils.AppConstants
import com.alletec.player.views.CircularProgressBar
import config.AppConfig
import core.Core
import app.ui.binding.PlayerBinding
import app.dialogs.CommonDialog
import extensions.enableBackgroundPlayback
import extensions.showToast
import helpers.isTrue
import java.lang.ref.WeakReference
import io.reactivex.rxjava3.disposables.Disposable

@SuppressLint("RestrictedApi")
@ActivityMarker
class PlayerActivity : BaseActivity(), PlayerView.ControllerVisibilityListener, View.OnClickListener, View.OnFocusChangeListener,
    AdsPlayerVast.OnPlayerEventChangeListener {
    companion object Statics {
        var instanceRef: WeakReference<PlayerActivity>? = null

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
                    activity.seasonsAdapter?.let { adapter ->
                        if (adapter.itemCount > 0) {
                            activity.seasonsAdapter?.notifyItemChanged(index, 300)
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
            activity.enterPictureInPictureMode(activity.buildPipParams())
        }

        // Closes the running player when it is playing in the background or in picture-in-picture.
        fun finishIfInactive() {
            // The activity is held only weakly, so a closed or collected player is skipped rather
            // than kept alive here.
            val activity = instanceRef?.get() ?: return
            // Picture-in-picture state can only be queried from API 26 (O), so older devices count
            // only background playback.
            val isPlayingInBackground = activity.isBackgroundPlayback ||
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && activity.isInPictureInPictureMode)
            if (!activity.isFinishing && isPlayingInBackground) {
                // The flag is set before finish() so it is already true while the activity is
                // finishing.
                activity.finishRequested = true
                activity.finish()
            }
        }

        @JvmStatic
        fun applyVlcAspectRatio(activity: PlayerActivity, player: VLCPlayer, index: Int) {
            // A finishing or destroyed activity must not touch the VLC view.
            if (activity.isFinishing || activity.isDestroyed) return
            if (activity.isVlcPlayer) {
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
                activity.seasonsAdapter?.setSelection(index)
            }
        }
    }

    private var seasonsAdapter: SeasonAdapter? = null
    private var dialog: CommonDialog? = null
    private var adsPlayer: AdsPlayerVast? = null
    private var adsDisposable: Disposable? = null
    lateinit var binding: PlayerBinding
    private var isFocused = false
    private var isLastEpisode = false
    private var vlcPlayer: VLCPlayer? = null
    private var purpleVideoView: PurpleVideoView? = null
    var isBackgroundPlayback = false
    private var exoPlayer: ExoPlayer? = null
    var playerView: PlayerView? = null
    private var mediaSource: MediaSource? = null
    lateinit var pipAspectRatio: Rational
    var playerType = AppConstants.getEngineName()
    val resultCode = 0
    val requestCode = 0
    private val exoTrackSelections = mutableMapOf<Int, TrackPreference>()
    var streamType = PSStreamType.VOD
    var finishRequested = false

    private val isVlcPlayer: Boolean
        get() = playerType.equals("VLC", ignoreCase = true)

    var contentUrl = ""
    var streamId = ""
    var lastError = ""
    var playingUrl = ""
    var contentId = ""
    var adSecondsLeft = 0
    var adProgressPercent = 0

    private var touchController: TouchController? = null

    private lateinit var touchImpl: ITouchSystemExecute

    private lateinit var touchCallback: IVideoTouchCallback

    private val hideRunnable2 = Runnable {}
    private var currentSeasonName = ""
    /**
     * Bound to the main looper, so posted runnables run on the UI thread.
     */
    var handler2: Handler = Handler(Looper.getMainLooper())
    private var hideControlsRunnable = Runnable {}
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
        scheduleAdCountdown()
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
        if (isExoPlayerSelected) {
            playerView = PlayerView(this)
            binding.flPlayerContainer.addView(playerView)
            playerView?.setBackgroundColor(Color.BLACK)
            playerView?.setShowBuffering(PlayerView.SHOW_BUFFERING_WHEN_PLAYING)
            playerView?.setUseController(false)

            applyAspectRatio()
        } else if (isVlcPlayer) {
            vlcPlayer = VLCPlayer(this)
            binding.flPlayerContainer.addView(vlcPlayer)
            applyAspectRatio()
        } else if (isPurplePlayerSelected) {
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
        touchController = TouchController(touchCallback, binding.dummyPlayerView)
        // Every engine other than VLC and the Purple player is set up as ExoPlayer.
        if (!isVlcPlayer && !isPurplePlayerSelected) setupExoPlayer()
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
            setBluePlayer(player.initPlayer(binding.bluePlayerView))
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
}
