/*
 * Stores category content received from the cloud in the local database, then notifies the
 * playlist request on the main thread. Each entry is first copied with the callback's custom
 * category id and profile id. The DAO save also takes the user uid and playlist id.
 */
package com.dorvobex.purplesdk.sdkrequest.cloudsync.mediamanagement.requests

import com.dorvobex.purplesdk.sdkcore.launchOnMain
import com.dorvobex.purplesdk.sdkmodels.CategoryContentResponse
import params.SdkCallback

class SaveCategoryContentCoroutine(
    val contentList: Any,
    val playlistRequest: PMediaMCloudPlaylistRequest,
    val callback: SdkCallback
) {
    suspend fun run() {
        // Only the first element's type is tested; later elements of other types are dropped by
        // filterIsInstance. An empty list or a non-list skips the save.
        if (contentList is List<*> && contentList.isNotEmpty() && contentList.first() is CategoryContentResponse) {
            val listCategoryContent = contentList.filterIsInstance<CategoryContentResponse>().map { categoryContent ->
                categoryContent.copy(
                    customCategoryId = callback.customCategoryId,
                    profileId = callback.profileId
                )
            }
            playlistRequest.getPsDatabase().categoryContentDao()
                .saveCategoryContent(
                    listCategoryContent,
                    playlistRequest.getPsData().user.uid,
                    callback.playlistId,
                    callback.customCategoryId!!,
                    callback.profileId!!
                )
        }
        // Runs whether or not anything was saved, and passes the original contentList.
        launchOnMain { NotifyCategoryContentSavedCoroutine(playlistRequest, contentList).run() }
    }
}
