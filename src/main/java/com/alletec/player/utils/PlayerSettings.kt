package com.alletec.player.utils

import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.inputmethod.InputMethodManager

import io.reactivex.rxjava3.disposables.Disposable

import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.ConfigModel
import com.dorvobex.purplesdk.sdkmodels.MediaInfoModel
import com.dorvobex.purplesdk.sdkmodels.VPN
import com.dorvobex.purplesdk.sdkmodels.entity_models.ConnectionInfoModel
import com.dorvobex.purplesdk.sdknums.PSLoginType
import com.alletec.player.models.LanguageModel

import core.AppLogger
import app.core.CatchupLayout
import app.core.LayoutLevel
import app.core.MediaLevel
import app.core.PreferenceStore
import app.core.SeriesLayout
import app.core.Defaults

import extensions.toFormattedTime

import util.DeviceUtils
import constants.PreferenceKeys

import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * Single shared holder of app-wide settings and event streams. The first getInstance call creates
 * it, and later calls return that same object.
 */
class PlayerSettings {

    companion object {
        private var instance: PlayerSettings? = null

        fun getInstance(): PlayerSettings {
            if (instance == null) {
                instance = PlayerSettings()
            }
            return instance!!
        }
    }

    /**
     * True only when code-login data is present and the login type is CODELOGIN. A null model
     * gives false.
     */
    fun isCodeLogin(connectionInformationModel: ConnectionInfoModel?): Boolean {
        return connectionInformationModel?.codeLoginData != null && connectionInformationModel.loginType == PSLoginType.CODELOGIN
    }

    var hasLicense = false
    var premium: Boolean = false
    @JvmField
    var baseModel: BaseModel? = null
    @JvmField
    var mediaInfo: MediaInfoModel? = null
    var dialogShown: Boolean = false
    var playerType: String = "L1"
    var primaryLanguage: String = LayoutLevel.LL1.value
    var secondaryLanguage: String = MediaLevel.ML1.value
    var subtitleLanguage: String = SeriesLayout.SL1.value
    var region: String = CatchupLayout.CL1.value
    private val logTag = PlayerSettings::class.java.simpleName
    private var timerSubscription: Disposable? = null

    // Hides the soft keyboard for the given view
    fun hideKeyboard(context: Context, view: View) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
    @Suppress("DEPRECATION")
    fun storeScreenSize(activity: Activity) {
        val width: Int
        val height: Int

        // API 30+ reads the current window bounds. Older devices use the deprecated display
        // metrics, hence the suppression.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = activity.windowManager.currentWindowMetrics
            width = windowMetrics.bounds.width()
            height = windowMetrics.bounds.height()
        } else {
            val metrics = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(metrics)
            width = metrics.widthPixels
            height = metrics.heightPixels
        }

