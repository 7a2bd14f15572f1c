/*
 * Runs app startup from the launch screen to the next screen. It plays an optional intro video,
 * loads the session and the remote config, applies theme and player defaults from that config,
 * optionally connects a VPN, checks device activation, and then opens login, playlists, settings,
 * a data fetch or the dashboard. Control runs initializeSession, then fetchConfig, then the
 * configData observer, then applyThemeConfig, then onConfigApplied, which either launches
 * onboarding or goes through startVpnIfAutoConnect. The onboarding path (on an OK result) and the
 * VPN path both reach applyPlayerDefaults, which ends in checkDeviceActivation and
 * navigateWithDelay. VPN outcomes from broadcasts, the permission result, the timeout or a connect
 * failure all meet in proceedToNext, which acts only once.
 */
package com.alletec.player.activities

import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.net.VpnService
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.text.HtmlCompat
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.example.purpleiptv.R
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkexception.CustomException
import com.dorvobex.purplesdk.sdkmodels.CheckUserCodeAssociated
import com.dorvobex.purplesdk.sdkmodels.CheckUserCodeAssociatedError
import com.dorvobex.purplesdk.sdkmodels.ConfigModel
import com.dorvobex.purplesdk.sdkmodels.PSError
import com.dorvobex.purplesdk.sdknums.PSLoginType
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.alletec.player.models.FetchDataModel
import com.alletec.player.utils.initPlayerSettings
import core.AppLogger
import app.core.CatchupLayout
import app.core.Defaults
import app.core.LayoutLevel
import app.core.MediaLevel
import app.core.PreferenceStore
import app.core.SeriesLayout
import app.core.UtilMethods
import databinding.ActivitySplashBinding
import de.blinkt.openvpn.core.VpnStatus
import app.dialogs.CommonDialog
import com.bumptech.glide.load.engine.DiskCacheStrategy
import extensions.StringUtils
import extensions.openDashboard
import extensions.openFetchData
import extensions.openLogin
import extensions.openPlaylists
import extensions.openSettings
import extensions.scaleHeight
import extensions.scaleWidth
import extensions.setScaledTextSize
import extensions.showToast
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vpn.R as VpnR
import network.NetworkStatus
import de.blinkt.openvpn.core.ConnectionStatus
import org.koin.androidx.viewmodel.ext.android.viewModel
import network.ConfigDownloader
import util.DeviceUtils
import constants.PreferenceKeys
import app.viewmodel.ActivationViewModel
import app.viewmodel.MainViewModel
import app.viewmodel.PinViewModel
import vpn.VpnConnector

class SplashActivity : BaseActivity() {

    /**
     * Inflated in onCreate only when this activity is the task root; the early-return path in
     * onCreate never sets it.
     */
    private lateinit var binding: ActivitySplashBinding
    val mainViewModel: MainViewModel by viewModel()
    val activationViewModel: ActivationViewModel by viewModel()
    private val pinViewModel: PinViewModel by viewModel()

    /**
     * The no-network dialog, kept so onNetworkStatusChanged does not stack a second one while it
     * is showing and so retryNetwork can dismiss it.
     */
    private var messageDialog: CommonDialog? = null
    /**
     * Holds the string returned by ConfigDownloader.download, not the address it was fetched from;
     * startVpnConnection passes it to VpnConnector.connect.
     */
    var vpnUrl = ""
    /**
     * Set by initializeSession; onResume checks it so a resume does not start the session a second
     * time.
     */
    private var mainStarted = false
    /**
     * Set when the terms text opens the privacy page, so that coming back from the viewer does not
     * trigger initializeSession in onResume.
     */
    private var privacyOpened = false
    /**
     * Set in onPause and never cleared; onResume uses it to tell a return to the screen apart from
     * the first start.
     */
    private var paused = false
    /**
     * Created and registered in onCreate, unregistered in onDestroy; it stays null when onCreate
     * returns early, which is why onDestroy unregisters through a null check.
     */
    private var statusReceiver: BroadcastReceiver? = null
    /**
     * One-shot guard for proceedToNext.
     */
    private var proceeded = false
    /**
     * True while a VPN connection attempt is awaited; handleVpnStatus uses it to ignore stale
     * not-connected reports, and the timeout acts only while it is set.
     */
    private var vpnPending = false
    /**
     * The 45 second wait started by startConnectionTimeout; it is cancelled when a newer wait
     * starts or when proceedToNext runs.
     */
    private var timeoutJob: Job? = null

    /**
     * Called from requestVpnPermission when no consent prompt is needed, and from
     * vpnPermissionLauncher after the user grants consent.
     */
    private fun loadVpnConfigFile(url: String) {
        AppLogger.d("VPN_URL", "FROM SPLASH : $url")
        // The config is loaded off the main thread. Back on Main, VpnConfigCheck connects with a
        // loaded config, or shows vpn_url_null and goes on without the VPN.
        lifecycleScope.launch(Dispatchers.IO) {
            fetchVpnUrl(url)
            withContext(Dispatchers.Main) { VpnConfigCheck(this@SplashActivity).run() }
        }
    }

    /**
     * Runs on the IO dispatcher. vpnUrl is cleared first, so an IOException leaves it empty rather
     * than holding an earlier download. Other exception types are not caught here, so
     * VpnConfigCheck is not reached after them.
     */
    private fun fetchVpnUrl(url: String) {
        vpnUrl = ""
        try {
            vpnUrl = ConfigDownloader.download(url)
        } catch (e: IOException) {
            AppLogger.d("VPN_URL", "FROM SPLASH VPN API EXCEPTION : " + e.localizedMessage)
        }
    }

    /**
     * Runs after applyThemeConfig has stored the fetched config. While isVpnEligible is true, the
     * live stream format is set from config and onboarding opens; the VPN step then waits for the
     * result in onBoardingLauncher.
     */
    private fun onConfigApplied() {

        // Show onboarding until device type, language and first-run setup are done
        if (isVpnEligible()) {
            // The match ignores case but not a leading dot. Example: "TS" stores "ts" and "m3u8"
            // stores "m3u8", while ".m3u8" or an empty value falls through to "ts".
            when {
                appPreferences.config.stream_format.equals("ts", true) ->
                    PreferenceStore.put(PreferenceKeys.KEY_SETTINGS_STREAM_FORMAT_FOR_LIVE_TV, "ts")

                appPreferences.config.stream_format.equals("m3u8", true) ->
                    PreferenceStore.put(PreferenceKeys.KEY_SETTINGS_STREAM_FORMAT_FOR_LIVE_TV, "m3u8")

                // Default: ts
                else -> PreferenceStore.put(PreferenceKeys.KEY_SETTINGS_STREAM_FORMAT_FOR_LIVE_TV, "ts")
            }
            // The onboarding result returns through onBoardingLauncher, which continues to player
            // defaults only on RESULT_OK.
            openOnBoardingDelayed(1000)
            return
        }

        // Otherwise connect the VPN if it is set to auto-connect, then continue
        startVpnIfAutoConnect()
    }

