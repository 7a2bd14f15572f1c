package app.streaming

import callback.LoginCallback
import okhttp3.RequestBody

/**
 * The Xtream-codes login: the form is posted to [fetchUrl]; a panel that refuses the post is asked
 * again with the same account in the query of [url].
 */
@JvmSynthetic
internal suspend fun PostLaunchJob(
    service: StreamService,
    fetchUrl: String,
    body: RequestBody,
    url: String,
    callback: LoginCallback,
) {
    try {
        var res = service.api.post(fetchUrl, body)
        if (!res.isSuccessful) {
            res.errorBody()?.close()
            res = service.api.get(url)
        }
        StreamService.deliverLogin(res, callback)
    } catch (e: Exception) {
        callback.onSdkError(e)
    }
}
