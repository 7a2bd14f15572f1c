package com.dorvobex.purplesdk.sdkrequest.cloudsync.mediamanagement.requests

import android.app.Activity
import android.content.Context
import android.net.Uri
import app.streaming.RefreshTokenProviderImpl
import com.dorvobex.purplesdk.sdkdatabase.PSDatabase
import com.dorvobex.purplesdk.sdkexception.CustomException
import com.dorvobex.purplesdk.sdkexception.UnAuthorizedException
import com.dorvobex.purplesdk.sdkexts.PSHosts
import com.dorvobex.purplesdk.sdkexts.favouriteUrl
import com.dorvobex.purplesdk.sdkexts.historyUrl
import com.dorvobex.purplesdk.sdkmodels.HistoryAPIResponseModel
import com.dorvobex.purplesdk.sdkmodels.OpenSubtitleItem
import com.dorvobex.purplesdk.sdkmodels.OpenSubtitlesUrl
import com.dorvobex.purplesdk.sdkmodels.PSCloudError
import com.dorvobex.purplesdk.sdkmodels.entity_models.CloudMediaFavouriteModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.ContentHistoryModel
import com.dorvobex.purplesdk.sdknums.PSContentType
import com.dorvobex.purplesdk.sdkretrofit.interfaces.PSApiCloudInterface
import com.dorvobex.purplesdk.sdkretrofit.interfaces.PSApiMediaDataInterface
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import network.CloudApiClient
import org.koin.core.context.GlobalContext
import params.ProfileParams
import repository.PSMediaManagementCloudApiRepository
import retrofit2.Response
import java.io.File
import java.io.FileOutputStream

/**
 * The media cloud's favourites and watch history of a profile (base PSHosts.mediaBaseUrl), and the
 * subtitle search and download. The history the cloud confirms is also kept in the local
 * ContentHistoryModel table of the current connection, so the screens read it without the network.
 * Cloud errors: 401 is UnAuthorizedException (30), another answer with a message CustomException (27),
 * a failed request code 1.
 */
class PMediaMCloudPlaylistRequest {

    /** The local database, when the SDK's Koin graph provides one. */
    val psDatabase: PSDatabase?
        get() = GlobalContext.getOrNull()?.getOrNull<PSDatabase>()

    /** Where the answers of the callback-driven requests are written to the local database. */
    val dbScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @get:JvmName("pSMediaManagementCloudApiRepository")
    val pSMediaManagementCloudApiRepository by lazy { PSMediaManagementCloudApiRepository(cloud().api) }

    fun getPSMediaManagementCloudApiRepository() = pSMediaManagementCloudApiRepository

    /** The listeners of this request's own builders (the inner ones). */
    var hSuccessListener: ((Int, Any?) -> Unit)? = null
    var hErrorListener: ((PSCloudError) -> Unit)? = null

    fun showSuccess(message: String) {
        hSuccessListener?.invoke(200, message)
    }

    /** A server message is 27, a refused token 30; any other failure runs the request's own [fallback]. */
    fun showSDKError(t: Throwable, fallback: () -> Unit) {
        when (t) {
            is CustomException -> hErrorListener?.invoke(PSCloudError(t, 27, errorMsg = t.message))
            is UnAuthorizedException -> hErrorListener?.invoke(PSCloudError(t, 30, errorMsg = t.message))
            else -> fallback()
        }
    }

    /** Deletes the given history entries of a profile in the cloud and then locally; success says "Clear history". */
    inner class DeleteBulkHistoryFromCloudMediaMBuilder {
        private var profile = ProfileParams(null)
        private var historyIds: List<String> = emptyList()

        fun setProfileId(profileId: String) = apply { profile = ProfileParams(profileId) }

        fun setHistoryIds(historyIds: List<String>) = apply { this.historyIds = historyIds }

        fun onResponse(listener: (Int, Any?) -> Unit) = apply { hSuccessListener = listener }

        fun onError(listener: (PSCloudError) -> Unit) = apply { hErrorListener = listener }

        fun execute() {
            val profileId = profile.profileId
            if (profileId.isNullOrBlank() || historyIds.isEmpty()) { hErrorListener?.invoke(requiredParams()); return }
            DeleteBulkHistoryCallback(historyIds, this@PMediaMCloudPlaylistRequest, PSHosts.mediaBaseUrl, profile).invoke(profileId)
        }
    }