    /**
     * Decides whether the intro video plays before the session starts. The video plays in basic
     * mode, or when the SDK config sets show_intro_video to true; in both cases initializeSession
     * waits until the video ends or fails. With neither, the loader shows and the session starts
     * at once.
     */
    private fun setupSplashLayout() {
        // Hide terms and loader initially
        binding.grpIAgree.visibility = View.GONE
        binding.splashLoader.visibility = View.GONE

        // PurpleSDK.getConfig() may return null; the safe call combined with == true treats a null
        // config or a null flag as no video.
        if (!DeviceUtils.isBasicMode() && PurpleSDK.getConfig()?.show_intro_video == true) {
            binding.videoView.visibility = View.VISIBLE
            val videoUri = Uri.parse(
                "android.resource://" + packageName + "/" + R.raw.intro
            )

            binding.videoView.setVideoURI(videoUri)
            binding.videoView.start()

            binding.videoView.setOnCompletionListener {
                binding.splashLoader.visibility = View.VISIBLE
                initializeSession()
            }
            // Returning false reports the error to VideoView as not handled.
            binding.videoView.setOnErrorListener { _, _, _ ->
                binding.splashLoader.visibility = View.VISIBLE
                initializeSession()
                false
            }
        } else {
            if (DeviceUtils.isBasicMode()) {
                binding.videoView.visibility = View.VISIBLE
                val videoUri = Uri.parse(
                    "android.resource://" + this.packageName + "/" + R.raw.intro
                )
                binding.videoView.setVideoURI(videoUri)

                binding.videoView.start()
                binding.videoView.setOnCompletionListener {
                    binding.splashLoader.visibility = View.VISIBLE
                    initializeSession()
                }
                binding.videoView.setOnErrorListener { _, _, _ ->
                    binding.splashLoader.visibility = View.VISIBLE
                    initializeSession()
                    false
                }
            } else {
                binding.videoView.visibility = View.GONE
                binding.splashLoader.visibility = View.VISIBLE
                initializeSession()
            }
        }
    }

    /**
     * Stores the SDK's current connection, if there is one, and then asks the view model for the
     * config; the configData observer continues the startup chain. isLiveTvSwitch is true only for
     * ONESTREAM logins. With no connection, the stored connectionInfo is left as it was. Also
     * called from onResume and retryNetwork.
     */
    private fun initializeSession() {
        mainStarted = true

        val connectionInfo = PurpleSDK.getConnection()
        if (connectionInfo != null) {
            AppLogger.d(TAG, "connectionModel - $connectionInfo")
            appPreferences.connectionInfo = connectionInfo
            appPreferences.isLiveTvSwitch = connectionInfo.loginType == PSLoginType.ONESTREAM
        }

        mainViewModel.fetchConfig()

        appPreferences.initPlayerSettings()
    }

    /**
     * Registers the observers that every later navigation step depends on, each bound to this
     * activity's lifecycle.
     */
    private fun observeViewModels() {
        with(mainViewModel) {
            // A non-null login result goes on to the content count check; a null one shows a
            // failure toast and hands off to onLoginFailed.
            loginResult.observe(this@SplashActivity) {
                hideLoader()
                if (it != null) {
                    loadLiveTvCount()
                } else {
                    Toast.makeText(
                        this@SplashActivity,
                        resources.getString(R.string.login_failed),
                        Toast.LENGTH_SHORT
                    ).show()
                    mainViewModel.onLoginFailed(this@SplashActivity)
                }
            }

            // Fed by loadPlaylists or loadPlaylistsForDns. An empty list opens settings, any other
            // list opens the playlists screen, and the splash finishes in both cases.
            playlists.observe(this@SplashActivity) {
                AppLogger.d(TAG, "playlist - ${it.size}")
                if (it.isEmpty()) {
                    openSettings(false)
                    finish()
                } else {
                    openPlaylists(false)
                    finish()
                }
            }

            // A null config stops the chain at a dialog. Its retry shows the loader and fetches
            // again, so this observer runs once more with the new value.
            configData.observe(this@SplashActivity) {
                if (it != null) {
                    appPreferences.config = it
                    applyThemeConfig(appPreferences.config) { onConfigApplied() }
                } else {
                    hideLoader()
                    CommonDialog.Builder()
                        .withTitle(getString(R.string.config_error_title))
                        .withMessage(getString(R.string.config_error_message))
                        .withButton1(getString(R.string.retry)) {
                            binding.splashLoader.visibility = View.VISIBLE
                            mainViewModel.fetchConfig()
                        }
                        .create(this@SplashActivity)
                }
            }
        }

        // Any activation result continues to navigation; the observer does not read the value
        // itself.
        pinViewModel.activationResult.observe(this) {
            navigateWithDelay(2)
        }

        // A PSError clears the stored activation code, so checkDeviceActivation skips the server
        // check on the next start. A CustomException also shows its message, or a generic one when
        // the message is null. Every outcome ends in navigateWithDelay.
        activationViewModel.verifyDeviceResult.observe(this) {
            AppLogger.d(TAG, "verifyDeviceCode - $it")
            if (it is PSError) {
                hideLoader()
                AppLogger.d(TAG, "it $it")
                if (it.t is CustomException) {
                    AppLogger.d(
                        TAG,
                        "CustomException = " + it.t?.message
                    )
                    val msg = it.t?.message ?: getString(R.string.something_went_wrong)
                    showToast(msg)
                    navigateWithDelay(16)
                } else {
                    navigateWithDelay(17)
                }
                PreferenceStore.put(PreferenceKeys.KEY_ACTIVATION_CODE, "")
            } else {
                navigateWithDelay(18)
            }
        }
    }

