package viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkdatabase.PSDatabase
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.CatchupShowModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import util.DeviceUtils

/**
 * The catch-up screen: the categories that hold channels with an archive, the size and pages (50 a
 * page) of a category ("All", "Favorites", "Recently Added" or a panel category id), searches by
 * name, and the archived shows of a channel by date.
 */
class CatchupViewModel : BaseViewModel(), KoinComponent {

    private val db: PSDatabase get() = get()
    private val connectionId: Long get() = get<DeviceUtils>().connectionInfo.uid

    private val _categories = MutableLiveData<List<BaseModel>>()
    val categories: LiveData<List<BaseModel>> = _categories

    private val _channelCount = MutableLiveData<Long>()
    val channelCount: LiveData<Long> = _channelCount

    private val _searchCount = MutableLiveData<Long?>()
    val searchCount: LiveData<Long?> = _searchCount

    private val _channels = MutableLiveData<List<LiveChannelModel>>()
    val channels: LiveData<List<LiveChannelModel>> = _channels

    private val _searchResults = MutableLiveData<List<LiveChannelModel>?>()
    val searchResults: LiveData<List<LiveChannelModel>?> = _searchResults

    private val _catchupShows = MutableLiveData<HashMap<String, ArrayList<CatchupShowModel>>?>()
    val catchupShows: LiveData<HashMap<String, ArrayList<CatchupShowModel>>?> = _catchupShows

    /** The last search page loaded, so that [searchChannels] can go on with the next. */
    private var searchPage = 0

    fun loadCategories() {
        io { _categories.postValue(db.liveChannelDao().getCatchupCategories(connectionId)) }
    }

    fun loadChannelCount(category: String) {
        io { _channelCount.postValue(count(category, "")) }
    }

    fun loadChannels(category: String, page: Int) {
        io { _channels.postValue(page(category, "", page)) }
    }

    /** The number of channels with an archive whose name holds [search]. */
    fun searchChannelCount(search: String) {
        io { _searchCount.postValue(count("All", search)) }
    }

    fun loadSearchResults(search: String, page: Int, category: String) {
        searchPage = page
        io { _searchResults.postValue(page(category, search, page)) }
    }

    /** The next page of the search. */
    fun searchChannels(category: String, search: String) {
        loadSearchResults(search, searchPage + 1, category)
    }

    fun clearSearch() {
        searchPage = 0
        _searchResults.value = null
    }

    /** The archived shows of the channel, by date; null when the panel's listing can't be had. */
    fun loadCatchupShows(streamId: String, tvArchiveId: String) {
        PurpleSDK.getCatchup(streamId, tvArchiveId)
            .onCatchup { _catchupShows.postValue(it) }
            .onError { _catchupShows.postValue(null) }
            .execute()
    }

    private suspend fun count(category: String, search: String): Long = when (category) {
        RECENTLY_ADDED -> minOf(db.liveChannelDao().searchCatchupCount(connectionId, null, false, search), PAGE_SIZE.toLong())
        else -> db.liveChannelDao().searchCatchupCount(connectionId, categoryId(category), category == FAVORITES, search)
    }

    private suspend fun page(category: String, search: String, page: Int): List<LiveChannelModel> {
        val offset = (page - 1).coerceAtLeast(0) * PAGE_SIZE
        if (category == RECENTLY_ADDED && offset > 0) return emptyList()
        return db.liveChannelDao().searchCatchup(
            connectionId, categoryId(category), category == FAVORITES, category == RECENTLY_ADDED, search, PAGE_SIZE, offset
        )
    }

    /** A panel category id; null for the screen's own entries and for none (""). */
    private fun categoryId(category: String): String? =
        category.takeUnless { it.isEmpty() || it == ALL || it == FAVORITES || it == RECENTLY_ADDED }

    private companion object {
        const val PAGE_SIZE = 50
        const val ALL = "All"
        const val FAVORITES = "Favorites"
        const val RECENTLY_ADDED = "Recently Added"
    }
}
