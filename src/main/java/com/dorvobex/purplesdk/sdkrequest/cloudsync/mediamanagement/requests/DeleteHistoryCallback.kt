/*
 * Handles deleting a history entry on the cloud: any reply, its content unused, triggers
 * deleteHistoryMMDeleteDataFromLocal with the builder, and failures go to showSDKError with a
 * DeleteHistoryErrorHandler.
 */
package com.dorvobex.purplesdk.sdkrequest.cloudsync.mediamanagement.requests

import builder.MediaRequestBuilder
import callback.SdkCallback

internal class DeleteHistoryCallback(
    private val playlistRequest: PMediaMCloudPlaylistRequest,
    private val builder: MediaRequestBuilder
) : SdkCallback {
    override fun onSdkResponse(it1: Any?) {
        playlistRequest.deleteHistoryMMDeleteDataFromLocal(builder)
    }

    override fun onSdkError(t: Throwable) {
        playlistRequest.showSDKError(t, DeleteHistoryErrorHandler(playlistRequest, builder))
    }
    override fun onSdkToken(token: String) {}
}
