package app.streaming

import com.dorvobex.purplesdk.sdkdatabase.PSDatabase
import com.dorvobex.purplesdk.sdkexts.PSHosts
import com.dorvobex.purplesdk.sdkmodels.SearchOMDBModel
import com.dorvobex.purplesdk.sdkmodels.search_tmdb.SearchActorTmdbModel
import com.dorvobex.purplesdk.sdkmodels.search_tmdb.SearchTmdbModel
import com.dorvobex.purplesdk.sdkmodels.tmdb_models.TmdbModel
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.dorvobex.purplesdk.sdkretrofit.interfaces.PSApiCloudInterface
import com.dorvobex.purplesdk.sdkretrofit.interfaces.PSApiMediaDataInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import network.CloudApiClient
import retrofit2.Response
import java.net.URLEncoder

/**
 * Metadata of movies and series: the cloud's episode and show lookups through [api], and TMDB / OMDB
 * through [media] on the configured hosts (PSHosts). The searches throw on a non-2xx answer.
 */
class MetadataRepository @JvmOverloads constructor(
    val api: PSApiCloudInterface,
    val database: PSDatabase,
    val media: PSApiMediaDataInterface = CloudApiClient.create(PSApiMediaDataInterface::class.java, "PurpleSDK", null)
) {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** The query is URL-encoded; the stream type picks movie or tv (PSStreamType.tmdbName). */
    suspend fun searchTmdb(streamType: PSStreamType, apiKey: String, query: String): SearchTmdbModel =
        media.searchTmdb(tmdb("search/${streamType.tmdbName}", apiKey) + "&query=" + enc(query)).orThrow()

    suspend fun getTmdb(streamType: PSStreamType, apiKey: String, tmdbId: String): TmdbModel =
        media.getTmdb(tmdb("${streamType.tmdbName}/${enc(tmdbId)}", apiKey)).orThrow()

    suspend fun searchActor(apiKey: String, name: String): SearchActorTmdbModel =
        media.searchTmdbActor(tmdb("search/person", apiKey) + "&query=" + enc(name)).orThrow()

    /** By IMDb id when given, otherwise by title. */
    suspend fun searchOmdb(apiKey: String, imdbId: String?, title: String?): SearchOMDBModel {
        val by = if (!imdbId.isNullOrBlank()) "i=" + enc(imdbId) else "t=" + enc(title.orEmpty())
        return media.searchOmdb(PSHosts.omdbBaseUrl.trimEnd('/') + "/?apikey=" + enc(apiKey) + "&" + by).orThrow()
    }

    private fun tmdb(path: String, apiKey: String) =
        PSHosts.tmdbBaseUrl.trimEnd('/') + "/3/" + path + "?api_key=" + enc(apiKey)

    private fun enc(s: String) = URLEncoder.encode(s, "UTF-8")

    private fun <T> Response<T>.orThrow(): T =
        body()?.takeIf { isSuccessful } ?: throw IllegalStateException("Metadata service answered ${code()}: ${errorBody()?.string()}")
}
