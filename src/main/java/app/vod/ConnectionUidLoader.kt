/*
 * Looks up the stored connection whose uid matches the given value and hands the row to the
 * callback on the main thread, or null when no row matches.
 */
package app.vod

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import com.dorvobex.purplesdk.sdkcore.launchOnMain
import com.dorvobex.purplesdk.sdkmodels.entity_models.ConnectionInfoModel
import androidx.room.util.createCancellationSignal
import dao.ApiServiceImpl
import dao.ConnectionInfoQuery
import androidx.room.RoomSQLiteQuery

class ConnectionUidLoader(
    private val repository: AppContext,
    private val uid: Long,
    private val callback: (ConnectionInfoModel?) -> Unit,
) {

    suspend fun run() {
        val dao = repository.database.connectionInfoDao() as ApiServiceImpl
        val query = RoomSQLiteQuery.acquire("SELECT * From ConnectionInfoModel WHERE uid = ?", 1)
        query.bindLong(1, uid)
        val signal: CancellationSignal? = createCancellationSignal()
        // The signal lets Room cancel the running query if the calling coroutine is cancelled, and
        // false means the read runs outside a transaction.
        val model: ConnectionInfoModel? =
            CoroutinesRoom.execute(dao.db, false, signal, ConnectionInfoQuery(dao, query))
        launchOnMain { callback(model) }
    }
}
