package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.RoomDatabase
import com.dorvobex.purplesdk.sdkmodels.entity_models.DownloadingFailureLogModel

/**
 * The last sync failure per connection and stream type (DownloadingFailureLogModel);
 * [database] runs the callers' queries.
 */
@Dao
abstract class FailureLogDaoImpl(val database: RoomDatabase) {

    /** Stores the failure in place of the earlier one of the same connection and type. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertLog(log: DownloadingFailureLogModel): Long
}
