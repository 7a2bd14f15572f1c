/*
 * Creates a user account by sending name, email and password as form parameters to the
 * registration endpoint derived from the base URL. RegisterUserCallback, bound to the active
 * request, handles the response.
 */
package com.dorvobex.purplesdk.sdkrequest.cloudsync.purplesync.requests

import com.dorvobex.purplesdk.sdkexts.registerUrl
import kotlinx.coroutines.launch

class RegisterUserLambda(private val activeRequest: PCloudLoginRequest) :
    (String, String, String, String, String) -> Unit {
    override fun invoke(
        baseUrl: String,
        firstName: String,
        lastName: String,
        email: String,
        password: String,
    ) {
        // The keys are the field names the registration endpoint receives, and the values are
        // passed in exactly as given.
        val lParams: Map<String, String> = mapOf(
            "first_name" to firstName,
            "last_name" to lastName,
            "email" to email,
            "password" to password
        )
        val repository = activeRequest.psCloudApiRepository
        val url = baseUrl.registerUrl()
        val callback = RegisterUserCallback(activeRequest)
        repository.scope.launch {
            repository.registerUser(
                url, lParams, callback
            )
        }
    }
}
