/*
 * Posts a body map to the TV-show-details endpoint on Dispatchers.IO and reports to the
 * ResultCallback a model from Clients.getFinalTvModel or MEDIA_DATA_ERROR, sending unsuccessful
 * HTTP responses to PSError.
 */
package app.streaming

import callback.ResultCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

@JvmSynthetic
internal suspend fun MapRequestJob(
    scope: CoroutineScope,
    service: MetadataRepository,
    url: String,
    bodyMap: Map<String, Any>,
    callback: ResultCallback,
) = flow { emit(service.api.searchTvShowDetailsApiCall(url, bodyMap).execute()) }
    .flowOn(Dispatchers.IO)
    .catch { it.printStackTrace(); callback.onResponse(null, MEDIA_DATA_ERROR) }
    .collect { res ->
        try {
            if (res.isSuccessful) {
                val data = res.body()
                // A successful response with an empty body is still reported as MEDIA_DATA_ERROR,
                // directly in the collector's context.
                if (data == null) callback.onResponse(null, MEDIA_DATA_ERROR)
                else {
                    val finalModel = Clients.getFinalTvModel(data)
                    scope.launch(Dispatchers.Main) { callback.onResponse(finalModel, MEDIA_DATA_SUCCESS) }
                }
            } else PSError(res, callback)
        } catch (e: Exception) {
            // Covers failures in model conversion or in the callback, which the upstream catch
            // cannot see.
            callback.onResponse(null, MEDIA_DATA_ERROR)
            res.errorBody()?.error()
        }
    }
