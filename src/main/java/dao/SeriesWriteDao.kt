/*
 * Stores and queries each connection's series in SeriesModel, along with the series' CategoryModel
 * rows and their SeriesKeywordFts keyword rows. Series are written in batches keyed by
 * connectionId, and SeriesTransaction clears a connection with the two non-suspending deletes
 * inside runInTransaction. The category panel is built from the series rows themselves by
 * getCategories. searchAndSort and searchAndSortCount share one filter, so a page and the total
 * always agree. Category-wide hidden and parental flags go to both the series rows and the
 * CategoryModel row in one transaction.
 */
package dao

import androidx.room.EntityInsertionAdapter
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RoomDatabase
import androidx.room.Transaction
import androidx.sqlite.db.SupportSQLiteStatement
import com.dorvobex.purplesdk.sdkmodels.entity_models.SeriesKeywordFts
import com.dorvobex.purplesdk.sdkmodels.entity_models.SeriesModel
import com.dorvobex.purplesdk.sdknums.PSSortOption

/**
 * The series of the connections (SeriesModel) and their keywords (SeriesKeywordFts), handed out
 * as seriesDao(), seriesWriteDao() and writeDaoProvider(); [database] runs the callers' queries.
 */
abstract class SeriesWriteDao(val database: RoomDatabase) : ContentRowsDao() {

    /** Inserts keyword rows on the caller's thread, inside the caller's own transaction. */
    val keywordAdapter: EntityInsertionAdapter<SeriesKeywordFts> =
        object : EntityInsertionAdapter<SeriesKeywordFts>(database) {
            // There is no OR clause, so a constraint failure falls back to SQLite's default ABORT
            // and throws instead of skipping the row.
            override fun createQuery(): String =
                "INSERT INTO `SeriesKeywordFts` (`connectionId`,`series_id`,`keywordId`,`keywordName`) VALUES (?,?,?,?)"

            // Indexes are 1-based and follow the column list in createQuery. Each nullable field
            // is bound with bindNull because bindString takes only a non-null value.
            override fun bind(statement: SupportSQLiteStatement, entity: SeriesKeywordFts) {
                statement.bindLong(1, entity.connectionId)
                val seriesId = entity.series_id
                if (seriesId == null) statement.bindNull(2) else statement.bindString(2, seriesId)
                val keywordId = entity.keywordId
                if (keywordId == null) statement.bindNull(3) else statement.bindString(3, keywordId)
                val keywordName = entity.keywordName
                if (keywordName == null) statement.bindNull(4) else statement.bindString(4, keywordName)
            }
        }

    /**
     * On a key conflict the stored row is kept and the new one is skipped, so flags already on the
     * stored row survive.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract suspend fun insertSeries(series: List<SeriesModel>)

    /**
     * SQLite's REPLACE deletes the clashing row and then inserts the new one. Any column not set
     * on the incoming model, such as favourite or hidden, therefore takes the new model's value.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract suspend fun insertSeriesRows(series: List<SeriesModel>)

    /** Stores a batch of series under [connectionId]. */
    @Transaction
    open suspend fun replaceSeries(series: List<SeriesModel>, connectionId: Long) {
        // This sets connectionId on the caller's own objects, before the insert, so every row
        // lands under this connection whatever the models carried.
        series.forEach { it.connectionId = connectionId }
        insertSeriesRows(series)
    }

    /**
     * Uses the default ABORT conflict handling, so a clash throws and Room rolls the whole batch
     * back.
     */
    @Insert
    abstract suspend fun replaceKeywords(keywords: List<SeriesKeywordFts>)

    /**
     * Null ids are filtered out so the result fits List<String>.
     */
    @Query("SELECT series_id FROM SeriesModel WHERE connectionId = :connectionId AND series_id IS NOT NULL")
    abstract suspend fun loadSeriesIds(connectionId: Long): List<String>

    /**
     * Gives the number of rows deleted, and 0 when the connection has none.
     */
    @Query("DELETE FROM SeriesModel WHERE connectionId = :connectionId")
    abstract suspend fun deleteSeries(connectionId: Long): Int

    @Query("DELETE FROM SeriesModel WHERE connectionId = :connectionId")
    abstract suspend fun deleteByConnectionId(connectionId: Long): Int

