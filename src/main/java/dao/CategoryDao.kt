package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RoomDatabase
import com.dorvobex.purplesdk.sdkmodels.entity_models.CategoryModel
import com.dorvobex.purplesdk.sdknums.PSStreamType

/**
 * The panel's categories (CategoryModel), handed out as categoryDao() and seriesCategoryDao();
 * [database] runs the callers' queries.
 */
@Dao
abstract class CategoryDao(val database: RoomDatabase) : ContentRowsDao() {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertCategories(categories: List<CategoryModel>)

    /**
     * The categories of one stream type. hiddenOnly and catchupOnly narrow the list to hidden or
     * to catch-up categories; sortBy is "AtoZ", "ZtoA" or anything else for the panel's order.
     */
    @Query(
        "SELECT * FROM CategoryModel WHERE connectionId = :connectionId AND streamType = :streamType" +
            " AND (:hiddenOnly = 0 OR hidden = 1) AND (:catchupOnly = 0 OR isCatchupCategory = 1)" +
            " ORDER BY CASE WHEN :sortBy = 'AtoZ' THEN categoryName END ASC," +
            " CASE WHEN :sortBy = 'ZtoA' THEN categoryName END DESC, categoryIndex ASC"
    )
    abstract suspend fun getCategories(
        connectionId: Long,
        streamType: PSStreamType,
        hiddenOnly: Boolean,
        sortBy: String,
        catchupOnly: Boolean
    ): List<CategoryModel>

    /** Names of the series categories whose parental_control equals [parentalControl]. */
    @Query("SELECT category_name FROM SeriesModel WHERE connectionId = :connectionId AND parental_control = :parentalControl GROUP BY category_name")
    abstract suspend fun getCategorys(connectionId: Long, parentalControl: Int): List<String>

    @Query("DELETE FROM CategoryModel WHERE connectionId = :connectionId")
    abstract suspend fun deleteByConnectionId(connectionId: Long): Int

    /** Drops the categories of one stream type before a sync stores the panel's new list. */
    @Query("DELETE FROM CategoryModel WHERE connectionId = :connectionId AND streamType = :streamType")
    abstract suspend fun deleteByStreamType(connectionId: Long, streamType: PSStreamType): Int
}