        // The longer side is stored as height whatever the orientation, so 1920x1080 and 1080x1920
        // both give height 1920 and width 1080.
        if (height > width) {
            AppConstants.screenHeight = height
            AppConstants.screenWidth = width
        } else {
            AppConstants.screenHeight = width
            AppConstants.screenWidth = height
        }
    }

    fun startTimeTicker(shouldEmitTimeFormatEvent: Boolean = false) {
        // Dispose any earlier ticker first, or two tickers would each add a minute per tick.
        timerSubscription?.apply {
            dispose()
            timerSubscription = null
        }
        val timezone = PreferenceStore.getString(PreferenceKeys.KEY_SETTINGS_TIME_ZONE, Defaults.getDefaultTimeZone())
        val tz = TimeZone.getTimeZone(timezone)
        val c: Calendar = Calendar.getInstance(tz)

        // The time is read once and then only advanced by 60000 ms per tick, never reread. A start
        // of 10:00:30 shows 10:01:30 after one tick.
        var t: Long = c.timeInMillis
        timeEvents.onNext(t.toFormattedTime())
        if (shouldEmitTimeFormatEvent) {
            // This marker goes out on the same stream as the formatted times, so subscribers must
            // tell it apart from a time value.
            timeEvents.onNext("update_time_format_setting")
        }
        // Advances the shown clock by one minute on every tick
        timerSubscription = Observable.interval(1L, TimeUnit.MINUTES)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                t += 60000
                timeEvents.onNext(t.toFormattedTime())
            }
    }

    // Config read from preferences; updateConfig also stores it there
    @JvmField
    var config: ConfigModel = PreferenceStore.getConfig()

    /**
     * The in-memory value is replaced before it is persisted, so readers of config see it even if
     * saving is slow.
     */
    fun updateConfig(configModel: ConfigModel) {
        config = configModel
        PreferenceStore.saveConfig(configModel)
    }

    /**
     * A null result from the SDK leaves the current config unchanged.
     */
    fun refreshConfig() {
        PurpleSDK.getConfig()?.let {
            updateConfig(it)
        }
    }

    // Connection info
    @JvmField
    var connectionInfo: ConnectionInfoModel = ConnectionInfoModel()

    // Flags / states
    var ready: Boolean = true
    var activationEvents: PublishSubject<String> = PublishSubject.create()
    @JvmField
    var timeEvents: PublishSubject<String> = PublishSubject.create()
    var genericEvents: PublishSubject<Any> = PublishSubject.create()
    var flagEvents: PublishSubject<Boolean> = PublishSubject.create()
    var adsEvents: PublishSubject<Boolean> = PublishSubject.create()
    var requestCodeMain = 1101
    var requestCodeSecondary = 1102
    var selectedPlaylist = ""
    val vpnStatusAction = "de.blinkt.openvpn.VPN_STATUS"
    /**
     * Read once when the object is built, so later changes to the stored device type are not
     * reflected.
     */
    @JvmField
    var mobileDevice = PreferenceStore.getString(PreferenceKeys.KEY_DEVICE_TYPE) == "Mobile"
    var deviceId: String = ""
    var vpnConfig: VPN = VPN()

    private fun getDeviceInfo(): String {
        val info = Build.VERSION.BASE_OS
        val apiVersion = Build.VERSION.SDK_INT
        return "BASE_OS : $info\n            SDK : $apiVersion"
    }

    fun getLanguages(): ArrayList<LanguageModel> {

        // Ordinals of the languages offered in the settings
        val filterLang = arrayListOf(0, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13)
        val list: ArrayList<LanguageModel> = arrayListOf()
        // Returns an empty list when the enum has fewer entries than filterLang.
        if (AppConstants.Language.values().size >= filterLang.size) {
            for (i in 0 until filterLang.size) {
                val country: String = AppConstants.Language.values()[filterLang[i]].languageName
                val code = AppConstants.Language.values()[filterLang[i]].languageCode
                list.add(LanguageModel(country, code))
            }
        }
        return list
    }
    fun shouldShowAds(): Boolean {
        val activationCodeStatus = PreferenceStore.getString(PreferenceKeys.KEY_ACTIVATION_CODE).isNotEmpty()
        AppLogger.logErrorWithTag(logTag,"willShowAds: activateDevice=${if (activationCodeStatus) "***" else ""}:${activationCodeStatus}  macKey=${PreferenceStore.getBoolean(PreferenceKeys.KEY_LOGIN_WITH_MAC_AND_KEY)}  " +
                        "removeAds=${PreferenceStore.getBoolean(PreferenceKeys.KEY_REMOVE_ADS_PURCHASED)}  willShowAds=${PreferenceStore.getString(PreferenceKeys.KEY_ACTIVATION_CODE).isNotEmpty() && !PreferenceStore.getBoolean(PreferenceKeys.KEY_LOGIN_WITH_MAC_AND_KEY) && !PreferenceStore.getBoolean(PreferenceKeys.KEY_REMOVE_ADS_PURCHASED)}")
        // Ads require all of: no stored activation code, no MAC/key login, no remove-ads purchase,
        // and DeviceUtils allowing ads.
        return (!PreferenceStore.getString(PreferenceKeys.KEY_ACTIVATION_CODE).isNotEmpty() && !PreferenceStore.getBoolean(PreferenceKeys.KEY_LOGIN_WITH_MAC_AND_KEY)
        && !PreferenceStore.getBoolean(PreferenceKeys.KEY_REMOVE_ADS_PURCHASED)
        ) && DeviceUtils.canShowAds()
    }
    /**
     * Only these three login types count as activated.
     */
    fun isActivated(): Boolean {
        return connectionInfo.loginType == PSLoginType.ACTIVATE_DEVICE ||
                connectionInfo.loginType == PSLoginType.MAC_KEY ||
                connectionInfo.loginType == PSLoginType.CODELOGIN

    }

    // The names the screens use for the values above. Splash writes the layouts, the server, the
    // connection and the config under these names; the navigation and the players read them
    // under the ones above, so both go to the same field.

    var layout: String
        get() = playerType
        set(value) {
            playerType = value
        }
    var liveTvLayout: String
        get() = primaryLanguage
        set(value) {
            primaryLanguage = value
        }
    var movieLayout: String
        get() = secondaryLanguage
        set(value) {
            secondaryLanguage = value
        }
    var seriesLayout: String
        get() = subtitleLanguage
        set(value) {
            subtitleLanguage = value
        }
    var catchupLayout: String
        get() = region
        set(value) {
            region = value
        }
    var vpnServer: VPN
        get() = vpnConfig
        set(value) {
            vpnConfig = value
        }
    var connection: ConnectionInfoModel
        get() = connectionInfo
        set(value) {
            connectionInfo = value
        }
    val appConfig: ConfigModel
        get() = config
    val timeFormat: ConfigModel
        get() = config
    @get:JvmName("isMobileValue")
    val isMobile: Boolean
        get() = mobileDevice
    val isTv: Boolean
        get() = !mobileDevice
    val parentalBehaviourSubject: PublishSubject<Boolean>
        get() = flagEvents

    fun setDashboardLayout(layout: String) {
        playerType = layout
    }

    fun currentConfig(): ConfigModel = config

    fun getBaseModel(): BaseModel? = baseModel

    fun getCurrentModel(): BaseModel? = baseModel

    fun setBaseModel(model: BaseModel?) {
        baseModel = model
    }

    fun getMediaInfo(): MediaInfoModel? = mediaInfo

    fun getMediaInfoModel(): MediaInfoModel? = mediaInfo

    fun getCurrentMediaInfo(): MediaInfoModel? = mediaInfo

    fun getCurrentMedia(): MediaInfoModel? = mediaInfo

    fun setMediaInfo(model: MediaInfoModel?) {
        mediaInfo = model
    }

    fun getConnectionInfo(): ConnectionInfoModel = connectionInfo

    fun getCurrentConnection(): ConnectionInfoModel = connectionInfo

    fun getCurrentPlaylist(): ConnectionInfoModel = connectionInfo

    fun getUser(): ConnectionInfoModel = connectionInfo

    fun saveConnection(model: ConnectionInfoModel) {
        connectionInfo = model
    }

    fun getSelectedVpn(): VPN = vpnConfig

    fun saveSelectedVpn(vpn: VPN) {
        vpnConfig = vpn
    }

    fun saveVpn(vpn: VPN) {
        vpnConfig = vpn
    }

    fun updateVpn(vpn: VPN) {
        vpnConfig = vpn
    }

    fun getTimeEvents(): PublishSubject<String> = timeEvents

    // The VPN service's status broadcasts
    fun getBroadcastAction(): String = vpnStatusAction

    // The VPN screen's names (BaseActivity.sharedViewModel()): the picked server, the status
    // broadcast, and the compact header it has on a phone
    fun connectedVpn(): VPN = vpnConfig

    fun setConnectedVpn(vpn: VPN) {
        saveSelectedVpn(vpn)
    }

    fun vpnStatusAction(): String = vpnStatusAction

    fun isCompactLayout(): Boolean = mobileDevice

    // Device type: "Mobile" or "TV" (KEY_DEVICE_TYPE), read once into mobileDevice
    fun getMobileDevice(): Boolean = mobileDevice

    fun setMobileDevice(mobile: Boolean) {
        mobileDevice = mobile
    }

    fun isMobile(): Boolean = mobileDevice

    fun isMobileDevice(): Boolean = mobileDevice

    fun isTvMode(): Boolean = !mobileDevice

    fun isTvDevice(): Boolean = !mobileDevice

    // On TV the players default to ExoPlayer, on a phone to the Purple player
    fun isExoPlayerDefault(): Boolean = isTvMode()

    // Parental lock: `ready` is the lock the header icon shows and toggles
    fun isParentalControlEnabled(): Boolean = ready

    fun isParentalEnabled(): Boolean = ready

    fun setParentalLocked(locked: Boolean) {
        ready = locked
    }

    // Set by Splash for OneStream logins, whose channels and episodes carry their own
    // TS/M3U8 or playing links
    var isLiveTvSwitch: Boolean = false

    fun useTsFormat(): Boolean = isLiveTvSwitch

    val isSeparateLiveLinks: Boolean
        get() = isLiveTvSwitch

    fun isPlayingLinkMode(): Boolean = isLiveTvSwitch

    fun isOsLink(): Boolean = isLiveTvSwitch

    var isAppStarted: Boolean = false
    var fetching: Boolean = false

    @get:JvmName("isActivatedValue")
    val isActivated: Boolean
        get() = isActivated()

    fun isLoggedIn(): Boolean = isActivated()

    fun willShowAds(): Boolean = shouldShowAds()

    fun isAdsEnabled(): Boolean = shouldShowAds()

    // Without a premium purchase the app is the free version
    fun isFreeVersion(): Boolean = !premium

    fun isFeatureEnabled(): Boolean = AppConstants.isFeatureEnabled()

    // A new time format or time zone takes effect through the clock ticker
    fun updateTimeFormat() {
        startTimeTicker(true)
    }

    fun setTimeZoneChanged(changed: Boolean) {
        if (changed) {
            startTimeTicker()
        }
    }

    fun setTimeZoneUpdated(updated: Boolean) {
        setTimeZoneChanged(updated)
    }

    // Splash hands itself over at start so the screen size is known before its layout is scaled
    fun attachActivity(activity: Activity) {
        storeScreenSize(activity)
    }

    // A code login's DNS sync may bring a new config with it
    fun refreshSession() {
        refreshConfig()
    }

    // The login screen shows the legal notice only when the config carries a legal message
    fun shouldShowLegalNotice(): Boolean = !config.legal_msg.isNullOrBlank()

    // Playlist tiles get side margins on TV, where the focused tile grows; the list itself is
    // loaded by the playlist screen's view model
    fun fetchPlaylists(): Boolean = isTvMode()

    // The phone layouts: channel rows in the Rafale layout, a tap selecting the channel at once,
    // the touch layer over the player and picture-in-picture
    fun getChannelViewType(): Boolean = mobileDevice

    fun getChannelViewMode(): Boolean = mobileDevice

    fun isRafaleEnabled(): Boolean = mobileDevice

    @get:JvmName("isDummyViewEnabledValue")
    val isDummyViewEnabled: Boolean
        get() = mobileDevice

    fun isDummyViewEnabled(): Boolean = mobileDevice

    fun isPipEnabled(): Boolean = mobileDevice

    // The player's exit dialog offers picture-in-picture under this name
    fun isConnected(): Boolean = isPipEnabled()

    // The player's ads go out as VIBEN on a phone and as HIBEN on TV
    fun isVibenEnabled(): Boolean = mobileDevice

    // On TV the season list takes the focus itself
    fun isAutoFocus(): Boolean = isTvMode()

    // The background play setting (on until the user turns it off), which wins over
    // picture-in-picture when the player is left
    fun isBackgroundPlayEnabled(): Boolean =
        PreferenceStore.getBoolean(PreferenceKeys.KEY_SETTINGS_HOME_BACKGROUND_PLAY, true)

    /**
     * No trial period is recorded anywhere, so the trial counts as over until a purchase is: the
     * premium or licence flag, or a Play purchase (KEY_REMOVE_ADS_PURCHASED).
     */
    fun isTrialExpired(): Boolean =
        !premium && !hasLicense && !PreferenceStore.getBoolean(PreferenceKeys.KEY_REMOVE_ADS_PURCHASED)

    // M3U playlists are read whole from the local database, so their lists are not paged
    fun isLocalPlaylist(): Boolean = connectionInfo.loginType == PSLoginType.M3U

    fun isBusy(): Boolean = isLocalPlaylist()

    /**
     * A screen whose models had to be rebuilt from its intent extras, because the session's copies
     * were gone, asks to be closed. The request is answered once.
     */
    private var finishRequested = false

    fun setFromIntent(fromIntent: Boolean) {
        finishRequested = fromIntent
    }

    fun isFinishRequested(): Boolean {
        val requested = finishRequested
        finishRequested = false
        return requested
    }
}

// Session start (Splash): the header clock starts ticking from the stored time zone
fun PlayerSettings.initPlayerSettings() {
    startTimeTicker()
}
