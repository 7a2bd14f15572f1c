/*
 * Sends a profile-access request to the cloud for a given profile id. The body holds only the
 * profile's pin. The request goes to the URL built from api and that id, and runs on the
 * repository scope with a completion callback bound to the login request, id and mCId.
 */
package com.dorvobex.purplesdk.sdkrequest.cloudsync.mediamanagement.requests

import com.dorvobex.purplesdk.sdkexts.accessProfileUrl
import kotlinx.coroutines.launch
import params.ProfileParams
import repository.AccessProfileTask

class AccessProfileMediaUserCallback(
    val loginRequest: PMediaMCloudLoginRequest,
    val api: String,
    val profile: ProfileParams,
    val mCId: Long
) : (String) -> Unit {

    override fun invoke(profileId: String) {
        // The pin is string-templated, so a null pin is sent as the text "null" rather than left
        // out.
        val requestData = mapOf(
            "pin" to "${profile.pin}"
        )
        val repository = loginRequest.getPSMediaManagementCloudApiRepository()
        val url = api.accessProfileUrl(profileId)
        val callback = `PMediaMCloudLoginRequest$accessProfileMediaMUser$1$1$1`(loginRequest, profileId, mCId)
        repository.scope.launch {
            AccessProfileTask(repository, url, requestData, callback).run()
        }
    }
}
