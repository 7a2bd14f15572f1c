package com.dorvobex.purplesdk.sdkrequest.requests

import com.dorvobex.purplesdk.sdkcore.launchOnMain
import com.dorvobex.purplesdk.sdkdatabase.PSDatabase
import com.dorvobex.purplesdk.sdkmodels.entity_models.ConnectionInfoModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.XstreamUserInfoModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription
import com.dorvobex.purplesdk.sdkmodels.entity_models.HistoryModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.RefreshDataModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.SeriesModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.VodModel
import com.dorvobex.purplesdk.sdknums.PSSortOption
import com.dorvobex.purplesdk.sdknums.PSStreamType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import util.DeviceUtils

/**
 * One table of the SDK's database as the app reads it (PurpleSDK.db.liveTv(), vod(), ...): each
 * call runs its DAO query for the connection in use on [scope] and hands the result, on the main
 * thread, to its callback.
 */
abstract class PSDbTableRequest internal constructor(private val scope: CoroutineScope) : KoinComponent {
    protected val database: PSDatabase get() = get()
    protected val connectionId: Long get() = get<DeviceUtils>().connectionInfo.uid

    protected fun <T> query(block: suspend () -> T, result: (T) -> Unit) {
        scope.launch {
            val value = block()
            launchOnMain { result(value) }
        }
    }
}

/**
 * The calls that live channels, movies and series share: categories with their counts, pages of a
 * category (all of them when the category id is null) filtered by name, favourites, hidden and
 * parental flags set per category.
 */
abstract class PSDbContentRequest<T> internal constructor(scope: CoroutineScope) : PSDbTableRequest(scope) {
    protected abstract suspend fun categories(): List<T>
    protected abstract suspend fun page(categoryId: String?, search: String, sort: PSSortOption, limit: Int, offset: Int): List<T>
    protected abstract suspend fun count(categoryId: String?, search: String): Long
    protected abstract suspend fun favourites(): List<T>
    protected abstract suspend fun favouriteCount(): Long
    protected abstract suspend fun hide(categoryId: String, hidden: Boolean)
    protected abstract suspend fun lock(categoryId: String, parentalControl: Boolean)

    /** One row a category, in the panel's order, with its number of entries (hidden ones left out). */
    fun searchAndSortCategory(result: (List<T>) -> Unit) = query({ categories() }, result)

    fun searchAndSort(categoryId: String?, search: String, sort: PSSortOption, limit: Int, offset: Int, result: (List<T>) -> Unit) =
        query({ page(categoryId, search, sort, limit, offset) }, result)

    fun searchAndSortCount(categoryId: String? = null, search: String = "", result: (Long) -> Unit) =
        query({ count(categoryId, search) }, result)

    fun searchAndSortByFavorite(result: (List<T>) -> Unit) = query({ favourites() }, result)

    fun getFavoriteCount(result: (Long) -> Unit) = query({ favouriteCount() }, result)

    fun updateHidden(categoryId: String, hidden: Boolean, done: () -> Unit) = query({ hide(categoryId, hidden) }) { done() }

    fun updateParentalControl(categoryId: String, parentalControl: Boolean, done: () -> Unit) =
        query({ lock(categoryId, parentalControl) }) { done() }
}

class PSLiveTvDbRequest internal constructor(scope: CoroutineScope) : PSDbContentRequest<LiveChannelModel>(scope) {
    private val dao get() = database.liveChannelDao()

    override suspend fun categories() = dao.getCategories(connectionId, false)
    override suspend fun page(categoryId: String?, search: String, sort: PSSortOption, limit: Int, offset: Int) =
        dao.searchAndSort(connectionId, categoryId, search, sort, limit, offset)
    override suspend fun count(categoryId: String?, search: String) = dao.searchAndSortCount(connectionId, categoryId, search)
    override suspend fun favourites() = dao.getFavourites(connectionId)
    override suspend fun favouriteCount() = dao.getFavouriteCount(connectionId)
    override suspend fun hide(categoryId: String, hidden: Boolean) = dao.updateHidden(connectionId, categoryId, hidden)
    override suspend fun lock(categoryId: String, parentalControl: Boolean) = dao.updateParentalControl(connectionId, categoryId, parentalControl)

