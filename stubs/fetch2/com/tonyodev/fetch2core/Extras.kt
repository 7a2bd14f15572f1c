// Stands in for the Fetch2 download library (com.tonyodev.fetch2 / fetch2core), which no registry here serves;
// written from the project's callers (app/download, com/dorvobex/purplesdk/downloader, PurpleSDK.kt, the screens).
package com.tonyodev.fetch2core

/** Key-value strings that travel with a download. */
data class Extras(private val data: Map<String, String>) {

    fun getString(key: String, defaultValue: String): String = data[key] ?: defaultValue

    companion object {
        @JvmField
        val emptyExtras = Extras(emptyMap())
    }
}
