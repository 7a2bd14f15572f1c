/*
 * Removes local history rows matching label, profile id and mCId, then notifies the login request
 * on the main thread.
 */
package com.dorvobex.purplesdk.sdkrequest.cloudsync.mediamanagement.requests

import com.dorvobex.purplesdk.sdkcore.launchOnMain
import params.ProfileParams

class DeleteLocalHistoryCoroutine(
    val loginRequest: PMediaMCloudLoginRequest,
    val label: String,
    val profile: ProfileParams,
    val mCId: Long,
    val api: String
) {
    suspend fun run() {
        loginRequest.getPsDatabase().historyDao().deleteLocalHistory(
            label,
            profile.profileId,
            mCId
        )
        // Called after the DAO delete, so the notification follows the deletion.
        launchOnMain { NotifyLoginRequestCoroutine(api, loginRequest).run() }
    }
}
