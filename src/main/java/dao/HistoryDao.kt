package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dorvobex.purplesdk.sdkmodels.entity_models.HistoryModel
import com.dorvobex.purplesdk.sdknums.PSStreamType

/**
 * The "recently watched" entries of the connections (HistoryModel); watch times are the epoch
 * milliseconds the player stores as text.
 */
@Dao
interface HistoryDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(model: HistoryModel): Long

    /** The entries of one stream type, most recently watched first. */
    @Query(
        "SELECT * FROM HistoryModel WHERE connectionId = :connectionId AND stream_type = :streamType" +
            " ORDER BY CAST(last_watch_at AS INTEGER) DESC, uid DESC LIMIT :limit"
    )
    suspend fun getLastPlayedList(connectionId: Long, streamType: PSStreamType, limit: Int): List<HistoryModel>

    @Query("SELECT * FROM HistoryModel WHERE connectionId = :connectionId AND stream_id = :streamId ORDER BY uid DESC LIMIT 1")
    suspend fun getHistoryByStreamId(connectionId: Long, streamId: String): HistoryModel?

    /** Sets the last watch time of a live entry. */
    @Query("UPDATE HistoryModel SET last_watch_at = :lastWatchAt WHERE uid = :uid")
    suspend fun updateLiveTvHistory(uid: Long, lastWatchAt: String?): Int

    /** Sets where playback of a movie or episode stopped and when it was watched. */
    @Query("UPDATE HistoryModel SET current_length = :currentLength, last_watch_at = :lastWatchAt WHERE uid = :uid AND stream_id = :streamId")
    suspend fun updateMovieSeriesHistory(uid: Long, currentLength: String?, lastWatchAt: String?, streamId: String?): Int

    /** Removes an item from "recently watched": for series [streamId] is the series_id. */
    @Query(
        "DELETE FROM HistoryModel WHERE connectionId = :connectionId AND stream_type = :streamType" +
            " AND ((stream_type = 'SERIES' AND series_id = :streamId) OR (stream_type != 'SERIES' AND stream_id = :streamId))"
    )
    suspend fun clearHistoryByStreamId(connectionId: Long, streamType: PSStreamType, streamId: String): Int

    /** Removes the local copy of a profile's cloud history of one content type ([label]). */
    @Query("DELETE FROM ContentHistoryModel WHERE contentType = :label AND profileId = :profileId AND connectionId = :connectionId")
    suspend fun deleteLocalHistory(label: String, profileId: String?, connectionId: Long): Int
}
