package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteQuery
import com.dorvobex.purplesdk.sdkmodels.entity_models.ContentHistoryModel

/**
 * The media cloud's watch history kept on the device (ContentHistoryModel). A profile is matched
 * by its cloud id when it has one, else by its local uid. [db] (also read as [database]) runs
 * the callers' queries.
 */
@Dao
abstract class ContentHistoryDaoImpl(val db: RoomDatabase) {

    val database: RoomDatabase get() = db

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insert(model: ContentHistoryModel): Long

    /** The profile's history, most recently watched first. */
    @Query(
        "SELECT * FROM ContentHistoryModel WHERE connectionId = :connectionId" +
            " AND ((:profileId IS NOT NULL AND profileId = :profileId) OR (:profileId IS NULL AND profileUId = :profileUId))" +
            " ORDER BY lastWatchTime DESC"
    )
    abstract suspend fun getAllHistory(connectionId: Long, profileId: String?, profileUId: Long): List<ContentHistoryModel>

    @Query("DELETE FROM CategoryContentModel WHERE uid = :uid AND profileUId = :profileUId")
    abstract fun deleteCategoryContent(profileUId: Long, uid: Long): Int

    /** Runs a SELECT over ContentHistoryModel built by the caller (see ContentHistoryQuery). */
    @RawQuery
    abstract fun findHistoryRaw(query: SupportSQLiteQuery): ContentHistoryModel?
}
