/*
 * Downloads an M3U response for a URL on Dispatchers.IO and hands the body, possibly null, with
 * the scope to onSdkSuccess. Upstream failures report a fixed extension-server message, and HTTP
 * failures report "code - message".
 */
package app.streaming

import callback.SdkCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

internal suspend fun FlowCollectJob(
    scope: CoroutineScope,
    repository: StreamRepository,
    url: String,
    callback: SdkCallback,
) {
    flow { emit(repository.api.getM3UFileApiCall(url).execute()) }
        .flowOn(Dispatchers.IO)
        .catch { it.printStackTrace(); callback.onSdkError("Error: Extension server error!") }
        .collect { res ->
            try {
                if (res.isSuccessful) callback.onSdkSuccess(res.body(), scope)
                else callback.onSdkError("Error: ${res.code()} - ${res.message()}")
            } catch (e: Exception) {
                // Reached when the success or error callback itself throws; the exception object,
                // not a string, goes to onSdkError.
                callback.onSdkError(e)
                res.errorBody()?.error()
            }
        }
}
