/*
 * Handles fetching all history from the cloud: the reply is reduced to its HistoryAPIResponseModel
 * items and passed to fetchAllHistoryFromCloudMediaMUpdateList, and failures go to showSDKError
 * with an AuthServiceFactory.
 */
package com.dorvobex.purplesdk.sdkrequest.cloudsync.mediamanagement.requests

import builder.MediaRequestBuilder
import callback.SdkCallback
import com.dorvobex.purplesdk.sdkmodels.HistoryAPIResponseModel

internal class FetchAllHistoryCallback(
    private val playlistRequest: PMediaMCloudPlaylistRequest,
    private val builder: MediaRequestBuilder
) : SdkCallback {
    override fun onSdkResponse(it1: Any?) {
        // A null or non-list reply becomes an empty list, so the update still runs.
        val historyData =
            (it1 as? List<*>)?.filterIsInstance<HistoryAPIResponseModel>() ?: emptyList()
        playlistRequest.fetchAllHistoryFromCloudMediaMUpdateList(builder, historyData)
    }

    override fun onSdkError(t: Throwable) {
        playlistRequest.showSDKError(t, AuthServiceFactory(playlistRequest))
    }
    override fun onSdkToken(token: String) {}
}
