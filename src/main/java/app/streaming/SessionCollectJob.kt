/*
 * Requests an extension session on Dispatchers.IO and hands the body, or on HTTP failure the error
 * body, to the SdkCallback together with the scope.
 */
package app.streaming

import callback.SdkCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

@JvmSynthetic
internal suspend fun SessionCollectJob(
    scope: CoroutineScope,
    repository: StreamRepository,
    url: String,
    callback: SdkCallback,
) {
    // The call itself yields the Response, with no execute(); collect has no try, so callback
    // exceptions reach the caller.
    flow { emit(repository.api.extensionSessionApiCall(url)) }
        .flowOn(Dispatchers.IO)
        .catch { Clients.showLog(it); callback.onSdkError(it); }
        .collect { res ->
            if (res.isSuccessful) callback.onSdkSuccess(res.body(), scope)
            else callback.errorResponse(scope, res.errorBody())
        }
}
