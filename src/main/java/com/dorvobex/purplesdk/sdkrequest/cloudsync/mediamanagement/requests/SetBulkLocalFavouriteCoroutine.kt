/*
 * Calls setBulkLocalFavourite on the playlist request with an empty list.
 */
package com.dorvobex.purplesdk.sdkrequest.cloudsync.mediamanagement.requests

class SetBulkLocalFavouriteCoroutine(
    val playlistRequest: PMediaMCloudPlaylistRequest
) {
    suspend fun run() {
        playlistRequest.setBulkLocalFavourite(emptyList())
    }
}
