package com.dorvobex.purplesdk.sdkrequest.requests

import app.streaming.StreamService
import app.vod.ContentRepository
import app.vod.SeriesSyncJob
import callback.ContextHolder
import config.LoginSettings
import app.vod.liveChannelSync
import app.vod.EpgDownloadRunner
import app.vod.EpgDownloadWithOptions
import app.vod.M3uLoader
import app.vod.SeriesRefreshTask
import app.vod.VodRefreshTask
import app.vod.runVodParse
import com.dorvobex.purplesdk.sdkparse.OnCompleteListener
import com.dorvobex.purplesdk.sdkparse.PSEpgDownloaderParser
import com.dorvobex.purplesdk.sdkcore.launchOnMain
import com.dorvobex.purplesdk.sdkexts.r
import com.dorvobex.purplesdk.sdkmodels.PSError
import com.dorvobex.purplesdk.sdkmodels.entity_models.CategoryModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.ConnectionInfoModel
import com.dorvobex.purplesdk.sdknums.PSLoginType
import com.dorvobex.purplesdk.sdknums.PSPlaylistType
import com.dorvobex.purplesdk.sdknums.PSStreamType
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap
import org.koin.core.component.KoinComponent
import util.DeviceUtils

/**
 * Content sync of the connection in use: the panel's categories and list of one kind are fetched
 * and stored by the app/vod sync job of that kind. The success listener gets 3, the error listener
 * a PSError (24 when the sync job could not store the list, 1 when the panel could not be read).
 * An updated fetch asks the panel only for what was added after the given time and adds it to the
 * stored rows instead of replacing them. The EPG download reports the parser's codes (3 done, 9
 * and 16-23 failures).
 */
class PSFetchDataRequest : KoinComponent {

    var hSuccessListener: ((Int) -> Unit)? = null
    var hErrorListener: ((PSError) -> Unit)? = null

    val psApiRepository: StreamService by lazy { FetchDataRepositoryProvider(this).invoke() as StreamService }
    val psData: DeviceUtils by lazy { FetchDataServiceProvider(this).invoke() as DeviceUtils }
    val psAuthData: ContentRepository by lazy { getKoin().get<ContentRepository>() }

    val psEpgParser: PSEpgDownloaderParser by lazy { EpgDownloaderProvider(this).invoke() as PSEpgDownloaderParser }

    /** Cancels the fetches still running, whichever request started them. */
    fun cancelPendingOperations() {
        pendingJobs.forEach { it.cancel() }
        pendingJobs.clear()
    }

    private fun track(job: Job) {
        pendingJobs.add(job)
        job.invokeOnCompletion { pendingJobs.remove(job) }
    }

    /** [updatedSince] set: only what the panel added after that time, added to the stored rows. */
    private fun fetch(streamType: PSStreamType, updatedSince: String? = null) {
        val connection = psData.connectionInfo
        val updated = updatedSince != null
        psApiRepository.scope.launch {
            try {
                when (streamType) {
                    PSStreamType.LIVE -> {
                        val categories = fetchCategories(connection, "get_live_categories", PSStreamType.LIVE, true)
                        val channels = get(connection, PSStreamType.LIVE.stream, since(updatedSince))
                        liveChannelSync(
                            connection.uid, psAuthData, loginTypeOf(connection), channels, updated, categories,
                            FetchBooleanResultHandler(this@PSFetchDataRequest) as (Any?) -> Unit
                        )
                    }
                    PSStreamType.SERIES -> {
                        val categories = fetchCategories(connection, "get_series_categories", PSStreamType.SERIES, false)
                        val series = get(connection, PSStreamType.SERIES.stream, since(updatedSince))
                        // Unless updated, the connection's stored series and series categories are
                        // dropped first; the list is stored in batches, the categories follow
                        SeriesSyncJob(psAuthData, updated, loginTypeOf(connection), series, categories, object : ContextHolder {
                            override fun invoke() {
                                psApiRepository.scope.launch {
                                    if (updated) psAuthData.database.categoryDao().deleteByStreamType(connection.uid, PSStreamType.SERIES)
                                    psAuthData.database.categoryDao().insertCategories(categories)
                                    launchOnMain { FetchDataCompleteNotifier(this@PSFetchDataRequest).invoke() }
                                }
                            }

                            override fun onFailure() {
                                hErrorListener?.let { ErrorNotifier.notifyError(null, 24, it) }
                            }
                        }).run()
                    }
                    PSStreamType.VOD -> {
                        val categories = fetchCategories(connection, "get_vod_categories", PSStreamType.VOD, false)
                        open(connection, PSStreamType.VOD.stream, since(updatedSince)).use { body ->
                            val stream = body.byteStream()
                            // The parse drops the stored movies and VOD categories first unless it
                            // adds to them (updated); the panel's categories are stored after it
                            psAuthData.runVodParse(connection.uid, loginTypeOf(connection), stream, stream, { stored ->
                                if (stored) {
                                    psApiRepository.scope.launch {
                                        val dao = psAuthData.database.categoryDao()
                                        dao.deleteByStreamType(connection.uid, PSStreamType.VOD)
                                        dao.insertCategories(categories)
                                        launchOnMain { FetchDataCompleteNotifier(this@PSFetchDataRequest).invoke() }
                                    }
                                } else {
                                    FetchBooleanResultHandler(this@PSFetchDataRequest).invoke(false)
                                }
                            }, updated, categories)
                        }
                    }
                    PSStreamType.M3U -> {
                        // The playlist of the M3U connection in use, downloaded again: its movies
                        // (VodRefreshTask) and series (SeriesRefreshTask) are imported, then its
                        // live channels (M3uLoader), which reports the outcome
                        val playlist = open(connection.domainUrl ?: "").use { it.bytes() }
                        val names = psAuthData.streamNames
                        VodRefreshTask(psAuthData, connection.uid, playlist.inputStream(),
                            ArrayList<Any>(names.favouriteNames(connection.uid, PSStreamType.VOD, false)),
                            ArrayList<Any>(names.parentalControlNames(connection.uid, PSStreamType.VOD)),
                            ArrayList<Any>(names.archiveNames(connection.uid, PSStreamType.VOD))).run()
                        SeriesRefreshTask(psAuthData, playlist.inputStream(), ContextHolder { }).run()
                        M3uLoader(psAuthData, connection.uid, playlist.inputStream(),
                            FetchBooleanResultHandler(this@PSFetchDataRequest) as (Boolean) -> Unit).load()
                    }
                    PSStreamType.EPG -> {
                        // The panel's XMLTV guide (one gzip file), downloaded into the files
                        // directory and imported: in full (the stored guide dropped first), or,
                        // for an updated fetch, only when the stored guide lacks one of its days
                        val listener = OnCompleteListener { code ->
                            if (code == 3) hSuccessListener?.invoke(3) else hErrorListener?.let { ErrorNotifier.notifyError(null, code, it) }
                        }
                        if (updated) {
                            EpgDownloadRunner(psEpgParser, listener).run()
                        } else {
                            val settings = LoginSettings(connection.domainUrl, connection.username, connection.password,
                                connection.loginType, connection.playlistType)
                            EpgDownloadWithOptions(psEpgParser, listener, true, settings).run()
                        }
                    }
                    else -> throw UnsupportedOperationException("No sync for ${streamType.name}")
                }
            } catch (e: Exception) {
                hErrorListener?.let { ErrorNotifier.notifyError(e, 1, it) }
            }
        }.also { track(it) }
    }

