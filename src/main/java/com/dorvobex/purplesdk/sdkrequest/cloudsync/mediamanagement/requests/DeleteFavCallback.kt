/*
 * Handles deleting one favourite on the cloud: every reply leads to deleteFavSaveCoroutine on
 * dbScope with the favourite id and builder, and failures go to showSDKError with a
 * DeleteFavErrorHandler holding the same id and builder.
 */
package com.dorvobex.purplesdk.sdkrequest.cloudsync.mediamanagement.requests

import builder.MediaRequestBuilder
import callback.SdkCallback
import kotlinx.coroutines.launch

internal class DeleteFavCallback(
    private val playlistRequest: PMediaMCloudPlaylistRequest,
    private val favoriteId: String,
    private val builder: MediaRequestBuilder
) : SdkCallback {
    override fun onSdkResponse(it1: Any?) {
        // The local delete runs either way; a non-string response passes an empty string
        (it1 as? String)?.let {
            playlistRequest.dbScope.launch {
                deleteFavSaveCoroutine(playlistRequest, favoriteId, builder, it)
            }
        } ?: run {
            // This branch is reached only for null or a non-String reply, because launch returns a
            // non-null Job on the string path.
            playlistRequest.dbScope.launch {
                deleteFavSaveCoroutine(playlistRequest, favoriteId, builder, "")
            }
        }
    }

    override fun onSdkError(t: Throwable) {
        playlistRequest.showSDKError(
            t,
            DeleteFavErrorHandler(playlistRequest, favoriteId, builder)
        )
    }
    override fun onSdkToken(token: String) {}
}
