package com.dorvobex.purplesdk.sdkrequest.requests

import com.dorvobex.purplesdk.sdkcore.launchOnMain
import com.dorvobex.purplesdk.sdkdatabase.PSDatabase
import com.dorvobex.purplesdk.sdkmodels.entity_models.ConnectionInfoModel
import com.dorvobex.purplesdk.sdknums.PSStreamType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import prefs.PrefKey
import session.PurpleSessionStore
import util.DeviceUtils

/**
 * The SDK's stored data as the app reads it (PurpleSDK.getDb): the session's connection and
 * values, and the per-module DNS of the connection in use.
 */
class PSDbRequest : KoinComponent {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** The tables as the app reads them: each call runs on this request's IO scope, its result on main. */
    fun liveTv() = PSLiveTvDbRequest(scope)
    fun vod() = PSVodDbRequest(scope)
    fun series() = PSSeriesDbRequest(scope)
    fun history() = PSHistoryDbRequest(scope)
    fun epg() = PSEpgDbRequest(scope)
    fun connection() = PSConnectionDbRequest(scope)
    fun xstreamUserInfo() = PSXstreamUserInfoDbRequest(scope)
    fun refreshData() = PSRefreshDataDbRequest(scope)

    /** The connection of the last login, null before any. */
    fun getCurrentConnectionModel(): ConnectionInfoModel? = PurpleSessionStore.getConnectionInfo()

    fun clearPref() {
        PurpleSessionStore.clear()
    }

    fun clearPrefWithKey(key: PrefKey) {
        PurpleSessionStore.remove(key)
    }

    /**
     * Stores the module DNS that the session's connection holds now (a login applied them) in its
     * database row and the stored session, and gives [onComplete], on the main thread, the kinds
     * whose DNS differ from the row's: their content comes from another server and is fetched again.
     */
    fun syncConnectionModuleDns(onComplete: (Set<PSStreamType>) -> Unit) {
        scope.launch {
            val connection = get<DeviceUtils>().connectionInfo
            val dao = get<PSDatabase>().connectionDao()
            val stored = dao.getConnectionById(connection.uid)
            val changed = mutableSetOf<PSStreamType>()
            if (stored != null) {
                if (stored.liveDns != connection.liveDns) changed += PSStreamType.LIVE
                if (stored.epgDns != connection.epgDns) changed += PSStreamType.EPG
                if (stored.movieDns != connection.movieDns) changed += PSStreamType.VOD
                if (stored.seriesDns != connection.seriesDns) changed += PSStreamType.SERIES
                if (stored.catchupDns != connection.catchupDns) changed += PSStreamType.CATCHUP
                dao.updateConnection(connection, connection.uid)
                PurpleSessionStore.setConnectionInfo(connection)
            }
            launchOnMain { onComplete(changed) }
        }
    }
}
