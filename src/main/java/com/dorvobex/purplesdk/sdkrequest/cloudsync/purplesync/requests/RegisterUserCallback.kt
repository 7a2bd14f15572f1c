package com.dorvobex.purplesdk.sdkrequest.cloudsync.purplesync.requests

import callback.SdkCallback
import com.dorvobex.purplesdk.sdkmodels.entity_models.CloudPurpleUserModel

/** The account answer of a registration or login: the account is kept as the signed-in one. */
internal class RegisterUserCallback(private val activeRequest: PCloudLoginRequest) : SdkCallback {
    override fun onSdkResponse(it1: Any?) {
        (it1 as? CloudPurpleUserModel)?.let { activeRequest.signedIn(it) }
    }

    override fun onSdkError(t: Throwable) {
        activeRequest.showError(t)
    }

    override fun onSdkToken(token: String) {}
}
