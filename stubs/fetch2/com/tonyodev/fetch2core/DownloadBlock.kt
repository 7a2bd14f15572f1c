// Stands in for the Fetch2 download library (com.tonyodev.fetch2 / fetch2core), which no registry here serves;
// written from the project's callers (app/download, com/dorvobex/purplesdk/downloader, PurpleSDK.kt, the screens).
package com.tonyodev.fetch2core

/**
 * A part of a download fetched over its own connection. The stand-in fetches each download over one
 * connection, so it reports no blocks.
 */
interface DownloadBlock
