// Stands in for the Fetch2 download library (com.tonyodev.fetch2 / fetch2core), which no registry here serves;
// written from the project's callers (app/download, com/dorvobex/purplesdk/downloader, PurpleSDK.kt, the screens).
package com.tonyodev.fetch2

import com.tonyodev.fetch2core.Func

/**
 * A downloader: downloads over HTTP into each request's file, at most the configured number at a
 * time. Downloads are kept in memory for the life of the instance. Results ([Func]) and listener
 * calls arrive on the main thread.
 */
interface Fetch {
    fun addListener(listener: FetchListener): Fetch
    fun removeListener(listener: FetchListener): Fetch

    /** A request whose download is still under way is refused with REQUEST_ALREADY_EXIST. */
    fun enqueue(request: Request, func: Func<Request>, func2: Func<Error>): Fetch

    fun pause(id: Int): Fetch
    fun pauseAll(): Fetch
    fun resume(id: Int): Fetch

    /** Stops the download and keeps the part already written. */
    fun cancel(id: Int): Fetch

    /** Forgets the download and deletes its file. */
    fun delete(id: Int, func: Func<Download>, func2: Func<Error>): Fetch
    fun deleteGroup(id: Int, func: Func<List<Download>>, func2: Func<Error>): Fetch

    fun getDownloads(func: Func<List<Download>>): Fetch
    fun getDownloadsInGroup(groupId: Int, func: Func<List<Download>>): Fetch

    /**
     * The length the server gives for the request's URL (-1 when it gives none); unless
     * [fromServer], a length already known from the request's download is used.
     */
    fun getContentLengthForRequest(request: Request, fromServer: Boolean, func: Func<Long>, func2: Func<Error>): Fetch

    /** Stops every download; the instance can't be used afterwards. */
    fun close()

    companion object Impl {
        @JvmStatic
        fun getInstance(fetchConfiguration: FetchConfiguration): Fetch = FetchImpl(fetchConfiguration)
    }
}
