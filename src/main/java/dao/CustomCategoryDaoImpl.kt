package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.RoomDatabase
import com.dorvobex.purplesdk.sdkmodels.entity_models.CustomCategoryModel

/**
 * The custom categories of the profiles (CustomCategoryModel); [database] runs the callers'
 * queries.
 */
@Dao
abstract class CustomCategoryDaoImpl(val database: RoomDatabase) {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertCategory(category: CustomCategoryModel): Long
}