    /**
     * Logs in with a reseller code and then syncs the DNS of each module. The sync callback
     * refreshes the session and the stored connection. If any stream types changed and the login
     * is not M3U, a fetch for those types opens; otherwise the dashboard opens. A login error goes
     * to the playlists screen.
     */
    private fun loginWithResellerCode(code: String) {
        val connectionInfo = PurpleSDK.getConnection()

        if (connectionInfo != null) {
            AppLogger.d("VERIFY", "Current Connection")
            AppLogger.d("VERIFY", "domain=${connectionInfo.domainUrl}")
            AppLogger.d("VERIFY", "live=${connectionInfo.liveDns}")
            AppLogger.d("VERIFY", "epg=${connectionInfo.epgDns}")
            AppLogger.d("VERIFY", "movie=${connectionInfo.movieDns}")
            AppLogger.d("VERIFY", "series=${connectionInfo.seriesDns}")
            AppLogger.d("VERIFY", "catchup=${connectionInfo.catchupDns}")
            AppLogger.d("VERIFY", "247=${connectionInfo.sportGuideDns}")
        }
        PurpleSDK.loginWithCode(code)
            .onResponse {
                PurpleSDK.syncConnectionModuleDns { changedTypes ->
                    appPreferences.refreshSession()

                    PurpleSDK.getConnection()?.let {
                        appPreferences.connectionInfo = it
                    }

                    // Catchup is fetched as live, and toSet removes the duplicate. Example:
                    // changed {LIVE, CATCHUP, MOVIE} becomes {LIVE, MOVIE}, and {CATCHUP} alone
                    // becomes {LIVE}.
                    if (changedTypes.isNotEmpty() && appPreferences.connectionInfo.loginType != PSLoginType.M3U) {
                        val item = FetchDataModel(
                            jumpToDashboard = true,
                            isFromMain = true,
                            mediaTypes = changedTypes.map { type ->
                                if (type == PSStreamType.CATCHUP) PSStreamType.LIVE else type
                            }.toSet()
                        )

                        // finishAffinity ends every activity in this task, not only the splash.
                        openFetchData(item, clearBackStack = true)
                        finishAffinity()
                    } else {
                        openDashboard(clearBackStack = true)
                        finishAffinity()
                    }
                }
            }
            .onError {
                openPlaylists(false)
                finishAffinity()
            }
            .execute()
    }

    /**
     * Checks a stored activation code with the server before navigating. A matched response either
     * re-verifies the code through activationViewModel, whose observer navigates, or deletes the
     * connection tied to the code. An error-type response, any other response or a request error
     * also deletes it. Each delete clears the stored code and navigates only inside the delete
     * callback. With no stored code, a device flagged as activated goes through
     * pinViewModel.activateDevice; otherwise navigation starts directly.
     */
    fun checkDeviceActivation() {
        val savedCode = PreferenceStore.getString(PreferenceKeys.KEY_ACTIVATION_CODE, "")
        if (savedCode != "") {
            PurpleSDK.checkDeviceCode(savedCode, PurpleSDK.getMacAddress())
                .onResponse {
                    // The SDK response is handed to the UI thread before it touches view models,
                    // the database callbacks or navigation.
                    runOnUiThread {
                        if (it is CheckUserCodeAssociated) {
                            AppLogger.d(TAG, "CheckUserCodeAssociated")
                            // Any status other than 0 goes straight to code verification
                            val isError = it.status?.toInt() != 0
                            if (isError) {
                                activationViewModel.verifyDeviceCode(
                                    PreferenceStore.getString(PreferenceKeys.KEY_ACTIVATION_CODE),
                                    getString(R.string.device_activation_message)
                                )
                            } else {
                                // is_fresh_device: 1 = verify the code, anything else = drop the stored connection
                                val isFresh = it.is_fresh_device?.toInt() == 1

                                if (!isFresh) {
                                    PurpleSDK.getDb().connection().deleteConnectionViaDeviceCode(savedCode) {
                                        PreferenceStore.put(PreferenceKeys.KEY_ACTIVATION_CODE, "")
                                        navigateWithDelay(12)
                                    }
                                } else {
                                    activationViewModel.verifyDeviceCode(
                                        PreferenceStore.getString(PreferenceKeys.KEY_ACTIVATION_CODE),
                                        getString(R.string.device_activation_message)
                                    )
                                }
                            }
                        } else if (it is CheckUserCodeAssociatedError) {
                            AppLogger.d(TAG, "CheckUserCodeAssociatedError")

                            PurpleSDK.getDb().connection().deleteConnectionViaDeviceCode(savedCode) {
                                PreferenceStore.put(PreferenceKeys.KEY_ACTIVATION_CODE, "")
                                navigateWithDelay(11)
                            }
                        } else {
                            // Unexpected response
                            PurpleSDK.getDb().connection().deleteConnectionViaDeviceCode(savedCode) {
                                PreferenceStore.put(PreferenceKeys.KEY_ACTIVATION_CODE, "")
                                navigateWithDelay(13)
                            }
                        }
                    }
                }
                .onError {
                    runOnUiThread {
                        PurpleSDK.getDb().connection().deleteConnectionViaDeviceCode(savedCode) {
                            PreferenceStore.put(PreferenceKeys.KEY_ACTIVATION_CODE, "")
                            navigateWithDelay(14)
                        }
                    }
                }.execute()
        } else {
            // Reached only when the stored activation code is empty.
            if (PreferenceStore.getBoolean(PreferenceKeys.KEY_DEVICE_ACTIVATED, false)) {
                val code = "1234"
                pinViewModel.activateDevice(code, getString(R.string.device_activation_message))
            } else {
                navigateWithDelay(1)
            }
        }
    }

    /**
     * Copies layout choices from the config into appPreferences, each only when its flag allows
     * it. The section flags must be exactly true, so a null flag leaves the stored layout alone.
     * An empty value falls back to the section's first level. The callback runs synchronously at
     * the end, after every layout is set.
     */
    fun applyThemeConfig(
        it: ConfigModel,
        param: () -> Unit
    ) {
        if (it.theme_change_allow) {
            appPreferences.layout = if (StringUtils.isNullOrEmpty(it.theme_default_layout))
                "L1"
            else
                it.theme_default_layout

            // Any value other than L1, L2 or L3 is reset. Example: a default of "L4" stores "L1",
            // and an empty default has already become "L1" above.
            if (appPreferences.layout != "L1" && appPreferences.layout != "L2" && appPreferences.layout != "L3") {
                appPreferences.layout = "L1"
            }
        }
        if (it.live_tv_theme_change == true) {
            appPreferences.liveTvLayout = if (StringUtils.isNullOrEmpty(it.live_tv_layout))
                LayoutLevel.LL1.value
            else
                it.live_tv_layout.toString()
        }
        if (it.movies_theme_change == true) {
            appPreferences.movieLayout = if (StringUtils.isNullOrEmpty(it.movie_layout))
                MediaLevel.ML1.value
            else
                it.movie_layout.toString()
        }
        if (it.series_theme_change == true) {
            appPreferences.seriesLayout = if (StringUtils.isNullOrEmpty(it.series_layout))
                SeriesLayout.SL1.value
            else
                it.series_layout.toString()
        }
        if (it.catchup_theme_change == true) {
            appPreferences.catchupLayout = if (StringUtils.isNullOrEmpty(it.catchup_layout))
                CatchupLayout.CL1.value
            else
                it.catchup_layout.toString()
        }
        param()
    }

