package com.dorvobex.purplesdk.sdkrequest.cloudsync.mediamanagement.requests

/**
 * Tells the login request's success listener that the step named [api] is done (200), as the
 * media cloud's other steps do (DeleteLocalHistoryCoroutine, after the local history is removed).
 */
class NotifyLoginRequestCoroutine(
    private val api: String,
    private val loginRequest: PMediaMCloudLoginRequest
) {
    fun run() {
        loginRequest.hSuccessListener?.invoke(200, api)
    }
}
