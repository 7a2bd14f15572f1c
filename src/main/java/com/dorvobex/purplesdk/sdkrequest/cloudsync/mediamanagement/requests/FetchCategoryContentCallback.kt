/*
 * Handles the reply to fetching one category's content: the raw reply goes to
 * fetchCategoryContentSaveCoroutine on dbScope, together with the category id, profile id and
 * builder kept from the request, and failures go to showSDKError with a
 * FetchCategoryContentErrorHandler that receives only the request and builder.
 */
package com.dorvobex.purplesdk.sdkrequest.cloudsync.mediamanagement.requests

import builder.CategoryRequestBuilder
import callback.SdkCallback
import kotlinx.coroutines.launch

internal class FetchCategoryContentCallback(
    private val playlistRequest: PMediaMCloudPlaylistRequest,
    private val categoryId: String,
    private val profileId: String,
    private val builder: CategoryRequestBuilder
) : SdkCallback {
    override fun onSdkResponse(it1: Any?) {
        playlistRequest.dbScope.launch {
            fetchCategoryContentSaveCoroutine(
                it1,
                playlistRequest,
                categoryId,
                profileId,
                builder
            )
        }

    }

    override fun onSdkError(t: Throwable) {
        playlistRequest.showSDKError(t, FetchCategoryContentErrorHandler(playlistRequest, builder))
    }
    override fun onSdkToken(token: String) {}
}
