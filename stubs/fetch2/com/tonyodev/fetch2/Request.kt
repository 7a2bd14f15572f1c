// Stands in for the Fetch2 download library (com.tonyodev.fetch2 / fetch2core), which no registry here serves;
// written from the project's callers (app/download, com/dorvobex/purplesdk/downloader, PurpleSDK.kt, the screens).
package com.tonyodev.fetch2

import com.tonyodev.fetch2core.Extras

/** What to download ([url]) and where to write it ([file], a path); [id] follows from the two. */
class Request(val url: String, val file: String) {
    val id: Int = url.hashCode() * 31 + file.hashCode()
    var priority: Priority = Priority.NORMAL
    var networkType: NetworkType = NetworkType.ALL
    var groupId: Int = 0
    var tag: String? = null
    var extras: Extras = Extras.emptyExtras
    internal val headers = LinkedHashMap<String, String>()

    fun addHeader(key: String, value: String) {
        headers[key] = value
    }
}
