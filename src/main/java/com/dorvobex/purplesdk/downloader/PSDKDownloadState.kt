package com.dorvobex.purplesdk.downloader

import androidx.annotation.Keep
import downloads.DownloadError
import downloads.DownloadItem

@Keep
sealed class PSDKDownloadState {
    @Keep
    data class Added(val id: Int) : PSDKDownloadState()
    @Keep
    data class Completed(val download: DownloadItem) : PSDKDownloadState()

    @Keep
    data class Cancelled(val id: Int) : PSDKDownloadState()

    @Keep
    data class Deleted(val id: Int) : PSDKDownloadState()

    /**
     * error and throwable are each nullable, so either may be absent.
     */
    @Keep
    data class Error(val download: DownloadItem, val error: DownloadError?, val throwable: Throwable?) :
        com.dorvobex.purplesdk.downloader.PSDKDownloadState()

    @Keep
    data class Paused(val id: Int) : PSDKDownloadState()

    @Keep
    data class Progress(val download: DownloadItem) :
        com.dorvobex.purplesdk.downloader.PSDKDownloadState()

    @Keep
    data class Queued(val download: DownloadItem, val waitingForNetwork: Boolean) :
        com.dorvobex.purplesdk.downloader.PSDKDownloadState()

    @Keep
    data class Started(val download: DownloadItem, ) :
        com.dorvobex.purplesdk.downloader.PSDKDownloadState()

}
