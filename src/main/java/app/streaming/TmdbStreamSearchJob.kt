/*
 * Searches TMDB by query under the stream type's category, posting the body to onSuccess on Main
 * or an error string to onError.
 */
package app.streaming

import com.dorvobex.purplesdk.sdkexts.PSHosts
import com.dorvobex.purplesdk.sdknums.PSStreamType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import java.net.URLEncoder

@JvmSynthetic
internal suspend fun TmdbStreamSearchJob(
    scope: CoroutineScope,
    apiKey: String,
    query: String,
    streamType: PSStreamType,
    service: StreamService,
    onSuccess: OnTmdbResponse,
    onError: OnResponse,
) {
    // Placeholders are filled by text replacement; for example apiKey "k1" and query "a b" give
    // "...?api_key=k1&query=a+b", since URLEncoder turns spaces into plus signs, and the path
    // segment becomes streamType.tmdbName.
    val url = (PSHosts.tmdbBaseUrl + "/3/search/stream_type?api_key=tmdb_api_key&query=tmdb_search")
        .replace("tmdb_api_key", apiKey).replace("tmdb_search", URLEncoder.encode(query, "UTF-8")).replace("stream_type", streamType.tmdbName)
    flow { emit(service.api.getTmdbStreamTypeApiCall(url)) }
        .flowOn(Dispatchers.IO)
        .catch { Clients.showLog("Sdk -> TmdbSearchMM Error: $it"); onError.invoke("Error: $it"); }
        .collect { res ->
            if (res.isSuccessful) {
                // Only success switches to Main; onError runs in the collector's context, and a
                // missing error body prints as null.
                scope.launch(Dispatchers.Main) { onSuccess.invoke(res.body()) }
            } else onError.invoke("Error: ${res.errorBody()?.string()}")
        }
}