    fun getTotalLiveTvCount(result: (Long) -> Unit) = query({ dao.getTotalCount(connectionId) }, result)

    fun getTotalFavouriteLiveTvCount(result: (Long) -> Unit) = query({ dao.getFavouriteCount(connectionId) }, result)

    fun getTotalCatchupChannels(result: (Long) -> Unit) = query({ dao.getCatchupCount(connectionId) }, result)

    fun getTotalFavouriteCatchupChannels(result: (Long) -> Unit) = query({ dao.getFavouriteCatchupCount(connectionId) }, result)

    fun getChannelByStreamId(streamId: String, result: (LiveChannelModel?) -> Unit) =
        query({ dao.getChannelByStreamId(connectionId, streamId) }, result)

}

class PSVodDbRequest internal constructor(scope: CoroutineScope) : PSDbContentRequest<VodModel>(scope) {
    private val dao get() = database.vodDao()

    override suspend fun categories() = dao.getCategories(connectionId, false)
    override suspend fun page(categoryId: String?, search: String, sort: PSSortOption, limit: Int, offset: Int) =
        dao.searchAndSort(connectionId, categoryId, search, sort, limit, offset)
    override suspend fun count(categoryId: String?, search: String) = dao.searchAndSortCount(connectionId, categoryId, search)
    override suspend fun favourites() = dao.getFavourites(connectionId)
    override suspend fun favouriteCount() = dao.getFavouriteCount(connectionId)
    override suspend fun hide(categoryId: String, hidden: Boolean) = dao.updateHidden(connectionId, categoryId, hidden)
    override suspend fun lock(categoryId: String, parentalControl: Boolean) = dao.updateParentalControl(connectionId, categoryId, parentalControl)

    fun getMovieByStreamId(streamId: String, result: (VodModel?) -> Unit) = query({ dao.getMovieByStreamId(connectionId, streamId) }, result)

    fun updateFavourite(streamId: String, favourite: Boolean, done: () -> Unit) =
        query({ dao.updateFavourite(connectionId, streamId, favourite) }) { done() }
}

class PSSeriesDbRequest internal constructor(scope: CoroutineScope) : PSDbContentRequest<SeriesModel>(scope) {
    private val dao get() = database.seriesDao()

    override suspend fun categories() = dao.getCategories(connectionId, false)
    override suspend fun page(categoryId: String?, search: String, sort: PSSortOption, limit: Int, offset: Int) =
        dao.searchAndSort(connectionId, categoryId, search, sort, limit, offset)
    override suspend fun count(categoryId: String?, search: String) = dao.searchAndSortCount(connectionId, categoryId, search)
    override suspend fun favourites() = dao.getFavourites(connectionId)
    override suspend fun favouriteCount() = dao.getFavouriteCount(connectionId)
    override suspend fun hide(categoryId: String, hidden: Boolean) = dao.updateHidden(connectionId, categoryId, hidden)
    override suspend fun lock(categoryId: String, parentalControl: Boolean) = dao.updateParentalControl(connectionId, categoryId, parentalControl)

    fun getExistingSeriesFromDbBySeriesId(seriesId: String, result: (SeriesModel?) -> Unit) =
        query({ dao.getExistingSeriesFromDbBySeriesId(connectionId, seriesId) }, result)

    fun updateFavourite(seriesId: String, favourite: Boolean, done: () -> Unit) =
        query({ dao.updateFavourite(connectionId, seriesId, favourite) }) { done() }

