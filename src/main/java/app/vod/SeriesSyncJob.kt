/*
 * Imports a JSON list of series into the Room database for the current connection, keeping each
 * series' favourite, parental-control and hidden flags across the refresh. run first reads the
 * connection uid, the stored favourite names and the parental categories. On the non-clearing path
 * it also touches the existing rows. It then parses the payload and turns each entry into one
 * SeriesModel per category id, writing series rows and keyword search rows in batches. After the
 * last flush it stores the entry count in a refresh record and posts a loaded callback on the main
 * thread; an Exception instead leads to an error report and an error callback.
 */
package app.vod

import androidx.room.CoroutinesRoom
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.dorvobex.purplesdk.dummy_models.SeriesModelDummy
import com.dorvobex.purplesdk.sdkcore.launchOnMain
import com.dorvobex.purplesdk.sdkmodels.entity_models.CategoryModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.RefreshDataModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.SeriesKeywordFts
import com.dorvobex.purplesdk.sdkmodels.entity_models.SeriesModel
import com.dorvobex.purplesdk.sdknums.PSLoginType
import com.dorvobex.purplesdk.sdknums.PSStreamType
import androidx.room.util.createCancellationSignal
import dao.CategoryDao
import dao.CategoryNameQuery
import dao.FavouriteSeriesDao
import dao.FavouriteSeriesQuery
import dao.SeriesTransaction
import dao.SeriesWriteDao
import callback.ContextHolder
import app.vod.ContentRepository.Companion.reportError
import parser.CategoryListParser
import extensions.StringUtils
import androidx.room.RoomSQLiteQuery

/**
 * clearFirst picks the write path: replaceSeries and replaceKeywords when true, plain inserts when
 * false. categoryModels is only read, to look up each category's index and name by id.
 */
