/*
 * Reads at most one content history row for a connection, a profile and an id, picking the SQL and
 * the row mapper by content type. The result is then handed to the callback inside launchOnMain.
 * Series rows are matched on the episode column, and every other type is matched on contentId.
 * Each branch builds a six-parameter Room query and runs it through CoroutinesRoom.execute with a
 * fresh cancellation signal, so the caller suspends until the read finishes.
 */
package com.dorvobex.purplesdk.sdkdatabase.dao_builder

import androidx.room.CoroutinesRoom

import com.dorvobex.purplesdk.sdkcore.launchOnMain
import com.dorvobex.purplesdk.sdkmodels.entity_models.ContentHistoryModel
import com.dorvobex.purplesdk.sdknums.PSContentType

import dao.ContentHistoryDaoImpl
import dao.ContentHistoryQuery
import dao.MovieHistoryQuery
import dao.SeriesHistoryQuery

import androidx.room.util.createCancellationSignal

import androidx.room.RoomSQLiteQuery

suspend fun loadHistoryByStreamId(
    psContentType: PSContentType,
    builder: ContentHistoryDaoBuilder,
    profileId: String?,
    profileUId: Long,
    sid: String?,
    onDbOperation: (ContentHistoryModel?) -> Unit
) {
    // Parameters 2 to 4 all take the profile id, so profileUId is only matched when it is null.
    val model: ContentHistoryModel? = when (psContentType) {
        // Series history is keyed by episode, so sid is compared with the episode column here
        // rather than with contentId.
        PSContentType.SERIES -> {
            // The cast exposes the implementation's db, which CoroutinesRoom.execute needs; any
            // other DAO implementation would throw ClassCastException.
            val dao = builder.psDatabase.contentHistoryDao() as ContentHistoryDaoImpl
            // The SQL has six placeholders and acquire is told 6, so every bind index below must
            // stay within 1 to 6. With profileId "p1" the filter becomes ('p1' IS NOT NULL AND
            // profileId='p1'). With null it becomes (NULL IS NULL AND profileUId=?), and the value
            // bound at index 5 decides the match.
            val query = RoomSQLiteQuery.acquire(
                "SELECT * FROM ContentHistoryModel WHERE connectionId=? AND ((? IS NOT NULL AND profileId = ?) OR (? IS NULL AND profileUId = ?)) AND episode=? LIMIT 1",
                6
            )
            // Index 1 binds the connection's uid, so rows saved under other connections are never
            // returned.
            query.bindLong(1, builder.connectionModel.uid)
            if (profileId == null) query.bindNull(2) else query.bindString(2, profileId)
            if (profileId == null) query.bindNull(3) else query.bindString(3, profileId)
            if (profileId == null) query.bindNull(4) else query.bindString(4, profileId)
            query.bindLong(5, profileUId)
            // A null sid binds NULL, and episode=NULL is never true in SQL, so the query then
            // finds no row.
            if (sid == null) query.bindNull(6) else query.bindString(6, sid)
            val signal = createCancellationSignal()
            // inTransaction is false, so the read runs outside a transaction. The signal lets Room
            // cancel the SQLite query if the coroutine is cancelled.
            CoroutinesRoom.execute(dao.db, false, signal, SeriesHistoryQuery(dao, query))
        }
        // Movies use the same SQL as the default branch, but their row is mapped through
        // MovieHistoryQuery.
        PSContentType.MOVIE -> {
            val dao = builder.psDatabase.contentHistoryDao() as ContentHistoryDaoImpl
            val query = RoomSQLiteQuery.acquire(
                "SELECT * FROM ContentHistoryModel WHERE connectionId=? AND ((? IS NOT NULL AND profileId = ?) OR (? IS NULL AND profileUId = ?)) AND contentId=? LIMIT 1",
                6
            )
            query.bindLong(1, builder.connectionModel.uid)
            if (profileId == null) query.bindNull(2) else query.bindString(2, profileId)
            if (profileId == null) query.bindNull(3) else query.bindString(3, profileId)
            if (profileId == null) query.bindNull(4) else query.bindString(4, profileId)
            query.bindLong(5, profileUId)
            if (sid == null) query.bindNull(6) else query.bindString(6, sid)
            val signal = createCancellationSignal()
            CoroutinesRoom.execute(dao.db, false, signal, MovieHistoryQuery(dao, query))
        }
        else -> {
            val dao = builder.psDatabase.contentHistoryDao() as ContentHistoryDaoImpl
            val query = RoomSQLiteQuery.acquire(
                "SELECT * FROM ContentHistoryModel WHERE connectionId=? AND ((? IS NOT NULL AND profileId = ?) OR (? IS NULL AND profileUId = ?)) AND contentId=? LIMIT 1",
                6
            )
            query.bindLong(1, builder.connectionModel.uid)
            if (profileId == null) query.bindNull(2) else query.bindString(2, profileId)
            if (profileId == null) query.bindNull(3) else query.bindString(3, profileId)
            if (profileId == null) query.bindNull(4) else query.bindString(4, profileId)
            query.bindLong(5, profileUId)
            if (sid == null) query.bindNull(6) else query.bindString(6, sid)
            val signal = createCancellationSignal()
            CoroutinesRoom.execute(dao.db, false, signal, ContentHistoryQuery(dao, query))
        }
    }
    // The callback is only reached after the query has completed. launchOnMain decides which
    // thread it runs on.
    launchOnMain {
        onDbOperation(model)
    }
}
