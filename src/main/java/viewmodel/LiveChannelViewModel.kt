package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.viewmodel.ContentPages
import com.dorvobex.purplesdk.sdkdatabase.PSDatabase
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription
import com.dorvobex.purplesdk.sdkmodels.entity_models.HistoryModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.dorvobex.purplesdk.sdknums.PSStreamType
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import util.DeviceUtils

/**
 * The live TV screen: the last watched channel ([historyState] from [refresh], then the channel
 * itself from [saveHistory]), the category list ([refreshCurrent]), the size and pages (50 a page)
 * of a category, searches, favourites and the programme guide of a channel. A category is a panel
 * category id or "All", "Favorites", "Recently Watched", "Recently Added".
 */
open class LiveChannelViewModel : BaseViewModel(), KoinComponent {

    private val db: PSDatabase get() = get()
    private val connectionId: Long get() = get<DeviceUtils>().connectionInfo.uid
    private val pages = ContentPages(PSStreamType.LIVE)

    /** Set by the screen while the programme guide of a channel loads. */
    val epgLoading = MutableLiveData<Boolean>()
    val loadingState: LiveData<Boolean> get() = epgLoading

    val currentChannelState = MutableLiveData<LiveChannelModel?>()
    val historyState = MutableLiveData<HistoryModel?>()

    /** The category rows, each with its number of channels. */
    val channelsState = MutableLiveData<List<BaseModel>>()
    val favoriteCountState = MutableLiveData<Long>()
    val favoritesState = MutableLiveData<List<LiveChannelModel>>()
    val recentState = MutableLiveData<List<LiveChannelModel>>()

    /** The number of channels of the category (or search) asked for last. */
    val channelCount = MutableLiveData<Long>()
    val channelList = MutableLiveData<List<LiveChannelModel>>()
    val searchResults = MutableLiveData<List<LiveChannelModel>?>()
    val epgDescription = MutableLiveData<List<EPGModelDescription>>()

    /** The last watched live channel's history entry, or null. */
    fun refresh() {
        io { historyState.postValue(db.historyDao().getLastPlayedList(connectionId, PSStreamType.LIVE, 1).firstOrNull()) }
    }

    /** Makes the channel of a history entry the current one: its row under the entry's category, else any of its rows. */
    fun saveHistory(streamId: String, categoryId: String) {
        io {
            val dao = db.liveChannelDao()
            currentChannelState.postValue(
                dao.getChannelInCategory(connectionId, streamId, categoryId) ?: dao.getChannelByStreamId(connectionId, streamId)
            )
        }
    }

    /** The categories, and the favourites and recently watched channels with them. */
    fun refreshCurrent() {
        io {
            channelsState.postValue(db.liveChannelDao().getCategories(connectionId, false))
            val favourites = db.liveChannelDao().getFavourites(connectionId)
            favoritesState.postValue(favourites)
            favoriteCountState.postValue(favourites.size.toLong())
            @Suppress("UNCHECKED_CAST")
            recentState.postValue(pages.page(ContentPages.RECENTLY_WATCHED, "", 1) as List<LiveChannelModel>)
        }
    }

    fun loadCategory(category: String) {
        io { channelCount.postValue(pages.count(category, "")) }
    }

    fun loadChannels(page: Int, category: String) = loadPage(page, category, "")

    fun loadChannels(page: Int, category: String, search: String) = loadPage(page, category, search)

    /** Page [page] of the category: to [channelList], or to [searchResults] while [search] is set. */
    fun loadPage(page: Int, category: String, search: String) {
        io {
            val list = channels(category, search, page)
            if (search.isEmpty()) channelList.postValue(list) else searchResults.postValue(list)
        }
    }

    fun searchChannels(page: Int, category: String, search: String) {
        io { searchResults.postValue(channels(category, search, page)) }
    }

    /** The 50 newest channels whose name holds [search]. */
    fun searchRecentlyAdded(category: String, search: String) {
        io { searchResults.postValue(channels(ContentPages.RECENTLY_ADDED, search, 1)) }
    }

    fun resetQuery() {
        searchResults.value = null
    }

    /** The programmes of the channel that have not ended yet, in order. */
    fun loadEpg(epgChannelId: String) {
        io { epgDescription.postValue(db.epgDao().getProgrammes(connectionId, epgChannelId, System.currentTimeMillis())) }
    }

    fun loadEpgDescription(epgChannelId: String) = loadEpg(epgChannelId)

    @Suppress("UNCHECKED_CAST")
    protected suspend fun channels(category: String, search: String, page: Int): List<LiveChannelModel> =
        pages.page(category, search, page) as List<LiveChannelModel>
}
