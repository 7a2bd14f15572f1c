package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dorvobex.purplesdk.sdkmodels.entity_models.RefreshDataModel
import com.dorvobex.purplesdk.sdknums.PSStreamType

/**
 * The sync marks (RefreshDataModel), handed out as refreshDao(), refreshDataDao() and
 * refreshDaoProvider(). Each write keeps one row per connection and stream type, replacing the
 * earlier one; the syncs call it under the four names below.
 */
@Dao
interface RefreshDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(model: RefreshDataModel)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertRefresh(model: RefreshDataModel)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(model: RefreshDataModel)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun update(model: RefreshDataModel)

    /** Whether the stream type of the connection has been synced at least once. */
    @Query("SELECT EXISTS(SELECT 1 FROM RefreshDataModel WHERE connectionId = :connectionId AND streamType = :streamType)")
    suspend fun isRefreshModelAvailable(connectionId: Long, streamType: PSStreamType): Boolean

    /** The sync marks of a connection, one a stream type. */
    @Query("SELECT * FROM RefreshDataModel WHERE connectionId = :connectionId")
    suspend fun getRefreshData(connectionId: Long): List<RefreshDataModel>
}