    /**
     * Reports an active VPN only when the stored server has a country; without one it returns
     * false without asking VpnStatus.
     */
    private fun checkVpnStatus(): Boolean {
        if (appPreferences.vpnServer.country.isNotEmpty()) {
            AppLogger.d(TAG, "checkStatus: called")
            return VpnStatus.isVPNActive()
        }
        return false
    }

    /**
     * Marks a VPN attempt as pending and arms a single 45 second watchdog on lifecycleScope, so
     * the watchdog ends with the activity. If it fires while the attempt is still pending and
     * VpnStatus.o() is false, it shows the timeout toast and proceeds. Any status that reaches
     * proceedToNext first clears vpnPending and cancels the watchdog.
     */
    private fun startConnectionTimeout() {
        timeoutJob?.cancel()
        vpnPending = true
        timeoutJob = lifecycleScope.launch {
            delay(45_000)
            if (vpnPending && (!VpnStatus.o())) {
                AppLogger.d("VPN_DIAGNOSTIC", "ui_connection_timeout screen=splash")
                showToast(resources.getString(R.string.vpn_connection_timeout))
                proceedToNext()
            }
        }
    }

    /**
     * Loads branding from the current config into the logo and splash views, with disk caching and
     * a 500 ms cross-fade. The background image is only preloaded into Glide's cache and is not
     * shown here. Skipped in basic mode and when app_img is false; each image is also skipped when
     * its URL is blank. The onCreate call uses whatever config appPreferences holds at that
     * moment, and applyPlayerDefaults calls it again after the fetched config is stored.
     */
    fun loadSplashImages(i: Int) {
        if (DeviceUtils.isBasicMode()) return

        if (appPreferences.config.app_img) {
            val logo = appPreferences.config.app_logo
            val splash = appPreferences.config.splash_image
            val background = appPreferences.config.back_image

            if (!StringUtils.isBlank(logo)) {
                Glide.with(this)
                    .load(logo)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transition(DrawableTransitionOptions.withCrossFade(500))
                    .into(binding.imgLogo)
            }

            if (!StringUtils.isBlank(splash)) {
                Glide.with(this)
                    .load(splash)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transition(DrawableTransitionOptions.withCrossFade(500))
                    .into(binding.imgSplash)
            }

            if (!StringUtils.isBlank(background)) {
                Glide.with(this)
                    .load(background)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .preload()
            }
        }
    }

