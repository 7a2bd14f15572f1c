/*
 * Represents Fetch download lifecycle events as a sealed hierarchy, so a when over the state can
 * be exhaustive. Added, Cancelled, Deleted and Paused carry only the numeric id, while the other
 * states carry the full Download. @Keep stops code shrinking from removing or renaming these
 * classes.
 */
package com.dorvobex.purplesdk.downloader

import androidx.annotation.Keep
import com.tonyodev.fetch2.Download

@Keep
sealed class PSDKDownloadState {
    @Keep
    data class Added(val id: Int) : PSDKDownloadState()
    @Keep
    data class Completed(val download: Download) : PSDKDownloadState()

    @Keep
    data class Cancelled(val id: Int) : PSDKDownloadState()

    @Keep
    data class Deleted(val id: Int) : PSDKDownloadState()

    /**
     * Either failure detail may be null, so handlers must check both.
     */
    @Keep
    data class Error(val download: Download, val error: com.tonyodev.fetch2.Error?, val throwable: Throwable?) :
        com.dorvobex.purplesdk.downloader.PSDKDownloadState()

    @Keep
    data class Paused(val id: Int) : PSDKDownloadState()

    @Keep
    data class Progress(val download: Download) :
        com.dorvobex.purplesdk.downloader.PSDKDownloadState()

    @Keep
    data class Queued(val download: Download, val waitingForNetwork: Boolean) :
        com.dorvobex.purplesdk.downloader.PSDKDownloadState()

    @Keep
    data class Started(val download: Download, ) :
        com.dorvobex.purplesdk.downloader.PSDKDownloadState()

}
