package dao

import androidx.room.Query
import androidx.room.RoomDatabase
import com.dorvobex.purplesdk.sdknums.PSStreamType

/**
 * Lookups a sync makes before rewriting a connection's rows, so the user's flags survive it.
 */
abstract class StreamQueryDao(val db: RoomDatabase) : ContentRowsDao() {

    /** Names of the categories of [streamType] under parental control. */
    @Query("SELECT categoryName FROM CategoryModel WHERE connectionId = :connectionId AND streamType = :streamType AND parental_control = 1 AND categoryName IS NOT NULL")
    abstract suspend fun parentalItems(connectionId: Long, streamType: PSStreamType): List<String>

    /** Stream ids of the live channels the user put in the archive. */
    @Query("SELECT stream_id FROM LiveChannelModel WHERE connectionId = :connectionId AND channel_archive = 1 AND stream_id IS NOT NULL")
    abstract suspend fun archiveStreamIds(connectionId: Long): List<String>

    /** Names of the hidden categories of [streamType]. */
    @Query("SELECT categoryName FROM CategoryModel WHERE connectionId = :connectionId AND streamType = :streamType AND hidden = 1 AND categoryName IS NOT NULL")
    abstract suspend fun queryStreams(connectionId: Long, streamType: PSStreamType): List<String>

    /** Names of the categories of [streamType] under parental control, as parentalItems. */
    @Query("SELECT categoryName FROM CategoryModel WHERE connectionId = :connectionId AND streamType = :streamType AND parental_control = 1 AND categoryName IS NOT NULL")
    abstract suspend fun getStreams(connectionId: Long, streamType: PSStreamType): List<String>

    /** Deletes the categories of one stream type (by name); gives the number of rows deleted. */
    @Query("DELETE FROM CategoryModel WHERE connectionId = :connectionId AND streamType = :streamType")
    abstract fun deleteCategoriesOfType(connectionId: Long, streamType: String): Int

    /** Sets whether a category holds channels with catch-up. */
    @Query("UPDATE CategoryModel SET isCatchupCategory = :isCatchup WHERE connectionId = :connectionId AND categoryId = :categoryId AND streamType = :streamType")
    abstract fun setCatchupCategory(isCatchup: Boolean, connectionId: Long, categoryId: String?, streamType: PSStreamType): Int

    @Query(
        "SELECT * FROM CategoryModel WHERE connectionId = :connectionId AND streamType = :streamType" +
            " AND (:hiddenOnly = 0 OR hidden = 1) AND (:catchupOnly = 0 OR isCatchupCategory = 1)" +
            " ORDER BY CASE WHEN :sortBy = 'AtoZ' THEN categoryName END ASC," +
            " CASE WHEN :sortBy = 'ZtoA' THEN categoryName END DESC, categoryIndex ASC"
    )
    abstract suspend fun loadCategories(
        connectionId: Long,
        streamType: PSStreamType,
        hiddenOnly: Boolean,
        sortBy: String,
        catchupOnly: Boolean
    ): List<com.dorvobex.purplesdk.sdkmodels.entity_models.CategoryModel>
}
