/*
 * Handles removing content from a category on the cloud: a string reply is passed with the
 * original content list and builder to deleteCategoryContentSaveCoroutine on dbScope, and failures
 * go to showSDKError with a DeleteCategoryContentErrorHandler carrying the same list and builder.
 */
package com.dorvobex.purplesdk.sdkrequest.cloudsync.mediamanagement.requests

import builder.CategoryRequestBuilder
import callback.SdkCallback
import com.dorvobex.purplesdk.sdkmodels.DeleteCategoryContent
import com.dorvobex.purplesdk.sdkmodels.PSCloudError
import kotlinx.coroutines.launch

internal class DeleteCategoryContentCallback(
    private val playlistRequest: PMediaMCloudPlaylistRequest,
    private val contentList: List<DeleteCategoryContent>,
    private val builder: CategoryRequestBuilder
) :
    SdkCallback {
    override fun onSdkResponse(any: Any?) {
        // A non-string response is reported as an error with code 0
        (any as? String)?.let {
            playlistRequest.dbScope.launch {
                // The reply is passed twice, once as the cast String and once as the raw value.
                deleteCategoryContentSaveCoroutine(
                    playlistRequest, contentList, builder, it, any
                )
            }
        } ?: playlistRequest.hErrorListener?.invoke(PSCloudError(Throwable(), 0))
    }

    override fun onSdkError(t: Throwable) {
        playlistRequest.showSDKError(
            t,
            DeleteCategoryContentErrorHandler(playlistRequest, contentList, builder)
        )
    }

    override fun onSdkToken(token: String) {}
}
