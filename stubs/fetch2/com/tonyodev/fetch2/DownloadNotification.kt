// Stands in for the Fetch2 download library (com.tonyodev.fetch2 / fetch2core), which no registry here serves;
// written from the project's callers (app/download, com/dorvobex/purplesdk/downloader, PurpleSDK.kt, the screens).
package com.tonyodev.fetch2

/** What a download's notification shows; its id is the download's id. */
class DownloadNotification internal constructor(internal val download: Download, val title: String) {
    val notificationId: Int get() = download.id
    val groupId: Int get() = download.group
    val namespace: String get() = download.namespace
    val progress: Int get() = download.progress
    val progressIndeterminate: Boolean get() = download.progress < 0
    val isDownloading: Boolean get() = download.status == Status.DOWNLOADING
    val isActive: Boolean get() = download.status == Status.QUEUED || isDownloading
    val isPaused: Boolean get() = download.status == Status.PAUSED
    val isCompleted: Boolean get() = download.status == Status.COMPLETED
    val isFailed: Boolean get() = download.status == Status.FAILED

    /** a running download's notification can't be swiped away */
    val isOnGoingNotification: Boolean get() = isActive
}
