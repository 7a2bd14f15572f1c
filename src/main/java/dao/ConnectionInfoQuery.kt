package dao

import androidx.room.RoomSQLiteQuery
import com.dorvobex.purplesdk.sdkmodels.entity_models.ConnectionInfoModel
import java.util.concurrent.Callable

/**
 * Runs the caller's `SELECT * From ConnectionInfoModel ...` and gives the first row, or null;
 * the query is released afterwards.
 */
class ConnectionInfoQuery(private val dao: ApiServiceImpl, private val query: RoomSQLiteQuery) :
    Callable<ConnectionInfoModel?> {
    override fun call(): ConnectionInfoModel? {
        try {
            return dao.findConnectionRaw(query)
        } finally {
            query.release()
        }
    }
}
