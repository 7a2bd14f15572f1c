package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription

/**
 * The programme guide of the connections (EPGModelDescription); times are epoch milliseconds.
 */
@Dao
abstract class EpgDao {

    /** Stores programmes; a programme already stored for the same channel and slot is kept. */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract suspend fun insertProgrammes(programmes: List<EPGModelDescription>)

    /** The programmes of a channel that end after [from], in order. */
    @Query(
        "SELECT * FROM EPGModelDescription WHERE connectionId = :connectionId AND epg_channel_id = :epgChannelId" +
            " AND end_time > :from ORDER BY start_time"
    )
    abstract suspend fun getProgrammes(connectionId: Long, epgChannelId: String, from: Long): List<EPGModelDescription>

    /** The programme running at [time], or null. */
    @Query(
        "SELECT * FROM EPGModelDescription WHERE connectionId = :connectionId AND epg_channel_id = :epgChannelId" +
            " AND start_time <= :time AND end_time > :time ORDER BY start_time LIMIT 1"
    )
    abstract suspend fun getCurrentProgramme(connectionId: Long, epgChannelId: String, time: Long): EPGModelDescription?

    @Query("DELETE FROM EPGModelDescription WHERE connectionId = :connectionId")
    protected abstract suspend fun deleteDescriptions(connectionId: Long): Int

    @Query("DELETE FROM EPGModel WHERE connectionId = :connectionId")
    protected abstract suspend fun deleteProgrammes(connectionId: Long): Int

    /** Removes the whole guide of a connection. */
    @Transaction
    open suspend fun deleteByConnectionId(connectionId: Long) {
        deleteDescriptions(connectionId)
        deleteProgrammes(connectionId)
    }

    /** Whether the guide of a connection holds programmes on [day] (yyyy-MM-dd). */
    @Query("SELECT EXISTS(SELECT 1 FROM EPGModelDescription WHERE connectionId = :connectionId AND programme_date = :day)")
    abstract suspend fun hasProgrammesOn(connectionId: Long, day: String): Boolean
}