    /**
     * Not suspending, so it can run on the thread of SeriesTransaction's runInTransaction
     * alongside deleteSeriesCategories.
     */
    @Query("DELETE FROM SeriesModel WHERE connectionId = :connectionId")
    abstract fun deleteSeriesRows(connectionId: Long): Int

    /**
     * The stream type is matched by the literal 'SERIES', the enum name the CategoryModel rows are
     * stored under.
     */
    @Query("DELETE FROM CategoryModel WHERE connectionId = :connectionId AND streamType = 'SERIES'")
    abstract fun deleteSeriesCategories(connectionId: Long): Int

    /** Writes the keyword text of one series. */
    @Query("UPDATE SeriesModel SET content_keyword = :keywords WHERE connectionId = :connectionId AND series_id = :seriesId")
    abstract fun updateKeywords(keywords: String, connectionId: Long, seriesId: String): Int

    /**
     * Picks one row per category_id: the one with the smallest uid. For example, uids 3 and 7 in
     * category "10" and uid 5 in "11" give rows 3 and 5. Because Room binds a Boolean as 1 or 0,
     * withHidden true disables the hidden filter.
     */
    @Query(
        "SELECT * FROM SeriesModel WHERE uid IN (SELECT MIN(uid) FROM SeriesModel WHERE connectionId = :connectionId" +
            " AND (:withHidden = 1 OR hidden = 0) GROUP BY category_id) ORDER BY default_category_index, category_name"
    )
    protected abstract suspend fun getCategoryRows(connectionId: Long, withHidden: Boolean): List<SeriesModel>

    /**
     * Uses the same WHERE as getCategoryRows, so each count covers exactly the rows a
     * representative was chosen from.
     */
    @Query(
        "SELECT category_id, COUNT(uid) AS count FROM SeriesModel WHERE connectionId = :connectionId" +
            " AND (:withHidden = 1 OR hidden = 0) GROUP BY category_id"
    )
    protected abstract suspend fun getCategoryCounts(connectionId: Long, withHidden: Boolean): List<CategoryCount>

    /**
     * One row per category in the panel's order, channel_count_per_group holding the number of
     * its series; hidden categories only when [withHidden].
     */
    @Transaction
    open suspend fun getCategories(connectionId: Long, withHidden: Boolean): List<SeriesModel> {
        // Both reads run in one transaction, so no write can slip between the counts and the rows.
        // In the example above, row 3 gets channel_count_per_group 2. The ?: 0 covers a row whose
        // category has no count entry.
        val counts = getCategoryCounts(connectionId, withHidden).associate { it.category_id to it.count }
        return getCategoryRows(connectionId, withHidden).onEach { it.channel_count_per_group = counts[it.category_id] ?: 0 }
    }

    /**
     * A page of the series of one category (all categories when [categoryId] is null) whose name
     * contains [search]; hidden categories are left out. [sort] orders them, DEFAULT being the
     * panel's order.
     */
    @Query(
        "SELECT * FROM SeriesModel WHERE connectionId = :connectionId AND hidden = 0" +
            " AND (:categoryId IS NULL OR category_id = :categoryId) AND (:search = '' OR name LIKE '%' || :search || '%')" +
            " ORDER BY CASE WHEN :sort = 'RECENTLY_ADDED' THEN CAST(last_modified AS INTEGER) END DESC," +
            " CASE WHEN :sort = 'RELEASE_DATE' THEN releaseDate END DESC," +
            " CASE WHEN :sort = 'RATING' THEN CAST(rating AS REAL) END DESC," +
            " CASE WHEN :sort = 'AtoZ' THEN name END COLLATE NOCASE ASC, CASE WHEN :sort = 'ZtoA' THEN name END COLLATE NOCASE DESC," +
            " default_category_index, num, uid LIMIT :limit OFFSET :offset"
    )
    /**
     * Every CASE is NULL unless sort names its option, so only the chosen key orders the rows.
     * DEFAULT leaves all of them NULL and falls through to default_category_index, num and uid.
     * The uid tie-breaker makes the order total, so consecutive pages neither overlap nor skip
     * rows. An empty search disables the name filter. For example, limit 20 with offset 40 gives
     * the third page.
     */
    abstract suspend fun searchAndSort(
        connectionId: Long,
        categoryId: String?,
        search: String,
        sort: PSSortOption,
        limit: Int,
        offset: Int
    ): List<SeriesModel>

