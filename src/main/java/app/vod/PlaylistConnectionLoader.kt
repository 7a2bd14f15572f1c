/*
 * Checks whether a stored connection already uses the given playlist name and passes a flag value
 * to the callback on the main thread. The query runs outside a transaction, with a cancellation
 * signal tied to the coroutine.
 */
package app.vod

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import com.dorvobex.purplesdk.sdkcore.launchOnMain
import com.dorvobex.purplesdk.sdkmodels.entity_models.ConnectionInfoModel
import androidx.room.util.createCancellationSignal
import dao.ApiServiceImpl
import dao.PlaylistNameQuery
import androidx.room.RoomSQLiteQuery

class PlaylistConnectionLoader(
    private val repository: AppContext,
    private val playlistName: String?,
    private val callback: (Long?) -> Unit,
) {

    suspend fun run() {
        val dao = repository.database.connectionInfoDao() as ApiServiceImpl
        val query = RoomSQLiteQuery.acquire("SELECT * From ConnectionInfoModel WHERE playlistName = ?", 1)
        // A null name is bound as SQL NULL. Because `playlistName = NULL` is never true in SQLite,
        // the lookup finds no row and the callback gets 0.
        if (playlistName == null) {
            query.bindNull(1)
        } else {
            query.bindString(1, playlistName)
        }
        val signal: CancellationSignal? = createCancellationSignal()
        val model: ConnectionInfoModel? =
            CoroutinesRoom.execute(dao.db, false, signal, PlaylistNameQuery(dao, query))
        // -1 if a connection with this playlist name exists, otherwise 0
        val result = if (model != null) -1L else 0L
        launchOnMain { callback(result) }
    }
}
