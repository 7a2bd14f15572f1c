/*
 * Holds settings for download notifications: an enabled flag that defaults to off, and separate
 * toggles for the downloading, paused, downloaded and failed states, all on by default.
 */
package com.dorvobex.purplesdk.sdkmodels

import android.app.NotificationManager
import android.app.PendingIntent

import androidx.annotation.Keep

/**
 * The see action's PendingIntent is built for each notification from its
 * PSDKDownloadNotificationInfo.
 */
@Keep
public data class PSDKDownloadNotificationConfiguration(
    var enabled: Boolean = false,
    var showDownloadingNotification: Boolean = true,
    var showPausedNotification: Boolean = true,
    var showDownloadedNotification: Boolean = true,
    var showFailedNotification: Boolean = true,
    var channelName: String? = null,
    var channelImportance: Int = NotificationManager.IMPORTANCE_LOW,
    var seeActionText: String? = null,
    var seeActionPendingIntentProvider: ((PSDKDownloadNotificationInfo) -> PendingIntent)? = null
)
