package downloads

import com.dorvobex.purplesdk.downloader.PSDKDownloadState
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.Status

/*
 * The screens' names for the download types that the downloader (Fetch2) and the SDK already have:
 * a download, its status and error, and the SDK's download events.
 */
typealias DownloadItem = Download
typealias DownloadStatus = Status
typealias DownloadError = Error
typealias DownloadEvent = PSDKDownloadState

/*
 * A download's group is the id of what it holds (PurpleSDK.enqueueDownload's group: the episode id
 * of a series download, the stream id of a movie); the screens read it under these names.
 */
val Download.groupId: Int get() = group
val Download.episodeId: Int get() = group
val Download.streamId: Int get() = group

/** The length in bytes, -1 while the server has not told it. */
val Download.totalSize: Long get() = total

/** When the download was added (ms since the epoch). */
val Download.createdAt: Long get() = created

fun Download.downloadTime(): Long = created
