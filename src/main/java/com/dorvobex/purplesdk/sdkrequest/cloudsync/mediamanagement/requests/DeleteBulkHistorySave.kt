package com.dorvobex.purplesdk.sdkrequest.cloudsync.mediamanagement.requests

import builder.MediaRequestBuilder
import com.dorvobex.purplesdk.sdkmodels.BulkDeleteAPIResponseModel
import com.dorvobex.purplesdk.sdkmodels.PSCloudError
import java.io.IOException

/** The entries the cloud deleted also leave the local ContentHistoryModel table; then "Clear history". */
internal suspend fun deleteBulkHistorySaveCoroutine(
    model: BulkDeleteAPIResponseModel,
    playlistRequest: PMediaMCloudPlaylistRequest,
    builder: MediaRequestBuilder
) {
    model.history_ids.orEmpty().forEach { id ->
        playlistRequest.psDatabase?.openHelper?.writableDatabase?.execSQL(
            "DELETE FROM ContentHistoryModel WHERE historyId = ?",
            arrayOf<Any>(id)
        )
    }
    playlistRequest.showSuccess("Clear history")
}

/** The cloud was not reached: nothing is deleted, locally either, and the caller hears so (code 1). */
internal class DeleteBulkHistoryErrorHandler(
    private val playlistRequest: PMediaMCloudPlaylistRequest,
    private val builder: MediaRequestBuilder
) : () -> Unit {
    override fun invoke() {
        playlistRequest.hErrorListener?.invoke(PSCloudError(IOException("Clear history failed"), 1, "Clear history failed"))
    }
}
