/*
 * Sets up process-wide state when the app starts. onCreate does its work only in the main process:
 * it stores the instance and a base URL in companion fields, then starts the player, preferences,
 * ads, Koin and content SDKs in a fixed order. The companion hands out the stored instance through
 * nullable and throwing accessors. initP2p starts the peer-to-peer engine at most once, guarded by
 * a flag, and only when the SDK config enables it. WorkManager reads its configuration from this
 * class on demand.
 */
package com.alletec.player.utils

import android.app.ActivityManager
import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Process

import androidx.annotation.Keep
import androidx.work.Configuration

import com.example.purpleiptv.R

import com.gms.ads.vsdk.BluePlayer

import com.google.android.gms.ads.MobileAds

import com.p2pengine.core.p2p.EngineExceptionListener
import com.p2pengine.core.p2p.P2pConfig
import com.p2pengine.core.tracking.TrackerZone
import com.p2pengine.core.utils.EngineException
import com.p2pengine.sdk.P2pEngine

import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkcore.getPurpleSdkKoinModule
import com.dorvobex.purplesdk.sdkmodels.PSDKDownloadConfiguration
import com.dorvobex.purplesdk.sdkmodels.PSDKDownloadNotificationConfiguration
import com.dorvobex.purplesdk.sdknums.PSLoadPreference

import com.alletec.player.activities.DownloadsActivity

import constants.PreferenceKeys

import di.ModuleProvider

import java.util.HashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

import app.core.PreferenceStore

import startup.SdkInitializer

@Keep
class MyApplication : Application(), Configuration.Provider {
    companion object {
        private const val TAG = "MyApplication"
        /**
         * Set by initP2p after the engine is started and checked at its start, so the engine is
         * configured only once per process.
         */
        private var isCdnByeInit = false

        /**
         * Created on first access. SupervisorJob keeps one failed child coroutine from cancelling
         * its siblings, and Main.immediate runs launched work at once when the caller is already
         * on the main thread.
         */
        val applicationScope: CoroutineScope by lazy {
            CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
        }

        /**
         * Returns null until onCreate has run in the main process; in other processes it always
         * stays null.
         */
        fun getAppOrNull(): Context? {
            return getInstance()
        }

        /**
         * Throws NullPointerException when called before onCreate or from a secondary process,
         * because instance is never assigned there.
         */
        fun requireApp(): Context {
            return getInstance()!!
        }

        @JvmStatic
        fun getAppContexts(): Context {
            return requireApp()
        }

        /**
         * Assigned in onCreate and read through the synchronized getInstanceUrl.
         */
        private var instanceUrl: String? = null

        /**
         * Throws when read before onCreate or outside the main process.
         */
        fun requireInstanceUrl(): String {
            return getInstanceUrl()!!
        }

        private var instance: MyApplication? = null

        // Application context, or the application itself when it has none
        fun getSafeContext(): Context {
            val app = requireApp()
            return app.applicationContext ?: app
        }

        @Synchronized
        fun getInstance(): MyApplication? {
            return instance
        }

        @Synchronized
        fun getInstanceUrl(): String? {
            return instanceUrl
        }

        /**
         * Runs only while the flag is false, isp2penabled is exactly the string "true" and
         * p2p_signal is non-empty. Because of apply, `this` passed to P2pEngine.init is the signal
         * string. If PurpleSDK has no config yet, nothing happens and the flag stays false, so a
         * later call can try again.
         */
        fun initP2p() {
            if (!isCdnByeInit()) {
                if (PurpleSDK.getConfig()?.isp2penabled == "true" && PurpleSDK.getConfig()?.p2p_signal != null && PurpleSDK.getConfig()?.p2p_signal != "") {
                    PurpleSDK.getConfig()?.p2p_signal?.apply {
                        // Sent with the engine's HLS requests.
                        val header: MutableMap<String, String> = HashMap()
                        header["referer"] = "Android"
                        header["User-Agent"] = "OneStreamApp"
                        val config =
                            P2pConfig.Builder().p2pEnabled(true)
                                .insertTimeOffsetTag(0.0)
                                .trackerZone(TrackerZone.Europe)
                                .isSetTopBox(true)
                                .logEnabled(false)
                                .httpHeadersForHls(header)
                                .build()

                        P2pEngine.init(
                            getSafeContext(),
                            this,
                            config
                        )
                        // Registration is skipped if getInstance returns null, but the flag below
                        // is still set.
                        P2pEngine.getInstance()?.registerExceptionListener(ExceptionLogger())
                        setCdnByeInit(true)
                    }
                }
            }

        }

        @JvmStatic
        @Keep
        @JvmName("fjaoiigjeusirgn")
        fun fjaoiigjeusirgn(): String {
            return "https://cdn.example/onestream/rb/v1.json"
        }

        fun isCdnByeInit(): Boolean {
            return isCdnByeInit
        }

        fun setCdnByeInit(boolean: Boolean) {
            isCdnByeInit = boolean
        }

        // Engine exceptions are received but not reported
        private class ExceptionLogger : EngineExceptionListener {
            override fun onSchedulerException(e: EngineException) {
            }

            override fun onSignalException(e: EngineException) {
            }

            override fun onTrackerException(e: EngineException) {
            }

            override fun onOtherException(e: EngineException) {
            }
        }
    }

