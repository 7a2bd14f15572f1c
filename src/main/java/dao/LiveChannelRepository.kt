package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RoomDatabase
import androidx.room.Transaction
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.dorvobex.purplesdk.sdknums.PSSortOption

/**
 * The live channels of the connections (LiveChannelModel), handed out as liveChannelDao() and
 * liveStreamDao(); [db] runs the callers' queries. Channel counts count rows, so a channel listed
 * under two categories counts twice in "all" and once in each category.
 */
@Dao
abstract class LiveChannelRepository(val db: RoomDatabase) : ContentRowsDao() {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertChannelRows(channels: List<LiveChannelModel>)

    /** Stores a batch of channels under [connectionId]. */
    @Transaction
    open suspend fun insertChannels(channels: List<LiveChannelModel>, connectionId: Long) {
        channels.forEach { it.connectionId = connectionId }
        insertChannelRowsNow(channels)
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract suspend fun insertChannelRowsNow(channels: List<LiveChannelModel>)

    @Query("DELETE FROM LiveChannelModel WHERE connectionId = :connectionId")
    abstract suspend fun clearChannels(connectionId: Long): Int

    @Query("DELETE FROM LiveChannelModel WHERE connectionId = :connectionId")
    abstract suspend fun deleteByConnectionId(connectionId: Long): Int

    /** Removes a playlist's channels before an M3U import stores them again. */
    @Query("DELETE FROM LiveChannelModel WHERE connectionId = :connectionId")
    abstract suspend fun deletePlaylistAll(connectionId: Long): Int

    @Query(
        "SELECT * FROM LiveChannelModel WHERE uid IN (SELECT MIN(uid) FROM LiveChannelModel WHERE connectionId = :connectionId" +
            " AND (:withHidden = 1 OR hidden = 0) GROUP BY category_id) ORDER BY default_category_index, category_name"
    )
    protected abstract suspend fun getCategoryRows(connectionId: Long, withHidden: Boolean): List<LiveChannelModel>

    @Query(
        "SELECT category_id, COUNT(uid) AS count FROM LiveChannelModel WHERE connectionId = :connectionId" +
            " AND (:withHidden = 1 OR hidden = 0) GROUP BY category_id"
    )
    protected abstract suspend fun getCategoryCounts(connectionId: Long, withHidden: Boolean): List<CategoryCount>

    /**
     * One row per category in the panel's order, channel_count_per_group holding the number of
     * its channels; hidden categories only when [withHidden].
     */
    @Transaction
    open suspend fun getCategories(connectionId: Long, withHidden: Boolean): List<LiveChannelModel> {
        val counts = getCategoryCounts(connectionId, withHidden).associate { it.category_id to it.count }
        return getCategoryRows(connectionId, withHidden).onEach { it.channel_count_per_group = counts[it.category_id] ?: 0 }
    }

    /**
     * A page of the channels of one category (all categories when [categoryId] is null) whose
     * name contains [search]; hidden categories are left out. [sort] orders them, DEFAULT being
     * the panel's channel numbers.
     */
    @Query(
        "SELECT * FROM LiveChannelModel WHERE connectionId = :connectionId AND hidden = 0" +
            " AND (:categoryId IS NULL OR category_id = :categoryId) AND (:search = '' OR name LIKE '%' || :search || '%')" +
            " ORDER BY CASE WHEN :sort = 'RECENTLY_ADDED' THEN CAST(added AS INTEGER) END DESC," +
            " CASE WHEN :sort = 'AtoZ' THEN name END COLLATE NOCASE ASC, CASE WHEN :sort = 'ZtoA' THEN name END COLLATE NOCASE DESC," +
            " num, uid LIMIT :limit OFFSET :offset"
    )
    abstract suspend fun searchAndSort(
        connectionId: Long,
        categoryId: String?,
        search: String,
        sort: PSSortOption,
        limit: Int,
        offset: Int
    ): List<LiveChannelModel>

    @Query(
        "SELECT COUNT(uid) FROM LiveChannelModel WHERE connectionId = :connectionId AND hidden = 0" +
            " AND (:categoryId IS NULL OR category_id = :categoryId) AND (:search = '' OR name LIKE '%' || :search || '%')"
    )
    abstract suspend fun searchAndSortCount(connectionId: Long, categoryId: String?, search: String): Long

    @Query("SELECT * FROM LiveChannelModel WHERE connectionId = :connectionId AND stream_id = :streamId LIMIT 1")
    abstract suspend fun getChannelByStreamId(connectionId: Long, streamId: String): LiveChannelModel?

    /** The channel's row under [categoryId], or null when it is not listed there. */
    @Query("SELECT * FROM LiveChannelModel WHERE connectionId = :connectionId AND stream_id = :streamId AND category_id = :categoryId LIMIT 1")
    abstract suspend fun getChannelInCategory(connectionId: Long, streamId: String, categoryId: String): LiveChannelModel?

    @Query("SELECT * FROM LiveChannelModel WHERE connectionId = :connectionId AND favourite = 1 AND hidden = 0 ORDER BY name")
    abstract suspend fun getFavourites(connectionId: Long): List<LiveChannelModel>

    @Query("SELECT COUNT(uid) FROM LiveChannelModel WHERE connectionId = :connectionId AND hidden = 0")
    abstract suspend fun getTotalCount(connectionId: Long): Long

    @Query("SELECT COUNT(uid) FROM LiveChannelModel WHERE connectionId = :connectionId AND hidden = 0 AND favourite = 1")
    abstract suspend fun getFavouriteCount(connectionId: Long): Long

    @Query("SELECT COUNT(uid) FROM LiveChannelModel WHERE connectionId = :connectionId AND hidden = 0 AND tv_archive = '1'")
    abstract suspend fun getCatchupCount(connectionId: Long): Long

    @Query("SELECT COUNT(uid) FROM LiveChannelModel WHERE connectionId = :connectionId AND hidden = 0 AND tv_archive = '1' AND favourite = 1")
    abstract suspend fun getFavouriteCatchupCount(connectionId: Long): Long

    @Query(
        "SELECT * FROM LiveChannelModel WHERE uid IN (SELECT MIN(uid) FROM LiveChannelModel WHERE connectionId = :connectionId" +
            " AND hidden = 0 AND tv_archive = '1' GROUP BY category_id) ORDER BY default_category_index, category_name"
    )
    protected abstract suspend fun getCatchupCategoryRows(connectionId: Long): List<LiveChannelModel>

    @Query(
        "SELECT category_id, COUNT(uid) AS count FROM LiveChannelModel WHERE connectionId = :connectionId" +
            " AND hidden = 0 AND tv_archive = '1' GROUP BY category_id"
    )
    protected abstract suspend fun getCatchupCategoryCounts(connectionId: Long): List<CategoryCount>

    /** One row a category that holds channels with an archive, channel_count_per_group their number. */
    @Transaction
    open suspend fun getCatchupCategories(connectionId: Long): List<LiveChannelModel> {
        val counts = getCatchupCategoryCounts(connectionId).associate { it.category_id to it.count }
        return getCatchupCategoryRows(connectionId).onEach { it.channel_count_per_group = counts[it.category_id] ?: 0 }
    }

    /**
     * A page of the channels with an archive: of one category (all when null), or the favourites;
     * the newest first when [newest], else in the panel's channel numbers.
     */
    @Query(
        "SELECT * FROM LiveChannelModel WHERE connectionId = :connectionId AND hidden = 0 AND tv_archive = '1'" +
            " AND (:categoryId IS NULL OR category_id = :categoryId) AND (:favourites = 0 OR favourite = 1)" +
            " AND (:search = '' OR name LIKE '%' || :search || '%')" +
            " ORDER BY CASE WHEN :newest = 1 THEN CAST(added AS INTEGER) END DESC, num, uid LIMIT :limit OFFSET :offset"
    )
    abstract suspend fun searchCatchup(
        connectionId: Long,
        categoryId: String?,
        favourites: Boolean,
        newest: Boolean,
        search: String,
        limit: Int,
        offset: Int
    ): List<LiveChannelModel>

    @Query(
        "SELECT COUNT(uid) FROM LiveChannelModel WHERE connectionId = :connectionId AND hidden = 0 AND tv_archive = '1'" +
            " AND (:categoryId IS NULL OR category_id = :categoryId) AND (:favourites = 0 OR favourite = 1)" +
            " AND (:search = '' OR name LIKE '%' || :search || '%')"
    )
    abstract suspend fun searchCatchupCount(connectionId: Long, categoryId: String?, favourites: Boolean, search: String): Long

    /** Sets the favourite flag on every row of the channel (all its categories). */
    @Query("UPDATE LiveChannelModel SET favourite = :favourite WHERE connectionId = :connectionId AND stream_id = :streamId")
    abstract suspend fun updateFavourite(connectionId: Long, streamId: String, favourite: Boolean): Int

    @Query("UPDATE LiveChannelModel SET hidden = :hidden WHERE connectionId = :connectionId AND category_id = :categoryId")
    protected abstract suspend fun updateChannelsHidden(connectionId: Long, categoryId: String, hidden: Boolean): Int

    @Query("UPDATE LiveChannelModel SET parental_control = :parentalControl WHERE connectionId = :connectionId AND category_id = :categoryId")
    protected abstract suspend fun updateChannelsParental(connectionId: Long, categoryId: String, parentalControl: Boolean): Int

    @Query("UPDATE CategoryModel SET hidden = :hidden WHERE connectionId = :connectionId AND categoryId = :categoryId AND streamType = 'LIVE'")
    protected abstract suspend fun updateCategoryHidden(connectionId: Long, categoryId: String, hidden: Boolean): Int

    @Query("UPDATE CategoryModel SET parental_control = :parentalControl WHERE connectionId = :connectionId AND categoryId = :categoryId AND streamType = 'LIVE'")
    protected abstract suspend fun updateCategoryParental(connectionId: Long, categoryId: String, parentalControl: Boolean): Int

    /** Hides or shows a whole category (its channels and its CategoryModel row). */
    @Transaction
    open suspend fun updateHidden(connectionId: Long, categoryId: String, hidden: Boolean) {
        updateChannelsHidden(connectionId, categoryId, hidden)
        updateCategoryHidden(connectionId, categoryId, hidden)
    }

    /** Locks or unlocks a whole category behind the parental PIN. */
    @Transaction
    open suspend fun updateParentalControl(connectionId: Long, categoryId: String, parentalControl: Boolean) {
        updateChannelsParental(connectionId, categoryId, parentalControl)
        updateCategoryParental(connectionId, categoryId, parentalControl)
    }
}
