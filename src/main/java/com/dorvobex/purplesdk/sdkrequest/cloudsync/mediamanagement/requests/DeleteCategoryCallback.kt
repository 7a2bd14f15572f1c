/*
 * Handles deleting a category on the cloud: a string reply drives the local delete through
 * deleteCategorySaveCoroutine on dbScope, and a request failure goes to showSDKError with a
 * DeleteCategoryErrorHandler.
 */
package com.dorvobex.purplesdk.sdkrequest.cloudsync.mediamanagement.requests

import builder.CategoryRequestBuilder
import callback.SdkCallback
import com.dorvobex.purplesdk.sdkmodels.PSCloudError
import kotlinx.coroutines.launch

internal class DeleteCategoryCallback(
    private val playlistRequest: PMediaMCloudPlaylistRequest,
    private val builder: CategoryRequestBuilder
) : SdkCallback {
    override fun onSdkResponse(any: Any?) {
        // A non-string response is reported as an error with code 0
        (any as? String)?.let {
            playlistRequest.dbScope.launch {
                deleteCategorySaveCoroutine(playlistRequest, builder, it)
            }
        } ?: playlistRequest.hErrorListener?.invoke(PSCloudError(Throwable(), 0))
    }

    override fun onSdkError(t: Throwable) {
        playlistRequest.showSDKError(t, DeleteCategoryErrorHandler(playlistRequest, builder))
    }
    override fun onSdkToken(token: String) {}
}
