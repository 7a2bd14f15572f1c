package app.viewmodel

import com.dorvobex.purplesdk.sdkdatabase.PSDatabase
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.SeriesModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.VodModel
import com.dorvobex.purplesdk.sdknums.PSSortOption
import com.dorvobex.purplesdk.sdknums.PSStreamType
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import util.DeviceUtils

/**
 * The category pages the screens show for live channels, movies or series of the connection in
 * use, 50 a page. A category is a panel category id or one of the screens' own entries: "All",
 * "Favorites", "Recently Watched" (the history, last watched first) and "Recently Added" (the 50
 * newest, one page). [search] keeps the entries whose name holds it.
 */
internal class ContentPages(private val streamType: PSStreamType) : KoinComponent {
    private val db: PSDatabase get() = get()
    private val connectionId: Long get() = get<DeviceUtils>().connectionInfo.uid

    suspend fun count(category: String, search: String): Long = when (category) {
        FAVORITES -> favourites(search).size.toLong()
        RECENTLY_WATCHED -> watched(search).size.toLong()
        RECENTLY_ADDED -> minOf(countOf(null, search), PAGE_SIZE.toLong())
        ALL -> countOf(null, search)
        else -> countOf(category, search)
    }

    /** Page [page] (from 1; the screens ask for 0 or -1 for the first too) of [category] in [sort] order. */
    suspend fun page(category: String, search: String, page: Int, sort: PSSortOption = PSSortOption.DEFAULT): List<BaseModel> {
        val offset = (page - 1).coerceAtLeast(0) * PAGE_SIZE
        return when (category) {
            FAVORITES -> favourites(search).drop(offset).take(PAGE_SIZE)
            RECENTLY_WATCHED -> watched(search).drop(offset).take(PAGE_SIZE)
            RECENTLY_ADDED -> if (offset > 0) emptyList() else pageOf(null, search, PSSortOption.RECENTLY_ADDED, offset)
            ALL -> pageOf(null, search, sort, offset)
            else -> pageOf(category, search, sort, offset)
        }
    }

    private suspend fun countOf(categoryId: String?, search: String): Long = when (streamType) {
        PSStreamType.VOD -> db.vodDao().searchAndSortCount(connectionId, categoryId, search)
        PSStreamType.SERIES -> db.seriesDao().searchAndSortCount(connectionId, categoryId, search)
        else -> db.liveChannelDao().searchAndSortCount(connectionId, categoryId, search)
    }

    private suspend fun pageOf(categoryId: String?, search: String, sort: PSSortOption, offset: Int): List<BaseModel> =
        when (streamType) {
            PSStreamType.VOD -> db.vodDao().searchAndSort(connectionId, categoryId, search, sort, PAGE_SIZE, offset)
            PSStreamType.SERIES -> db.seriesDao().searchAndSort(connectionId, categoryId, search, sort, PAGE_SIZE, offset)
            else -> db.liveChannelDao().searchAndSort(connectionId, categoryId, search, sort, PAGE_SIZE, offset)
        }

    private suspend fun favourites(search: String): List<BaseModel> = when (streamType) {
        PSStreamType.VOD -> db.vodDao().getFavourites(connectionId)
        PSStreamType.SERIES -> db.seriesDao().getFavourites(connectionId)
        else -> db.liveChannelDao().getFavourites(connectionId)
    }.filter { matches(it, search) }

    /** The watched entries that are still in the lists, one a title, last watched first. */
    private suspend fun watched(search: String): List<BaseModel> {
        val history = db.historyDao().getLastPlayedList(connectionId, streamType, HISTORY_SIZE)
        return when (streamType) {
            PSStreamType.VOD -> history.mapNotNull { h -> h.stream_id?.let { db.vodDao().getMovieByStreamId(connectionId, it) } }
            PSStreamType.SERIES -> history.mapNotNull { h -> h.series_id?.let { db.seriesDao().getExistingSeriesFromDbBySeriesId(connectionId, it) } }
            else -> history.mapNotNull { h -> h.stream_id?.let { db.liveChannelDao().getChannelByStreamId(connectionId, it) } }
        }.distinctBy { idOf(it) }.filter { matches(it, search) }
    }

    private fun idOf(model: BaseModel): String? = when (model) {
        is VodModel -> model.stream_id
        is SeriesModel -> model.series_id
        is LiveChannelModel -> model.stream_id
        else -> null
    }

    private fun matches(model: BaseModel, search: String): Boolean {
        if (search.isEmpty()) return true
        val name = when (model) {
            is VodModel -> model.name
            is SeriesModel -> model.name
            is LiveChannelModel -> model.name
            else -> null
        }
        return name?.contains(search, ignoreCase = true) == true
    }

    companion object {
        const val PAGE_SIZE = 50
        const val HISTORY_SIZE = 200
        const val ALL = "All"
        const val FAVORITES = "Favorites"
        const val RECENTLY_WATCHED = "Recently Watched"
        const val RECENTLY_ADDED = "Recently Added"
    }
}
