package database

import androidx.room.Dao
import androidx.room.Query
import androidx.room.RoomDatabase

/**
 * The now-playing side of the guide (PSDatabase.nowPlayingDao): the programmes of
 * EPGModelDescription, from which the channel screens show what is on now. CleanupTask drops the
 * ones that are over.
 */
@Dao
abstract class ApiServiceImpl(val database: RoomDatabase) {
    /** Deletes the programmes that ended before [timestamp] (epoch milliseconds); gives the count. */
    @Query("DELETE FROM EPGModelDescription WHERE end_time < :timestamp")
    abstract fun deleteEndedBefore(timestamp: Long): Int
}