    /**
     * The stored series of several ids (the downloaded series of the category screen), in the
     * order of [seriesIds]; ids no longer stored are left out. [sort] DEFAULT keeps that order.
     */
    fun getExistingSeriesFromDbBySeriesId(seriesIds: List<String>, sort: PSSortOption, distinct: Boolean, result: (List<SeriesModel>) -> Unit) =
        query({
            val ids = if (distinct) seriesIds.distinct() else seriesIds
            val found = ids.mapNotNull { dao.getExistingSeriesFromDbBySeriesId(connectionId, it) }
            when (sort) {
                PSSortOption.AtoZ -> found.sortedBy { it.name?.lowercase() }
                PSSortOption.ZtoA -> found.sortedByDescending { it.name?.lowercase() }
                else -> found
            }
        }, result)
}

/** The watch history of the connection in use. */
class PSHistoryDbRequest internal constructor(scope: CoroutineScope) : PSDbTableRequest(scope) {
    private val dao get() = database.historyDao()

    /** The entries of one stream type, most recently watched first (at most [limit]). */
    fun getLastPlayedList(streamType: PSStreamType, limit: Int = 50, result: (List<HistoryModel>) -> Unit) =
        query({ dao.getLastPlayedList(connectionId, streamType, limit) }, result)

    fun getHistoryByStreamId(streamId: String, result: (HistoryModel?) -> Unit) =
        query({ dao.getHistoryByStreamId(connectionId, streamId) }, result)

    fun insert(model: HistoryModel, done: () -> Unit) = query({ dao.insert(model) }) { done() }

    fun updateLiveTvHistory(uid: Long, lastWatchAt: String?, done: () -> Unit) =
        query({ dao.updateLiveTvHistory(uid, lastWatchAt) }) { done() }

    /** Removes the entries of one movie or series from the history (the category screen's "clear from history"). */
    fun clearHistoryByStreamId(streamType: PSStreamType, streamId: String) =
        query({ dao.clearHistoryByStreamId(connectionId, streamType, streamId) }) { }
}

/** The programme guide of the connection in use. */
class PSEpgDbRequest internal constructor(scope: CoroutineScope) : PSDbTableRequest(scope) {
    /** The programmes of a channel that have not ended at [from] (epoch milliseconds), in order. */
    fun getProgrammes(epgChannelId: String, from: Long, result: (List<EPGModelDescription>) -> Unit) =
        query({ database.epgDao().getProgrammes(connectionId, epgChannelId, from) }, result)
}

/** The saved connections (playlists). */
class PSConnectionDbRequest internal constructor(scope: CoroutineScope) : PSDbTableRequest(scope) {
    fun getAllConnections(result: (List<ConnectionInfoModel>) -> Unit) = query({ database.connectionDao().getAllConnections() }, result)

    /** Deletes the saved connection [uid]. */
    fun deleteConnectionOnMainThread(uid: Long) = query({ database.connectionDao().deleteConnection(uid) }) { }

    fun getConnectionById(uid: Long, result: (ConnectionInfoModel?) -> Unit) = query({ database.connectionDao().getConnectionById(uid) }, result)

    /** Deletes the connections saved under the device (activation) code [code], then runs [done]. */
    fun deleteConnectionViaDeviceCode(code: String, done: () -> Unit) =
        query({ database.connectionDao().deleteByLoginCode(code) }) { done() }
}

/** The panel account of the last Xtream-codes login (its status, expiry and connection). */
class PSXstreamUserInfoDbRequest internal constructor(scope: CoroutineScope) : PSDbTableRequest(scope) {
    fun getXstreamUserInfo(result: (XstreamUserInfoModel?) -> Unit) = query({ database.xstreamUserInfoDao().getXstreamUserInfo() }, result)
}

/** The sync marks of the connection in use: one a stream type, with the number of entries synced. */
class PSRefreshDataDbRequest internal constructor(scope: CoroutineScope) : PSDbTableRequest(scope) {
    fun getRefreshData(result: (List<RefreshDataModel>) -> Unit) = query({ database.refreshDao().getRefreshData(connectionId) }, result)
}
