/*
 * Runs the home screen: four cards for live TV, catchup, movies and series with counts, update
 * times and changing posters, plus an optional background preview of a live channel. The view
 * model feeds random items and refresh records through LiveData, and each new movie or series
 * reschedules its own reload on a main-thread Handler. A card click weighs the stored refresh time
 * against daily-refresh preferences, then opens the fetch screen or asks the view model to check
 * data. The ExoPlayer is rebuilt on each playVideo call and released on pause, stop, finish and
 * destroy. Creation ends with a version check that can download and install an update.
 */
package com.alletec.player.activities

import android.app.Dialog
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageInstaller
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.RenderersFactory
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView

import config.AppConfig as AdSettings
import app.base.BaseActivity
import core.AppLogger
import app.core.PreferenceStore as AppPreferences
import common.CommonUtils
import app.core.UtilMethods
import constants.PreferenceKeys as PrefKey
import config.isExcludedDevice
import config.isLiteMode
import databinding.ActivityDashboardBinding
import app.dialogs.CommonDialog
import extensions.formatCount
import extensions.formatExpiryDate
import extensions.formatUpdatedTime
import extensions.isEmptyText
import extensions.openCatchupCategories
import extensions.openFetchData
import extensions.openLiveCategories
import extensions.openMediaCategories
import extensions.openSettings
import extensions.scaleMarginEnd
import extensions.scaleMarginStart
import extensions.scaleMarginTop
import extensions.scaleSize
import extensions.scaleTextSize
import extensions.showDownloadDialog
import extensions.showToast
import helpers.ApkDownloader
import helpers.FileDownloader
import utils.scale as animateScale
import viewmodel.DashboardViewModel

import com.bumptech.glide.Glide
import com.example.purpleiptv.R
import com.gms.ads.vsdk.BluePlayer
import com.google.gson.Gson
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.VPN
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.VodModel
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.alletec.player.models.FetchDataModel
import com.dorvobex.purplesdk.sdkmodels.mode_code.ModelServerInfo
import com.alletec.player.utils.AppConstants
import com.alletec.player.utils.AppManager
import com.alletec.player.utils.InstallReceiver

import java.io.File
import java.util.Locale
import java.util.Random
import java.util.concurrent.TimeUnit

import kotlin.system.exitProcess

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import com.anjlab.android.iab.v3.BillingProcessor

import org.koin.androidx.viewmodel.ext.android.viewModel
import de.blinkt.openvpn.core.ProfileManager

/**
 * Implements the focus, click and controller-visibility callbacks itself, so setupListeners
 * registers this activity as the listener on every card and header control.
 */
