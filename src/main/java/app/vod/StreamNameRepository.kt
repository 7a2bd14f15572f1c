/*
 * Looks up the display names of rows that one connection has marked as archived, favourite,
 * channel-archived or under parental control, across the live channel, VOD and series tables. Each
 * method picks a table from the stream type and builds a raw Room query with two bound arguments.
 * It runs the query through CoroutinesRoom.execute with a cancellation signal and passes it to a
 * matching callable that turns rows into models. The models are filtered again by connectionId and
 * reduced to names, with a null name kept as an empty string. The methods share no state beyond
 * the database given to the constructor.
 */
package app.vod

import androidx.room.CoroutinesRoom
import com.dorvobex.purplesdk.sdkdatabase.PSDatabase
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.SeriesModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.VodModel
import com.dorvobex.purplesdk.sdknums.PSStreamType
import dao.ArchiveDaoImpl
import dao.FavouriteDaoImpl
import dao.LiveArchiveCallable
import dao.LiveChannelArchiveCallable
import dao.LiveFavouriteCallable
import dao.LiveParentalControlCallable
import dao.ParentalControlDaoImpl
import dao.SeriesArchiveCallable
import dao.SeriesFavouriteCallable
import dao.SeriesParentalControlCallable
import dao.VodArchiveCallable
import dao.VodFavouriteCallable
import dao.VodParentalControlCallable
import androidx.room.util.createCancellationSignal
import androidx.room.RoomSQLiteQuery

class StreamNameRepository(val database: PSDatabase) {
    /**
     * Returns the names of rows whose archive column equals 1 for this connection. For any stream
     * type other than LIVE, VOD or SERIES, no query runs and the result is an empty list.
     */
    suspend fun archiveNames(contentId: Long, type: PSStreamType): List<String> {
        val list: List<BaseModel> = when (type) {
            PSStreamType.LIVE -> {
                // The cast to ArchiveDaoImpl throws ClassCastException if archiveDao() returns
                // another implementation; the callable and dao.db both come from this concrete
                // DAO.
                val dao = database.archiveDao() as ArchiveDaoImpl
                // The argument count of 2 must match the number of ? placeholders, and bindLong
                // indexes start at 1, so index 1 is connectionId and index 2 is the archive flag.
                val query = RoomSQLiteQuery.acquire("SELECT * FROM LiveChannelModel WHERE connectionId =? AND archive =?", 2)
                query.bindLong(1, contentId)
                query.bindLong(2, 1)
                // The signal lets Room cancel the running SQLite query when the calling coroutine
                // is cancelled; false means the read is not wrapped in a transaction.
                val signal = createCancellationSignal()
                CoroutinesRoom.execute(dao.db, false, signal, LiveArchiveCallable(dao, query))
            }

            PSStreamType.VOD -> {
                val dao = database.archiveDao() as ArchiveDaoImpl
                val query = RoomSQLiteQuery.acquire("SELECT * FROM VodModel WHERE connectionId =? AND archive =?", 2)
                query.bindLong(1, contentId)
                query.bindLong(2, 1)
                val signal = createCancellationSignal()
                CoroutinesRoom.execute(dao.db, false, signal, VodArchiveCallable(dao, query))
            }

            PSStreamType.SERIES -> {
                val dao = database.archiveDao() as ArchiveDaoImpl
                val query = RoomSQLiteQuery.acquire("SELECT * FROM SeriesModel WHERE connectionId =? AND archive =?", 2)
                query.bindLong(1, contentId)
                query.bindLong(2, 1)
                val signal = createCancellationSignal()
                CoroutinesRoom.execute(dao.db, false, signal, SeriesArchiveCallable(dao, query))
            }

            else -> emptyList()
        }
        // Each model is matched by subtype, and any other BaseModel subtype is skipped.
        // connectionId is compared with contentId once more, so only rows for this connection add
        // a name. For example, matching rows named "A", null and "C" give ["A", "", "C"].
        val nameList = mutableListOf<String>()
        for (model in list) {
            when (model) {
                is LiveChannelModel -> if (model.connectionId == contentId) {
                    nameList.add(model.name ?: "")
                }

                is VodModel -> if (model.connectionId == contentId) {
                    nameList.add(model.name ?: "")
                }

                is SeriesModel -> if (model.connectionId == contentId) {
                    nameList.add(model.name ?: "")
                }
            }
        }
        return nameList
    }

