/*
 * Handles the reply to adding content to a custom category: the reply goes to
 * saveCategoryContentCoroutine on dbScope, and a failure goes to showSDKError with a
 * CreateCategoryContentErrorHandler holding the original content list and builder.
 */
package com.dorvobex.purplesdk.sdkrequest.cloudsync.mediamanagement.requests

import builder.CategoryRequestBuilder
import callback.SdkCallback
import com.dorvobex.purplesdk.sdkmodels.CategoryContentRequest
import kotlinx.coroutines.launch

internal class CreateContentOfCustomCatCallback(
    private val playlistRequest: PMediaMCloudPlaylistRequest,
    private val builder: CategoryRequestBuilder,
    private val contentList: List<CategoryContentRequest>
) : SdkCallback {
    override fun onSdkResponse(it1: Any?) {
        // There is no type check here, so null or unexpected replies reach the save coroutine as
        // they are.
        playlistRequest.dbScope.launch {
            saveCategoryContentCoroutine(it1, playlistRequest, builder)
        }
    }

    override fun onSdkError(t: Throwable) {
        playlistRequest.showSDKError(
            t,
            CreateCategoryContentErrorHandler(playlistRequest, contentList, builder)
        )
    }

    override fun onSdkToken(token: String) {}
}
