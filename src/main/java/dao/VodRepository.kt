/*
 * Stores and queries each connection's movies in VodModel, along with the movies' CategoryModel
 * rows and their VodKeywordFts keyword rows. Several methods run the same insert or delete
 * statement under different names. insertBatch and saveStreams stamp the connection on a batch and
 * store it with REPLACE. getCategories assembles the category panel from the movie rows.
 * searchAndSort and searchAndSortCount filter identically for paging. Category-wide hidden and
 * parental flags are written to the movie rows and the CategoryModel row in one transaction.
 */
package dao

import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RoomDatabase
import androidx.room.Transaction
import com.dorvobex.purplesdk.sdkmodels.entity_models.VodKeywordFts
import com.dorvobex.purplesdk.sdkmodels.entity_models.VodModel
import com.dorvobex.purplesdk.sdknums.PSSortOption

/**
 * The movies of the connections (VodModel) and their keywords (VodKeywordFts). The sync code
 * calls the same operations under several names (vodDao(), movieDao(), vodDataSource()).
 */
abstract class VodRepository(val db: RoomDatabase) : ContentRowsDao() {

    /**
     * REPLACE deletes a row whose key clashes and inserts the new one, so the new model's flags
     * take over.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertModels(models: List<VodModel>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertStreams(models: List<VodModel>)

    /**
     * On a key conflict the stored row is kept and the incoming one is dropped.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract suspend fun insertOrIgnore(models: List<VodModel>)

    /** Stores a batch of movies under [connectionId]. */
    @Transaction
    open suspend fun insertBatch(models: List<VodModel>, connectionId: Long) {
        // This mutates the caller's models, so every row is stored under connectionId whatever the
        // models carried.
        models.forEach { it.connectionId = connectionId }
        insertModels(models)
    }

    /** Stores a batch of movies under [connectionId], as insertBatch. */
    @Transaction
    open suspend fun saveStreams(models: List<VodModel>, connectionId: Long) {
        // Because this calls insertBatch, the nested @Transaction joins the outer transaction
        // instead of starting a second one.
        insertBatch(models, connectionId)
    }

    /**
     * Uses the default ABORT conflict handling, so one clashing keyword throws and the batch is
     * rolled back.
     */
    @Insert
    abstract suspend fun insertKeywords(keywords: List<VodKeywordFts>)

    /**
     * Not suspending: it runs on the calling thread.
     */
    @Insert
    abstract fun insertKeywordsNow(keywords: List<VodKeywordFts>)

    /**
     * Same statement as clearStreams, deleteVodStreams and deleteByConnectionId. Each returns the
     * number of rows removed.
     */
    @Query("DELETE FROM VodModel WHERE connectionId = :connectionId")
    abstract suspend fun deleteStreams(connectionId: Long): Int

    @Query("DELETE FROM VodModel WHERE connectionId = :connectionId")
    abstract suspend fun clearStreams(connectionId: Long): Int

    @Query("DELETE FROM VodModel WHERE connectionId = :connectionId")
    abstract suspend fun deleteVodStreams(connectionId: Long): Int

    @Query("DELETE FROM VodModel WHERE connectionId = :connectionId")
    abstract suspend fun deleteByConnectionId(connectionId: Long): Int

    /**
     * Matched by the literal 'VOD', the stream type name the movie categories are stored under.
     */
    @Query("DELETE FROM CategoryModel WHERE connectionId = :connectionId AND streamType = 'VOD'")
    abstract suspend fun deleteCategories(connectionId: Long): Int

    @Query("DELETE FROM CategoryModel WHERE connectionId = :connectionId AND streamType = 'VOD'")
    abstract suspend fun clearCategories(connectionId: Long): Int

    @Query("DELETE FROM CategoryModel WHERE connectionId = :connectionId AND streamType = 'VOD'")
    abstract suspend fun deleteVodCategories(connectionId: Long): Int