    /**
     * registerForActivityResult has to run before the activity is started, which property
     * initialization satisfies. If the user grants VPN consent, the config is downloaded; any
     * other answer proceeds without the VPN.
     */
    private val vpnPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                loadVpnConfigFile(appPreferences.vpnServer.url)
            } else {
                proceedToNext()
            }
        }

    /**
     * Only RESULT_OK continues: it clears the first-time flag and applies defaults. Any other
     * result leaves the splash as it is.
     */
    private var onBoardingLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                onBoardingCompleted()
                applyPlayerDefaults()
            }
        }

    private var retryLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            applyPlayerDefaults()
        }

    /**
     * Applies config defaults to every setting the user has not chosen, then always ends in
     * checkDeviceActivation. In basic mode the defaults are skipped and only the activation check
     * runs. For each player, "Exo Player" maps to EXO, "IJK Player" to PURPLE and "VLC Player" to
     * VLC; any other name leaves the stored player unchanged.
     */
    fun applyPlayerDefaults() {
        if (!DeviceUtils.isBasicMode()) {
            loadSplashImages(2)

            if (!PreferenceStore.getBoolean(PreferenceKeys.KEY_USER_SELECTED_PLAYER_LIVETV, false)) {
                when (appPreferences.config.player_live_tv) {
                    "Exo Player" -> PreferenceStore.put(
                        PreferenceKeys.KEY_SETTINGS_PLAYER_FOR_LIVE_TV,
                        "EXO"
                    )

                    "IJK Player" -> PreferenceStore.put(
                        PreferenceKeys.KEY_SETTINGS_PLAYER_FOR_LIVE_TV,
                        "PURPLE"
                    )

                    "VLC Player" -> PreferenceStore.put(
                        PreferenceKeys.KEY_SETTINGS_PLAYER_FOR_LIVE_TV,
                        "VLC"
                    )
                }
            }

            if (!PreferenceStore.getBoolean(PreferenceKeys.KEY_USER_SELECTED_PLAYER_MOVIES, false)) {
                when (appPreferences.config.player_vod) {
                    "Exo Player" -> PreferenceStore.put(
                        PreferenceKeys.KEY_SETTINGS_PLAYER_FOR_MOVIE,
                        "EXO"
                    )

                    "IJK Player" -> PreferenceStore.put(
                        PreferenceKeys.KEY_SETTINGS_PLAYER_FOR_MOVIE,
                        "PURPLE"
                    )

                    "VLC Player" -> PreferenceStore.put(
                        PreferenceKeys.KEY_SETTINGS_PLAYER_FOR_MOVIE,
                        "VLC"
                    )
                }
            }

            if (!PreferenceStore.getBoolean(PreferenceKeys.KEY_USER_SELECTED_PLAYER_SERIES, false)) {
                when (appPreferences.config.player_series) {
                    "Exo Player" -> PreferenceStore.put(
                        PreferenceKeys.KEY_SETTINGS_PLAYER_FOR_SERIES,
                        "EXO"
                    )

                    "IJK Player" -> PreferenceStore.put(
                        PreferenceKeys.KEY_SETTINGS_PLAYER_FOR_SERIES,
                        "PURPLE"
                    )

                    "VLC Player" -> PreferenceStore.put(
                        PreferenceKeys.KEY_SETTINGS_PLAYER_FOR_SERIES,
                        "VLC"
                    )
                }
            }

            if (!PreferenceStore.getBoolean(PreferenceKeys.KEY_USER_SELECTED_PLAYER_CATCHUP, false)) {
                when (appPreferences.config.player_catch_up) {
                    "Exo Player" -> PreferenceStore.put(
                        PreferenceKeys.KEY_SETTINGS_PLAYER_FOR_CATCHUP,
                        "EXO"
                    )

                    "IJK Player" -> PreferenceStore.put(
                        PreferenceKeys.KEY_SETTINGS_PLAYER_FOR_CATCHUP,
                        "PURPLE"
                    )

                    "VLC Player" -> PreferenceStore.put(
                        PreferenceKeys.KEY_SETTINGS_PLAYER_FOR_CATCHUP,
                        "VLC"
                    )
                }
            }

            // The time format is written only when the config enables time_format and hours equals
            // one of the two known values; otherwise the stored format stays.
            if (!PreferenceStore.getBoolean(PreferenceKeys.KEY_SETTINGS_USER_SELECTED_TIME_FORMAT, false)) {
                AppLogger.d(TAG, "time format - ${appPreferences.config.time_format}")
                if (appPreferences.config.time_format) {
                    if (appPreferences.config.hours == Defaults.twelveHour) {
                        PreferenceStore.put(
                            PreferenceKeys.KEY_SETTINGS_TIME_FORMAT,
                            Defaults.twelveHourFormat
                        )
                    } else if (appPreferences.config.hours == Defaults.twentyFourHour) {
                        PreferenceStore.put(
                            PreferenceKeys.KEY_SETTINGS_TIME_FORMAT,
                            Defaults.twentyFourHourFormat
                        )
                    }
                }
            }

            if (!PreferenceStore.getBoolean(
                    PreferenceKeys.KEY_SETTING_USER_SELECTED_STREAM_FORMAT,
                    false
                )
            ) {
                // A leading dot is dropped. Example: ".m3u8" stores "m3u8" and "ts" stays "ts".
                // This replaces the value onConfigApplied wrote for onboarding whenever the user
                // has not chosen a format.
                if (appPreferences.config.stream_format.isNotEmpty()) {
                    PreferenceStore.put(
                        PreferenceKeys.KEY_SETTINGS_STREAM_FORMAT_FOR_LIVE_TV,
                        appPreferences.config.stream_format.removePrefix(".")
                    )
                }
            }

            if (!PreferenceStore.getBoolean(
                    PreferenceKeys.KEY_USER_SELECTED_HOME_BACKGROUND_PLAY,
                    false
                )
            ) {
                // Copied on every start for as long as the user has not picked a background play
                // setting.
                PreferenceStore.put(
                    PreferenceKeys.KEY_SETTINGS_HOME_BACKGROUND_PLAY,
                    appPreferences.config.background_home_play
                )
            }
            checkDeviceActivation()
        } else checkDeviceActivation()
    }

    /**
     * Single exit from the VPN stage. The guard makes any second call do nothing, so a late
     * broadcast, the timeout and a permission result cannot each rerun the defaults and
     * navigation. vpnPending is cleared and the timeout is cancelled before the defaults run.
     */
    fun proceedToNext() {
        if (proceeded) return
        vpnPending = false
        timeoutJob?.cancel()
        proceeded = true
        applyPlayerDefaults()
    }

    /**
     * Clears the first-time flag that isVpnEligible reads, so onboarding is not shown on the next
     * start.
     */
    fun onBoardingCompleted() {
        PreferenceStore.put(PreferenceKeys.KEY_USER_FIRST_TIME, false)
    }

    /**
     * Auto-connect needs both the config's is_vpn_on and the user's auto-connect preference. The
     * server is reloaded from PreferenceStore first. Only a server with a country goes on to the
     * permission step; every other case applies defaults directly.
     */
    fun startVpnIfAutoConnect() {
        if (appPreferences.config.is_vpn_on && PreferenceStore.getBoolean(PreferenceKeys.KEY_VPN_AUTO_CONNECT)) {
            vpnPending = true
            appPreferences.vpnServer = PreferenceStore.getVpnServer()
            VpnService.prepare(this)
            if (appPreferences.vpnServer.country.isNotEmpty()) {
                requestVpnPermission()
                return
            }
            applyPlayerDefaults()
            return
        }
        applyPlayerDefaults()
    }

    /**
     * VpnService.prepare returns an Intent when the user must still consent, and null when consent
     * is already given. With a prompt, VpnStatus is set to waiting for user input and the system
     * dialog opens; the answer comes back in vpnPermissionLauncher. If no activity can handle the
     * intent, the lack of VPN support is logged and startup proceeds without the VPN.
     */
    private fun requestVpnPermission() {
        val intent = VpnService.prepare(this)
        AppLogger.d("VPN_DIAGNOSTIC", "ui_permission_check screen=splash requires_prompt=${intent != null}")
        if (intent != null) {
            VpnStatus.updateStateString(
                "USER_VPN_PERMISSION",
                "",
                VpnR.string.state_user_vpn_permission,
                ConnectionStatus.LEVEL_WAITING_FOR_USER_INPUT
            )
            try {
                vpnPermissionLauncher.launch(intent)
            } catch (e: ActivityNotFoundException) {
                VpnStatus.logError(VpnR.string.no_vpn_support)
                proceedToNext()
            }
        } else {
            loadVpnConfigFile(appPreferences.vpnServer.url)
        }
    }

    // Live TV, then movies, then series: with no content at all a full fetch is started
    fun loadLiveTvCount() {
        // The three counts run in nested callbacks, so the branch below sees all of them. When any
        // count is above zero, a code or DNS login runs loginWithResellerCode to resync; any other
        // login type, or no connection at all, opens the dashboard.
        PurpleSDK.getDb().liveTv().searchAndSortCount { liveCount ->
            PurpleSDK.getDb().vod().searchAndSortCount { movieCount ->
                PurpleSDK.getDb().series().searchAndSortCount { seriesCount ->
                    if (liveCount <= 0L && movieCount <= 0L && seriesCount <= 0L) {
                        val item = FetchDataModel(
                            isFromMain = true,
                            jumpToDashboard = true,
                            isRefreshAll = true
                        )
                        openFetchData(item, clearBackStack = false)
                        finish()
                    } else {
                        hideLoader()
                        val connectionInfo = PurpleSDK.getConnection()
                        if (connectionInfo != null) {
                            AppLogger.d(TAG, "connectionModel 3- $connectionInfo")
                            appPreferences.connectionInfo = connectionInfo
                            val isCodeLogin =
                                appPreferences.connectionInfo.loginType == PSLoginType.LOGIN_WITH_CODE ||
                                    appPreferences.connectionInfo.loginType == PSLoginType.DNS_LOGIN
                            appPreferences.isLiveTvSwitch = connectionInfo.loginType == PSLoginType.ONESTREAM
                            if (isCodeLogin) {
                                loginWithResellerCode("YOUR_RESELLER_CODE")
                            } else {
                                openDashboard(clearBackStack = false)
                                finish()
                            }
                        } else {
                            openDashboard(clearBackStack = false)
                            finish()
                        }
                    }
                }
            }
        }
    }

    /**
     * Only LOGIN_WITH_CODE with a dnsId other than -1, outside basic mode, takes the DNS path;
     * every other case loads playlists without a DNS id. The connection's dnsId is looked up in
     * the config's dnsArray. No match opens login, a matching URL keeps the session and checks
     * content, and a changed URL logs in again on that DNS with the stored credentials.
     */
    fun loginByType(type: PSLoginType) {
        if (type == PSLoginType.LOGIN_WITH_CODE && appPreferences.connectionInfo.dnsId != -1 && !DeviceUtils.isBasicMode()) {
            val dns = appPreferences.config.dnsArray.firstOrNull {
                it.mDnsId.toInt() == appPreferences.connectionInfo.dnsId
            }
            if (dns != null) {
                if (dns.mUrl == appPreferences.connectionInfo.domainUrl) {
                    // When offline, this returns without navigating and the splash stays as it is.
                    if (!networkMonitor.isOnline()) return
                    loadLiveTvCount()
                } else {
                    val username = appPreferences.connectionInfo.username
                    val password = appPreferences.connectionInfo.password
                    val uid = appPreferences.connectionInfo.uid
                    if (!networkMonitor.isOnline()) return
                    if (!username.isNullOrEmpty() && !password.isNullOrEmpty()) {
                        val builder = PurpleSDK.dnsLogin(username, password)
                            .setResellerCode("YOUR_RESELLER_CODE")
                        val playlistName = appPreferences.connectionInfo.playlistName
                        builder.setPlaylistName(playlistName ?: "")
                            .setDnsId(appPreferences.connectionInfo.dnsId)
                            .onResponse {
                                // Deletes the connection whose uid was read before the login
                                // started, then loads playlists for the same DNS id; the playlists
                                // observer handles navigation.
                                PurpleSDK.getDb().connection().deleteConnectionOnMainThread(uid)
                                loadUserPlaylists(appPreferences.connectionInfo.dnsId)
                            }
                            .onError {
                                PurpleSDK.getDb().connection()
                                    .deleteConnectionOnMainThread(appPreferences.connectionInfo.uid)
                                openLoginScreen()
                            }
                            .execute()
                    } else {
                        PurpleSDK.getDb().connection().deleteConnectionOnMainThread(appPreferences.connectionInfo.uid)
                        openLoginScreen()
                    }
                }
            } else {
                openLoginScreen()
            }
            return
        }
        loadUserPlaylists(null)
    }

    /**
     * Requires a stored user name; without one, the loader hides and settings opens. When offline,
     * no load starts and the screen stays as it is. The result arrives in the playlists observer.
     */
    private fun loadUserPlaylists(dnsId: Int?) {
        if (PreferenceStore.getString(PreferenceKeys.UserName, "").isNotEmpty()) {
            PreferenceStore.put(PreferenceKeys.CurrentDate, 6)
            if (networkMonitor.isOnline()) {
                if (dnsId != null) {
                    mainViewModel.loadPlaylistsForDns(dnsId)
                } else {
                    mainViewModel.loadPlaylists()
                }
            }
        } else {
            hideLoader()
            openSettings(false)
            finish()
        }
    }

    /**
     * Posts the routing step to the main looper after 1000 ms. The launch-to-playlists preference
     * is checked first. Otherwise the connection's login type picks the route: the five listed
     * types go through loginByType, ACTIVATE_DEVICE checks the stored connections, and any other
     * type, or no connection, opens login.
     */
    fun navigateWithDelay(i: Int) {
        Handler(Looper.getMainLooper()).postDelayed({
            if (PreferenceStore.getBoolean(PreferenceKeys.KEY_IS_LAUNCH_PLAYLIST, false)) {

                openPlaylists(false)
                finish()
            } else {
                val connectionInfo = PurpleSDK.getConnection()

                if (connectionInfo == null) {
                    binding.splashLoader.visibility = View.GONE
                    hideLoader()
                    openLoginScreen()
                } else {
                    AppLogger.d(TAG, "connectionModel 2 - $connectionInfo")
                    appPreferences.connectionInfo = connectionInfo

                    when (connectionInfo.loginType) {
                        PSLoginType.XSTREAM, PSLoginType.ONESTREAM, PSLoginType.LOGIN_WITH_CODE, PSLoginType.CODELOGIN, PSLoginType.MAC_KEY -> {
                            loginByType(connectionInfo.loginType)
                        }

                        PSLoginType.ACTIVATE_DEVICE -> {
                            // ACTIVATE_DEVICE needs at least one stored connection. When Xstream
                            // user info exists, its connectionId is looked up, with 0 used if it
                            // is null; a missing connection opens playlists and a found one goes
                            // on to the content counts.
                            PurpleSDK.getDb().connection().getAllConnections {
                                if (!it.isNullOrEmpty()) {
                                    AppLogger.d(TAG, "login: not null")
                                    appPreferences.connectionInfo = connectionInfo
                                    PurpleSDK.getDb().xstreamUserInfo()
                                        .getXstreamUserInfo { liveTV ->
                                            if (liveTV != null) {
                                                AppLogger.d(TAG, "getXstreamUserInfo: not null")
                                                PurpleSDK.getDb().connection()
                                                    .getConnectionById(liveTV.connectionId ?: 0L) {
                                                        if (it == null) {
                                                            openPlaylists(false, clearBackStack = true)
                                                        } else {
                                                            loadLiveTvCount()
                                                        }
                                                    }
                                            } else {
                                                AppLogger.d(TAG, "getXstreamUserInfo: null")
                                                if (it.isEmpty()) {
                                                    binding.splashLoader.visibility = View.GONE
                                                    openLoginScreen()
                                                } else {
                                                    openPlaylists(false, clearBackStack = true)
                                                }
                                            }
                                        }
                                } else {
                                    AppLogger.d(TAG, "login: null")
                                    binding.splashLoader.visibility = View.GONE
                                    openLoginScreen()
                                }
                            }
                        }

                        else -> {
                            hideLoader()
                            openLoginScreen()
                        }
                    }
                }
            }
        }, 1000)
    }

    /**
     * The login mode depends on the SDK's universal code-mode setting; finish then removes the
     * splash from the task.
     */
    fun openLoginScreen() {
        if (PurpleSDK.getCodeModeConfigurations().universal) {
            openLoginWithMode(9)
        } else {
            openLoginWithMode(10)
        }
        finish()
    }

    fun openLoginWithMode(i: Int) {
        openLogin(false, false, i, null)
    }

    /**
     * True while first-run setup is incomplete: no device type is stored, no default language has
     * been chosen, or the first-time flag is still true, which is its default. onConfigApplied
     * shows onboarding while this holds.
     */
    fun isVpnEligible(): Boolean {
        return PreferenceStore.getString(PreferenceKeys.KEY_DEVICE_TYPE).isEmpty() ||
            !PreferenceStore.getBoolean(PreferenceKeys.KEY_USER_SELECT_DEFAULT_LANGUAGE) ||
            PreferenceStore.getBoolean(PreferenceKeys.KEY_USER_FIRST_TIME, true)
    }

    /**
     * Delays the onboarding launch by i milliseconds on the main looper; the result returns
     * through onBoardingLauncher.
     */
    fun openOnBoardingDelayed(i: Long = 0L) {
        Handler(Looper.getMainLooper()).postDelayed({
            onBoardingLauncher.launch(Intent(this, OnBoardingActivity::class.java))
        }, i)
    }

    /**
     * Only Unavailable acts. A dialog that is already showing is left in place, so repeated
     * offline events do not stack dialogs. The new dialog cannot be cancelled or closed, so Try
     * again and the Downloads screen are the only ways out. Available does nothing, and the dialog
     * stays until Try again succeeds.
     */
    override fun onNetworkStatusChanged(status: NetworkStatus) {
        super.onNetworkStatusChanged(status)
        AppLogger.d(TAG, "onNetworkStatusChanged - ${status.label}")
        when (status) {
            NetworkStatus.Unavailable -> {
                val shown = messageDialog
                if (shown != null && shown.isShowing) return
                messageDialog = CommonDialog.Builder()
                    .withTitle(getString(R.string.no_network_title))
                    .withMessage(getString(R.string.no_network_message))
                    .withButton1(getString(R.string.try_again)) {
                        retryNetwork()
                    }.withButton2(getString(R.string.downloads)) {
                        messageDialog = null
                        startActivity(Intent(this, DownloadsActivity::class.java))
                        finish()
                    }.withCloseButtonVisible(false)
                    .withCancelable(false)
                    .create(this)
            }

            is NetworkStatus.Available -> {
            }
        }
    }

    /**
     * When the device is online again, the dialog is dismissed and the startup chain restarts from
     * initializeSession; otherwise the dialog stays and a toast shows.
     */
    private fun retryNetwork() {
        if (networkMonitor.isOnline()) {
            messageDialog?.dismissSafely()
            messageDialog = null
            initializeSession()
        } else showToast(getString(R.string.no_internet_connection))
    }

    /**
     * For request code 3, the Uri in the returned data, if present, is stored as the external
     * storage URL; other codes go only to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 3) {
            if (data != null) {
                data.data?.let {
                    PreferenceStore.put(
                        PreferenceKeys.KEY_EXTERNAL_STORAGE_URL,
                        it.toString()
                    )
                }
            }
        }
    }

    /**
     * Builds the screen and starts the startup chain. Observers are attached before
     * setupSplashLayout, which may call initializeSession and fetchConfig at once when no video
     * plays. The VPN server is read into appPreferences before any VPN step can run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Launched again into a task that already runs the app: resume the
        // running session if there is one, otherwise close this instance.
        if (!isTaskRoot) {
            if (hasRunningSession()) {
                resumeRunningSession()
            } else {
                finish()
            }
            return
        }

        binding = ActivitySplashBinding.inflate(layoutInflater)
        setupContentView(binding.root)

        observeViewModels()

        appPreferences.attachActivity(this)
        appPreferences.isAppStarted = true

        loadSplashImages(1)

        appPreferences.vpnServer = PreferenceStore.getVpnServer()

        UtilMethods.getMacAddress()

        setupSplashLayout()

        statusReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                handleVpnStatus(intent)
            }
        }
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering broadcasts to this receiver; it
        // listens only for appPreferences.vpnStatusAction.
        ContextCompat.registerReceiver(
            this,
            statusReceiver,
            IntentFilter(appPreferences.vpnStatusAction),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    /**
     * Parses the status extra into ConnectionStatus; a missing or unknown status does nothing.
     * Connected, auth failed, no network and not connected each reach proceedToNext, the first
     * three with a toast, and other levels change nothing. Example: while an attempt is pending,
     * NOTCONNECTED with detail CONNECT_TIMEOUT passes the stale filter, shows the timeout toast,
     * then proceeds through the NOTCONNECTED branch.
     */
    private fun handleVpnStatus(intent: Intent) {
        val detail = intent.getStringExtra("detailstatus")

        AppLogger.d(
            "VPN_DIAGNOSTIC",
            "ui_status screen=splash level=${intent.getStringExtra("status")} detail=$detail pending=$vpnPending"
        )

        intent.getStringExtra("status")?.let {
            // Because let is inline, this return leaves handleVpnStatus entirely, while return@let
            // below leaves only the let block.
            val level = runCatching { ConnectionStatus.valueOf(it) }.getOrNull() ?: return

            // While a connection attempt is pending, a not-connected or NOPROCESS
            // status is a leftover from a stopped process and is ignored, unless it
            // reports a connect timeout.
            if (vpnPending && (level == ConnectionStatus.LEVEL_NOTCONNECTED || detail == "NOPROCESS") && detail != "CONNECT_TIMEOUT") {
                AppLogger.d("VPN_DIAGNOSTIC", "ui_status_ignored screen=splash reason=stale_process_exit")
                return@let
            }

            if (detail == "CONNECT_TIMEOUT" && vpnPending) {
                showToast(resources.getString(R.string.vpn_connection_timeout))
            }

            when (level) {
                ConnectionStatus.LEVEL_CONNECTED -> {
                    showToast(resources.getString(R.string.vpn_connected))
                    proceedToNext()
                }

                ConnectionStatus.LEVEL_AUTH_FAILED -> {
                    showToast(resources.getString(R.string.vpn_auth_failed))
                    proceedToNext()
                }

                ConnectionStatus.LEVEL_NONETWORK -> {
                    showToast(resources.getString(R.string.vpn_no_network))
                    proceedToNext()
                }

                ConnectionStatus.LEVEL_NOTCONNECTED -> {
                    proceedToNext()
                }

                else -> {}

            }
        }
    }

    /**
     * Arms the timeout first, so a connect that never reports back still ends in proceedToNext
     * after 45 seconds. Credentials are chosen in order: manual ones when KEY_VPN_MODE is 2, then
     * the stored server's pair when both parts are set, then the config's VPN pair. Example: mode
     * 1, an empty server username and a set config name and password use the config pair. With no
     * credentials, or when connecting throws, a toast shows and startup proceeds.
     */
    internal fun startVpnConnection() {
        startConnectionTimeout()
        try {
            if (PreferenceStore.getInt(PreferenceKeys.KEY_VPN_MODE) == 2) {
                AppLogger.d("VPN_DIAGNOSTIC", "ui_connect screen=splash credential_source=manual")
                VpnConnector.connect(
                    this,
                    vpnUrl,
                    PreferenceStore.getString(PreferenceKeys.KEY_VPN_MANUAL_USERNAME),
                    PreferenceStore.getString(PreferenceKeys.KEY_VPN_MANUAL_PASSWORD)
                )
            } else if (appPreferences.vpnServer.password
                    .isNotEmpty() && appPreferences.vpnServer.username.isNotEmpty()
            ) {
                AppLogger.d("VPN_DIAGNOSTIC", "ui_connect screen=splash credential_source=server")
                VpnConnector.connect(
                    this,
                    vpnUrl,
                    appPreferences.vpnServer.username,
                    appPreferences.vpnServer.password
                )
            } else if (appPreferences.config.vpn_user_name.isNotEmpty() && appPreferences.config.vpn_password.isNotEmpty()) {
                AppLogger.d("VPN_DIAGNOSTIC", "ui_connect screen=splash credential_source=app_config")
                VpnConnector.connect(
                    this,
                    vpnUrl,
                    appPreferences.config.vpn_user_name,
                    appPreferences.config.vpn_password
                )
            } else {
                showToast(getString(R.string.vpn_credentials_missing))
                proceedToNext()
            }
        } catch (e: Exception) {
            AppLogger.d("VPN_DIAGNOSTIC", "ui_connect_failed screen=splash: $e")
            showToast(getString(R.string.vpn_connection_failed))
            proceedToNext()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        statusReceiver?.let { unregisterReceiver(it) }
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    /**
     * After any pause, the intro video is hidden on return. If the session has not started and the
     * privacy page was not what took the user away, initializeSession runs, so leaving during the
     * intro video still starts the session on return.
     */
    override fun onResume() {
        if (paused)
            binding.videoView.visibility = View.GONE
        super.onResume()

        if (paused && !mainStarted && !privacyOpened) {
            initializeSession()
        }
    }

    /**
     * Shows the terms screen over the splash and sets up its controls. On mobile, the header, exit
     * button and agree text get scaled sizes and margins. Continue stays disabled and unfocusable
     * until the checkbox is ticked; pressing it clears the first-time flag, records a "User" event
     * and goes on to checkDeviceActivation.
     */
    fun setupTermsView() {
        if (appPreferences.isMobile) {
            binding.headerLayout.layoutParams =
                (binding.headerLayout.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    height = scaleHeight(140)
                    marginStart = scaleWidth(30)
                    topMargin = 0
                }

            binding.btnExit.layoutParams =
                (binding.btnExit.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    bottomMargin = scaleHeight(90)
                }

            binding.txtAgree.layoutParams =
                (binding.txtAgree.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    marginStart = 0
                }

            binding.txtHeaderLayoutTitle.setScaledTextSize(15)
        }

        // Hide loader and show terms
        binding.splashLoader.visibility = View.GONE
        binding.grpIAgree.visibility = View.VISIBLE

        // Both anchors take their href from web_privacy_policy; the string is parsed as
        // legacy-mode HTML below.
        val privacyPolicyText = "I agree to the <a href=" + appPreferences.config.web_privacy_policy + "><b>Terms of Service</b></a>" +
                " and" +
                " <a href=" + appPreferences.config.web_privacy_policy + "><b>Privacy Policy</b></a>"

        binding.txtAgree.text = HtmlCompat.fromHtml(privacyPolicyText, HtmlCompat.FROM_HTML_MODE_LEGACY)
        binding.txtAgree.setLinksClickable(true)

        binding.layoutAgree.requestFocus()
        binding.btnContinue.isEnabled = false
        binding.btnContinue.isFocusable = false

        // Open privacy policy link
        binding.txtAgree.setOnClickListener {
            // Set before leaving, so that onResume does not call initializeSession on return from
            // the viewer.
            privacyOpened = true
            startActivity(Intent(Intent.ACTION_VIEW).apply {
                data = appPreferences.config.web_privacy_policy.toUri()
            })
        }

        setLegalText(binding.txtLegalMsg)

        // Enable button after agreement
        binding.checkboxAgree.setOnCheckedChangeListener { _, isChecked ->
            binding.btnContinue.isEnabled = isChecked
            binding.btnContinue.isFocusable = isChecked
        }

        // Continue button
        binding.btnContinue.setOnClickListener {
            PreferenceStore.put(PreferenceKeys.KEY_USER_FIRST_TIME, false)
            analytics.recordEvent("User")

            binding.splashLoader.visibility = View.VISIBLE
            binding.grpIAgree.visibility = View.GONE
            checkDeviceActivation()
        }

        // The label toggles the checkbox
        binding.layoutAgree.setOnClickListener { binding.checkboxAgree.performClick() }

        // Exit button
        binding.btnExit.setOnClickListener {
            finish()
        }
    }

    companion object {
        @JvmStatic
        @Keep
        fun getApplication(s: Long, url: String): String? {
            return null
        }

        @JvmStatic
        @Keep
        fun getContexts(s: Int, url: String): String {
            return ""
        }
    }

}
