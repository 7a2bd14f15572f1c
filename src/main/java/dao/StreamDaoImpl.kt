package dao

import androidx.room.Dao
import androidx.room.RoomDatabase

/**
 * The category and stream lookups of the syncs, handed out as streamDao(), streamQueryDao() and
 * streamDataSource(); [db] runs the callers' queries.
 */
@Dao
abstract class StreamDaoImpl(db: RoomDatabase) : StreamQueryDao(db)

/** streamDataSource() under the name LiveChannelSyncTask gives it. */
typealias StreamDataStore = StreamDaoImpl
