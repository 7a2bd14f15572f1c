/*
 * Deletes several history entries from the cloud in one request. The id list is wrapped under
 * history_ids and serialized with Gson into a JSON request body. It is sent through
 * DeleteBulkHistoryTask on the repository scope, with a completion callback bound to the playlist
 * request and profile.
 */
package com.dorvobex.purplesdk.sdkrequest.cloudsync.mediamanagement.requests

import com.google.gson.Gson
import com.dorvobex.purplesdk.sdkexts.deleteBulkHistoryUrl
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import params.ProfileParams
import repository.DeleteBulkHistoryTask

class DeleteBulkHistoryCallback(
    val historyIds: List<*>,
    val playlistRequest: PMediaMCloudPlaylistRequest,
    val api: String,
    val profile: ProfileParams
) : (String) -> Unit {

    override fun invoke(profileId: String) {
        val requestData = mapOf(
            "history_ids" to historyIds
        )
        val gson = Gson()
        // Gson writes the map as a JSON object; for example, Int ids 4 and 9 become
        // {"history_ids":[4,9]}.
        val json = gson.toJson(requestData)
        // The task takes a ready RequestBody, so the content type is set here as application/json.
        val requestBody = json.toRequestBody("application/json".toMediaType())
        val repository = playlistRequest.getPSMediaManagementCloudApiRepository()
        val url = api.deleteBulkHistoryUrl()
        val callback = `PMediaMCloudPlaylistRequest$deleteBulkHistoryFromCloudMediaM$1$1$1`(playlistRequest, profile)
        repository.scope.launch {
            DeleteBulkHistoryTask(repository, url, requestBody, callback).run()
        }
    }
}
