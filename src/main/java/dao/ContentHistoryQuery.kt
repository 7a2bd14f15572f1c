package dao

import androidx.room.RoomSQLiteQuery
import com.dorvobex.purplesdk.sdkmodels.entity_models.ContentHistoryModel
import java.util.concurrent.Callable

/**
 * Runs the caller's `SELECT * FROM ContentHistoryModel ... LIMIT 1` and gives the row, or null;
 * the query is released afterwards.
 */
class ContentHistoryQuery(private val dao: ContentHistoryDaoImpl, private val query: RoomSQLiteQuery) :
    Callable<ContentHistoryModel?> {
    override fun call(): ContentHistoryModel? {
        try {
            return dao.findHistoryRaw(query)
        } finally {
            query.release()
        }
    }
}

/** The history row of a movie, by the caller's query. */
typealias MovieHistoryQuery = ContentHistoryQuery

/** The history row of an episode, by the caller's query. */
typealias SeriesHistoryQuery = ContentHistoryQuery
