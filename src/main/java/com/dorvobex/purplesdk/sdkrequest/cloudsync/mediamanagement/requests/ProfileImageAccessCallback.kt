/*
 * Changes a profile image, in the cloud when the profile has an id and otherwise only in the local
 * database.
 */
package com.dorvobex.purplesdk.sdkrequest.cloudsync.mediamanagement.requests

import kotlinx.coroutines.launch
import params.ProfileParams

class ProfileImageAccessCallback(
    val loginRequest: PMediaMCloudLoginRequest,
    val profile: ProfileParams
) : (String, Long, String) -> Unit {

    override fun invoke(api: String, mCId: Long, image: String) {
        val callback = ChangeProfileImageCallback(mCId, loginRequest, profile, image, api)
        // A null profileId skips the cloud callback and launches the local change on the database
        // scope, passing an empty final argument.
        profile.profileId?.let(callback) ?: loginRequest.dbScope.launch {
            ChangeLocalProfileImageCoroutine(loginRequest, image, profile, mCId, "").run()
        }
    }
}
