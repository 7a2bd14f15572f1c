/*
 * Starts a password reset for an email address. It sends the address as the only parameter to the
 * endpoint derived from the base URL, and the result goes to ForgetPasswordCallback.
 */
package com.dorvobex.purplesdk.sdkrequest.cloudsync.purplesync.requests

import com.dorvobex.purplesdk.sdkexts.forgetPasswordUrl
import kotlinx.coroutines.launch

class ForgetPasswordLambda(private val activeRequest: PCloudLoginRequest) :
    (String, String) -> Unit {
    override fun invoke(baseUrl: String, email: String) {
        val lparams = mapOf("email" to email)
        val repository = activeRequest.psCloudApiRepository
        val url = baseUrl.forgetPasswordUrl()
        val callback = ForgetPasswordCallback(activeRequest)
        // Launched on the repository's scope, so invoke returns immediately.
        repository.scope.launch {
            repository.forgetPassword(
                url,
                lparams,
                callback
            )
        }
    }
}
