package util

import com.dorvobex.purplesdk.sdkmodels.entity_models.ConnectionInfoModel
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

    // The connection in use, under the names the VOD and cleanup jobs read it by.
    fun account(): ConnectionInfoModel = connectionInfo

    val user: ConnectionInfoModel
        get() = connectionInfo

    val session: ConnectionInfoModel
        get() = connectionInfo
}
