/*
 * Serves as a one-argument callback that, given a profile id, builds the change-image URL and
 * request body, then launches the upload on the repository's scope, with
 * ChangeProfileImageMediaMUserCallback handling the result.
 */
package com.dorvobex.purplesdk.sdkrequest.cloudsync.mediamanagement.requests

import com.dorvobex.purplesdk.sdkexts.changeProfileImageUrl
import params.ProfileParams
import kotlinx.coroutines.launch
import app.streaming.changeProfileImageCoroutine

internal class ChangeProfileImageCallback(
    private val timestamp: Long,
    private val request: PMediaMCloudLoginRequest,
    private val item: ProfileParams,
    private val image: String,
    private val profileId: String
) : (String) -> Unit {
    override fun invoke(profileId: String) {
        val params = mapOf(
            "new_profile_image" to image
        )
        val repository = request.pSMediaManagementCloudApiRepository
        // The stored profileId is the extension receiver, and the invoke argument, which shadows
        // it, is passed as the parameter.
        val url = this.profileId.changeProfileImageUrl(profileId)
        val callback = ChangeProfileImageMediaMUserCallback(
            request,
            image,
            item,
            timestamp
        )
        repository.scope.launch { changeProfileImageCoroutine(repository, url, params, callback) }
    }
}
