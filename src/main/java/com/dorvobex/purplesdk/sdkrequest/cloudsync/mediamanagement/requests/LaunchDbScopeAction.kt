/*
 * A zero-argument action that launches CustomCategoryLocalCoroutine with the stored playlist
 * request and callback on the database scope. It returns without waiting for the coroutine.
 */
package com.dorvobex.purplesdk.sdkrequest.cloudsync.mediamanagement.requests

import kotlinx.coroutines.launch
import params.SdkCallback

class LaunchDbScopeAction(
    val playlistRequest: PMediaMCloudPlaylistRequest,
    val callback: SdkCallback
) : () -> Unit {

    override fun invoke() {
        playlistRequest.dbScope.launch {
            CustomCategoryLocalCoroutine(
                playlistRequest,
                callback
            ).run()
        }
    }
}
