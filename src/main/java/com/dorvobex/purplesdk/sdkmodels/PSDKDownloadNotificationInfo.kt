/*
 * Identifies one download notification by its id, group id, namespace and title.
 */
package com.dorvobex.purplesdk.sdkmodels

import androidx.annotation.Keep

@Keep
public data class PSDKDownloadNotificationInfo(val notificationId: Int, val groupId: Int, val namespace: String, val title: String)
