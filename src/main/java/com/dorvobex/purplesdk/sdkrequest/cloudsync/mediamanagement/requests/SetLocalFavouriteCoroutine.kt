/*
 * Marks the given item as a local favourite by calling setLocalFavourite with true.
 */
package com.dorvobex.purplesdk.sdkrequest.cloudsync.mediamanagement.requests

import params.FavouriteItem

internal suspend fun PMediaMCloudPlaylistRequest.setLocalFavouriteCoroutine(
    request: PMediaMCloudPlaylistRequest,
    item: FavouriteItem
) {
    request.setLocalFavourite(item, true)
}
