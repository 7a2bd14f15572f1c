// Stands in for the Fetch2 download library (com.tonyodev.fetch2 / fetch2core), which no registry here serves;
// written from the project's callers (app/download, com/dorvobex/purplesdk/downloader, PurpleSDK.kt, the screens).
package com.tonyodev.fetch2

import android.content.Context

class FetchConfiguration private constructor(
    internal val appContext: Context,
    /** how many times a download that lost its connection is tried again before it fails */
    internal val autoRetryMaxAttempts: Int,
    /** when off, enqueued downloads wait (ADDED) until resumed */
    internal val autoStart: Boolean,
    internal val concurrentLimit: Int,
    internal val notificationManager: DefaultFetchNotificationManager?
) {
    internal val namespace = "downloads"

    class Builder(context: Context) {
        private val appContext = context.applicationContext
        private var autoRetryMaxAttempts = 0
        private var autoStart = true
        private var concurrentLimit = 1
        private var notificationManager: DefaultFetchNotificationManager? = null

        fun setAutoRetryMaxAttempts(autoRetryMaxAttempts: Int) = apply { this.autoRetryMaxAttempts = autoRetryMaxAttempts }

        fun enableAutoStart(enabled: Boolean) = apply { autoStart = enabled }

        fun setDownloadConcurrentLimit(downloadConcurrentLimit: Int) = apply { concurrentLimit = downloadConcurrentLimit }

        fun setNotificationManager(fetchNotificationManager: DefaultFetchNotificationManager) =
            apply { notificationManager = fetchNotificationManager }

        fun build() = FetchConfiguration(
            appContext, autoRetryMaxAttempts, autoStart, maxOf(1, concurrentLimit), notificationManager
        )
    }
}