@UnstableApi
open class DashboardActivity : BaseActivity(), View.OnFocusChangeListener, View.OnClickListener,
    PlayerView.ControllerVisibilityListener {

    /**
     * When this holds a LiveChannelModel or VodModel with a non-empty userAgent, initPlayer sends
     * that trimmed value as the User-Agent instead of the default string.
     */
    private var currentModel: BaseModel? = null
    private lateinit var binding: ActivityDashboardBinding
    /**
     * Released and set to null when appManager's purchase events emit true, and again in
     * onDestroy; checkPurchases does nothing while it is null.
     */
    private var billingProcessor: BillingProcessor? = null
    private var bluePlayer: BluePlayer? = null
    private var fileDownloader: FileDownloader? = null
    /**
     * Shared by onClick and the Back key handler, so an event within 1000 ms of the other's last
     * accepted event is dropped too; for example, a card click 400 ms after a Back press is
     * ignored.
     */
    private var lastClickTime: Long = 0
    private var apkDownloader: ApkDownloader? = null
    /**
     * Set when downloadUpdate finishes, but installApks reads the APK path back from the
     * KEY_FILE_URI preference rather than from this field.
     */
    private var apkFile: File? = null
    /**
     * Assigned through the showDownloadDialog callback in startApkDownload and then updated from
     * FileDownloader progress; they stay null until that callback runs, which is why progress
     * updates use safe calls.
     */
    var downloadDialog: Dialog? = null
    var downloadProgressBar: ProgressBar? = null
    var downloadProgressText: TextView? = null
    private var appDialog: CommonDialog? = null
    /**
     * Registered as a field initializer, before the activity starts, as registerForActivityResult
     * requires. -1 is Activity.RESULT_OK, and the install is retried only when, on Android 8.0 or
     * newer, this package may now request installs.
     */
    private var installPermissionLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == -1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                packageManager.canRequestPackageInstalls()
            ) {
                installApks()
            }
        }
    /**
     * Name of the single stream that installCoroutine writes into each PackageInstaller session.
     */
    private val installSessionName = "mostly-unused"
    /**
     * Request code of the broadcast PendingIntent that carries the install session result to
     * InstallReceiver; FLAG_UPDATE_CURRENT makes repeated installs reuse and update that same
     * PendingIntent.
     */
    private val pendingIntentRequestCode = 3439

    /**
     * Resolved lazily through Koin on first access, which happens in initViews after onCreate has
     * inflated the binding.
     */
    val viewModel: DashboardViewModel by viewModel()

    /**
     * Replaced on every playVideo call through releasePlayer and initPlayer, and null after
     * releasePlayer until the next playVideo.
     */
    private var player: ExoPlayer? = null
    /**
     * Set only when home background play is enabled; if it stays null, the player is still built
     * but attached to no view, and every playerView call is skipped.
     */
    private var playerView: PlayerView? = null
    private var trackSelector: DefaultTrackSelector? = null
    private var trackSelectorParameters: DefaultTrackSelector.Parameters? = null
    /**
     * Counts retries across all playVideo calls of this activity instance. Values 1 through 5 let
     * onPlayerError re-prepare and step the count up, and once it reaches 6 errors only hide the
     * controller.
     */
    private var retryCount = 1
    private val maxRetryCount = 5

    /**
     * False from onPause until the end of onResume, and onKeyDown consumes every key while it is
     * false.
     */
    private var isActive = true
    /**
     * Local drawables that changeLiveImage picks from at random for the live TV card.
     */
    private val liveImages = arrayOf(
        R.drawable.img_live_1, R.drawable.img_live_2, R.drawable.img_live_3, R.drawable.img_live_4
    )
    /**
     * Passed at random, with the movie's stream_icon URL, to uiHelper().loadImage for the movie
     * poster.
     */
    private val movieImages = arrayOf(
        R.drawable.img_movie_1, R.drawable.img_movie_2, R.drawable.img_movie_3, R.drawable.img_movie_4
    )
    /**
     * Passed at random, with the series cover URL, to uiHelper().loadImage for the series poster.
     */
    private val seriesImages = arrayOf(
        R.drawable.img_series_1, R.drawable.img_series_2, R.drawable.img_series_3, R.drawable.img_series_4
    )

    // Delays picked at random to rotate the dashboard images and previews
    private val refreshDelays = arrayOf(50000L, 30000L, 20000L, 10000L, 10000L, 10000L, 10000L, 10000L, 5000L, 5000L, 5000L, 5000L, 5000L, 3000L, 3000L, 2000L)
    /**
     * Each handler and runnable pair lets one delayed task be cancelled with removeCallbacks
     * without touching the others. All of them run on the main looper, so the tasks may update
     * views directly.
     */
    private var bluePlayerHandler = Handler(Looper.getMainLooper())
    /**
     * Posted 10 seconds after each onResume on devices not excluded by name, and cancelled in
     * onStop.
     */
    private val bluePlayerRunnable = Runnable { initBluePlayer() }
    private var liveImageHandler = Handler(Looper.getMainLooper())
    /**
     * changeLiveImage reposts this runnable each time it runs, so the live poster keeps changing
     * at random intervals.
     */
    private val liveImageRunnable = Runnable { changeLiveImage() }
    private var movieHandler = Handler(Looper.getMainLooper())
    /**
     * Only asks the view model for another movie; the getMovie observer then draws it and posts
     * this runnable again, which closes the reload loop.
     */
    private val movieRunnable = Runnable { viewModel.loadRandomMovie() }
    private var seriesHandler = Handler(Looper.getMainLooper())
    /**
     * Same loop for series: the getSeries observer draws the result and posts this runnable again.
     */
    private val seriesRunnable = Runnable { viewModel.loadRandomSeries() }

    /**
     * Runs once from onCreate, after the binding exists. It clears the playlist-launch flag, shows
     * both player views only when home background play is on (default true), starts the random
     * movie, series and live-image cycles, wires observers and listeners, and gives first focus to
     * the live TV card for remote navigation.
     */
    private fun initViews() {
        AppPreferences.put(PrefKey.KEY_IS_LAUNCH_PLAYLIST, false)
        val enable = AppPreferences.getBoolean(PrefKey.KEY_SETTINGS_HOME_BACKGROUND_PLAY, true)
        if (enable) {
            binding.bluePlayerView.visibility = View.VISIBLE
            binding.exoPlayerDashboard.visibility = View.VISIBLE
            playerView = binding.exoPlayerDashboard
            // The preview starts faded out and is faded in only when PlayerEventListener sees
            // STATE_READY.
            uiHelper().fadeOut(100L, binding.exoPlayerDashboard)
        }
        viewModel.loadRandomMovie()
        viewModel.loadRandomSeries()
        // Picks one of the 16 delays uniformly, so repeated entries carry more weight: 10 s and 5
        // s each have a 5 in 16 chance, 3 s has 2 in 16, and 50 s, 30 s, 20 s and 2 s have 1 in 16
        // each.
        liveImageHandler.postDelayed(liveImageRunnable, refreshDelays[Random().nextInt(refreshDelays.size)])
        setupViewSizes()
        populateHeader()
        // Resets the stream type held by AppConstants to LIVE each time the dashboard is built.
        AppConstants.setStreamType(PSStreamType.LIVE)
        setupObservers()
        setupListeners()
        binding.cardLiveTv.requestFocus()
        // A TextView scrolls a marquee only while it is selected, so this lets the catchup title
        // scroll if its layout uses marquee ellipsizing.
        binding.txtCatchup.isSelected = true
    }

    /**
     * On every device, hides the parental lock icon and the duplicate header controls whose names
     * end in 1. On TV devices only, it enlarges the header icons and widens the card text margins
     * through the scale extensions.
     */
    private fun setupViewSizes() {
        binding.header.imgHeaderParentalLock.visibility = View.GONE
        binding.imgWifi1.visibility = View.GONE
        binding.imgHeaderSwitchProfile1.visibility = View.GONE
        binding.btnSetting1.visibility = View.GONE
        binding.btnLogOut1.visibility = View.GONE

        if (appManager().isTvDevice()) {
            binding.header.imgHeaderParentalLock.scaleSize(110)
            binding.header.imgWifi.scaleSize(110)
            binding.header.imgHeaderAnnouncement.scaleSize(110)
            binding.header.imgHeaderSwitchProfile.scaleSize(110)
            binding.header.btnSetting.scaleSize(110)
            binding.txtLiveTv.scaleMarginStart(20)
            binding.txtLiveTv.scaleMarginEnd(20)
            binding.txtMovie.scaleMarginStart(20)
            binding.txtMovie.scaleMarginEnd(20)
            binding.txtSeries.scaleMarginStart(20)
            binding.txtSeries.scaleMarginEnd(20)
            binding.txtCatchup.scaleMarginStart(20)
            binding.txtCatchup.scaleMarginEnd(20)
            binding.txtLiveTvUpdate.scaleMarginStart(20)
            binding.txtLiveTvUpdate.scaleMarginEnd(20)
            binding.txtMovieUpdate.scaleMarginStart(20)
            binding.txtMovieUpdate.scaleMarginEnd(20)
            binding.txtSeriesUpdate.scaleMarginStart(20)
            binding.txtSeriesUpdate.scaleMarginEnd(20)
            binding.txtCatchupUpdate.scaleMarginStart(20)
            binding.txtCatchupUpdate.scaleMarginEnd(20)
            binding.txtLiveTvCount.scaleMarginStart(20)
            binding.txtLiveTvCount.scaleMarginEnd(20)
            binding.txtMovieCount.scaleMarginStart(20)
            binding.txtMovieCount.scaleMarginEnd(20)
            binding.txtSeriesCount.scaleMarginStart(20)
            binding.txtSeriesCount.scaleMarginEnd(20)
            binding.txtCatchupCount.scaleMarginStart(20)
            binding.txtCatchupCount.scaleMarginEnd(20)
            // Text sizes and top margins are applied after the first layout pass. The listener
            // removes itself first, so this block runs once instead of again on each layout that
            // the resizing causes.
            binding.layoutDashboard.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    binding.layoutDashboard.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    binding.txtLiveTv.scaleTextSize(20)
                    binding.txtMovie.scaleTextSize(20)
                    binding.txtSeries.scaleTextSize(20)
                    binding.txtCatchup.scaleTextSize(20)
                    binding.txtLiveTvCount.scaleMarginTop(50)
                    binding.txtMovieCount.scaleMarginTop(50)
                    binding.txtSeriesCount.scaleMarginTop(50)
                    binding.txtCatchupCount.scaleMarginTop(50)
                    binding.imgLiveTv.scaleMarginTop(20)
                    binding.imgMovie.scaleMarginTop(20)
                    binding.imgSeries.scaleMarginTop(20)
                    binding.imgCatchup.scaleMarginTop(20)
                }
            })
        }
    }

    /**
     * Every LiveData observer is bound to this activity's lifecycle, so values are delivered only
     * while it is at least started, and the latest value is redelivered when it starts again.
     */
    private fun setupObservers() {

        // A true event releases the billing processor and drops it; false events, and events that
        // arrive while it is already null, do nothing.
        appManager().purchaseEvents().subscribe { aBoolean ->
            if (aBoolean && billingProcessor != null) {
                billingProcessor?.release()
                billingProcessor = null
            }
        }


        // A random channel is requested only when onResume finds no saved preview URL. Its URL is
        // chosen by the live stream format preference (default ts, otherwise the m3u8 link), then
        // saved so later resumes replay the same channel without another request.
        viewModel.getLiveChannel().observe(this) { liveChannelModel ->
            if (liveChannelModel != null) {
                val link: String
                if (AppPreferences.getString(PrefKey.KEY_SETTINGS_STREAM_FORMAT_FOR_LIVE_TV, "ts") == "ts") {
                    link = liveChannelModel.linkTS ?: ""
                    //saving video url
                    AppPreferences.put(PrefKey.KEY_DASHBOARD_VIDEO_URL, link)
                } else {
                    link = liveChannelModel.linkM3u8 ?: ""
                    //saving video url
                    AppPreferences.put(PrefKey.KEY_DASHBOARD_VIDEO_URL, link)
                }

                playVideo(link)
            }
        }


        // Each new movie replaces the poster and reschedules the next random movie.
        // removeCallbacks runs first, so only one reload stays pending even after playVideo has
        // posted its own.
        viewModel.getMovie().observe(this) { vodModel ->
            if (vodModel != null) {

                vodModel.stream_icon?.let {

                    // A movie without stream_icon keeps the current poster, but the next reload is
                    // still scheduled.
                    uiHelper().loadImage(binding.imgMoviePoster, it, movieImages[Random().nextInt(movieImages.size)])
                }
                movieHandler.removeCallbacks(movieRunnable)
                movieHandler.postDelayed(movieRunnable, refreshDelays[Random().nextInt(refreshDelays.size)])

            }
        }

        viewModel.getSeries().observe(this) { seriesModel ->
            if (seriesModel != null) {
                // A series without a cover keeps the current poster, and the next reload is still
                // scheduled below.
                seriesModel.cover?.let {

                    uiHelper().loadImage(binding.imgSeriesPoster, it, seriesImages[Random().nextInt(
                        seriesImages.size
                    )])
                }
                seriesHandler.removeCallbacks(seriesRunnable)
                seriesHandler.postDelayed(seriesRunnable, refreshDelays[Random().nextInt(
                    refreshDelays.size
                )])

            }
        }

        // Each refresh record updates one card chosen by its stream type. A LIVE record also fills
        // the catchup card's update time, and records of any other type, such as EPG, are skipped.
        // Counts are joined with the localized unit word in an English-locale format.
        viewModel.getRefreshData().observe(this) { refreshDataModel ->
            AppLogger.d(TAG, "dashboard >>>> ref vm >> " + refreshDataModel)
            refreshDataModel?.forEach {
                when (it.streamType) {
                    PSStreamType.LIVE -> {
                        binding.txtLiveTvUpdate.text = formatUpdatedTime(it.updated_at, this@DashboardActivity)
                        binding.txtLiveTvUpdate.isSelected = true
                        binding.txtCatchupUpdate.text = formatUpdatedTime(it.updated_at, this@DashboardActivity)
                        binding.txtCatchupUpdate.isSelected = true
                        binding.txtLiveTvCount.text = String.format(
                            Locale.ENGLISH,
                            "%s %s",
                            it.count?.let { it1 -> formatCount(it1) },
                            resources.getString(R.string.channels)
                        )
                    }
                    PSStreamType.VOD -> {
                        binding.txtMovieUpdate.text = formatUpdatedTime(it.updated_at, this@DashboardActivity)
                        binding.txtMovieUpdate.isSelected = true
                        binding.txtMovieCount.text = String.format(
                            Locale.ENGLISH,
                            "%s %s",
                            it.count?.let { it1 -> formatCount(it1) },
                            resources.getString(R.string.movies)
                        )
                    }
                    PSStreamType.SERIES -> {
                        binding.txtSeriesUpdate.text = formatUpdatedTime(it.updated_at, this@DashboardActivity)
                        binding.txtSeriesUpdate.isSelected = true
                        binding.txtSeriesCount.text = String.format(
                            Locale.ENGLISH,
                            "%s %s",
                            it.count?.let { it1 -> formatCount(it1) },
                            resources.getString(R.string.series)
                        )
                    }
                    else -> {
                    }
                }
            }
        }

        // The view model emits this after checkData finds data. Matching compares against each
        // enum's toString, so the view model has to send exactly those names, and catchup opens in
        // a three-column grid.
        viewModel.getOpenCategory().observe(this) { aString ->
            when (aString) {
                PSStreamType.LIVE.toString() -> {
                    openLiveCategories(PSStreamType.LIVE)
                }
                PSStreamType.VOD.toString() -> {
                    openMediaCategories(PSStreamType.VOD)
                }
                PSStreamType.SERIES.toString() -> {
                    openMediaCategories(PSStreamType.SERIES)
                }
                PSStreamType.CATCHUP.toString() -> {
                    openCatchupCategories(PSStreamType.CATCHUP, spanCount = 3)

                }
            }
        }
        // Emitted when checkData finds nothing. Live TV, movies and series offer a dialog whose
        // Yes runs fetchData for that type, while catchup only shows a short toast.
        viewModel.getNoDataFound().observe(this) { aString ->
            when (aString) {
                PSStreamType.LIVE.toString() -> {
                    CommonDialog.Builder().withTitle(resources.getString(R.string.live_tv))
                        .withMessage(resources.getString(R.string.no_channels_found)).withButton1(
                            resources.getString(R.string.yes)
                        ) { fetchData(PSStreamType.LIVE) }
                        .withButton2(resources.getString(R.string.no)) {}.create(this@DashboardActivity)

                }
                PSStreamType.VOD.toString() -> {
                    CommonDialog.Builder().withTitle(resources.getString(R.string.movies))
                        .withMessage(resources.getString(R.string.no_movies_found)).withButton1(
                            resources.getString(R.string.yes)
                        ) { fetchData(PSStreamType.VOD) }
                        .withButton2(resources.getString(R.string.no)) {}.create(this@DashboardActivity)
                }
                PSStreamType.SERIES.toString() -> {
                    CommonDialog.Builder().withTitle(resources.getString(R.string.series))
                        .withMessage(resources.getString(R.string.no_series_found)).withButton1(
                            resources.getString(R.string.yes)
                        ) { fetchData(PSStreamType.SERIES) }
                        .withButton2(resources.getString(R.string.no)) {}.create(this@DashboardActivity)
                }
                PSStreamType.CATCHUP.toString() -> {
                    Toast.makeText(
                        this@DashboardActivity,
                        resources.getString(R.string.no_catchup_found),
                        Toast.LENGTH_SHORT,
                    ).show()
                }
            }
        }
    }

    /**
     * Downloads the APK at str through ApkDownloader. On success the file path is saved to
     * KEY_FILE_URI before installApks runs, because installApks reads the path from preferences.
     * The first lambda re-runs checkForUpdate when the update is forced, which shows the update
     * dialog again.
     */
    fun downloadUpdate(str: String?) {

        apkDownloader = ApkDownloader(this@DashboardActivity, str, false, null, 0, false, {
            if (appManager().appInfo.version_force_update) {
                checkForUpdate()
            }
        }
        ) { file ->
            runOnUiThread {
                if (file != null) {
                    println("APP_UPDATE crash exception :: apkFile save=" + file)
                    apkFile = file
                    AppPreferences.put(PrefKey.KEY_FILE_URI, file.path)
                    println(
                        "APP_UPDATE crash exception :: apkFile save after =" + apkFile
                    )
                    println(
                        "APP_UPDATE crash exception :: apkFile save after pref=" + AppPreferences.getStringValue(
                            PrefKey.KEY_FILE_URI
                        )
                    )
                    installApks()
                } else {
                    Toast.makeText(
                        this@DashboardActivity,
                        resources.getString(R.string.something_went_wrong),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }

        }

    }

    /**
     * EXTENSION_RENDERER_MODE_ON adds any available extension renderers after the built-in ones,
     * so they are tried only when no built-in renderer handles a format.
     */
    fun buildRenderersFactory(): RenderersFactory {
        return DefaultRenderersFactory(this).setExtensionRendererMode(
            DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON
        )
    }


    /**
     * Rebuilds the player for each URL. releasePlayer cancels pending movie and series reloads and
     * fades the view out, initPlayer makes a fresh player, and the two reloads are then posted
     * again with new random delays.
     */
    fun playVideo(url: String) {
        val headers = hashMapOf<String, String?>()
        headers["User-Agent"] = "alletec"

        releasePlayer()
        initPlayer()

        movieHandler.postDelayed(movieRunnable, refreshDelays[Random().nextInt(refreshDelays.size)])
        seriesHandler.postDelayed(seriesRunnable, refreshDelays[Random().nextInt(refreshDelays.size)])

        val exoPlayer = player
        if (exoPlayer != null) {
            exoPlayer.addListener(PlayerEventListener())

            val uri = Uri.parse(url)
            // The content type is inferred from the URI path. For example, a path ending in .m3u8
            // maps to HLS and its adaptive MIME type, while an unrecognised type such as a .ts
            // stream yields a null MIME type, so the media source factory falls back to a
            // progressive source.
            val mimeType = Util.getAdaptiveMimeTypeForContentType(
                Util.inferContentTypeForUriAndMimeType(uri, null)
            )
            val mediaItemBuilder = MediaItem.Builder()
            mediaItemBuilder.setUri(uri)
                .setMediaMetadata(MediaMetadata.Builder().setTitle("tesss").build())
                .setMimeType(mimeType)

            // Passing true resets the playback position to the item's default start instead of
            // keeping any earlier position.
            exoPlayer.setMediaItem(mediaItemBuilder.build(), true)

            exoPlayer.playWhenReady = true
            exoPlayer.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT
            exoPlayer.prepare()

            playerView?.hideController()
            // RESIZE_MODE_FILL stretches the video over the whole view without keeping the aspect
            // ratio. Of the two scaling modes set on the player, the later one, with cropping, is
            // the one that stays.
            playerView?.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
            player?.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
        }
    }

    /**
     * Fades the preview in once playback is ready, keeps the controller hidden while loading, and
     * retries failed playback by preparing the same player again.
     */
    inner class PlayerEventListener : Player.Listener {
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            super.onIsPlayingChanged(isPlaying)
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            super.onPlaybackStateChanged(playbackState)

            if (playbackState == Player.STATE_READY) {
                uiHelper().fadeIn(
                    800L, binding.exoPlayerDashboard
                )
            }
        }

        override fun onIsLoadingChanged(isLoading: Boolean) {
            playerView?.hideController()
        }

        /**
         * After an error the player is idle, and prepare() restarts loading of the current item.
         * For example, with retryCount at 5 one more retry runs and the count becomes 6, after
         * which errors leave the player idle.
         */
        override fun onPlayerError(error: PlaybackException) {
            if (retryCount <= maxRetryCount) {
                retryCount += 1
                playerView?.hideController()
                player?.prepare()
            } else {
                playerView?.hideController()
            }
        }
    }

    /**
     * Handles a null player, so playVideo, onStop, finish and onDestroy can each call it in any
     * order. It also cancels pending movie and series reloads, which only playVideo and the
     * observers post again.
     */
    private fun releasePlayer() {
        movieHandler.removeCallbacks(movieRunnable)
        seriesHandler.removeCallbacks(seriesRunnable)
        uiHelper().fadeOut(500L, binding.exoPlayerDashboard)
        if (player != null) {
            player!!.release()
            player = null
        }
    }

    /**
     * Reads a static int field by name through reflection, for example an id in a generated R
     * class; getInt ignores its argument for static fields. A missing or non-int field prints the
     * stack trace and returns -1.
     */
    fun getResourceId(str: String, cls: Class<*>): Int {
        return try {
            val declaredField = cls.getDeclaredField(str)
            declaredField.getInt(declaredField)
        } catch (e1: Exception) {
            e1.printStackTrace()
            -1
        }
    }

    /**
     * With shouldCheck set, the SDK's stored refresh record for type decides. If updated_at plus
     * 604,800,000 ms (7 days) is at or before now, for example a record 8 days old, data is
     * fetched again. Otherwise, for example a record 6 days old, or when there is no record,
     * checkData runs, with EPG mapped to LIVE so the live categories open.
     */
    fun checkIfNeedToRefresh(shouldCheck: Boolean, type: PSStreamType) {
        if (shouldCheck) {
            PurpleSDK.db.refreshData().isRefreshModelAvailable(type) {
                AppLogger.log("DashboardActivity|checkIfNeedToRefresh >> updated=" + it)
                if (it != null && it.updated_at + TimeUnit.DAYS.toMillis(
                        7
                    ) <= System.currentTimeMillis()
                ) {
                    // refreshEpg is requested only for LIVE, and only while the daily TV guide
                    // preference is on. When type is EPG this passes false, and since
                    // isForceRefresh is false, no M3U URL is attached.
                    fetchData(type, isForceRefresh = false, refreshEpg = (type == PSStreamType.LIVE && AppPreferences.getBoolean(PrefKey.KEY_REFRESH_TV_GUIDE_DAILY, AppConstants.isDailyRefreshDefault())))
                } else {
                    viewModel.checkData(if (type == PSStreamType.EPG) PSStreamType.LIVE.toString() else type.toString())
                }
            }
        } else {
            viewModel.checkData(type.toString())
        }
    }

    /**
     * Queries owned purchases asynchronously. An error clears the remove-ads flag, while success
     * sets it when any product or subscription is owned and otherwise leaves the stored flag as it
     * was.
     */
    fun checkPurchases() {
        val processor = billingProcessor
        if (processor != null) {
            processor.loadOwnedPurchasesFromGoogleAsync(object : BillingProcessor.IPurchasesResponseListener {
                override fun onPurchasesError() {
                    AppPreferences.put(PrefKey.KEY_REMOVE_ADS_PURCHASED, false)
                }

                override fun onPurchasesSuccess() {
                    val ownedProducts = billingProcessor!!.listOwnedProducts()
                    if (ownedProducts.isNotEmpty()) {
                        AppPreferences.put(PrefKey.KEY_REMOVE_ADS_PURCHASED, true)
                    }
                    val ownedSubscriptions = billingProcessor!!.listOwnedSubscriptions()
                    if (ownedSubscriptions.isNotEmpty()) {
                        AppPreferences.put(PrefKey.KEY_REMOVE_ADS_PURCHASED, true)
                    }
                }
            })
        }
    }

    /**
     * Focused cards and header icons scale to 110 percent and return to full size when they lose
     * focus.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        v?.animateScale(if (hasFocus) 1.1f else 1.0f)
    }

    /**
     * Does nothing here; Back key-down events are consumed in onKeyDown, which asks before
     * exiting.
     */
    override fun onBackPressed() {
    }

    /**
     * Consumes every key while the activity is inactive. A Back key-down (action 0 is ACTION_DOWN)
     * within 1000 ms of the last accepted click or Back press is consumed silently, and otherwise
     * an exit dialog opens whose Yes calls closeApp. Other keys and actions go to the default
     * handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (!isActive) return true
        if (event != null) {
            if (event.action == 0 && keyCode == KeyEvent.KEYCODE_BACK) {
                if (System.currentTimeMillis() - lastClickTime < 1000) return true
                lastClickTime = System.currentTimeMillis()

                CommonDialog.Builder()
                    .withTitle(resources.getString(R.string.exit))
                    .withMessage(resources.getString(R.string.exit_message))
                    .withButton1(
                        resources.getString(R.string.yes)
                    ) {
                        closeApp()
                    }
                    .withButton2(resources.getString(R.string.no)) {}.create(this)
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Required by ControllerVisibilityListener. The controller is disabled and hidden in
     * initPlayer and playVideo, so visibility changes need no handling.
     */
    override fun onVisibilityChanged(visibility: Int) {
    }

    /**
     * Releases the player and drops the view reference as soon as finish is requested, before the
     * lifecycle reaches onStop and onDestroy.
     */
    override fun finish() {
        releasePlayer()
        playerView = null
        super.finish()
    }

    /**
     * Builds a FetchDataModel marked as opened from the main dashboard, with the media type as the
     * enum's name, and opens the fetch screen. Only a forced refresh marks it as M3U and attaches
     * the current connection's domain URL.
     */
    fun fetchData(type: PSStreamType, isForceRefresh: Boolean = false, refreshEpg: Boolean = false) {
        val fetchDataModel = FetchDataModel()
        fetchDataModel.setFromMain(true)
        fetchDataModel.setFromDashboard(true)
        fetchDataModel.setRefreshEpg(refreshEpg)
        fetchDataModel.mediaType = type.toString()

        if (isForceRefresh) {
            fetchDataModel.setM3u(true)
            fetchDataModel.setM3uUrl(appManager().currentConnection().domainUrl)
        }

        openFetchData(fetchDataModel, false)
    }

    /**
     * Clicks within 1000 ms of the last accepted click or Back press are dropped, so a double
     * press on a remote opens only one screen.
     */
    override fun onClick(v: View?) {

        if (System.currentTimeMillis() - lastClickTime < 1000) {
            return
        }
        lastClickTime = System.currentTimeMillis()


        when (v) {
            // Checks channel freshness when daily channel refresh is on, else guide freshness when
            // daily guide refresh is on, and otherwise skips the age check and asks checkData
            // directly.
            binding.cardLiveTv -> {
                if (AppPreferences.getBoolean(PrefKey.KEY_REFRESH_CHANNELS_DAILY, AppConstants.isDailyRefreshDefault())) {
                    checkIfNeedToRefresh(true, PSStreamType.LIVE)
                } else if (AppPreferences.getBoolean(PrefKey.KEY_REFRESH_TV_GUIDE_DAILY, AppConstants.isDailyRefreshDefault()))
                    checkIfNeedToRefresh(true, PSStreamType.EPG)
                else {
                    checkIfNeedToRefresh(false, PSStreamType.LIVE)
                }
            }
            // Both refresh preferences lead to the same age check on CATCHUP, so the age check is
            // skipped only when both are off.
            binding.cardCatchup -> {
                if (AppPreferences.getBoolean(PrefKey.KEY_REFRESH_CHANNELS_DAILY, AppConstants.isDailyRefreshDefault())) {
                    checkIfNeedToRefresh(true, PSStreamType.CATCHUP)
                } else if (AppPreferences.getBoolean(PrefKey.KEY_REFRESH_TV_GUIDE_DAILY, AppConstants.isDailyRefreshDefault())) {
                    checkIfNeedToRefresh(true, PSStreamType.CATCHUP)
                } else {
                    checkIfNeedToRefresh(false, PSStreamType.CATCHUP)
                }
            }
            // Movies and series each use their own daily-refresh flag as shouldCheck, with the
            // default from AppConstants.
            binding.cardMovie -> {
                checkIfNeedToRefresh(
                    AppPreferences.getBoolean(PrefKey.KEY_REFRESH_MOVIES_DAILY, AppConstants.isDailyRefreshDefault()),
                    PSStreamType.VOD
                )
            }
            binding.cardSeries -> {
                checkIfNeedToRefresh(
                    AppPreferences.getBoolean(PrefKey.KEY_REFRESH_SHOWS_DAILY, AppConstants.isDailyRefreshDefault()),
                    PSStreamType.SERIES
                )
            }
            binding.header.btnSetting -> {
                analytics.recordEvent("DASHBOARD")
                openSettings(true)
            }
        }
    }

    /**
     * Inflates the layout, sets up views and observers, shows the subscription expiry unless in
     * lite mode, and then runs the update check, which may open a dialog over the dashboard.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDashboardBinding.inflate(layoutInflater)
        setupContentView(binding.root)
        initViews()

        if (!isLiteMode()) {
            // Code-login connections keep their server info as JSON on the connection. expDate is
            // in seconds and is multiplied by 1000 for milliseconds, so 86400 becomes 86,400,000.
            if (appManager().isCodeLogin(appManager().currentConnection())) {


                val obj = Gson().fromJson(
                    appManager().currentConnection().codeLoginData,
                    ModelServerInfo::class.java
                )

                // Unlimited is shown when formatDate returns null.
                binding.txtExpiry.text = String.format(
                    "%s : %s",
                    "Expires On",
                    UtilMethods.formatDate(
                        obj.userInfo.expDate.toLong() * 1000,
                        "dd MMM yyyy"
                    ) ?: "Unlimited"
                )
            } else {
                // Other connections read expiry from the stored xstream user info. A null or empty
                // expiry_date shows Unlimited, and any other value is treated as seconds and
                // multiplied by 1000.
                PurpleSDK.db.xstreamUserInfo().getXstreamUserInfo {
                    val time = if (it?.expiry_date != null && !it.expiry_date.equals(""))
                        formatExpiryDate(it.expiry_date!!.toLong() * 1000)
                    else "Unlimited"
                    binding.txtExpiry.text = String.format(
                        "%s : %s",
                        getString(R.string.expiry_date),
                        time
                    )
                }
            }
        }

        checkForUpdate()
    }

    /**
     * Releases billing first and then the player; playerView is dropped so the destroyed layout is
     * no longer referenced from this activity.
     */
    public override fun onDestroy() {
        if (billingProcessor != null) {
            billingProcessor!!.release()
            billingProcessor = null
        }
        releasePlayer()
        playerView = null
        super.onDestroy()
    }

    /**
     * Pauses the view and releases the player directly, then releasePlayer also cancels pending
     * reloads and fades the view out. The pending BluePlayer start is cancelled, and any
     * BluePlayer already created is released.
     */
    public override fun onStop() {
        if (playerView != null) {
            playerView!!.onPause()
            if (player != null) {
                player!!.release()
            }
            player = null
            trackSelector = null
        }
        releasePlayer()

        bluePlayerHandler.removeCallbacks(bluePlayerRunnable)
        if (bluePlayer != null)
            bluePlayer!!.onRelease()

        super.onStop()

    }

    /**
     * Reloads the background image unless in lite mode, schedules BluePlayer 10 s later on devices
     * not excluded by name, and restarts the preview when background play is on: the saved URL if
     * there is one, otherwise a random channel that the live observer then saves.
     */
    override fun onResume() {
        super.onResume()
        if (!isLiteMode())
            Glide.with(this).load(appManager().appInfo.back_image).into(binding.imgBackground)
        if (!isExcludedDevice(CommonUtils.getDeviceName())) {
            // Removing the runnable first keeps only one BluePlayer start pending when resumes
            // come less than 10 s apart.
            bluePlayerHandler.removeCallbacks(bluePlayerRunnable)
            bluePlayerHandler.postDelayed(bluePlayerRunnable, 10000L)
        }

        appManager().refreshState()

        if (AppPreferences.getBoolean(PrefKey.KEY_SETTINGS_HOME_BACKGROUND_PLAY, true)) {
            if (!isEmptyText(
                    AppPreferences.getStringValue(
                        PrefKey.KEY_DASHBOARD_VIDEO_URL
                    )
                )
            ) {
                playVideo(
                    AppPreferences.getStringValue(PrefKey.KEY_DASHBOARD_VIDEO_URL)
                )
            } else {
                viewModel.loadRandomChannel()
            }

        }

        // Clears the refreshing state both in appManager and through its subject, so subscribers
        // of refreshingSubject also receive false. The refresh data reload updates card counts and
        // times, and only then are keys accepted again.
        appManager().setRefreshing(false)
        viewModel.loadRefreshData()
        appManager().refreshingSubject().onNext(false)
        isActive = true
    }

    /**
     * Stops and releases the player when the dashboard leaves the foreground; onResume builds a
     * new one through playVideo.
     */
    public override fun onPause() {
        super.onPause()
        isActive = false
        if (player != null) {
            player!!.playWhenReady = false
        }
        player?.release()
    }

    /**
     * Focus scaling covers all four cards and five header icons, but only the four cards and the
     * settings button get click handling.
     */
    private fun setupListeners() {
        binding.cardLiveTv.setOnFocusChangeListener(this)
        binding.cardMovie.setOnFocusChangeListener(this)
        binding.cardSeries.setOnFocusChangeListener(this)
        binding.cardCatchup.setOnFocusChangeListener(this)
        binding.header.imgHeaderParentalLock.setOnFocusChangeListener(this)
        binding.header.imgWifi.setOnFocusChangeListener(this)
        binding.header.imgHeaderAnnouncement.setOnFocusChangeListener(this)
        binding.header.btnSetting.setOnFocusChangeListener(this)
        binding.header.imgHeaderSwitchProfile.setOnFocusChangeListener(this)
        binding.cardLiveTv.setOnClickListener(this)
        binding.cardMovie.setOnClickListener(this)
        binding.cardSeries.setOnClickListener(this)
        binding.cardCatchup.setOnClickListener(this)
        binding.header.btnSetting.setOnClickListener(this)
    }

    /**
     * Builds a fresh ExoPlayer with the User-Agent taken from currentModel or the default, default
     * track selection parameters, and a media source factory over UtilMethods' data source with
     * the player view as ad view provider. Audio focus is handled through setAudioAttributes with
     * true, and on-screen controls are disabled.
     */
    private fun initPlayer() {
        playerView?.setControllerVisibilityListener(this)
        val renderersFactory = buildRenderersFactory()
        val headers = HashMap<String, String>()
        val model = currentModel
        if (model is LiveChannelModel) {
            if (!model.userAgent.isNullOrEmpty()) {
                headers["User-Agent"] = model.userAgent!!.trim()
            }
        } else if (model is VodModel) {
            if (!model.userAgent.isNullOrEmpty()) {
                headers["User-Agent"] = model.userAgent!!.trim()
            }
        }
        // headers only ever holds User-Agent, so this just chooses between the model's agent and
        // the default string.
        val userAgent = if (headers.containsKey("User-Agent")) headers["User-Agent"] else "Purple EXO Player"

        trackSelector = DefaultTrackSelector(this)
        trackSelectorParameters = DefaultTrackSelector.Parameters.Builder(this).build()
        trackSelector!!.setParameters(trackSelectorParameters!!)

        val dataSourceFactory = UtilMethods.createDataSourceFactory(this, userAgent)
        val mediaSourceFactory = DefaultMediaSourceFactory(dataSourceFactory).setAdViewProvider(playerView)
        val builder = ExoPlayer.Builder(this, renderersFactory).setMediaSourceFactory(mediaSourceFactory)
        player = builder.setTrackSelector(trackSelector!!).build()
        player?.addListener(PlayerEventListener())
        player?.setAudioAttributes(AudioAttributes.DEFAULT, true)
        playerView?.player = player
        playerView?.useController = false
        playerView?.hideController()
        // Prepares before any media item is set; playVideo then sets the item and calls prepare
        // again.
        playerView?.player?.prepare()
    }

    /**
     * On Android 8.0 or newer without install permission, opens the unknown-sources settings page
     * for this package, and the launcher calls back here once it is allowed. Otherwise it turns
     * the path saved in KEY_FILE_URI into a content URI through FileProvider, with authority
     * packageName plus .provider, and installs it from the lifecycle scope.
     */
    fun installApks() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !packageManager.canRequestPackageInstalls()) {
            installPermissionLauncher.launch(
                Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES")
                    .setData(Uri.parse(String.format("package:%s", packageName)))
            )
        } else {
            try {
                lifecycleScope.launch(Dispatchers.Main) {
                    println("APP_UPDATE crash exception :: apkFile=" + apkFile)
                    println(
                        "APP_UPDATE crash exception :: apkFile pref=" +
                                AppPreferences.getStringValue(PrefKey.KEY_FILE_URI)
                    )
                    val uri = FileProvider.getUriForFile(
                        this@DashboardActivity, packageName + ".provider",
                        File(AppPreferences.getStringValue(PrefKey.KEY_FILE_URI))
                    )
                    installCoroutine(uri)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                println(
                    "APP_UPDATE crash exception :: " + Unit
                )
                e.printStackTrace()
                Toast.makeText(this@DashboardActivity, "Something went wrong while updating Apk.", Toast.LENGTH_SHORT)
                    .show()
            }
        }

    }

    /**
     * On the IO dispatcher, opens the APK through the content resolver, creates a full-install
     * session, copies the file into it, and commits with a broadcast PendingIntent to
     * InstallReceiver, which gets the session status. If the stream cannot be opened, nothing is
     * installed. A length of -1 tells the session the size is unknown.
     */
    suspend fun installCoroutine(apkUri: Uri) {
        withContext(Dispatchers.IO) {
            val packageInstaller = applicationContext.packageManager.packageInstaller
            applicationContext.contentResolver.openInputStream(apkUri)?.use { inputStream ->
                val length = DocumentFile.fromSingleUri(application, apkUri)?.length() ?: -1L
                val session = packageInstaller.openSession(
                    packageInstaller.createSession(
                        PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL)
                    )
                )
                session.openWrite(installSessionName, 0L, length).use { outputStream ->
                    inputStream.copyTo(outputStream)
                    // fsync flushes the written bytes to storage, and use closes the stream before
                    // commit, since a session commits only after its streams are closed.
                    session.fsync(outputStream)
                }
                val intent = Intent(application, InstallReceiver::class.java)
                session.commit(
                    PendingIntent.getBroadcast(
                        application, pendingIntentRequestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT
                    ).intentSender
                )
                session.close()
            }
        }
    }

    /**
     * Shows a random local live drawable, then posts itself again with a new random delay, so the
     * rotation keeps running on its own.
     */
    fun changeLiveImage() {
        uiHelper().loadImage(binding.imgLiveTvPoster, liveImages[Random().nextInt(liveImages.size)], R.drawable.img_live_1)
        liveImageHandler.postDelayed(liveImageRunnable, refreshDelays[
            Random().nextInt(refreshDelays.size)])
    }

    /**
     * Shows an update dialog only when version checking is on, the server version_code is above 7,
     * version_name is not 1.6, and at least one update URL is set. With only an APK URL, Update
     * downloads it through startApkDownload; otherwise it goes through openUpdateLink. For a
     * forced update, the Cancel label is left empty.
     */
    private fun checkForUpdate() {

        if (appManager().appInfo.is_version_check_on && appManager().appInfo.version_code > 7 &&
            appManager().appInfo.version_name != "1.6" &&
            (!isEmptyText(appManager().appInfo.version_url) || !isEmptyText(appManager().appInfo.version_url_apk))
        ) {
            val isUrlEmpty = isEmptyText(appManager().appInfo.version_url)
            var negativeText = ""
            if (isUrlEmpty && !isEmptyText(appManager().appInfo.version_url_apk)) {
                val directories: String = "/" + resources.getString(R.string.app_name)
                // The file name joins packageName, version_name, an underscore and version_code;
                // for example, version 2.0 with code 9 gives the package name followed by
                // 2.0_9.apk.
                val fileName = packageName + appManager().appInfo.version_name + "_" +
                        appManager().appInfo.version_code + ".apk"
                val directoryPath = CommonUtils.getDirectoryPath(this, directories)
                val directory = File(directoryPath)
                val file = File(directory.toString() + "/" + fileName)
                val dialogBuilder = CommonDialog.Builder()
                    .withTitle(
                        if (appManager().appInfo.version_force_update) resources.getString(R.string.force_update) else resources.getString(R.string.update)
                    )
                    .withMessage(appManager().appInfo.version_message)
                    .withButton1(
                        resources.getString(R.string.update)
                    ) {
                        startApkDownload(file, fileName)
                    }
                if (!appManager().appInfo.version_force_update) {
                    negativeText = resources.getString(R.string.cancel)
                }
                dialogBuilder.withButton2(negativeText) {}.create(this)
            } else {
                val dialogBuilder = CommonDialog.Builder()
                    .withTitle(
                        if (appManager().appInfo.version_force_update) resources.getString(R.string.force_update) else resources.getString(R.string.update)
                    )
                    .withMessage(appManager().appInfo.version_message)
                    .withButton1(
                        resources.getString(R.string.update)
                    ) {

                        openUpdateLink()
                    }
                if (!appManager().appInfo.version_force_update) {
                    negativeText = resources.getString(R.string.cancel)
                }
                // Only this dialog is non-cancelable. Whenever it is dismissed, an exit prompt
                // opens whose Yes finishes all activities of this task affinity and ends the
                // process with status 0.
                dialogBuilder.withButton2(negativeText) {}.withCancelable(false).create(this)
                    .setOnDismissListener {
                        CommonDialog.Builder()
                            .withTitle(
                                resources.getString(R.string.exit)
                            )
                            .withMessage(
                                resources.getString(R.string.update_required_message)
                            )
                            .withButton1(
                                resources.getString(R.string.yes)
                            ) {
                                finishAffinity()
                                exitProcess(0)
                            }
                            .withButton2(
                                resources.getString(R.string.no)
                            ) {}.create(this)
                    }
            }
        }

    }

    /**
     * Deletes any earlier file at the target path. Under the same version guard as checkForUpdate,
     * it downloads version_url_apk through FileDownloader behind a progress dialog and then starts
     * an INSTALL_PACKAGE intent for the downloaded file; otherwise it starts a VIEW intent with
     * the APK MIME type for the file path.
     */
    private fun startApkDownload(file: File, fileName: String) {
        if (file.exists()) {
            file.delete()
        }
        if (appManager().appInfo.version_code > 7 && appManager().appInfo.version_name != "1.6") {
            downloadDialog = showDownloadDialog({ dialog, progressBar, progressText ->
                downloadDialog = dialog
                downloadProgressBar = progressBar
                downloadProgressText = progressText
            }, false)
            fileDownloader = FileDownloader(
                this, appManager().appInfo.version_url_apk, fileName,
                0,
                { progress: Int, isDownloading: Boolean ->
                    if (isDownloading) {
                        // A progress callback such as 42 shows 42 % and moves the bar with
                        // animation, and a callback with isDownloading false closes the dialog.
                        downloadProgressText?.text = "$progress %"
                        downloadProgressBar?.setProgress(progress, true)
                    } else {
                        downloadDialog?.dismiss()
                    }
                },
                { fileLocation: File ->
                    if (appManager().appInfo.version_code > 7 && appManager().appInfo.version_name != "1.6") {
                        try {
                            val fileUri = FileProvider.getUriForFile(this, "com.example.app.provider", fileLocation)
                            val intent = Intent("android.intent.action.INSTALL_PACKAGE")
                            intent.data = fileUri
                            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                            // The result returns to this activity under appManager's install
                            // request code, and any failure to build or start the intent only
                            // shows a toast.
                            startActivityForResult(intent, AppManager.getInstance().installRequestCode())
                        } catch (e1: Exception) {
                            val message = e1.message
                            StringBuilder().append("installApk: error").append(message)
                            Toast.makeText(this, "Something went wrong while updating Apk.", Toast.LENGTH_SHORT).show()
                        }
                    }
                },
                { }, false
            )
        } else {
            val intent = Intent("android.intent.action.VIEW")
            intent.action = "android.intent.action.VIEW"
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addCategory("android.intent.category.DEFAULT")
            val uri = FileProvider.getUriForFile(this, packageName + ".provider", file)
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !packageManager.canRequestPackageInstalls()) {
                    startActivityForResult(intent, appManager().installRequestCode())
                } else {
                    startActivityForResult(intent, appManager().installRequestCode())
                }
            } catch (e1: Exception) {
                e1.printStackTrace()
                showToast("Something went wrong while updating Apk.", 0)
            }
        }
    }

    private fun openUpdateLink() {

        if (isEmptyText(appManager().appInfo.version_url)) {

            downloadUpdate(appManager().appInfo.version_url_apk)
        } else if (isEmptyText(appManager().appInfo.version_url_apk)) {

            try {
                startActivityForResult(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + "com.example.app")
                    ),
                    appManager().updateRequestCode()
                )
            } catch (e: ActivityNotFoundException) {
                startActivityForResult(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(appManager().appInfo.version_url)
                    ),
                    appManager().updateRequestCode()
                )
            }
        }
    }

    /**
     * Creates a BluePlayer bound to bluePlayerView, passing whether this is not a TV device, the
     * ad consent setting and the ad id. The instance returned by initPlayer is kept so onStop can
     * release it.
     */
    private fun initBluePlayer() {
        val appName = resources.getString(R.string.app_name)
        val bluePlayer = BluePlayer(
            this, true, null, "purple", appName,
            !appManager().isTvDevice(), AdSettings.AD_CONSENT, AppConstants.getAdId()
        )
        this.bluePlayer = bluePlayer.initPlayer(binding.bluePlayerView)
    }

    /**
     * Marks the connected VPN profile as disconnected, and unless VPN auto-connect is on, replaces
     * the saved VPN with an empty one. It then finishes every activity of this task affinity from
     * a main-thread coroutine.
     */
    private fun closeApp() {
        ProfileManager.setConntectedVpnProfileDisconnected(this)
        if (!AppPreferences.getBooleanValue(PrefKey.KEY_VPN_AUTO_CONNECT)) AppPreferences.saveVpn(
            VPN()
        )
        CoroutineScope(Dispatchers.Main).launch {
            finishAffinity()
        }
    }

}
