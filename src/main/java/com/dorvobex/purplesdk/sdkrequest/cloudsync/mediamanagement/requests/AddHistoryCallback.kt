/*
 * Reacts to adding a history entry on the cloud: a HistoryAPIResponseModel reply is inserted
 * locally through addHistoryToCloudMediaMInsertLocal, and failures go to showSDKError with an
 * AddHistoryErrorHandler built from the same builder.
 */
package com.dorvobex.purplesdk.sdkrequest.cloudsync.mediamanagement.requests

import builder.MediaRequestBuilder
import callback.SdkCallback
import com.dorvobex.purplesdk.sdkmodels.HistoryAPIResponseModel

internal class AddHistoryCallback(
    private val playlistRequest: PMediaMCloudPlaylistRequest,
    private val builder: MediaRequestBuilder
) : SdkCallback {
    override fun onSdkResponse(it1: Any?) {
        (it1 as? HistoryAPIResponseModel)?.let {
            playlistRequest.addHistoryToCloudMediaMInsertLocal(builder, it, true)
        }
    }

    override fun onSdkError(t: Throwable) {
        playlistRequest.showSDKError(t, AddHistoryErrorHandler(playlistRequest, builder))

    }
    override fun onSdkToken(token: String) {}
}
