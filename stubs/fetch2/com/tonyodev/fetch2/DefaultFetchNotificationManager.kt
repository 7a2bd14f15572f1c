// Stands in for the Fetch2 download library (com.tonyodev.fetch2 / fetch2core), which no registry here serves;
// written from the project's callers (app/download, com/dorvobex/purplesdk/downloader, PurpleSDK.kt, the screens).
package com.tonyodev.fetch2

import android.app.NotificationManager
import android.content.Context
import android.text.format.Formatter
import androidx.core.app.NotificationCompat
import java.io.File

/**
 * Shows one notification per download on the channel named by R.string.fetch_channel_id (the
 * caller creates the channel), updated at each change the downloader reports.
 */
abstract class DefaultFetchNotificationManager(context: Context) {
    private val appContext = context.applicationContext

    /** A cancelled or deleted download's notification is taken down. */
    open fun shouldUpdateNotification(downloadNotification: DownloadNotification): Boolean =
        downloadNotification.download.status != Status.CANCELLED && downloadNotification.download.status != Status.DELETED

    /** The downloader whose downloads carry [namespace]. */
    abstract fun getFetchInstanceForNamespace(namespace: String): Fetch

    open fun updateNotification(
        notificationBuilder: NotificationCompat.Builder,
        downloadNotification: DownloadNotification,
        context: Context
    ) {
        notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download)
            .setContentTitle(downloadNotification.title)
            .setContentText(getSubtitleText(context, downloadNotification))
    }

    /** "<written> / <length>", e.g. "1.2 MB / 4.5 MB"; "?" while the length is unknown. */
    fun getSubtitleText(context: Context, downloadNotification: DownloadNotification): String {
        val download = downloadNotification.download
        val total = if (download.total < 0) "?" else Formatter.formatShortFileSize(context, download.total)
        return Formatter.formatShortFileSize(context, download.downloaded) + " / " + total
    }

    /** How long a running or paused download's notification stays without an update. */
    open fun getNotificationTimeOutMillis(): Long = 10_000L

    internal fun postDownloadUpdate(download: Download) {
        val manager = appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification = DownloadNotification(download, File(download.file).name)
        if (!shouldUpdateNotification(notification)) {
            manager.cancel(download.id)
            return
        }
        val builder = NotificationCompat.Builder(appContext, appContext.getString(R.string.fetch_channel_id))
        updateNotification(builder, notification, appContext)
        manager.notify(download.id, builder.build())
    }
}
