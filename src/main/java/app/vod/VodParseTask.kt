/*
 * Turns downloaded VOD dummy records into VodModel rows, one row for each category a record
 * belongs to, and sets each row's category, favourite, parental and hidden fields while collecting
 * keyword rows. The two output lists act as shared buffers: the loop fills them, each is written
 * to the VOD data source when it reaches 5000 entries, and both are flushed once more at the end.
 * useBatchFlush picks between the batch insert calls and the immediate insert calls for both
 * lists. A refresh record is written last, after all rows are stored.
 */
package app.vod

import com.dorvobex.purplesdk.dummy_models.VodModelDummy
import com.dorvobex.purplesdk.sdkmodels.entity_models.CategoryModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.RefreshDataModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.VodKeywordFts
import com.dorvobex.purplesdk.sdkmodels.entity_models.VodModel
import com.dorvobex.purplesdk.sdknums.PSLoginType
import com.dorvobex.purplesdk.sdknums.PSStreamType

import parser.CategoryListParser
import extensions.StringUtils

import java.util.ArrayList
import java.util.HashSet

class VodParseTask(private val useBatchFlush: Boolean,
                   private val appContext: AppContext,
                   private val connectionId: Long,
                   private val dummies: ArrayList<VodModelDummy>,
                   private val modelsOut: ArrayList<VodModel>,
                   private val keywordsOut: ArrayList<VodKeywordFts>,
                   private val loginType: PSLoginType?,
                   private val categories: ArrayList<CategoryModel>,
                   private val favouriteSet: HashSet<String>,
                   private val parentalControls: List<String>,
                   private val hiddenCategories: List<String>) {

    /** Converts the VOD dummies into models, stores them in chunks of 5000 and records the refresh. */
    suspend fun parse() {
        // Existing rows are removed only when not flushing in batches
        if (!useBatchFlush) {
            AppContext.getDatabase(appContext).vodDataSource().deleteStreams(connectionId)
            AppContext.getDatabase(appContext).vodDataSource().deleteCategories(connectionId)
        }

        dummies.forEach {
            // For ONESTREAM logins a non-blank categories string is parsed into several ids, so
            // one dummy can yield several models; otherwise only the single category_id is used.
            val categoryIds = if (loginType == PSLoginType.ONESTREAM && StringUtils.trim(it.categories).isNotEmpty())
                CategoryListParser.parseIds(it.categories)
            else listOf(it.category_id.toString())

            categoryIds.forEach { categoryId ->
                val vodModel = CategoryListParser.toVodModel(it, loginType)
                // This is a linear search for each row; a categoryId absent from categories leaves
                // categoryModel null, which drives the fallbacks below.
                val categoryModel = categories.firstOrNull { category -> category.categoryId == categoryId }
                vodModel.category_id = if (categoryId.isEmpty()) "0" else categoryId
                vodModel.connectionId = connectionId
                // Unknown categories sort after all known ones: with 12 categories the index
                // becomes 12.
                vodModel.default_category_index = categoryModel?.categoryIndex ?: categories.size
                vodModel.category_name = categoryModel?.categoryName ?: "Uncategorized"
                // remove both tests and consumes the id, so a stream listed under several
                // categories is marked favourite only on its first row.
                vodModel.favourite = favouriteSet.remove(vodModel.stream_id)
                // The parental and hidden flags match on category name, so a row that falls back
                // to "Uncategorized" matches only if that name is in the lists.
                vodModel.parental_control = parentalControls.contains(vodModel.category_name)
                vodModel.hidden = hiddenCategories.contains(vodModel.category_name)

                // Handle keywords
                if (it.keywords.isNotEmpty()) {
                    vodModel.content_keyword = it.keywords.mapNotNull { k -> k.name }.joinToString(", ")
                    it.keywords.forEach { keyword ->
                        keywordsOut.add(VodKeywordFts(connectionId, vodModel.stream_id, keyword.id, keyword.name))
                    }
                }

                modelsOut.add(vodModel)
                // Flushing and clearing at 5000 keeps the buffer bounded, and clearing after the
                // insert stops the same rows from being written twice.
                if (modelsOut.size >= 5000) {
                    if (useBatchFlush) {
                        AppContext.getDatabase(appContext).vodDataSource().insertBatch(modelsOut, connectionId)
                    } else {
                        AppContext.getDatabase(appContext).vodDataSource().insertModels(modelsOut)
                    }
                    modelsOut.clear()
                }

                if (keywordsOut.size >= 5000) {
                    if (useBatchFlush) {
                        AppContext.getDatabase(appContext).vodDataSource().insertKeywords(keywordsOut)
                    } else {
                        AppContext.getDatabase(appContext).vodDataSource().insertKeywordsNow(keywordsOut)
                    }
                    keywordsOut.clear()
                }
            }
        }

        val userId = AppContext.getUserData(appContext).account().uid
        val favouriteIds = AppContext.getDatabase(appContext).vodDataSource().getFavouriteIds(userId)

        // Writes whatever remains below the 5000 threshold; this runs even when the buffer is
        // empty.
        if (useBatchFlush) {
            AppContext.getDatabase(appContext).vodDataSource().insertBatch(modelsOut, connectionId)
        } else {
            AppContext.getDatabase(appContext).vodDataSource().insertModels(modelsOut)
        }
        modelsOut.clear()

        if (useBatchFlush) {
            AppContext.getDatabase(appContext).vodDataSource().insertKeywords(keywordsOut)
        } else {
            AppContext.getDatabase(appContext).vodDataSource().insertKeywordsNow(keywordsOut)
        }
        keywordsOut.clear()

        val refreshData = RefreshDataModel().apply {
            this.connectionId = this@VodParseTask.connectionId
            this.streamType = PSStreamType.VOD
            // The count is the number of dummies, not the number of models inserted, which can be
            // larger when a dummy spans several categories.
            this.count = dummies.size
        }
        AppContext.getDatabase(appContext).refreshDaoProvider().update(refreshData)
    }
}