    /** Stream ids of the favourite movies. */
    @Query("SELECT stream_id FROM VodModel WHERE connectionId = :connectionId AND favourite = 1 AND stream_id IS NOT NULL")
    abstract suspend fun getFavouriteIds(connectionId: Long): List<String>

    /** Writes the keyword text of one movie. */
    @Query("UPDATE VodModel SET content_keyword = :keywords WHERE connectionId = :connectionId AND stream_id = :streamId")
    abstract fun updateKeywords(keywords: String, connectionId: Long, streamId: String): Int

    /**
     * Keeps the lowest-uid row of each category_id. For example, uids 4 and 9 in category "2"
     * yield row 4.
     */
    @Query(
        "SELECT * FROM VodModel WHERE uid IN (SELECT MIN(uid) FROM VodModel WHERE connectionId = :connectionId" +
            " AND (:withHidden = 1 OR hidden = 0) GROUP BY category_id) ORDER BY default_category_index, category_name"
    )
    protected abstract suspend fun getCategoryRows(connectionId: Long, withHidden: Boolean): List<VodModel>

    /**
     * Uses the same filter as getCategoryRows, so the counts cover exactly the grouped rows.
     */
    @Query(
        "SELECT category_id, COUNT(uid) AS count FROM VodModel WHERE connectionId = :connectionId" +
            " AND (:withHidden = 1 OR hidden = 0) GROUP BY category_id"
    )
    protected abstract suspend fun getCategoryCounts(connectionId: Long, withHidden: Boolean): List<CategoryCount>

    /**
     * One row per category in the panel's order, channel_count_per_group holding the number of
     * its movies; hidden categories only when [withHidden].
     */
    @Transaction
    open suspend fun getCategories(connectionId: Long, withHidden: Boolean): List<VodModel> {
        // Both reads share one transaction. In the example above, row 4 gets
        // channel_count_per_group 2. A category without a count entry gets 0.
        val counts = getCategoryCounts(connectionId, withHidden).associate { it.category_id to it.count }
        return getCategoryRows(connectionId, withHidden).onEach { it.channel_count_per_group = counts[it.category_id] ?: 0 }
    }

    /**
     * A page of the movies of one category (all categories when [categoryId] is null) whose name
     * contains [search]; hidden categories are left out. [sort] orders them, DEFAULT being the
     * panel's order.
     */
    @Query(
        "SELECT * FROM VodModel WHERE connectionId = :connectionId AND hidden = 0" +
            " AND (:categoryId IS NULL OR category_id = :categoryId) AND (:search = '' OR name LIKE '%' || :search || '%')" +
            " ORDER BY CASE WHEN :sort = 'RECENTLY_ADDED' THEN CAST(added AS INTEGER) END DESC," +
            " CASE WHEN :sort = 'RELEASE_DATE' THEN release_date END DESC," +
            " CASE WHEN :sort = 'RATING' THEN CAST(rating AS REAL) END DESC," +
            " CASE WHEN :sort = 'AtoZ' THEN name END COLLATE NOCASE ASC, CASE WHEN :sort = 'ZtoA' THEN name END COLLATE NOCASE DESC," +
            " default_category_index, num, uid LIMIT :limit OFFSET :offset"
    )
    /**
     * Only the CASE that matches sort yields a value, and the others are NULL for every row.
     * RECENTLY_ADDED casts added to an integer, so text timestamps compare numerically. In SQLite,
     * NULLs sort last in DESC. The default_category_index, num and uid tie-breakers fix one total
     * order for paging.
     */
    abstract suspend fun searchAndSort(
        connectionId: Long,
        categoryId: String?,
        search: String,
        sort: PSSortOption,
        limit: Int,
        offset: Int
    ): List<VodModel>

