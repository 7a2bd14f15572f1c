package com.dorvobex.purplesdk.sdkrequest.cloudsync.mediamanagement.requests

import builder.MediaRequestBuilder
import com.dorvobex.purplesdk.sdkexts.PSHosts
import com.dorvobex.purplesdk.sdkexts.historyUrl
import com.dorvobex.purplesdk.sdkmodels.PSCloudError
import params.ProfileParams
import java.io.IOException

// The watch history's answer and error paths (the local copy is the ContentHistoryModel table).

/**
 * Sends what was watched for the profile; the entry the cloud confirms is stored locally. Without a
 * cloud profile there is nothing to send, and the caller only gets [displayMessage].
 */
class ContentHistoryCoroutine(
    val playlistRequest: PMediaMCloudPlaylistRequest,
    val profile: ProfileParams,
    val displayMessage: String,
    val requestParams: Map<String, String>
) {
    suspend fun run() {
        if (profile.profileId.isNullOrBlank()) {
            playlistRequest.showSuccess(displayMessage)
            return
        }
        val repository = playlistRequest.getPSMediaManagementCloudApiRepository()
        repository.addHistory(
            PSHosts.mediaBaseUrl.historyUrl(),
            requestParams,
            AddHistoryCallback(playlistRequest, profile)
        )
    }
}

/** The cloud was not reached: the entry is not stored (code 1). */
internal class AddHistoryErrorHandler(
    private val playlistRequest: PMediaMCloudPlaylistRequest,
    private val builder: MediaRequestBuilder
) : () -> Unit {
    override fun invoke() {
        playlistRequest.hErrorListener?.invoke(PSCloudError(IOException("History not saved"), 1, "History not saved"))
    }
}

/** The cloud was not reached: the entry stays, locally too (code 1). */
internal class DeleteHistoryErrorHandler(
    private val playlistRequest: PMediaMCloudPlaylistRequest,
    private val builder: MediaRequestBuilder
) : () -> Unit {
    override fun invoke() {
        playlistRequest.hErrorListener?.invoke(PSCloudError(IOException("History ${builder.id} not deleted"), 1, "History not deleted"))
    }
}

/** The cloud's series history was not reached: the caller gets the episodes stored locally. */
internal class FetchHistorySeriesEpisodeErrorHandler(
    private val playlistRequest: PMediaMCloudPlaylistRequest,
    private val builder: MediaRequestBuilder
) : () -> Unit {
    override fun invoke() {
        playlistRequest.localSeriesHistory(builder)
    }
}

/** The cloud's history was not reached (code 1). */
internal class AuthServiceFactory(private val playlistRequest: PMediaMCloudPlaylistRequest) : () -> Unit {
    override fun invoke() {
        playlistRequest.hErrorListener?.invoke(PSCloudError(IOException("History not fetched"), 1, "History not fetched"))
    }
}
