package session

import com.dorvobex.purplesdk.sdkmodels.entity_models.ConnectionInfoModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import util.DeviceUtils

/**
 * The logged-in connection as the portal playlist import reads and refreshes it: the stored
 * session (PurpleSessionStore) and, when Koin runs, the SDK's in-memory one (DeviceUtils).
 */
object SessionStore : KoinComponent {
    fun isLoggedIn(): Boolean = PurpleSessionStore.getConnectionInfo() != null

    fun current(): ConnectionInfoModel =
        PurpleSessionStore.getConnectionInfo() ?: throw IllegalStateException("No connection is logged in")

    fun update(connection: ConnectionInfoModel) {
        PurpleSessionStore.setConnectionInfo(connection)
        val session = runCatching { get<DeviceUtils>() }.getOrNull()
        if (session != null && session.connectionInfo.uid == connection.uid) session.connectionInfo = connection
    }

    /** The connection in use becomes [connection] (an empty one once it is deleted), stored and in the SDK's session. */
    fun saveConnection(connection: ConnectionInfoModel) {
        PurpleSessionStore.setConnectionInfo(connection)
        runCatching { get<DeviceUtils>() }.getOrNull()?.connectionInfo = connection
    }
}