    /**
     * Uses the same WHERE as searchAndSort, so the total matches the pages. For example, 41 rows
     * at a limit of 20 give three pages.
     */
    @Query(
        "SELECT COUNT(uid) FROM VodModel WHERE connectionId = :connectionId AND hidden = 0" +
            " AND (:categoryId IS NULL OR category_id = :categoryId) AND (:search = '' OR name LIKE '%' || :search || '%')"
    )
    abstract suspend fun searchAndSortCount(connectionId: Long, categoryId: String?, search: String): Long

    /**
     * Returns null when no movie of this connection has the stream id.
     */
    @Query("SELECT * FROM VodModel WHERE connectionId = :connectionId AND stream_id = :streamId LIMIT 1")
    abstract suspend fun getMovieByStreamId(connectionId: Long, streamId: String): VodModel?

    @Query("SELECT * FROM VodModel WHERE connectionId = :connectionId AND favourite = 1 AND hidden = 0 ORDER BY name")
    abstract suspend fun getFavourites(connectionId: Long): List<VodModel>

    /**
     * Hidden movies are excluded, matching what the lists show.
     */
    @Query("SELECT COUNT(uid) FROM VodModel WHERE connectionId = :connectionId AND hidden = 0")
    abstract suspend fun getTotalCount(connectionId: Long): Long

    /**
     * DISTINCT counts a movie present in several rows once, and null stream ids are not counted.
     */
    @Query("SELECT COUNT(DISTINCT stream_id) FROM VodModel WHERE connectionId = :connectionId AND hidden = 0 AND favourite = 1")
    abstract suspend fun getFavouriteCount(connectionId: Long): Long

    /**
     * Returns the number of rows changed, so 0 means the stream id is unknown.
     */
    @Query("UPDATE VodModel SET favourite = :favourite WHERE connectionId = :connectionId AND stream_id = :streamId")
    abstract suspend fun updateFavourite(connectionId: Long, streamId: String, favourite: Boolean): Int

    /**
     * Protected and reached only through updateHidden.
     */
    @Query("UPDATE VodModel SET hidden = :hidden WHERE connectionId = :connectionId AND category_id = :categoryId")
    protected abstract suspend fun updateMoviesHidden(connectionId: Long, categoryId: String, hidden: Boolean): Int

    @Query("UPDATE VodModel SET parental_control = :parentalControl WHERE connectionId = :connectionId AND category_id = :categoryId")
    protected abstract suspend fun updateMoviesParental(connectionId: Long, categoryId: String, parentalControl: Boolean): Int

    /**
     * The CategoryModel side uses categoryId and streamType 'VOD'.
     */
    @Query("UPDATE CategoryModel SET hidden = :hidden WHERE connectionId = :connectionId AND categoryId = :categoryId AND streamType = 'VOD'")
    protected abstract suspend fun updateCategoryHidden(connectionId: Long, categoryId: String, hidden: Boolean): Int

    @Query("UPDATE CategoryModel SET parental_control = :parentalControl WHERE connectionId = :connectionId AND categoryId = :categoryId AND streamType = 'VOD'")
    protected abstract suspend fun updateCategoryParental(connectionId: Long, categoryId: String, parentalControl: Boolean): Int

    /** Hides or shows a whole category (its movies and its CategoryModel row). */
    @Transaction
    open suspend fun updateHidden(connectionId: Long, categoryId: String, hidden: Boolean) {
        // Both updates run in one transaction, so the movies and their category row switch hidden
        // together.
        updateMoviesHidden(connectionId, categoryId, hidden)
        updateCategoryHidden(connectionId, categoryId, hidden)
    }

    /** Locks or unlocks a whole category behind the parental PIN. */
    @Transaction
    open suspend fun updateParentalControl(connectionId: Long, categoryId: String, parentalControl: Boolean) {
        // Both updates commit as one, so the lock on the category row and on its movies always
        // agree.
        updateMoviesParental(connectionId, categoryId, parentalControl)
        updateCategoryParental(connectionId, categoryId, parentalControl)
    }
}
