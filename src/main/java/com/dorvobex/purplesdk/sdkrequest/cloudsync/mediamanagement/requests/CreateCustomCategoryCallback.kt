/*
 * Creates a custom category in the cloud for a profile id. It builds the request fields, adding
 * position when present, and resolves the create-category URL from contentUrl. It then launches
 * CreateCustomCategoryTask on the repository scope with a completion callback holding the options,
 * name and content type.
 */
package com.dorvobex.purplesdk.sdkrequest.cloudsync.mediamanagement.requests

import com.dorvobex.purplesdk.sdkexts.createCustomCategoryUrl
import kotlinx.coroutines.launch
import params.SdkCallback
import repository.CreateCustomCategoryTask

class CreateCustomCategoryCallback(
    val categoryName: String,
    val contentType: String,
    val options: SdkCallback,
    val contentUrl: String,
    val playlistRequest: PMediaMCloudPlaylistRequest
) : (String) -> Unit {

    override fun invoke(profileId: String) {
        // Typed as Any because the optional position is an Int while the other values are strings.
        val requestData = hashMapOf<String, Any>(
            "profile_id" to profileId,
            "category_name" to categoryName,
            "content_type" to contentType
        )
        // position is added only when options has one, converted with toInt; null leaves the key
        // out entirely.
        options.position?.let {
            requestData["position"] = it.toInt()
        }
        val url = contentUrl.createCustomCategoryUrl()
        val repository = playlistRequest.getPSMediaManagementCloudApiRepository()
        val callback = `PMediaMCloudPlaylistRequest$createCustomCategoryToCloud$1$1$2`(
            playlistRequest,
            options,
            categoryName,
            contentType
        )
        // The task runs asynchronously, so invoke returns before the request completes.
        repository.scope.launch {
            CreateCustomCategoryTask(repository, url, requestData, callback).run()
        }
    }
}
