package util

import com.dorvobex.purplesdk.sdkmodels.entity_models.ConnectionInfoModel
import app.core.PreferenceStore
import app.core.UtilMethods
import constants.PreferenceKeys
import session.PurpleSessionStore

/**
 * The SDK's in-memory session (one instance, bound in Koin): the connection in use and the
 * device's own login code. The connection starts as the one stored at the last login.
 */
class DeviceUtils {
    class DeviceInfo {
        var loginCode: String? = null
    }

    val deviceInfo = DeviceInfo()

    var connectionInfo: ConnectionInfoModel =
        runCatching { PurpleSessionStore.getConnectionInfo() }.getOrNull() ?: ConnectionInfoModel()

    /** The profile the content belongs to: the connection in use. */
    val current_Profile: ConnectionInfoModel
        get() = connectionInfo

    val connection: ConnectionInfoModel
        get() = connectionInfo

    fun currentConnection(): ConnectionInfoModel = connectionInfo

    companion object {
        /** The device's hardware address, "" when it exposes none (PurpleSDK.getMacAddress). */
        @JvmStatic
        fun getMacAddress(): String = UtilMethods.getMacAddress()

        /** Ads play on mobile devices only (the ad player is started with disableAds = !mobile). */
        @JvmStatic
        fun canShowAds(): Boolean = PreferenceStore.getString(PreferenceKeys.KEY_DEVICE_TYPE) == "Mobile"

        /** This build is the side-loaded one ("rb", whose config MyApplication fetches), not the Play Store one. */
        @JvmStatic
        fun isPlayStoreBuild(): Boolean = false

        /**
         * The device type the settings screen stores (KEY_DEVICE_TYPE): TV is the primary one, and
         * an unset type counts as TV, as the settings screen shows it; Mobile is the secondary one.
         * Any other stored value is neither.
         */
        @JvmStatic
        fun isPrimaryDevice(): Boolean = PreferenceStore.getString(PreferenceKeys.KEY_DEVICE_TYPE, "TV") == "TV"

        @JvmStatic
        fun isSecondaryDevice(): Boolean = PreferenceStore.getString(PreferenceKeys.KEY_DEVICE_TYPE, "TV") == "Mobile"

        /** A tablet: the screen's smallest width is 600 dp or more. */
        @JvmStatic
        fun isTablet(context: android.content.Context): Boolean =
            context.resources.configuration.smallestScreenWidthDp >= 600

        /**
         * Basic mode, for weak devices: the system reports itself low on RAM
         * (ActivityManager.isLowRamDevice); the intro video and background art are then skipped.
         */
        @JvmStatic
        fun isBasicMode(): Boolean {
            val context = runCatching { startup.SdkInitializer.context }.getOrNull() ?: return false
            val manager = context.getSystemService(android.content.Context.ACTIVITY_SERVICE) as? android.app.ActivityManager
            return manager?.isLowRamDevice == true
        }
    }

    // The app backend's login endpoints (PSLoginRequest)
    @JvmField
    val urls = BackendUrls()

    class BackendUrls {
        /** The MAC-key lookup: the playlists assigned to a MAC (FetchMacKeyPlaylist). */
        val mackey: String
            get() = com.dorvobex.purplesdk.sdkexts.PSHosts.backendBaseUrl.trimEnd('/') + "/api/MacKeyLogin"
    }

    /** The connection whose rows the SDK's local stores are keyed by (its uid). */
    val user: ConnectionInfoModel
        get() = connectionInfo

    // The connection in use, under the names the VOD and cleanup jobs read it by.
    fun account(): ConnectionInfoModel = connectionInfo

    val session: ConnectionInfoModel
        get() = connectionInfo

    // The app config of the session (ContentRepository.loadConfig, app/vod/qrCodeTask)
    private var sessionConfig: com.dorvobex.purplesdk.sdkmodels.ConfigModel? = null

    /** The config the session store keeps, read from it when first asked for (an empty one before the first fetch). */
    var config: com.dorvobex.purplesdk.sdkmodels.ConfigModel
        get() = sessionConfig ?: (PurpleSessionStore.getConfig() ?: com.dorvobex.purplesdk.sdkmodels.ConfigModel()).also { sessionConfig = it }
        set(value) {
            sessionConfig = value
        }
}