    // visibility = true returns only entries that are not hidden; false returns hidden ones as well
    suspend fun favouriteNames(contentId: Long, type: PSStreamType, visibility: Boolean): List<String> {
        val list: List<BaseModel> = when (type) {
            PSStreamType.LIVE -> {
                val dao = database.favouriteDao() as FavouriteDaoImpl
                // Binding 1 reduces the CASE to hidden = 0. Binding 0 falls to ELSE, which accepts
                // hidden = 1 or hidden = 0, so a row with any other hidden value is still left
                // out. LIMIT 500 means at most 500 names come back per call.
                val query = RoomSQLiteQuery.acquire(
                    "SELECT * FROM LiveChannelModel WHERE connectionId =? AND favourite ='1' AND (CASE WHEN (?) THEN hidden = 0 ELSE hidden = 1 OR hidden = 0 END) LIMIT 500",
                    2
                )
                query.bindLong(1, contentId)
                // The Boolean is bound as a long because SQLite tests the CASE condition as an
                // integer: true becomes 1 and false becomes 0.
                query.bindLong(2, if (visibility) 1L else 0L)
                val signal = createCancellationSignal()
                CoroutinesRoom.execute(dao.db, false, signal, LiveFavouriteCallable(dao, query))
            }

            // Same query shape as the LIVE branch, but against VodModel. The result goes through
            // VodFavouriteCallable, so the list holds VodModel rows.
            PSStreamType.VOD -> {
                val dao = database.favouriteDao() as FavouriteDaoImpl
                val query = RoomSQLiteQuery.acquire(
                    "SELECT * FROM VodModel WHERE connectionId =? AND favourite ='1' AND (CASE WHEN (?) THEN hidden = 0 ELSE hidden = 1 OR hidden = 0 END) LIMIT 500",
                    2
                )
                query.bindLong(1, contentId)
                query.bindLong(2, if (visibility) 1L else 0L)
                val signal = createCancellationSignal()
                CoroutinesRoom.execute(dao.db, false, signal, VodFavouriteCallable(dao, query))
            }

            PSStreamType.SERIES -> {
                val dao = database.favouriteDao() as FavouriteDaoImpl
                val query = RoomSQLiteQuery.acquire(
                    "SELECT * FROM SeriesModel WHERE connectionId =? AND favourite ='1' AND (CASE WHEN (?) THEN hidden = 0 ELSE hidden = 1 OR hidden = 0 END) LIMIT 500",
                    2
                )
                query.bindLong(1, contentId)
                query.bindLong(2, if (visibility) 1L else 0L)
                val signal = createCancellationSignal()
                CoroutinesRoom.execute(dao.db, false, signal, SeriesFavouriteCallable(dao, query))
            }

            else -> emptyList()
        }
        // Same filtering as in archiveNames: a LiveChannelModel, VodModel or SeriesModel with a
        // matching connectionId adds its name, or an empty string when the name is null.
        val nameList = mutableListOf<String>()
        for (model in list) {
            when (model) {
                is LiveChannelModel -> if (model.connectionId == contentId) {
                    nameList.add(model.name ?: "")
                }

                is VodModel -> if (model.connectionId == contentId) {
                    nameList.add(model.name ?: "")
                }

                is SeriesModel -> if (model.connectionId == contentId) {
                    nameList.add(model.name ?: "")
                }
            }
        }
        return nameList
    }

    /**
     * Reads only live channels and filters on channel_archive, not archive. Its result can
     * therefore differ from archiveNames(contentId, PSStreamType.LIVE) for the same connection.
     */
    suspend fun liveArchiveNames(contentId: Long): List<String> {
        val dao = database.archiveDao() as ArchiveDaoImpl
        val query = RoomSQLiteQuery.acquire("SELECT * FROM LiveChannelModel WHERE connectionId =? AND channel_archive =?", 2)
        query.bindLong(1, contentId)
        query.bindLong(2, 1)
        val signal = createCancellationSignal()
        // LiveChannelArchiveCallable is used here in place of LiveArchiveCallable, which matches
        // the different column in this query.
        val list = CoroutinesRoom.execute(dao.db, false, signal, LiveChannelArchiveCallable(dao, query))
        val nameList = mutableListOf<String>()
        for (item in list) {
            // The safe cast turns any item that is not a LiveChannelModel into null, so such items
            // are skipped rather than causing an exception.
            val model = item as? LiveChannelModel
            if (model != null && model.connectionId == contentId) {
                nameList.add(model.name ?: "")
            }
        }
        return nameList
    }

    /**
     * Returns the names of rows whose parental_control column equals 1 for this connection. Other
     * stream types give an empty list without touching the database.
     */
    suspend fun parentalControlNames(contentId: Long, type: PSStreamType): List<String> {
        val list: List<BaseModel> = when (type) {
            PSStreamType.LIVE -> {
                // Uses parentalControlDao() cast to ParentalControlDaoImpl, so the same
                // ClassCastException risk applies as for the archive DAO.
                val dao = database.parentalControlDao() as ParentalControlDaoImpl
                val query = RoomSQLiteQuery.acquire("SELECT * FROM LiveChannelModel WHERE connectionId =? AND parental_control =?", 2)
                query.bindLong(1, contentId)
                query.bindLong(2, 1)
                val signal = createCancellationSignal()
                CoroutinesRoom.execute(dao.db, false, signal, LiveParentalControlCallable(dao, query))
            }

            PSStreamType.VOD -> {
                val dao = database.parentalControlDao() as ParentalControlDaoImpl
                val query = RoomSQLiteQuery.acquire("SELECT * FROM VodModel WHERE connectionId =? AND parental_control =?", 2)
                query.bindLong(1, contentId)
                query.bindLong(2, 1)
                val signal = createCancellationSignal()
                CoroutinesRoom.execute(dao.db, false, signal, VodParentalControlCallable(dao, query))
            }

            PSStreamType.SERIES -> {
                val dao = database.parentalControlDao() as ParentalControlDaoImpl
                val query = RoomSQLiteQuery.acquire("SELECT * FROM SeriesModel WHERE connectionId =? AND parental_control =?", 2)
                query.bindLong(1, contentId)
                query.bindLong(2, 1)
                val signal = createCancellationSignal()
                CoroutinesRoom.execute(dao.db, false, signal, SeriesParentalControlCallable(dao, query))
            }

            else -> emptyList()
        }
        // Same type-and-connection filter as the other methods. An empty query result, or an
        // unsupported stream type, returns an empty list.
        val nameList = mutableListOf<String>()
        for (model in list) {
            when (model) {
                is LiveChannelModel -> if (model.connectionId == contentId) {
                    nameList.add(model.name ?: "")
                }

                is VodModel -> if (model.connectionId == contentId) {
                    nameList.add(model.name ?: "")
                }

                is SeriesModel -> if (model.connectionId == contentId) {
                    nameList.add(model.name ?: "")
                }
            }
        }
        return nameList
    }
}
