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
// details and metadata
import app.streaming.MetadataRepository
import app.streaming.OmdbSearchFlow
import app.streaming.TmdbStreamSearchJob
import app.streaming.error
import app.vod.CatchupFetchTask
import app.vod.SeriesFetchTask
import com.dorvobex.purplesdk.sdkexts.PSHosts
import com.dorvobex.purplesdk.sdkmodels.CatchupShowModel
import com.dorvobex.purplesdk.sdkmodels.Episodes
import com.dorvobex.purplesdk.sdkmodels.MediaInfoModel
import com.dorvobex.purplesdk.sdkmodels.SearchOMDBModel
import com.dorvobex.purplesdk.sdkmodels.Seasons
import com.dorvobex.purplesdk.sdkmodels.SeriesInfoModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.SeriesModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.VodModel
import com.dorvobex.purplesdk.sdkmodels.search_tmdb.SearchActorTmdbModel
import com.dorvobex.purplesdk.sdkmodels.search_tmdb.SearchTmdbModel
import com.dorvobex.purplesdk.sdkmodels.tmdb_models.TmdbModel
import com.google.gson.Gson
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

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
            if (runDetails()) return
            if (contentHash) fetchContentHash() else fetch(streamType, updatedSince)
        }

        // ---- details (the panel's VOD info, series info, catch-up) and metadata (TMDB, OMDB, an actor's titles) ----
        private var detailsJob: ((PSFetchDataRequest) -> Unit)? = null
        // the request a details or metadata call runs on; the listeners below are set on it
        private val detailsRequest by lazy { PSFetchDataRequest() }

        /** VOD or series info (a series with its seasons and episodes), or a channel's catch-up listing by date. */
        fun getDetails(streamType: PSStreamType, streamId: String, tvArchiveId: String = ""): FetchRequestBuilder =
            details { if (streamType == PSStreamType.CATCHUP) it.fetchCatchup(streamId, tvArchiveId) else it.fetchMediaInfo(streamType, streamId) }

        fun searchTmdb(streamType: PSStreamType, apiKey: String, text: String): FetchRequestBuilder =
            details { it.searchTmdb(streamType, apiKey, text) }

        /** TMDB details by id; without an id, of the first title that a search for [name] finds. */
        fun getTmdb(streamType: PSStreamType, apiKey: String, tmdbId: String, name: String): FetchRequestBuilder =
            details { it.getTmdb(streamType, apiKey, tmdbId, name) }

        fun tmdbActorSearch(apiKey: String, text: String): FetchRequestBuilder = details { it.tmdbActorSearch(apiKey, text) }

        fun searchOMDB(
            streamType: PSStreamType,
            apiKey: String,
            movieTitle: String?,
            seriesTitle: String?,
            season: String?,
            episode: String?,
        ): FetchRequestBuilder = details { it.searchOmdb(streamType, apiKey, movieTitle, seriesTitle, season, episode) }

        /** The panel's series or movies whose cast names [actorName], one page of them (pages count from 1). */
        fun getActorsMovieOrSeries(streamType: PSStreamType, actorName: String, page: Int, perPage: Int): FetchRequestBuilder =
            details { it.fetchActorsTitles(streamType, actorName, page, perPage) }

        fun onMediaInfo(listener: (MediaInfoModel) -> Unit) = apply { detailsRequest.hMediaInfoListener = listener }
        fun onCatchup(listener: (HashMap<String, ArrayList<CatchupShowModel>>) -> Unit) = apply { detailsRequest.hCatchupListener = listener }
        fun onTmdb(listener: (TmdbModel) -> Unit) = apply { detailsRequest.hTmdbListener = listener }
        fun onTmdbSearch(listener: (SearchTmdbModel) -> Unit) = apply { detailsRequest.hTmdbSearchListener = listener }
        fun onTmdbActorSearch(listener: (SearchActorTmdbModel) -> Unit) = apply { detailsRequest.hTmdbActorSearchListener = listener }
        fun onOmdbSearch(listener: (SearchOMDBModel) -> Unit) = apply { detailsRequest.hOmdbSearchListener = listener }
        fun onActorsSeries(listener: (ArrayList<SeriesModel>) -> Unit) = apply { detailsRequest.hActorsSeriesListener = listener }
        fun onActorsMovies(listener: (ArrayList<VodModel>) -> Unit) = apply { detailsRequest.hActorsMoviesListener = listener }

        private fun details(job: (PSFetchDataRequest) -> Unit): FetchRequestBuilder =
            FetchRequestBuilder().also { it.detailsJob = job }

        /** Runs a details or metadata call with this builder's listeners; false if this is none. */
        private fun runDetails(): Boolean {
            val job = detailsJob ?: return false
            detailsRequest.hErrorListener = hErrorListener
            job(detailsRequest)
            return true
        }
    }

    // ---- details and metadata: the listeners the result handlers call, and the calls ----
    var hMediaInfoListener: ((MediaInfoModel) -> Unit)? = null
    var hCatchupListener: ((HashMap<String, ArrayList<CatchupShowModel>>) -> Unit)? = null
    @JvmField var hTmdbListener: ((TmdbModel) -> Unit)? = null
    @JvmField var hTmdbSearchListener: ((SearchTmdbModel) -> Unit)? = null
    @JvmField var hTmdbActorSearchListener: ((SearchActorTmdbModel) -> Unit)? = null
    @JvmField var hOmdbSearchListener: ((SearchOMDBModel) -> Unit)? = null
    var hActorsSeriesListener: ((ArrayList<SeriesModel>) -> Unit)? = null
    var hActorsMoviesListener: ((ArrayList<VodModel>) -> Unit)? = null

    val metadataRepository: MetadataRepository by lazy { getKoin().get<MetadataRepository>() }

    private fun failed(e: Throwable?, code: Int = 1) {
        hErrorListener?.let { ErrorNotifier.notifyError(e, code, it) }
    }

    /** The text of a player_api.php call of the connection in use, [query] added to the action. */
    private suspend fun panelText(action: String, query: String): String = get(psData.connectionInfo, action, query)

    internal fun fetchMediaInfo(streamType: PSStreamType, streamId: String) {
        psApiRepository.scope.launch {
            try {
                val info = if (streamType == PSStreamType.SERIES) {
                    seriesInfo(JSONObject(panelText("get_series_info", "&series_id=" + enc(streamId))), streamId)
                } else {
                    JSONObject(panelText("get_vod_info", "&vod_id=" + enc(streamId))).getJSONObject("info").let { mediaInfo(it) }
                }
                launchOnMain { hMediaInfoListener?.invoke(info) }
            } catch (e: Exception) {
                failed(e)
            }
        }
    }

    private fun mediaInfo(info: JSONObject) = MediaInfoModel().apply {
        tmdb_id = info.optString("tmdb_id").ifEmpty { null }
        plot = info.optString("plot")
        genre = info.optString("genre")
        release_date = info.optString("releasedate").ifEmpty { info.optString("releaseDate") }
        duration = info.optString("duration")
        rating = info.optString("rating")
        // a list of addresses from Xtream-codes panels, one address from others
        backdrop_path = info.optJSONArray("backdrop_path")?.optString(0) ?: info.optString("backdrop_path").ifEmpty { null }
        youtube_trailer = info.optString("youtube_trailer")
    }

    /** Series info: its seasons (from the episodes where the panel lists none) and its episodes, season by season. */
    private fun seriesInfo(json: JSONObject, seriesId: String? = null): MediaInfoModel {
        val info = json.optJSONObject("info") ?: JSONObject()
        val seasons = ArrayList<Seasons>()
        json.optJSONArray("seasons")?.let { array ->
            for (i in 0 until array.length()) {
                val item = array.getJSONObject(i)
                seasons.add(Seasons().apply { name = item.optString("name"); season_number = item.optString("season_number") })
            }
        }
        val episodes = ArrayList<Episodes>()
        val bySeason = json.optJSONObject("episodes") ?: JSONObject()
        for (season in bySeason.keys()) {
            if (seasons.none { it.season_number == season }) seasons.add(Seasons().apply { name = "Season $season"; season_number = season })
            val array = bySeason.getJSONArray(season)
            for (i in 0 until array.length()) {
                val item = array.getJSONObject(i)
                val details = item.optJSONObject("info") ?: JSONObject()
                episodes.add(Episodes().apply {
                    id = item.optString("id")
                    title = item.optString("title")
                    seriesName = info.optString("name")
                    series_id = seriesId
                    this.season = item.optString("season", season)
                    episode_num = item.optString("episode_num")
                    container_extension = item.optString("container_extension")
                    plot = details.optString("plot")
                    duration = details.optString("duration")
                    movie_image = details.optString("movie_image")
                })
            }
        }
        return mediaInfo(info).apply { seriesInfoModel = SeriesInfoModel().apply { seasonList = seasons; episodesList = episodes } }
    }

    internal fun fetchCatchup(streamId: String, tvArchiveId: String) {
        psApiRepository.scope.launch {
            try {
                val text = panelText("get_simple_data_table", "&stream_id=" + enc(streamId))
                CatchupFetchTask(text, streamId, tvArchiveId, psAuthData) { map ->
                    @Suppress("UNCHECKED_CAST")
                    hCatchupListener?.invoke(map as HashMap<String, ArrayList<CatchupShowModel>>)
                }.fetch()
            } catch (e: Exception) {
                failed(e)
            }
        }
    }

    internal fun searchTmdb(streamType: PSStreamType, apiKey: String, text: String) {
        psApiRepository.scope.launch {
            TmdbStreamSearchJob(this, apiKey, text, streamType, psApiRepository, { model ->
                if (model != null) TmdbSearchResultForwarder(this@PSFetchDataRequest).invoke(model)
                else failed(IllegalStateException("TMDB search gave no result"))
            }, { message -> failed(IllegalStateException(message)) })
        }
    }

    internal fun getTmdb(streamType: PSStreamType, apiKey: String, tmdbId: String, name: String) {
        metadataRepository.scope.launch {
            try {
                val id = tmdbId.ifBlank {
                    metadataRepository.searchTmdb(streamType, apiKey, name).results.firstOrNull()?.id?.toString()
                        ?: throw IllegalStateException("No TMDB title named $name")
                }
                val model = metadataRepository.getTmdb(streamType, apiKey, id)
                launchOnMain { TmdbResultForwarder(this@PSFetchDataRequest).invoke(model) }
            } catch (e: Exception) {
                failed(e)
            }
        }
    }

    internal fun tmdbActorSearch(apiKey: String, text: String) {
        metadataRepository.scope.launch {
            try {
                val model = metadataRepository.searchActor(apiKey, text)
                launchOnMain { TmdbActorSearchHandler(this@PSFetchDataRequest).invoke(model) }
            } catch (e: Exception) {
                failed(e)
            }
        }
    }

    /** A movie by title, or a series by title (one episode of it when season and episode are given). */
    internal fun searchOmdb(
        streamType: PSStreamType,
        apiKey: String,
        movieTitle: String?,
        seriesTitle: String?,
        season: String?,
        episode: String?,
    ) {
        val series = streamType == PSStreamType.SERIES
        var url = PSHosts.omdbBaseUrl.trimEnd('/') + "/?apikey=" + enc(apiKey) +
            "&t=" + enc((if (series) seriesTitle else movieTitle).orEmpty()) + "&type=" + (if (series) "series" else "movie")
        if (series && !season.isNullOrBlank()) url += "&Season=" + enc(season)
        if (series && !episode.isNullOrBlank()) url += "&Episode=" + enc(episode)
        psApiRepository.scope.launch {
            flow { OmdbSearchFlow(this, psApiRepository, url) }
                .flowOn(Dispatchers.IO)
                .catch { failed(it) }
                .collect { res ->
                    val body = res.body()
                    if (res.isSuccessful && body != null) launchOnMain { OmdbSearchHandler(this@PSFetchDataRequest).invoke(body) }
                    else failed(IllegalStateException("Error: ${res.code()} - ${res.errorBody()?.error()}"))
                }
        }
    }

    internal fun fetchActorsTitles(streamType: PSStreamType, actorName: String, page: Int, perPage: Int) {
        val connection = psData.connectionInfo
        psApiRepository.scope.launch {
            try {
                val series = streamType == PSStreamType.SERIES
                val all = JSONArray(panelText(if (series) "get_series" else "get_vod_streams", ""))
                val matching = JSONArray()
                for (i in 0 until all.length()) {
                    val item = all.getJSONObject(i)
                    if (item.optString("cast").split(",").any { it.trim().equals(actorName.trim(), true) }) matching.put(item)
                }
                val pageItems = JSONArray()
                val from = (page.coerceAtLeast(1) - 1) * perPage
                for (i in from until minOf(from + perPage, matching.length())) pageItems.put(matching.get(i))
                if (series) {
                    // a bare array, as Xtream-codes panels send it (the player_api.php call above is theirs)
                    SeriesFetchTask(psAuthData, PSLoginType.XSTREAM, pageItems.toString()) {
                        ActorsSeriesListHandler(this@PSFetchDataRequest).invoke(it)
                    }.fetch()
                } else {
                    val movies = ArrayList<VodModel>()
                    Gson().fromJson(pageItems.toString(), Array<VodModel>::class.java).forEach {
                        it.connectionId = connection.uid
                        movies.add(it)
                    }
                    launchOnMain { hActorsMoviesListener?.invoke(movies) }
                }
            } catch (e: Exception) {
                failed(e)
            }
        }
    }

    companion object {
        /** The fetches of every request, so that cancelPendingOperations reaches them from any instance. */
        private val pendingJobs: MutableSet<Job> = ConcurrentHashMap.newKeySet()
    }
}
