/*
 * Renames a profile on the user management service. The profile id given at invocation and the new
 * name are sent as form parameters to the rename endpoint. The callback holds the user id, the
 * profile context and the name, so it can act on the result without any further lookup.
 */
package com.dorvobex.purplesdk.sdkrequest.cloudsync.mediamanagement.requests

import com.dorvobex.purplesdk.sdkexts.renameProfileUrl
import kotlinx.coroutines.launch
import profile.ProfileContext

class RenameProfileLambda(
    private val userId: Long,
    private val activeRequest: PMediaMCloudLoginRequest,
    private val profileContext: ProfileContext,
    private val profileName: String,
    private val hUserManagementLink: String
) : (String) -> Unit {
    override fun invoke(profileId: String) {
        // The keys are the field names the rename endpoint receives, paired with the id passed to
        // invoke.
        val lparams: Map<String, String> = mapOf(
            "profile_id" to profileId,
            "profile_name" to profileName
        )
        val repository = activeRequest.pSMediaManagementCloudApiRepository
        val url = hUserManagementLink.renameProfileUrl()
        val callback = RenameProfileCallback(
            activeRequest,
            profileName,
            profileContext,
            userId
        )
        // The request starts on the repository's scope, so invoke returns before the rename
        // finishes.
        repository.scope.launch {
            repository.renameProfile(
                url = url,
                params = lparams,
                callback = callback
            )
        }
    }
}
