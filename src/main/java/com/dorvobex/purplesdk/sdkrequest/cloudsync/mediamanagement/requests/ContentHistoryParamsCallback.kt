/*
 * Records a content-history entry for a profile id. It builds the four request fields and launches
 * ContentHistoryCoroutine on the playlist request's database scope. The launched Job is returned,
 * so the caller can join or cancel it.
 */
package com.dorvobex.purplesdk.sdkrequest.cloudsync.mediamanagement.requests

import com.dorvobex.purplesdk.sdknums.PSContentType
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import params.ProfileParams

class ContentHistoryParamsCallback(
    val contentType: PSContentType,
    val contentId: String,
    val contentUrl: String,
    val playlistRequest: PMediaMCloudPlaylistRequest,
    val profile: ProfileParams,
    val displayMessage: String
) : (String) -> Job {

    override fun invoke(profileId: String): Job {
        val requestParams = mapOf(
            "profile_id" to profileId,
            "content_type" to contentType.type,
            "content_id" to contentId,
            "content_url" to contentUrl
        )
        return playlistRequest.dbScope.launch {
            ContentHistoryCoroutine(
                playlistRequest,
                profile,
                displayMessage,
                requestParams
            ).run()
        }
    }
}
