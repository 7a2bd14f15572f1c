/*
 * Sends a request body to a URL on Dispatchers.IO and reports the response body, or a "code -
 * message" string, through the SdkCallback without any scope.
 */
package app.streaming

import callback.SdkCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.RequestBody

@JvmSynthetic
internal suspend fun UploadBodyJob(
    repository: StreamRepository,
    url: String,
    body: RequestBody,
    callback: SdkCallback,
) {
    // A successful response with no body still goes to onSdkSuccess, as the text "Error: No
    // data!".
    flow { emit(repository.api.uploadBodyApiCall(url, body).execute()) }
        .flowOn(Dispatchers.IO)
        .catch { Clients.showLog("UpLoad&Post Exception -> $it"); callback.onSdkError(it); }
        .collect { res ->
            if (res.isSuccessful) callback.onSdkSuccess(res.body() ?: "Error: No data!")
            else callback.onSdkError("Error: ${res.code()} - ${res.message()}")
        }
}
