/*
 * Handles the category fetch reply: the raw reply goes without any type check to
 * fetchCategoriesSaveCoroutine on dbScope, and failures go to showSDKError with a
 * LaunchDbScopeAction built from the request and builder.
 */
package com.dorvobex.purplesdk.sdkrequest.cloudsync.mediamanagement.requests

import builder.CategoryRequestBuilder
import callback.SdkCallback
import kotlinx.coroutines.launch

internal class FetchCategoriesByProfileIdCallback(
    private val playlistRequest: PMediaMCloudPlaylistRequest,
    private val builder: CategoryRequestBuilder
) : SdkCallback {
    override fun onSdkResponse(it: Any?) {
        playlistRequest.dbScope.launch {
            fetchCategoriesSaveCoroutine(it, playlistRequest, builder)
        }

    }

    override fun onSdkError(t: Throwable) {
        playlistRequest.showSDKError(t, LaunchDbScopeAction(playlistRequest, builder))
    }
    override fun onSdkToken(token: String) {}
}
