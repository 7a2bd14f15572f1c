// Stands in for the Fetch2 download library (com.tonyodev.fetch2 / fetch2core), which no registry here serves;
// written from the project's callers (app/download, com/dorvobex/purplesdk/downloader, PurpleSDK.kt, the screens).
package com.tonyodev.fetch2

import com.tonyodev.fetch2core.Extras

/** A download as it stood when this copy was made. */
data class Download internal constructor(
    val id: Int,
    val namespace: String,
    val url: String,
    val file: String,
    val group: Int,
    val status: Status,
    val downloaded: Long,
    /** -1 while the server has not told the length */
    val total: Long,
    val error: Error,
    val tag: String?,
    val extras: Extras,
    val created: Long
) {
    /** Per cent done, -1 while the total is unknown. */
    val progress: Int
        get() = if (total > 0) (downloaded * 100 / total).toInt() else -1
}
