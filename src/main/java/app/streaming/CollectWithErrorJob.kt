/*
 * Fetches an episode-navigation response for a URL on Dispatchers.IO and reports to the
 * ResultCallback either a model built by Clients.getFinalEpisodeModel or EPISODE_DATA_ERROR;
 * unsuccessful HTTP responses go to PSError.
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
internal suspend fun CollectWithErrorJob(
    scope: CoroutineScope,
    repository: MetadataRepository,
    url: String,
    callback: ResultCallback,
) {
    // The catch stage only sees exceptions thrown upstream, such as a failing execute(), so errors
    // raised inside collect need the try block below.
    flow { emit(repository.api.getNavigationEpisodeApiCall(url, null).execute()) }
        .flowOn(Dispatchers.IO)
        .catch { it.printStackTrace(); callback.onResponse(null, EPISODE_DATA_ERROR); }
        .collect { res ->
            try {
                if (res.isSuccessful) {
                    val data = res.body()
                    if (data == null) callback.onResponse(null, EPISODE_DATA_ERROR)
                    else {
                        val finalModel = Clients.getFinalEpisodeModel(data, "Minimal")
                        // Only the success result is switched to Main; the error callbacks in this
                        // function run in the collector's own context.
                        scope.launch(Dispatchers.Main) { callback.onResponse(finalModel, EPISODE_DATA_SUCCESS) }
                    }
                } else PSError(res, callback)
            } catch (e: Exception) {
                callback.onResponse(null, EPISODE_DATA_ERROR)
                res.errorBody()?.error()
            }
        }
}
