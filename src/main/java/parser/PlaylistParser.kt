package parser

import com.dorvobex.purplesdk.sdkdatabase.PSDatabase
import com.dorvobex.purplesdk.sdkmodels.entity_models.CategoryModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.SeriesModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.VodModel
import com.dorvobex.purplesdk.sdknums.PSStreamType
import importer.PlaylistImporter
import java.io.InputStream

/**
 * Imports the movies or the series of an M3U playlist (VodRefreshTask, SeriesRefreshTask): the
 * entries whose address is a panel's /movie/ or /series/ path. A movie's id is the last segment of
 * its address without the extension; a series is named by its episodes' titles less their
 * " Sxx Exx" part and stored once, under that name. The groups (group-title) become the
 * categories, in the playlist's order.
 */
object PlaylistParser {

    private val episodeMark = Regex("\\s+S\\d+\\s*E\\d+.*$", RegexOption.IGNORE_CASE)

    /**
     * Stores the movies ([vod]) or the series of the playlist under [connectionId]; favourites and
     * archive are kept for the names in [favouriteNames] and [archiveNames], parental control for
     * the groups in [parentalNames]. Returns the number of rows stored.
     */
    suspend fun parse(
        database: PSDatabase,
        stream: InputStream,
        connectionId: Long,
        favouriteNames: List<*>,
        parentalNames: List<*>,
        archiveNames: List<*>,
        vod: Boolean,
    ): Int {
        val path = if (vod) "/movie/" else "/series/"
        val groups = LinkedHashMap<String, Int>()
        val movies = ArrayList<VodModel>()
        val series = LinkedHashMap<String, SeriesModel>()
        PlaylistImporter.forEachEntry(stream) { attrs, title, line ->
            if (!line.contains(path)) return@forEachEntry
            val group = attrs["group-title"].takeUnless { it.isNullOrEmpty() } ?: "Uncategorized"
            val index = groups.getOrPut(group) { groups.size }
            val file = line.substringAfterLast('/').substringBefore('?')
            if (vod) {
                movies.add(VodModel().apply {
                    this.connectionId = connectionId
                    name = title
                    stream_id = file.substringBeforeLast('.')
                    container_extension = file.substringAfterLast('.', "")
                    stream_type = "movie"
                    stream_icon = attrs["tvg-logo"]
                    direct_source = line
                    category_id = index.toString()
                    category_name = group
                    default_category_index = index
                    num = movies.size + 1L
                    favourite = favouriteNames.contains(title)
                    parental_control = parentalNames.contains(group)
                    archive = archiveNames.contains(title)
                })
            } else {
                val seriesName = title.replace(episodeMark, "").trim()
                series.getOrPut(seriesName) {
                    SeriesModel().apply {
                        this.connectionId = connectionId
                        name = seriesName
                        series_id = seriesName
                        cover = attrs["tvg-logo"]
                        category_id = index.toString()
                        category_name = group
                        default_category_index = index
                        num = series.size + 1L
                        favourite = favouriteNames.contains(seriesName)
                        parental_control = parentalNames.contains(group)
                        archive = archiveNames.contains(seriesName)
                    }
                }
            }
        }
        val streamType = if (vod) PSStreamType.VOD else PSStreamType.SERIES
        database.categoryDao().deleteByStreamType(connectionId, streamType)
        database.categoryDao().insertCategories(groups.map { (group, index) ->
            CategoryModel().apply {
                this.connectionId = connectionId
                categoryIndex = index
                categoryId = index.toString()
                categoryName = group
                this.streamType = streamType
                parental_control = parentalNames.contains(group)
            }
        })
        return if (vod) {
            movies.chunked(5000).forEach { database.vodDao().insertModels(it) }
            movies.size
        } else {
            series.values.chunked(5000).forEach { database.seriesWriteDao().insertSeries(it) }
            series.size
        }
    }
}