    class AddFavToCloudMediaMBuilder {
        private val params = mutableMapOf<String, String>()
        private var hSuccessListener: ((Int, List<CloudMediaFavouriteModel>) -> Unit)? = null
        private var hErrorListener: ((PSCloudError) -> Unit)? = null

        fun setFavourite(profileId: String, contentType: PSContentType, contentId: String, contentUrl: String) = apply {
            params += mapOf("profile_id" to profileId, "content_type" to contentType.type, "content_id" to contentId, "content_url" to contentUrl)
        }

        fun onResponse(listener: (Int, List<CloudMediaFavouriteModel>) -> Unit) = apply { hSuccessListener = listener }

        fun onError(listener: (PSCloudError) -> Unit) = apply { hErrorListener = listener }

        fun execute(): Job {
            val cloud = cloud()
            return cloud.scope.launch {
                if (params["profile_id"].isNullOrBlank()) { hErrorListener?.invoke(requiredParams()); return@launch }
                cloud.call({ cloud.api.postForm(PSHosts.mediaBaseUrl.favouriteUrl(), params) }, hErrorListener) {
                    hSuccessListener?.invoke(200, favourites(it))
                }
            }
        }
    }

    class GetAllFavToCloudMediaMBuilder {
        private var profileId: String? = null
        private var hSuccessListener: ((Int, List<CloudMediaFavouriteModel>) -> Unit)? = null
        private var hErrorListener: ((PSCloudError) -> Unit)? = null

        fun setProfileId(profileId: String) = apply { this.profileId = profileId }

        fun onResponse(listener: (Int, List<CloudMediaFavouriteModel>) -> Unit) = apply { hSuccessListener = listener }

        fun onError(listener: (PSCloudError) -> Unit) = apply { hErrorListener = listener }

        fun execute(): Job {
            val cloud = cloud()
            return cloud.scope.launch {
                val id = profileId
                if (id.isNullOrBlank()) { hErrorListener?.invoke(requiredParams()); return@launch }
                cloud.call({ cloud.api.get(PSHosts.mediaBaseUrl.favouriteUrl(), mapOf("profile_id" to id)) }, hErrorListener) {
                    hSuccessListener?.invoke(200, favourites(it))
                }
            }
        }
    }

    /**
     * The profile's history from the cloud; it replaces the local history of that profile
     * (profileUId) on the given connection.
     */
    class FetchAllHistoryFromCloudMediaMBuilder(private val profileId: String?, private val profileUId: Long) {
        private var connectionId: Long = 0
        private var hSuccessListener: ((Int, List<ContentHistoryModel>) -> Unit)? = null
        private var hErrorListener: ((PSCloudError) -> Unit)? = null

        fun setConnectionId(connectionId: Long) = apply { this.connectionId = connectionId }

        fun onResponse(listener: (Int, List<ContentHistoryModel>) -> Unit) = apply { hSuccessListener = listener }

        fun onError(listener: (PSCloudError) -> Unit) = apply { hErrorListener = listener }

        fun execute(): Job {
            val request = PMediaMCloudPlaylistRequest()
            val cloud = cloud()
            return cloud.scope.launch {
                if (profileId.isNullOrBlank()) { hErrorListener?.invoke(requiredParams()); return@launch }
                cloud.call({ cloud.api.get(PSHosts.mediaBaseUrl.historyUrl(), mapOf("profile_id" to profileId)) }, hErrorListener) { data ->
                    val items: List<HistoryAPIResponseModel> =
                        Gson().fromJson(data, object : TypeToken<List<HistoryAPIResponseModel>>() {}.type)
                    val dao = request.psDatabase?.contentHistoryDao()
                    val local = items.map { toLocal(it, connectionId, profileUId) }
                    if (dao != null) {
                        request.psDatabase?.openHelper?.writableDatabase?.execSQL(
                            "DELETE FROM ContentHistoryModel WHERE connectionId = ? AND profileUId = ?",
                            arrayOf<Any>(connectionId, profileUId)
                        )
                        local.forEach { it.uid = dao.insert(it) }
                    }
                    hSuccessListener?.invoke(200, local)
                }
            }
        }
    }

