/*
 * Reacts to a bulk favourite add on the cloud: list replies are saved locally on the request's
 * dbScope, and failures go to showSDKError with an AddBulkFavErrorHandler.
 */
package com.dorvobex.purplesdk.sdkrequest.cloudsync.mediamanagement.requests

import callback.SdkCallback
import com.dorvobex.purplesdk.sdkmodels.entity_models.CloudMediaFavouriteModel
import kotlinx.coroutines.launch

internal class AddBulkFavCallback(private val playlistRequest: PMediaMCloudPlaylistRequest) : SdkCallback {
    override fun onSdkResponse(it1: Any?) {
        (it1 as? List<*>)?.filterIsInstance<CloudMediaFavouriteModel>()?.let {
            playlistRequest.dbScope.launch {
                addBulkFavSaveCoroutine(playlistRequest, it)
            }

        }
    }

    override fun onSdkError(t: Throwable) {
        playlistRequest.showSDKError(t, AddBulkFavErrorHandler(playlistRequest))
    }
    override fun onSdkToken(token: String) {}
}
