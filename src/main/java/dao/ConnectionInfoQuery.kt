package dao

import androidx.room.RoomSQLiteQuery
import com.dorvobex.purplesdk.sdkmodels.entity_models.ConnectionInfoModel

/**
 * Runs the caller's `SELECT * From ConnectionInfoModel ...` and gives the first row, or null;
 * the query is released afterwards.
 */
class ConnectionInfoQuery(private val dao: ApiServiceImpl, query: RoomSQLiteQuery) :
    ReleasingQuery<ConnectionInfoModel?>(query) {
    override fun read(query: RoomSQLiteQuery) = dao.findConnectionRaw(query)
}