    /**
     * The default process of an app is named after its package, so any secondary process returns
     * false. API 28 and later use getProcessName. Older versions search the running processes for
     * this PID, and a null list or no match yields null, which also returns false.
     */
    private fun isMainProcess(): Boolean {
        val packageName = packageName
        val processName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getProcessName()
        } else {
            val activityManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
            val runningProcesses = activityManager.runningAppProcesses
            runningProcesses?.find { it.pid == Process.myPid() }?.processName
        }
        return processName == packageName
    }

    /**
     * Level 4 equals Log.INFO, so WorkManager's verbose and debug logs are dropped. (WorkManager
     * 2.8, the version the build pins, asks for it through getWorkManagerConfiguration().)
     */
    override fun getWorkManagerConfiguration(): Configuration =
        Configuration.Builder()
            .setMinimumLoggingLevel(4)
            .build()

    override fun onCreate() {
        super.onCreate()

        // Keeps secondary processes from setting instance or starting any SDK; in them requireApp
        // throws.
        if (!isMainProcess()) return

        // Assigned before any initializer runs, so companion accessors return this instance from
        // here on.
        instance = this
        instanceUrl = "https://endpoint.example/onestream/v1/main.json"
        // Constructed for its side effects; the object is not kept.
        BluePlayer(this, "YOUR_PARTNER_ID", AppConstants.getBluePlayerParam())
        SdkInitializer.initialize(this)

        // Must run before the language and consent reads further down, which go through
        // PreferenceStore.
        PreferenceStore.init(applicationContext)

        // Initialize AdMob SDK
        MobileAds.initialize(this) { }

        // Koin throws if started twice, and the main-process check limits this to one call per
        // process.
        startKoin {
            androidContext(this@MyApplication)
            modules(getPurpleSdkKoinModule(), ModuleProvider.appModule())
        }

        val playerSettings = PlayerSettings.getInstance()
        // Uses "en" when no code is saved. A saved code that matches no Language entry leaves
        // currentLanguage null, so the English entry is used.
        val appLanguageCode =
            PreferenceStore.getString(PreferenceKeys.KEY_CURRENT_LANGUAGE_CODE, "en")
        val currentLanguage: AppConstants.Language? =
            AppConstants.Language.entries.find { it.getLanguageCode() == appLanguageCode }
        val appLanguage = currentLanguage?.getLanguageName() ?: AppConstants.Language.LANGUAGE_ENGLISH.getLanguageCode()
        // cacheContent is on only when the device is not flagged as mobile, and saveSession
        // follows stored consent, defaulting to true. Downloads start automatically, run one at a
        // time and get a single attempt. The see action opens DownloadsActivity with CLEAR_TOP.
        // The notification id is used both as the extra and as the PendingIntent request code, so
        // each notification gets its own PendingIntent, and FLAG_UPDATE_CURRENT refreshes the
        // extras when an id repeats.
        PurpleSDK.initialize(
            this,
            cacheContent = !playerSettings.getMobileDevice(),
            language = appLanguage,
            saveSession = PreferenceStore.getBoolean(PreferenceKeys.KEY_USER_CONSENT, true),
            cloudSyncOn = false,
            purpleUserBaseUrlLink = "",
            userMediaDataBaseUrlLink = "",
            queueCachingOn = false,
            performanceType = PSLoadPreference.PREFER_TIME,
            psdkDownloadConfiguration = PSDKDownloadConfiguration(
                maxAttempt = 1,
                enableAutoStart = true,
                concurrentLimit = 1,
                notificationConfiguration = PSDKDownloadNotificationConfiguration(
                    enabled = true,
                    showDownloadingNotification = true,
                    showPausedNotification = false,
                    showDownloadedNotification = true,
                    showFailedNotification = true,
                    channelName = null,
                    4,
                    seeActionText = getString(R.string.download_notification_channel_name),
                    seeActionPendingIntentProvider = { notificationInfo ->
                        val intent = Intent(applicationContext, DownloadsActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        intent.putExtra("downloadNotificationId", notificationInfo.notificationId)
                        PendingIntent.getActivity(
                            this, notificationInfo.notificationId, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                        )
                    }
                ),
            ),
            addEpisodeLegacyContent = false,
            isDevMode = false
        )
    }
}
