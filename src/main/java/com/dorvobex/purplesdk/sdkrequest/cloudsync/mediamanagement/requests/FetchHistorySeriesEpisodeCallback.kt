/*
 * Handles the reply to a history fetch for series episodes: HistoryAPIResponseModel items in a
 * list reply are passed to fetchHistorySeriesEpisodeFromCloudMediaMUpdateList, and failures go to
 * showSDKError with a FetchHistorySeriesEpisodeErrorHandler.
 */
package com.dorvobex.purplesdk.sdkrequest.cloudsync.mediamanagement.requests

import builder.MediaRequestBuilder
import callback.SdkCallback
import com.dorvobex.purplesdk.sdkmodels.HistoryAPIResponseModel

internal class FetchHistorySeriesEpisodeCallback(
    private val playlistRequest: PMediaMCloudPlaylistRequest,
    private val builder: MediaRequestBuilder
) : SdkCallback {
    override fun onSdkResponse(it1: Any?) {
        // A null or non-list reply becomes an empty list, so the update still runs with no
        // entries.
        val historyData =
            (it1 as? List<*>)?.filterIsInstance<HistoryAPIResponseModel>() ?: emptyList()
        playlistRequest.fetchHistorySeriesEpisodeFromCloudMediaMUpdateList(builder, historyData)
    }

    override fun onSdkError(t: Throwable) {
        playlistRequest.showSDKError(
            t,
            FetchHistorySeriesEpisodeErrorHandler(playlistRequest, builder)
        )
    }
    override fun onSdkToken(token: String) {}
}
