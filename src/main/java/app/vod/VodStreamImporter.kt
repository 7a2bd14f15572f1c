/*
 * Reads VOD entries one JSON object at a time from a Jackson parser and turns each into one or
 * more VodModel rows tied to a connection. It writes them in batches through the VOD data source.
 * `pendingStreams` holds the current batch, `favouriteIdSet` is used up as favourites are matched,
 * and `totalCount` collects the number of rows. When reading ends, the last partial batch is
 * written and a refresh record with that count is inserted. Remote mode saves batches against the
 * connection; otherwise old streams and categories are cleared first and batches are plain
 * inserts.
 */
package app.vod

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import com.dorvobex.purplesdk.sdkmodels.entity_models.CategoryModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.RefreshDataModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.VodModel
import com.dorvobex.purplesdk.sdknums.PSLoginType
import com.dorvobex.purplesdk.sdknums.PSStreamType
import parser.CategoryListParser
import extensions.StringUtils

class VodStreamImporter(
    private val remoteMode: Boolean,
    private val client: AppContext,
    private val connectionId: Long,
    private val parser: JsonParser,
    private val loginType: PSLoginType,
    private val pendingStreams: ArrayList<VodModel>,
    private val categoryModels: ArrayList<CategoryModel>,
    private val favouriteIdSet: HashSet<String>,
    private val parentalCategories: List<String>,
    private val hiddenCategories: List<String>,
    private val totalCount: kotlin.jvm.internal.Ref.IntRef
) {
    suspend fun run() {
        // Clearing comes before any insert, so a local import replaces the connection's old
        // streams instead of adding to them.
        if (!remoteMode) {
            client.database.vodDataSource().clearStreams(connectionId)
            client.database.vodDataSource().clearCategories(connectionId)
        }
        // The parser must sit just before the first entry object; the loop stops at the first
        // other token, such as the array's END_ARRAY.
        while (parser.nextToken() == JsonToken.START_OBJECT) {
            // A failing entry is logged and skipped; the import goes on with the next one
            try {
                val dummy = CategoryListParser.parseVod(parser)
                // A ONESTREAM entry with a non-empty categories string can list several
                // categories, so it yields one row for each of them.
                val categoryIds: Iterable<String> = if (loginType == PSLoginType.ONESTREAM && StringUtils.text(dummy.categories).length > 0) {
                    CategoryListParser.splitCategories(dummy.categories)
                } else {
                    listOf(dummy.category_id.toString())
                }
                val categoryIdIterator = categoryIds.iterator()
                while (categoryIdIterator.hasNext()) {
                    val categoryId = categoryIdIterator.next()
                    val model = CategoryListParser.toVodModel(dummy, loginType)
                    var targetCategory: CategoryModel? = null
                    val categoryModelIterator = categoryModels.iterator()

                    // This is a linear search, and the first category with an equal id wins; with
                    // no match, targetCategory stays null.
                    while (categoryModelIterator.hasNext()) {
                        val category = categoryModelIterator.next()
                        if (category.categoryId == categoryId) {
                            targetCategory = category
                            break
                        }
                    }

                    // An empty category id is stored as "0".
                    val normalizedCategoryId: String = if (categoryId.length == 0) {
                        "0"
                    } else {
                        categoryId
                    }

                    model.category_id = normalizedCategoryId
                    model.connectionId = connectionId
                    // An unknown category is placed after all known ones: with 12 category models,
                    // its index is 12 and its name is "Uncategorized".
                    model.default_category_index = targetCategory?.categoryIndex ?: categoryModels.size
                    model.category_name = targetCategory?.categoryName ?: "Uncategorized"
                    // The remove returns true only the first time a stream_id is seen. So when an
                    // entry spans several categories, only its first row is marked as a favourite.
                    model.favourite = favouriteIdSet.remove(model.stream_id)
                    model.parental_control = parentalCategories.contains(model.category_name)
                    model.hidden = hiddenCategories.contains(model.category_name)
                    // This counts rows, not entries: an entry in three categories adds 3.
                    totalCount.element++
                    pendingStreams.add(model)
                    // Streams are stored in batches of 5000
                    if (pendingStreams.size >= 5000) {
                        flushPending()
                        pendingStreams.clear()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The size is checked again after each entry, including one that failed partway
            // through.
            if (pendingStreams.size >= 5000) {
                flushPending()
                pendingStreams.clear()
            }
        }
        // This writes whatever remains after the loop, which may be fewer than 5000 rows or none.
        flushPending()
        pendingStreams.clear()
        client.database.refreshDaoProvider().insertRefresh(
            RefreshDataModel().apply {
                connectionId = this@VodStreamImporter.connectionId
                streamType = PSStreamType.VOD
                count = totalCount.element
            }
        )
    }

    private suspend fun flushPending() {
        // Remote mode saves against connectionId, while local mode inserts into tables that run()
        // has already cleared.
        if (remoteMode) {
            client.database.vodDataSource().saveStreams(pendingStreams, connectionId)
        } else {
            client.database.vodDataSource().insertStreams(pendingStreams)
        }
    }
}
