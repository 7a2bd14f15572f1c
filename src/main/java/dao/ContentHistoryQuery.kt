package dao

import androidx.room.RoomSQLiteQuery
import com.dorvobex.purplesdk.sdkmodels.entity_models.ContentHistoryModel

/**
 * Runs the caller's `SELECT * FROM ContentHistoryModel ... LIMIT 1` and gives the row, or null;
 * the query is released afterwards.
 */
class ContentHistoryQuery(private val dao: ContentHistoryDaoImpl, query: RoomSQLiteQuery) :
    ReleasingQuery<ContentHistoryModel?>(query) {
    override fun read(query: RoomSQLiteQuery) = dao.findHistoryRaw(query)
}

/** The history row of a movie, by the caller's query. */
typealias MovieHistoryQuery = ContentHistoryQuery

/** The history row of an episode, by the caller's query. */
typealias SeriesHistoryQuery = ContentHistoryQuery