    /**
     * Uses the same filter as searchAndSort, so 45 rows at a limit of 20 mean three pages.
     */
    @Query(
        "SELECT COUNT(uid) FROM SeriesModel WHERE connectionId = :connectionId AND hidden = 0" +
            " AND (:categoryId IS NULL OR category_id = :categoryId) AND (:search = '' OR name LIKE '%' || :search || '%')"
    )
    abstract suspend fun searchAndSortCount(connectionId: Long, categoryId: String?, search: String): Long

    /**
     * With no ORDER BY, if several rows share the id this is whichever one SQLite reaches first.
     * It is null when none matches.
     */
    @Query("SELECT * FROM SeriesModel WHERE connectionId = :connectionId AND series_id = :seriesId LIMIT 1")
    abstract suspend fun getExistingSeriesFromDbBySeriesId(connectionId: Long, seriesId: String): SeriesModel?

    @Query("SELECT * FROM SeriesModel WHERE connectionId = :connectionId AND favourite = 1 AND hidden = 0 ORDER BY name")
    abstract suspend fun getFavourites(connectionId: Long): List<SeriesModel>

    /**
     * Counts only rows that are not hidden, as searchAndSort shows them.
     */
    @Query("SELECT COUNT(uid) FROM SeriesModel WHERE connectionId = :connectionId AND hidden = 0")
    abstract suspend fun getTotalCount(connectionId: Long): Long

    /**
     * DISTINCT counts a series stored in several rows once. COUNT skips a null series_id.
     */
    @Query("SELECT COUNT(DISTINCT series_id) FROM SeriesModel WHERE connectionId = :connectionId AND hidden = 0 AND favourite = 1")
    abstract suspend fun getFavouriteCount(connectionId: Long): Long

    /**
     * Changes every row carrying this series_id and returns how many it changed, which is 0 for an
     * unknown id.
     */
    @Query("UPDATE SeriesModel SET favourite = :favourite WHERE connectionId = :connectionId AND series_id = :seriesId")
    abstract suspend fun updateFavourite(connectionId: Long, seriesId: String, favourite: Boolean): Int

    /**
     * Protected, so it is reached only through updateHidden, which keeps the category row in step.
     */
    @Query("UPDATE SeriesModel SET hidden = :hidden WHERE connectionId = :connectionId AND category_id = :categoryId")
    protected abstract suspend fun updateSeriesHidden(connectionId: Long, categoryId: String, hidden: Boolean): Int

    @Query("UPDATE SeriesModel SET parental_control = :parentalControl WHERE connectionId = :connectionId AND category_id = :categoryId")
    protected abstract suspend fun updateSeriesParental(connectionId: Long, categoryId: String, parentalControl: Boolean): Int

    /**
     * CategoryModel names its column categoryId, while SeriesModel uses category_id.
     */
    @Query("UPDATE CategoryModel SET hidden = :hidden WHERE connectionId = :connectionId AND categoryId = :categoryId AND streamType = 'SERIES'")
    protected abstract suspend fun updateCategoryHidden(connectionId: Long, categoryId: String, hidden: Boolean): Int

    @Query("UPDATE CategoryModel SET parental_control = :parentalControl WHERE connectionId = :connectionId AND categoryId = :categoryId AND streamType = 'SERIES'")
    protected abstract suspend fun updateCategoryParental(connectionId: Long, categoryId: String, parentalControl: Boolean): Int

    /** Hides or shows a whole category (its series and its CategoryModel row). */
    @Transaction
    open suspend fun updateHidden(connectionId: Long, categoryId: String, hidden: Boolean) {
        // Both updates commit together, so a category's series rows and its CategoryModel row
        // never disagree on hidden.
        updateSeriesHidden(connectionId, categoryId, hidden)
        updateCategoryHidden(connectionId, categoryId, hidden)
    }

    /** Locks or unlocks a whole category behind the parental PIN. */
    @Transaction
    open suspend fun updateParentalControl(connectionId: Long, categoryId: String, parentalControl: Boolean) {
        // Both updates commit together, so the PIN lock on the category row and on its series
        // always match.
        updateSeriesParental(connectionId, categoryId, parentalControl)
        updateCategoryParental(connectionId, categoryId, parentalControl)
    }
}
