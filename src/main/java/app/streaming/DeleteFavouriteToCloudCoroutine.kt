package app.streaming

import callback.SdkCallback
import repository.PSMediaManagementCloudApiRepository

/** Deletes one favourite in the media cloud ([url] names it); the answer is the server's message. */
suspend fun deleteFavouriteToCloudCoroutine(
    repository: PSMediaManagementCloudApiRepository,
    url: String,
    callback: SdkCallback
) = repository.deleteFavourite(url, callback)
