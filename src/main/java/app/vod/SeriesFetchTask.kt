package app.vod

import com.fasterxml.jackson.databind.ObjectMapper
import com.dorvobex.purplesdk.dummy_models.SeriesModelDummy
import com.dorvobex.purplesdk.sdkcore.launchOnMain
import com.dorvobex.purplesdk.sdkmodels.entity_models.SeriesModel
import com.dorvobex.purplesdk.sdknums.PSLoginType
import com.dorvobex.purplesdk.sdknums.PSStreamType
import java.util.ArrayList
import org.json.JSONObject
import parser.CategoryListParser
import extensions.StringUtils

/**
 * Parses a series list into SeriesModel entries for the current profile, marking favourites and
 * parental control. The listener always gets exactly one callback on the main thread: the list, or
 * the empty-list callback if any step throws.
 */
internal class SeriesFetchTask(
    private val repository: ContentRepository,
    private val loginType: PSLoginType,
    private val json: String,
    private val listener: (Any?) -> Unit
) {
    suspend fun fetch() {
        try {
            var cid = repository.psData.current_Profile.uid
            var seriesModel = kotlin.collections.ArrayList<SeriesModel>()
            var name = ArrayList<String>()

            name.addAll(
                repository.psDatabase.favouriteSeriesDao().getFavouriteSeries(cid)
            )

            var parental = repository.psDatabase.seriesCategoryDao().getCategorys(cid, 1)
            var categories =
                repository.psDatabase.categoryDao().getCategories(cid, PSStreamType.SERIES, false, "DEFAULT", false)
                    ?: emptyList()


            // ONESTREAM responses nest the series under a "content" array. Without that key the
            // text is empty, Jackson's readValue throws on it, and the empty-list callback is
            // sent.
            val seriesDummies =
                if (loginType == PSLoginType.ONESTREAM) {
                    val jsonObject = JSONObject(json)
                    val contentArray = jsonObject.optJSONArray("content")

                    val contentJson = contentArray?.toString() ?: ""
                    ObjectMapper().readValue(
                        contentJson,
                        Array<SeriesModelDummy>::class.java
                    )
                } else {
                    ObjectMapper().readValue(
                        json.toByteArray(Charsets.UTF_8),
                        Array<SeriesModelDummy>::class.java
                    )
                }
            seriesDummies.forEach {
                var sdata = CategoryListParser.toSeriesModel(it, loginType)

                val categoryValue = it.categories

                // ONESTREAM gives a list of categories, and only its first element is used. An
                // empty list or a null first element gives "", which is stored as "0".
                val rawCategory =
                    if (loginType == PSLoginType.ONESTREAM && StringUtils.toText(categoryValue).isNotEmpty() && categoryValue is ArrayList<*>) {
                        if (categoryValue.isNotEmpty() && categoryValue[0] != null) {
                            categoryValue[0].toString()
                        } else {
                            ""
                        }
                    } else {
                        it.category_id.toString()
                    }

                // Matching uses the raw id, before the "0" substitution, so a series with no
                // category ends up "Uncategorized".
                val matchedCategory = categories.find { it.categoryId == rawCategory }
                sdata.category_id = rawCategory.ifEmpty { "0" }

                sdata.category_name = matchedCategory?.categoryName ?: "Uncategorized"
                sdata.connectionId = cid
                // Each match uses up one favourite entry. With one saved name "X" and two series
                // named "X", only the first is marked favourite.
                val ci = name.find { it == sdata.name }
                if (ci != null) {
                    name.remove(ci)
                    sdata.favourite = true
                } else {
                    sdata.favourite = false
                }

                // Parental control compares category names, not ids.
                sdata.parental_control = parental.isNotEmpty() && parental.contains(sdata.category_name)
                seriesModel.add(sdata)
            }


            launchOnMain(ListResultInvoker(seriesModel, null, listener))

        } catch (e: Exception) {
            e.printStackTrace()
            launchOnMain(EmptyListCallbackJob(listener, null))
        }
    }
}
