/*
 * Builds and drives an ExoPlayer-based playback screen: it creates the player with a
 * preference-driven buffer size and decoder choice, then polls playback every 500 ms to refresh
 * the controls and detect the end of the stream. It also runs RxJava intervals for ad callbacks
 * and wires the control buttons and the episode grid. `binding`, `exoPlayer`, the two disposables
 * and `streamType` are shared across these methods. `initializePlayer` must run before
 * `progressUpdate`, which starts nothing unless the player exists and `playWhenReady` is true. A
 * companion weak reference lets outside code close the screen while it is in picture-in-picture.
 */
package com.alletec.player.activities

import app.adapters.EpisodeAdapter2
import android.annotation.SuppressLint
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Rational
import android.view.View
import android.view.animation.AnimationUtils
import androidx.media3.common.C
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.upstream.DefaultAllocator
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import androidx.media3.common.util.UnstableApi
import com.example.purpleiptv.AppResources
import com.gms.ads.vsdk.AdsPlayerVast
import com.gms.ads.vsdk.BluePlayer
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.dorvobex.player.playercontrol.ITouchSystemExecute
import com.dorvobex.player.playercontrol.IVideoTouchCallback
import com.dorvobex.purplesdk.sdkmodels.Episodes
import com.dorvobex.purplesdk.sdknums.PSStreamType
import io.reactivex.rxjava3.functions.Consumer
import app.ui.binding.PlayerBinding
import config.DecoderType
import constants.PreferenceKeys
import extensions.requestGridFocus
import extensions.slideOutDown
import extensions.slideOutRight
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import app.core.PreferenceStore
import app.core.UtilMethods
import app.base.BaseActivity
import androidx.media3.common.AudioAttributes
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Acts as the listener for controller visibility, clicks, focus and VAST player events; every VAST
 * callback below except `pauseLivePlayer` does nothing.
 */