    /** Sends what was watched and where playback stopped; the confirmed entry is stored locally. */
    inner class UpdateHistoryToCloudMediaBuilder {
        private val params = mutableMapOf<String, String>()
        private var connectionId: Long = 0
        private var profileUId: Long = 0
        private var hSuccessListener: ((Int, ContentHistoryModel) -> Unit)? = null
        private var hErrorListener: ((PSCloudError) -> Unit)? = null

        fun setProfile(profileId: String, profileUId: Long, connectionId: Long) = apply {
            params["profile_id"] = profileId
            this.profileUId = profileUId
            this.connectionId = connectionId
        }

        fun setContent(contentType: PSContentType, contentId: String, contentUrl: String) = apply {
            params += mapOf("content_type" to contentType.type, "content_id" to contentId, "content_url" to contentUrl)
        }

        fun setProgress(skipTime: String, progress: Long) = apply {
            params += mapOf("skip_time" to skipTime, "progress" to progress.toString())
        }

        fun setEpisode(season: String, episode: String) = apply {
            params += mapOf("season" to season, "episode" to episode)
        }

        fun onResponse(listener: (Int, ContentHistoryModel) -> Unit) = apply { hSuccessListener = listener }

        fun onError(listener: (PSCloudError) -> Unit) = apply { hErrorListener = listener }

        fun execute(): Job {
            val cloud = cloud()
            return cloud.scope.launch {
                if (params["profile_id"].isNullOrBlank() || params["content_id"].isNullOrBlank()) {
                    hErrorListener?.invoke(requiredParams())
                    return@launch
                }
                cloud.call({ cloud.api.postForm(PSHosts.mediaBaseUrl.historyUrl(), params) }, hErrorListener) { data ->
                    val local = toLocal(Gson().fromJson(data, HistoryAPIResponseModel::class.java), connectionId, profileUId)
                    psDatabase?.contentHistoryDao()?.let { dao ->
                        dao.getAllHistory(connectionId, local.profileId, profileUId)
                            .firstOrNull { it.historyId == local.historyId }
                            ?.let { local.uid = it.uid }
                        local.uid = dao.insert(local)
                    }
                    hSuccessListener?.invoke(200, local)
                }
            }
        }
    }

    /** Searches OpenSubtitles (the URL's host replaced by PSHosts.openSubtitlesBaseUrl). */
    fun searchSubtitle(
        context: Activity?,
        openSubtitlesUrl: OpenSubtitlesUrl,
        apiKey: String,
        hSuccessListener: (Int, List<OpenSubtitleItem>) -> Unit,
        hErrorListener: (PSCloudError) -> Unit
    ) {
        val media = CloudApiClient.create(PSApiMediaDataInterface::class.java, "PurpleSDK", null)
        cloud().scope.launch {
            try {
                val res = media.searchSubtitle(openSubtitlesUrl.getFinalURL(), apiKey)
                val items = res.body()
                if (res.isSuccessful && items != null) hSuccessListener(200, items)
                else hErrorListener(PSCloudError(CustomException("Subtitle search answered ${res.code()}"), 27, "Subtitle search answered ${res.code()}"))
            } catch (e: Exception) {
                hErrorListener(PSCloudError(e, 1, e.message))
            }
        }
    }

