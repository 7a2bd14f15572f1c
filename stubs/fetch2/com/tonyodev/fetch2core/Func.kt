// Stands in for the Fetch2 download library (com.tonyodev.fetch2 / fetch2core), which no registry here serves;
// written from the project's callers (app/download, com/dorvobex/purplesdk/downloader, PurpleSDK.kt, the screens).
package com.tonyodev.fetch2core

/** A result callback; the downloader calls it on the main thread. */
fun interface Func<R> {
    fun call(result: R)
}
