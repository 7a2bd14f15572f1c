// Stands in for the Fetch2 download library (com.tonyodev.fetch2 / fetch2core), which no registry here serves;
// written from the project's callers (app/download, com/dorvobex/purplesdk/downloader, PurpleSDK.kt, the screens).
package com.tonyodev.fetch2

enum class Status {
    /** No download (the detail page's state before one is started or after one failed). */
    NONE,
    /** Stored but not started until resume (auto start off). */
    ADDED,
    QUEUED,
    DOWNLOADING,
    PAUSED,
    COMPLETED,
    CANCELLED,
    FAILED,
    DELETED
}
