/*
 * Handles clearing history in bulk on the cloud: a BulkDeleteAPIResponseModel reply is applied
 * locally by deleteBulkHistorySaveCoroutine on dbScope, and failures go to showSDKError with a
 * DeleteBulkHistoryErrorHandler.
 */
package com.dorvobex.purplesdk.sdkrequest.cloudsync.mediamanagement.requests

import builder.MediaRequestBuilder
import callback.SdkCallback
import com.dorvobex.purplesdk.sdkmodels.BulkDeleteAPIResponseModel
import kotlinx.coroutines.launch

internal class `PMediaMCloudPlaylistRequest$deleteBulkHistoryFromCloudMediaM$1$1$1`(
    private val playlistRequest: PMediaMCloudPlaylistRequest,
    private val builder: MediaRequestBuilder
) : SdkCallback {
    override fun onSdkResponse(it1: Any?) {
        (it1 as? BulkDeleteAPIResponseModel)?.let {
            playlistRequest.dbScope.launch {
                deleteBulkHistorySaveCoroutine(it, playlistRequest, builder)
            }
        } ?: playlistRequest.showSuccess("Clear history")
    }

    override fun onSdkError(t: Throwable) {
        playlistRequest.showSDKError(t, DeleteBulkHistoryErrorHandler(playlistRequest, builder))
    }
    override fun onSdkToken(token: String) {}
}