    /**
     * Writes the item's file into [subtitleUri] (a FileProvider URI of files/subtitles that
     * PurpleSDK.downloadSubtitle checked) and gives the written path, or the failure.
     */
    fun downloadSubtitleInternal(
        context: Context?,
        openSubtitleItem: OpenSubtitleItem,
        streamId: String,
        subtitleUri: Uri,
        resultSuccess: (String) -> Unit,
        resultFailed: (Throwable) -> Unit
    ) {
        // A file URI must stay inside files/subtitles, as PurpleSDK.downloadSubtitle checks the name.
        val dir = context?.filesDir?.let { File(it, "subtitles").canonicalPath + File.separator }
        if (subtitleUri.scheme == "file" && (dir == null || !File(subtitleUri.path.orEmpty()).canonicalPath.startsWith(dir))) {
            resultFailed(IllegalArgumentException("Invalid subtitle file name"))
            return
        }
        val media = CloudApiClient.create(PSApiMediaDataInterface::class.java, "PurpleSDK", null)
        cloud().scope.launch {
            try {
                val res = media.download(openSubtitleItem.subDownloadLink)
                val body = res.body()
                if (!res.isSuccessful || body == null) throw CustomException("Subtitle download answered ${res.code()}")
                // A file URI is written directly; a content URI (the FileProvider's) through the resolver.
                val out = (if (subtitleUri.scheme == "file") subtitleUri.path?.let { FileOutputStream(it) }
                else context?.contentResolver?.openOutputStream(subtitleUri))
                    ?: throw IllegalStateException("Cannot write $subtitleUri")
                out.use { stream -> body.byteStream().use { it.copyTo(stream) } }
                resultSuccess(subtitleUri.toString())
            } catch (e: Exception) {
                resultFailed(e)
            }
        }
    }

    /** The cloud client and scope shared by the media-cloud requests. */
    internal class Cloud(val api: PSApiCloudInterface) {
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

        /** Runs [send]; a "data" answer goes to [onData], everything else to [onError] as a PSCloudError. */
        suspend fun call(
            send: suspend () -> Response<JsonElement>,
            onError: ((PSCloudError) -> Unit)?,
            onData: suspend (JsonElement) -> Unit
        ) {
            val res = try {
                send()
            } catch (e: Exception) {
                onError?.invoke(PSCloudError(e, 1, e.message))
                return
            }
            val body = res.body() ?: runCatching { Gson().fromJson(res.errorBody()?.string(), JsonObject::class.java) }.getOrNull()
            val message = (body as? JsonObject)?.get("message")?.takeIf { !it.isJsonNull }?.asString
            when {
                res.code() == 401 -> onError?.invoke(PSCloudError(UnAuthorizedException(message), 30, errorMsg = message))
                !res.isSuccessful || body !is JsonObject -> onError?.invoke(PSCloudError(CustomException(message), 27, errorMsg = message))
                else -> onData(body.get("data"))
            }
        }
    }

    companion object {
        internal fun cloud() = Cloud(CloudApiClient.create(PSApiCloudInterface::class.java, "PurpleSDK", RefreshTokenProviderImpl()))

        internal fun requiredParams() = PSCloudError(
            IllegalStateException("Do not forget to pass required params"), 6, "Do not forget to pass required params"
        )

        internal fun favourites(data: JsonElement): List<CloudMediaFavouriteModel> {
            val list = if (data.isJsonArray) data else Gson().toJsonTree(listOf(data))
            return Gson().fromJson(list, object : TypeToken<List<CloudMediaFavouriteModel>>() {}.type)
        }

        internal fun toLocal(item: HistoryAPIResponseModel, connectionId: Long, profileUId: Long) = ContentHistoryModel().apply {
            this.connectionId = connectionId
            this.profileUId = profileUId
            profileId = item.profileId
            historyId = item.historyId
            contentId = item.contentId
            contentType = item.contentType
            contentUrl = item.contentUrl
            skipTime = item.skipTime
            progress = item.progress ?: 0
            season = item.season
            episode = item.episode
            contentImageUrl = item.contentImageUrl
            lastWatchTime = item.lastWatchTime
        }
    }
}
