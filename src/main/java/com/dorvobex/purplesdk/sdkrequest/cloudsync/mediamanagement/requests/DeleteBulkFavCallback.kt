/*
 * Handles a bulk favourite delete on the cloud: success changes nothing locally, and a failure
 * goes to showSDKError with DeleteBulkFavErrorHandler, which takes no per-call state.
 */
package com.dorvobex.purplesdk.sdkrequest.cloudsync.mediamanagement.requests

import callback.SdkCallback

internal class DeleteBulkFavCallback(private val playlistRequest: PMediaMCloudPlaylistRequest) :
    SdkCallback {
    override fun onSdkResponse(a: Any?) {}
    override fun onSdkError(t: Throwable) {
        playlistRequest.showSDKError(t, DeleteBulkFavErrorHandler)
    }

    override fun onSdkToken(token: String) {}

}
