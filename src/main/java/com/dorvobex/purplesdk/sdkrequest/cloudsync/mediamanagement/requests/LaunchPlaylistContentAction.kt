/*
 * A zero-argument action that creates a custom category locally. It launches
 * CreateLocalCustomCategoryCoroutine on the database scope with a null first argument plus the
 * stored callback, title and url. It returns at once.
 */
package com.dorvobex.purplesdk.sdkrequest.cloudsync.mediamanagement.requests

import kotlinx.coroutines.launch
import params.SdkCallback

class LaunchPlaylistContentAction(
    val playlistRequest: PMediaMCloudPlaylistRequest,
    val callback: SdkCallback,
    val title: String,
    val url: String
) : () -> Unit {

    override fun invoke() {
        playlistRequest.dbScope.launch {
            CreateLocalCustomCategoryCoroutine(
                null,
                playlistRequest,
                callback,
                title,
                url
            ).run()
        }
    }
}