@SuppressLint("RestrictedApi")
@UnstableApi
class PlayerActivity : BaseActivity(), PlayerView.ControllerVisibilityListener, View.OnClickListener,
    View.OnFocusChangeListener, AdsPlayerVast.OnPlayerEventChangeListener {
    private var progressDisposable: Disposable? = null
    var handler: Handler? = null
    /**
     * A value of -1 means the duration is unknown; `startTimer` compares against -1L to choose its
     * interval.
     */
    var duration: Long = -1
    var pendingAction: Runnable? = null
    var adsDisposable: Disposable? = null

    lateinit var bluePlayer: BluePlayer
    private var exoPlayer: ExoPlayer? = null
    private var playerView: PlayerView? = null
    private var trackSelector: DefaultTrackSelector? = null
    private var trackParameters: DefaultTrackSelector.Parameters? = null
    lateinit var pipAspectRatio: Rational
    private var streamUrl: String
    private var streamTitle: String
    private var streamId: String
    val touchImpl: ITouchSystemExecute
    var touchCallback: IVideoTouchCallback
    private val controlsRunnable: Runnable
    private var pendingUrl: String
    private var timerHandler: Handler
    private var timerRunnable: Runnable

    companion object {
        /**
         * Held weakly so the companion object does not keep a destroyed activity alive;
         * `closePipPlayer` reads it and does nothing when it is null or cleared.
         */
        private var instanceRef: WeakReference<PlayerActivity>? = null

        // Finishes the running player if it is shown in picture-in-picture mode.
        fun closePipPlayer() {
            val reference = instanceRef
            if (reference != null) {
                val activity = reference.get()
                if (activity != null) {
                    // Treated as PiP when the activity's own flag is set, or when the platform
                    // reports PiP on API 26 and up.
                    val inPip = activity.pipModeEnabled ||
                        (Build.VERSION.SDK_INT >= 26 && activity.isInPictureInPictureMode)
                    if (!activity.isFinishing && inPip) {
                        activity.finishedFromOutside = true
                        activity.finish()
                    }
                }
            }
        }
    }

    /**
     * Forwards the VAST player's pause request to `pausePlayer`.
     */
    override fun pauseLivePlayer(isPause: Boolean) {
        pausePlayer(isPause)
    }

    fun progressUpdate() {
        // The old subscription is disposed first, so repeated calls keep a single poller running
        // instead of stacking timers.
        progressDisposable?.dispose()
        progressDisposable = null
        // While playback is paused, no poller is started, so this must be called again after
        // playback resumes.
        if (exoPlayer?.playWhenReady == true) {
            // Ticks are produced on the io scheduler but observed on the main thread, because
            // every tick updates views.
            progressDisposable = Observable.interval(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Long> {
                    override fun accept(it: Long) {
                        try {
                            if (exoPlayer!=null&&exoPlayer!!.playWhenReady) {
                                binding.btnPlayPause.setImageResource(AppResources.drawable.ic_pause)
                                // Player values are in milliseconds and are truncated to Int for
                                // the progress bar.
                                binding.progressBar.max = (exoPlayer?.duration ?: 0).toInt()
                                binding.progressBar.progress = exoPlayer!!.currentPosition.toInt()

                                binding.tvCurrentTime.text = formatTime(exoPlayer!!.currentPosition)
                                updateProgressFromVlc(
                                    formatTime(exoPlayer!!.currentPosition),
                                    exoPlayer!!.currentPosition,
                                    false
                                )
                                // End of playback is detected by comparing formatted text, not raw
                                // milliseconds. For example, position and duration both formatting
                                // as "01:32:10" counts as the end. Position 0 is excluded, so the
                                // check cannot fire at start-up.
                                if (exoPlayer!!.currentPosition.toInt() != 0 && formatTime(exoPlayer!!.currentPosition) == formatTime(exoPlayer!!.duration)) {
                                    if (streamType == PSStreamType.VOD) finish()
                                }
                                val curPLayPos = formatTime(exoPlayer!!.currentPosition)
                                val endPos = formatTime(exoPlayer!!.duration)
                                // A duration that formats as "00:00" is skipped, so a zero
                                // position and a zero duration are not taken as the end.
                                if (!endPos.equals("00:00", ignoreCase = true)) {
                                    if (endPos.equals(curPLayPos, ignoreCase = true)) {
                                        // `playerHelper` is disposed before `onPlaybackEnded`.
                                        // Afterwards, series streams retry playback and catch-up
                                        // streams close the screen.
                                        playerHelper?.dispose()
                                        if (exoPlayer != null) {
                                            onPlaybackEnded()
                                            if (streamType == PSStreamType.SERIES) retryPlayback()
                                            else if (streamType == PSStreamType.CATCHUP) this@PlayerActivity.finish()
                                        }
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
        }
    }

    fun setupNavigationControls() {
        // `refocusControls` runs as the completion callback after the panel slides out.
        binding.clNavigationControlExo.slideOutDown{refocusControls()}
    }

    fun setupEpisodeControls() {
        // `refocusTrackControls` runs once the episode panel has slid out to the right.
        binding.clEpisode.slideOutRight{refocusTrackControls()}
    }


    var adsHelper: EpisodeAdapter2? = null
    var episodes: Episodes? = null

    private val requestCode = 0
    lateinit var binding: PlayerBinding
    private var mSelectedIndex: Int = 0
    /**
     * Stores the index without touching any view.
     */
    fun setSelectedIndex(value: Int) { mSelectedIndex = value }


    /**
     * Every control shares this activity's `onClick`, which must tell the buttons apart by the
     * view it receives.
     */
    fun bindClickListeners() {
        val controls = binding
        controls.ivBack.setOnClickListener(this)
        controls.btnNext.setOnClickListener(this)
        controls.btnPlayPause.setOnClickListener(this)
        controls.btnPrevious.setOnClickListener(this)
        controls.layoutTopBar.btnAspectRatio.setOnClickListener(this)
        controls.layoutTopBar.btnSettings.setOnClickListener(this)
        controls.layoutTopBar.btnFavorite.setOnClickListener(this)
        controls.layoutTopBar.btnInfo.setOnClickListener(this)
        controls.btnAudio.setOnClickListener(this)
        controls.btnSubtitle.setOnClickListener(this)
        controls.layoutTopBar.btnPip.setOnClickListener(this)
    }

    fun startTimer(value: String) {
        // A running ad timer is disposed before the new one is created, so only one schedule is
        // active at a time.
        adsDisposable?.dispose()
        if (duration != -1L) {
            // The period is a quarter of the known duration; for example, a duration of 60000 ms
            // gives a tick every 15000 ms to `onAdsObservableInit`. When the duration is unknown,
            // ticks come every 5 seconds to `onAdsDurationUnknown`.
            adsDisposable = Observable.interval(duration / 4, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { onAdsObservableInit(it) }
        } else {
            adsDisposable = Observable.interval(5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { onAdsDurationUnknown(it) }
        }
    }


    fun showEpisodes(episodes: ArrayList<Episodes>) {
        val controller = AnimationUtils.loadLayoutAnimation(
            this,
            AppResources.anim.layout_animation_episodes
        )
        binding.vgvEpisodes.layoutAnimation = controller

        adsHelper = null
        // This is -1 when the current episode is absent from the list or `this.episodes` is null,
        // and -1 is passed on unchanged.
        val selectedIndex =
            episodes.indexOfFirst { it.id == this.episodes?.id }

        binding.vgvEpisodes.setSelectedPosition(selectedIndex) {
            requestItemFocus(it)
        }
        // The first callback calls `emptyUnit`, and the second passes the clicked episode and its
        // position to `selectEpisode`.
        adsHelper = EpisodeAdapter2(appPreferences.currentConfig(), episodes, {
            emptyUnit()
        }, { episode, i ->
            selectEpisode(episode, i)
        })
        binding.vgvEpisodes.adapter = adsHelper
        // Focus moves into the grid only after the adapter is attached.
        binding.vgvEpisodes.requestGridFocus()
    }


    /**
     * Back presses delivered through this callback are ignored.
     */
    override fun onBackPressed() {}
    override fun onNaBenCompletion() {}
    override fun onAdsStatusChanged(status: String?) {}
    override fun onAdType(adType: AdEvent) {}
    override fun onAdsApiCall(status: String?) {}
    override fun onAdsLoadedJson(status: String?) {}



    fun initializePlayer(){
        // The maximum buffer comes from preferences and defaults to 10000 ms.
        val bufferMs = PreferenceStore.getInt(PreferenceKeys.KEY_EXO_MAX_BUFFER_DURATION, 10 * 1000)
        // Buffers keep 5000 ms minimum, `bufferMs` maximum, 5000 ms before start and 2500 ms after
        // a rebuffer. Because loading is prioritised by time, byte thresholds do not stop it
        // early. A stored maximum below 5000 fails the builder's argument check. The allocator
        // trims on reset and uses 64-byte segments.
        val loadControl = DefaultLoadControl.Builder()
            .setAllocator(DefaultAllocator(true, 64))
            .setBufferDurationsMs(5 * 1000, bufferMs, 5 * 1000, 2500)
            .setTargetBufferBytes(-1)
            .setPrioritizeTimeOverSizeThresholds(true).build()
        binding.textError.setVisibility(View.GONE)
        playerView?.setControllerVisibilityListener(this)
        val decoderType =
            PreferenceStore.getString(
                PreferenceKeys.KEY_APP_PLAYER_DECODER,
                DecoderType.HARDWARE_DECODER.nm
            )
        // Hardware decoding is chosen only when the stored decoder name equals the hardware name,
        // which is also the default.
        val renderersFactory = createRenderersFactory((decoderType==DecoderType.HARDWARE_DECODER.nm))

        trackSelector = DefaultTrackSelector(this)
        trackParameters = DefaultTrackSelector.Parameters.Builder(this).build()
        // Default parameters are kept in `trackParameters` so later track changes can build on
        // them.
        trackSelector!!.parameters = trackParameters!!
        // `playerView` serves as the ad view provider, so ads have a place to draw.
        val mediaSourceFactory = DefaultMediaSourceFactory(UtilMethods.createDataSourceFactory(this,null)).setAdViewProvider(playerView)
        exoPlayer = ExoPlayer.Builder(this, renderersFactory)
            .setMediaSourceFactory(mediaSourceFactory)
            .setTrackSelector(trackSelector!!)
            .setLoadControl(loadControl)
            .build()
        // Playback state changes are handled by the inner `PlayerEventListener`.
        exoPlayer?.addListener(this.PlayerEventListener())
        // Passing true lets the player manage audio focus itself.
        exoPlayer?.setAudioAttributes(AudioAttributes.DEFAULT, true)
        exoPlayer?.playWhenReady = true
        exoPlayer?.volume = 1.0f
        // The player is attached to the view before `prepare`, so the view renders from the first
        // frame.
        playerView?.player = exoPlayer
        playerView?.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT)
        exoPlayer?.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT)
        playerView?.hideController()
        playerView?.player?.prepare()
        // The main-thread handler is created last, only after the player exists.
        handler= Handler(Looper.getMainLooper())
    }

}