internal class SeriesSyncJob(
    private val owner: ContentRepository,
    private val clearFirst: Boolean,
    private val loginType: PSLoginType,
    private val jsonContent: String?,
    private val categoryModels: ArrayList<CategoryModel>,
    private val scope: ContextHolder
) {

    suspend fun run() {
        try {
            // This uid filters every query below and is stamped on every written row.
            val uid = getUserData(owner).currentConnection().uid
            val seriesDao = getDatabase(owner).writeDaoProvider() as SeriesWriteDao
            val favouriteDao = getDatabase(owner).favouriteDao() as FavouriteSeriesDao
            // Favourites are rows whose favourite column is '1', capped at 500 names for this
            // connection.
            val favouriteQuery = RoomSQLiteQuery.acquire(
                "SELECT name FROM SeriesModel WHERE connectionId =? AND favourite ='1' LIMIT 500",
                1
            )
            favouriteQuery.bindLong(1, uid)
            val favouriteSignal = createCancellationSignal()
            // Copied into a mutable list because a matched name is removed once used. Each stored
            // favourite marks at most one new row: with "X" stored once and two new rows named
            // "X", only the first row becomes a favourite.
            val favouriteSeries = ArrayList(
                CoroutinesRoom.execute(favouriteDao.database, false, favouriteSignal, FavouriteSeriesQuery(favouriteDao, favouriteQuery))
            )
            val categoryDao = getDatabase(owner).categoryDao() as CategoryDao
            val categoryQuery = RoomSQLiteQuery.acquire(
                "SELECT category_name FROM SeriesModel WHERE connectionId =? AND parental_control=? GROUP BY category_name",
                2
            )
            categoryQuery.bindLong(1, uid)
            categoryQuery.bindLong(2, 1L)
            val categorySignal = createCancellationSignal()
            // Holds the category names that have at least one row with parental_control = 1.
            // Parental status is later matched by category name, not by id.
            val parentalSeriesCategories =
                CoroutinesRoom.execute(categoryDao.database, false, categorySignal, CategoryNameQuery(categoryDao, categoryQuery))
            val seriesList = ArrayList<SeriesModel>()
            val seriesKeywordFtsList = ArrayList<SeriesKeywordFts>()

            // Only the non-clearing path loads the existing series ids and runs SeriesTransaction
            // for uid before any new rows are written.
            if (!clearFirst) {
                seriesDao.loadSeriesIds(uid)
                CoroutinesRoom.execute(seriesDao.database, true, SeriesTransaction(seriesDao, uid))
            }

            val streamDao = getDatabase(owner).streamDao()
            // The result is matched against category_name further down to set the hidden flag.
            val hiddenSeriesCategories = streamDao.queryStreams(uid, PSStreamType.SERIES)

            // For ONESTREAM the array sits under a "content" field of the root object; other login
            // types send a bare JSON array.
            val seriesDummyArray = if (loginType == PSLoginType.ONESTREAM) {
                val mapper = ObjectMapper()
                val rootNode: JsonNode = mapper.readTree(jsonContent)
                val contentNode = rootNode.get("content")
                mapper.treeToValue(contentNode, Array<SeriesModelDummy>::class.java)!!
            } else {
                val mapper2 = ObjectMapper()
                mapper2.readValue(jsonContent?.toByteArray(Charsets.UTF_8), Array<SeriesModelDummy>::class.java)!!
            }

            val iterator = seriesDummyArray.iterator()
            while (iterator.hasNext()) {
                val seriesDummy = iterator.next()
                // A ONESTREAM entry with a non-blank categories field can list several ids.
                // Otherwise the entry yields a single id taken from category_id.
                val categoryIds = if (loginType == PSLoginType.ONESTREAM && StringUtils.clean(seriesDummy.categories).length > 0) {
                    CategoryListParser.parseCategories(seriesDummy.categories)
                } else {
                    val parsedCategoryIds = listOf(seriesDummy.category_id.toString())
                    parsedCategoryIds
                }

                val categoryIterator = categoryIds.iterator()
                while (categoryIterator.hasNext()) {
                    val categoryId = categoryIterator.next()
                    // A fresh model is built for each category id, so a series listed in three
                    // categories produces three rows that differ in category fields.
                    val series = CategoryListParser.toModel(seriesDummy, loginType)
                    val categoryModel = categoryModels.find {
                        it.categoryId == categoryId
                    }
                    // An empty id is stored as "0".
                    val finalCategoryId = if (categoryId.length == 0) "0" else categoryId
                    series.category_id = finalCategoryId
                    series.connectionId = uid
                    // Unknown ids sort after all known categories. With 12 category models, an
                    // unmatched row gets index 12 and the name "Uncategorized".
                    series.default_category_index = categoryModel?.categoryIndex ?: categoryModels.size
                    series.category_name = categoryModel?.categoryName ?: "Uncategorized"
                    val favouriteName = series.name
                    var isFavourite = false
                    for (name in favouriteSeries) {
                        if (name == favouriteName) {
                            favouriteSeries.remove(name)
                            isFavourite = true
                            break
                        }
                    }
                    series.favourite = isFavourite
                    val isParental = parentalSeriesCategories.isNotEmpty() && parentalSeriesCategories.contains(series.category_name)
                    series.parental_control = isParental
                    // content_keyword joins only the non-null names, but one search row is added
                    // per keyword. Names "A", null and "B" give "A, B" and three search rows.
                    val keywordFtsItems = seriesDummy.keywords
                    if (!keywordFtsItems.isEmpty()) {
                        val keywordNames = keywordFtsItems.mapNotNull {
                            it.name
                        }
                        series.content_keyword = keywordNames.joinToString(", ")
                        seriesKeywordFtsList.addAll(
                            keywordFtsItems.map {
                                SeriesKeywordFts(uid, series.series_id, it.id, it.name)
                            }
                        )
                    }
                    series.hidden = hiddenSeriesCategories.isNotEmpty() && hiddenSeriesCategories.contains(series.category_name)
                    seriesList.add(series)
                    // Rows are written in batches of 5000
                    if (seriesList.size >= 5000) {
                        // Flushing at 5000 keeps memory bounded on large payloads. replaceSeries
                        // also takes uid, while insertSeries takes only the list.
                        if (clearFirst) {
                            seriesDao.replaceSeries(seriesList, uid)
                        } else {
                            seriesDao.insertSeries(seriesList)
                        }
                        seriesList.clear()
                    }
                    // The keyword buffer has its own threshold, so the two buffers flush
                    // independently of each other.
                    if (seriesKeywordFtsList.size >= 5000) {
                        if (clearFirst) {
                            seriesDao.replaceKeywords(seriesKeywordFtsList)
                        } else {
                            // Keywords are inserted through keywordAdapter in a manual
                            // transaction. endTransaction in finally commits only if
                            // setTransactionSuccessful was reached; otherwise the batch is rolled
                            // back.
                            seriesDao.database.assertNotSuspendingTransaction()
                            seriesDao.database.beginTransaction()
                            try {
                                seriesDao.keywordAdapter.insert(seriesKeywordFtsList)
                                seriesDao.database.setTransactionSuccessful()
                            } finally {
                                seriesDao.database.endTransaction()
                            }
                        }
                        seriesKeywordFtsList.clear()
                    }
                }
            }

            // Writes whatever is left below the batch size. This runs even when the list is empty.
            if (clearFirst) {
                seriesDao.replaceSeries(seriesList, uid)
            } else {
                seriesDao.insertSeries(seriesList)
            }
            seriesList.clear()
            if (clearFirst) {
                seriesDao.replaceKeywords(seriesKeywordFtsList)
            } else {
                seriesDao.database.assertNotSuspendingTransaction()
                seriesDao.database.beginTransaction()
                try {
                    seriesDao.keywordAdapter.insert(seriesKeywordFtsList)
                    seriesDao.database.setTransactionSuccessful()
                } finally {
                    seriesDao.database.endTransaction()
                }
            }
            seriesKeywordFtsList.clear()
            // The refresh record is upserted, so each connection and stream type keeps one current
            // entry.
            val refreshDataModel = RefreshDataModel()
            refreshDataModel.connectionId = uid
            refreshDataModel.streamType = PSStreamType.SERIES
            // This counts the parsed entries, not the rows written; an entry with several
            // categories adds more rows than it adds to this count.
            refreshDataModel.count = seriesDummyArray.size
            getDatabase(owner).refreshDaoProvider().upsert(refreshDataModel)
            // The callback is posted on the main thread because the database work above runs in
            // the calling coroutine.
            launchOnMain(SeriesLoadedCoroutine(scope, null))
        } catch (e: Exception) {
            e.printStackTrace()
            // The error is reported with the series stream type and the exception message before
            // the error callback is posted on the main thread.
            reportError(owner, PSStreamType.SERIES, e.localizedMessage, "Series Parsing Exception", "Series Parsing Exception", e)
            launchOnMain(SeriesErrorCoroutine(scope, null))
        }
    }
}
