/*
 * Reports a password call's answer as 200 with the server's message when the answer is a String
 * (null otherwise), and routes failures to showError.
 */
package com.dorvobex.purplesdk.sdkrequest.cloudsync.purplesync.requests

import callback.SdkCallback

/** A password call's answer: 200 and the server's message. */
internal class ForgetPasswordCallback(private val activeRequest: PCloudLoginRequest) : SdkCallback {
    override fun onSdkResponse(it1: Any?) {
        activeRequest.hSuccessListener?.invoke(200, it1 as? String)
    }

    override fun onSdkError(t: Throwable) {
        activeRequest.showError(t)
    }

    override fun onSdkToken(token: String) {}
}
