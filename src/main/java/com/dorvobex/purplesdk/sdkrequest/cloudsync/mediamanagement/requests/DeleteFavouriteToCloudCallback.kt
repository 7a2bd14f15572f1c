/*
 * Acts as a one-argument callback that, once a profile id arrives, builds the delete-favourite URL
 * from the content and category ids and launches the cloud delete on the repository's scope, with
 * DeleteFavCallback handling the result.
 */
package com.dorvobex.purplesdk.sdkrequest.cloudsync.mediamanagement.requests

import com.dorvobex.purplesdk.sdkexts.deleteFavToCloudUrl
import params.FavouriteItem
import kotlinx.coroutines.launch
import app.streaming.deleteFavouriteToCloudCoroutine

internal class DeleteFavouriteToCloudCallback(
    private val request: PMediaMCloudPlaylistRequest,
    private val item: FavouriteItem,
    private val contentId: String,
    private val categoryId: String
) : (String) -> Unit {
    override fun invoke(profileId: String) {
        val repository = request.pSMediaManagementCloudApiRepository
        val url = contentId.deleteFavToCloudUrl(categoryId)
        val callback = DeleteFavCallback(
            request,
            categoryId,
            item
        )
        repository.scope.launch { deleteFavouriteToCloudCoroutine(repository, url, callback) }
    }
}
