package com.dorvobex.purplesdk.sdkrequest.requests

import app.streaming.StreamService
import app.vod.ContentRepository
import app.vod.SeriesSyncJob
import callback.ContextHolder
import app.vod.liveChannelSync
import com.dorvobex.purplesdk.sdkcore.launchOnMain
import com.dorvobex.purplesdk.sdkexts.r
import com.dorvobex.purplesdk.sdkmodels.PSError
import com.dorvobex.purplesdk.sdkmodels.entity_models.CategoryModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.ConnectionInfoModel
import com.dorvobex.purplesdk.sdknums.PSLoginType
import com.dorvobex.purplesdk.sdknums.PSPlaylistType
import com.dorvobex.purplesdk.sdknums.PSStreamType
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.koin.core.component.KoinComponent
import util.DeviceUtils

/**
 * Content sync of the connection in use: the panel's categories and list of one kind are fetched
 * and stored by the app/vod sync job of that kind. The success listener gets 3, the error listener
 * a PSError (24 when the sync job could not store the list, 1 when the panel could not be read).
 */
class PSFetchDataRequest : KoinComponent {

    var hSuccessListener: ((Int) -> Unit)? = null
    var hErrorListener: ((PSError) -> Unit)? = null

    val psApiRepository: StreamService by lazy { FetchDataRepositoryProvider(this).invoke() as StreamService }
    val psData: DeviceUtils by lazy { FetchDataServiceProvider(this).invoke() as DeviceUtils }
    val psAuthData: ContentRepository by lazy { getKoin().get<ContentRepository>() }

    private fun fetch(streamType: PSStreamType) {
        val connection = psData.connectionInfo
        psApiRepository.scope.launch {
            try {
                when (streamType) {
                    PSStreamType.LIVE -> {
                        val categories = fetchCategories(connection, "get_live_categories", PSStreamType.LIVE, true)
                        val channels = get(connection, PSStreamType.LIVE.stream)
                        liveChannelSync(
                            connection.uid, psAuthData, loginTypeOf(connection), channels, false, categories,
                            FetchBooleanResultHandler(this@PSFetchDataRequest) as (Any?) -> Unit
                        )
                    }
                    PSStreamType.SERIES -> {
                        val categories = fetchCategories(connection, "get_series_categories", PSStreamType.SERIES, false)
                        val series = get(connection, PSStreamType.SERIES.stream)
                        // false: the connection's stored series and series categories are dropped
                        // first, then the list is stored in batches; the categories follow
                        SeriesSyncJob(psAuthData, false, loginTypeOf(connection), series, categories, object : ContextHolder {
                            override fun invoke() {
                                psApiRepository.scope.launch {
                                    psAuthData.database.categoryDao().insertCategories(categories)
                                    launchOnMain { FetchDataCompleteNotifier(this@PSFetchDataRequest).invoke() }
                                }
                            }

                            override fun onFailure() {
                                hErrorListener?.let { ErrorNotifier.notifyError(null, 24, it) }
                            }
                        }).run()
                    }
                    else -> throw UnsupportedOperationException("No sync for ${streamType.name} in this build")
                }
            } catch (e: Exception) {
                hErrorListener?.let { ErrorNotifier.notifyError(e, 1, it) }
            }
        }
    }

    private suspend fun get(connection: ConnectionInfoModel, action: String): String {
        val url = (connection.domainUrl ?: "").r(connection.username ?: "", connection.password ?: "", action)
        val res = psApiRepository.api.get(url)
        if (!res.isSuccessful) {
            res.errorBody()?.close()
            throw IllegalStateException("Error: ${res.code()} - ${res.message()}")
        }
        return res.body()?.use { it.string() } ?: ""
    }

    /** The panel's categories of one kind; with [store], stored in place of the ones stored before. */
    private suspend fun fetchCategories(
        connection: ConnectionInfoModel,
        action: String,
        streamType: PSStreamType,
        store: Boolean,
    ): ArrayList<CategoryModel> {
        val array = JSONArray(get(connection, action))
        val categories = ArrayList<CategoryModel>()
        for (index in 0 until array.length()) {
            val item = array.getJSONObject(index)
            categories.add(CategoryModel().apply {
                connectionId = connection.uid
                categoryIndex = index
                categoryId = item.optString("category_id")
                categoryName = item.optString("category_name")
                this.streamType = streamType
            })
        }
        if (store) {
            val dao = psAuthData.database.categoryDao()
            dao.deleteByStreamType(connection.uid, streamType)
            dao.insertCategories(categories)
        }
        return categories
    }

    private fun loginTypeOf(connection: ConnectionInfoModel): PSLoginType =
        if (connection.playlistType == PSPlaylistType.ONESTREAM) PSLoginType.ONESTREAM else PSLoginType.XSTREAM

    class FetchRequestBuilder {
        private var streamType: PSStreamType = PSStreamType.DEFAULT
        private var hErrorListener: ((PSError) -> Unit)? = null
        private var hSuccessListener: ((Int) -> Unit)? = null

        /** The whole list of one kind ([withTMDBInfo] is for the movie details, not the list). */
        fun fetchData(streamType: PSStreamType, withTMDBInfo: Int = 0): FetchRequestBuilder =
            FetchRequestBuilder().also { it.streamType = streamType }

        fun onResponse(listener: (Int) -> Unit) = apply { hSuccessListener = listener }
        fun onError(listener: (PSError) -> Unit) = apply { hErrorListener = listener }

        fun execute() {
            val request = PSFetchDataRequest()
            request.hSuccessListener = hSuccessListener
            request.hErrorListener = hErrorListener
            request.fetch(streamType)
        }
    }
}
