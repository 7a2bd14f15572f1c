package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.RawQuery
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteQuery
import com.dorvobex.purplesdk.sdkmodels.entity_models.UserProfileModel

/**
 * The viewer profiles stored on the device (UserProfileModel); [db] runs the callers' queries.
 */
@Dao
abstract class UserProfileDaoImpl(val db: RoomDatabase) {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insert(profile: UserProfileModel): Long

    /** Runs a SELECT over UserProfileModel built by the caller (see UserProfileQueryCallable). */
    @RawQuery
    abstract fun findProfileRaw(query: SupportSQLiteQuery): UserProfileModel?
}
