/*
 * Handles the reply to fetching content with its categories: the raw reply goes without any type
 * check to fetchContentWithCategorySaveCoroutine on dbScope, and failures go to showSDKError with
 * a FetchContentWithCategoryErrorHandler that is given the request but not the builder.
 */
package com.dorvobex.purplesdk.sdkrequest.cloudsync.mediamanagement.requests

import builder.CategoryRequestBuilder
import callback.SdkCallback
import kotlinx.coroutines.launch

internal class FetchContentWithCategoryCallback(
    private val playlistRequest: PMediaMCloudPlaylistRequest,
    private val builder: CategoryRequestBuilder
) : SdkCallback {
    override fun onSdkResponse(it1: Any?) {
        playlistRequest.dbScope.launch {
            fetchContentWithCategorySaveCoroutine(it1, playlistRequest, builder)
        }
    }

    override fun onSdkError(t: Throwable) {
        playlistRequest.showSDKError(t, FetchContentWithCategoryErrorHandler(playlistRequest))
    }
    override fun onSdkToken(token: String) {}
}
