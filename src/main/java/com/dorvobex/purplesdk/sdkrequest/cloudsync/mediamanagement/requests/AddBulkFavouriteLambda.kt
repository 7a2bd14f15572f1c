/*
 * Sends one bulk favourite request to the cloud playlist service. On invocation it derives the
 * favourite endpoint from the content link and pairs it with a callback bound to the active
 * request.
 */
package com.dorvobex.purplesdk.sdkrequest.cloudsync.mediamanagement.requests

import com.dorvobex.purplesdk.sdkexts.playlistFavouriteUrl
import com.dorvobex.purplesdk.sdkmodels.cloudsync.mediamanagement.BulkFavouriteRequest
import kotlinx.coroutines.launch

class AddBulkFavouriteLambda(
    private val activeRequest: PMediaMCloudPlaylistRequest,
    private val hContentLink: String,
    private val request: BulkFavouriteRequest
) : (String) -> Unit {
    override fun invoke(profileId: String) {
        val repository = activeRequest.pSMediaManagementCloudApiRepository
        val url = hContentLink.playlistFavouriteUrl()
        val callback = AddBulkFavCallback(activeRequest)
        // The call runs on the repository's own coroutine scope, so invoke returns at once and the
        // outcome arrives only through AddBulkFavCallback.
        repository.scope.launch {
            repository.addBulkFavourite(
                url = url,
                bulkFavouriteRequest = request,
                callback = callback
            )
        }
    }
}
