/*
 * Saves a batch of category-content entries either to the cloud or to the local database. The
 * first entry's profile_id decides the route. Non-null sends a rebuilt, filtered copy through
 * CreateCategoryContentTask on the repository scope. Null writes the unchanged list locally
 * through CreateLocalCategoryContentCoroutine on the database scope. An empty list reports the
 * missing-parameters error and starts nothing.
 */
package com.dorvobex.purplesdk.sdkrequest.cloudsync.mediamanagement.requests

import com.dorvobex.purplesdk.sdkexts.createCustomCategoryContentUrl
import com.dorvobex.purplesdk.sdkmodels.CategoryContentRequest
import kotlinx.coroutines.launch
import params.SdkCallback
import repository.CreateCategoryContentTask

class CreateCustomCategoryContentCallback(
    val playlistRequest: PMediaMCloudPlaylistRequest,
    val callback: SdkCallback
) : (String, List<CategoryContentRequest>) -> Unit {

    override fun invoke(api: String, list: List<CategoryContentRequest>) {
        if (list.isNotEmpty()) {
            // Only the first entry is checked, so a mixed list whose first item has a profile id
            // goes to the cloud as a whole.
            if (list.first().profile_id != null) {
                val url = api.createCustomCategoryContentUrl()
                // Entries whose category_id is null are dropped after rebuilding; for example,
                // three entries with one null category_id send two.
                val modifiedList = list.map { categoryContent ->
                    // Rebuilt from the first nine fields; the last one falls back to its default
                    CategoryContentRequest(
                        categoryContent.category_id,
                        categoryContent.profile_id,
                        categoryContent.content_type,
                        categoryContent.content_id,
                        categoryContent.content_url,
                        categoryContent.imdb,
                        categoryContent.tmdb,
                        categoryContent.episode,
                        categoryContent.season
                    )
                }.filter { it.category_id != null }
                val repository = playlistRequest.getPSMediaManagementCloudApiRepository()
                // The callback receives the original, unfiltered list, not modifiedList.
                val cloudCallback = CreateContentOfCustomCatCallback(
                    playlistRequest,
                    callback,
                    list
                )
                repository.scope.launch {
                    CreateCategoryContentTask(repository, url, modifiedList, cloudCallback).run()
                }
            } else {
                playlistRequest.dbScope.launch {
                    CreateLocalCategoryContentCoroutine(playlistRequest, callback, list).run()
                }
            }
        } else {
            playlistRequest.showErrorDoNotForgetRequiredParams()
        }
    }
}
