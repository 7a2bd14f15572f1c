/*
 * Groups download settings: attempt limit, auto start, concurrency limit, logging and
 * notifications; @Keep stops code shrinking from removing it.
 */
package com.dorvobex.purplesdk.sdkmodels

import androidx.annotation.Keep

@Keep
data class PSDKDownloadConfiguration (
    var maxAttempt: Int,
    var enableAutoStart: Boolean,
    var concurrentLimit: Int,
    var pauseAllAfterInitialize: Boolean = false,
    var enableLogs: Boolean = false,
    var notificationConfiguration: PSDKDownloadNotificationConfiguration = PSDKDownloadNotificationConfiguration()
)