    /**
     * The panel's content hashes (one per live, movies and series) compared with the ones read at
     * the last check of the connection: success 3 when any changed (or on the first check), error
     * 24 when the content is unchanged.
     */
    private fun fetchContentHash() {
        val connection = psData.connectionInfo
        psApiRepository.scope.launch {
            try {
                val info = JSONObject(get(connection, "get_content_hash"))
                var changed = false
                for (type in listOf(PSStreamType.LIVE, PSStreamType.VOD, PSStreamType.SERIES)) {
                    val hash = info.optString(type.name.lowercase())
                    val key = "content_hash:${connection.uid}:${type.name}"
                    if (ContentRepository.cache.put(key, hash) != hash) changed = true
                }
                launchOnMain { FetchBooleanResultHandler(this@PSFetchDataRequest).invoke(changed) }
            } catch (e: Exception) {
                hErrorListener?.let { ErrorNotifier.notifyError(e, 1, it) }
            }
        }.also { track(it) }
    }

    private fun since(updatedSince: String?): String =
        if (updatedSince.isNullOrEmpty()) "" else "&updated_gt=${enc(updatedSince)}"

    private fun enc(value: String?): String = java.net.URLEncoder.encode(value ?: "", "UTF-8")

    /** The body of a panel action, [query] added to its address. */
    private suspend fun open(connection: ConnectionInfoModel, action: String, query: String): ResponseBody =
        open((connection.domainUrl ?: "").r(connection.username ?: "", connection.password ?: "", action) + query)

    private suspend fun open(url: String): ResponseBody {
        val res = psApiRepository.api.get(url)
        if (!res.isSuccessful) {
            res.errorBody()?.close()
            throw IllegalStateException("Error: ${res.code()} - ${res.message()}")
        }
        return res.body() ?: throw IllegalStateException("Error: empty response")
    }

    private suspend fun get(connection: ConnectionInfoModel, action: String, query: String = ""): String {
        val url = (connection.domainUrl ?: "").r(connection.username ?: "", connection.password ?: "", action) + query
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

    inner class FetchRequestBuilder {
        private var streamType: PSStreamType = PSStreamType.DEFAULT
        private var updatedSince: String? = null
        private var contentHash = false

        /**
         * The whole list of one kind ([withTMDBInfo] is for the movie details, not the list). The
         * facade keeps one builder, so each call hands out a builder of its own request.
         */
        fun fetchData(streamType: PSStreamType, withTMDBInfo: Int = 0): FetchRequestBuilder =
            PSFetchDataRequest().FetchRequestBuilder().also { it.streamType = streamType }

        /** What the panel added after [updatedGTTime] (for the EPG: the programmes up to it). */
        fun fetchUpdatedData(streamType: PSStreamType, updatedGTTime: String, withTMDBInfo: Int = 0): FetchRequestBuilder =
            PSFetchDataRequest().FetchRequestBuilder().also {
                it.streamType = streamType
                it.updatedSince = updatedGTTime
            }

        fun getContentHashInfo(): FetchRequestBuilder =
            PSFetchDataRequest().FetchRequestBuilder().also { it.contentHash = true }

        fun onResponse(listener: (Int) -> Unit) = apply { hSuccessListener = listener }
        fun onError(listener: (PSError) -> Unit) = apply { hErrorListener = listener }

        fun execute() {
            if (contentHash) fetchContentHash() else fetch(streamType, updatedSince)
        }
    }

    companion object {
        /** The fetches of every request, so that cancelPendingOperations reaches them from any instance. */
        private val pendingJobs: MutableSet<Job> = ConcurrentHashMap.newKeySet()
    }
}
