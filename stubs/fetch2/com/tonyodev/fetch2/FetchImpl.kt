// Stands in for the Fetch2 download library (com.tonyodev.fetch2 / fetch2core), which no registry here serves;
// written from the project's callers (app/download, com/dorvobex/purplesdk/downloader, PurpleSDK.kt, the screens).
package com.tonyodev.fetch2

import android.os.Handler
import android.os.Looper
import com.tonyodev.fetch2core.Func
import okhttp3.Call
import okhttp3.OkHttpClient
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Executors

/**
 * The downloads live in [records], guarded by this object. Each start of a download gets a new
 * [Record.attempt]: a worker whose attempt is no longer the record's (paused, cancelled, deleted,
 * restarted) stops writing and reports nothing.
 */
internal class FetchImpl(private val configuration: FetchConfiguration) : Fetch {
    private val client = OkHttpClient()
    private val workers = Executors.newCachedThreadPool()
    private val mainHandler = Handler(Looper.getMainLooper())
    private val listeners = CopyOnWriteArraySet<FetchListener>()
    /**
     * Downloads live only in this map and are lost with the instance, unlike Fetch2, which stores
     * them in a database and finds them again after a restart.
     */
    private val records = LinkedHashMap<Int, Record>()
    private var running = 0
    @Volatile
    private var closed = false

    private class Record(val request: Request, var status: Status, val created: Long) {
        var downloaded = 0L
        var total = -1L
        var error = Error.NONE
        var retries = 0
        var attempt = 0
        var call: Call? = null
    }

    private fun Record.snapshot() = Download(
        request.id, configuration.namespace, request.url, request.file, request.groupId, status,
        downloaded, total, error, request.tag, request.extras, created
    )

    private fun Record.runs(attempt: Int) = this.attempt == attempt && status == Status.DOWNLOADING

    private fun onMain(block: () -> Unit) {
        mainHandler.post(block)
    }

    /** Tells the listeners and the notification manager of a change to [download]. */
    private fun report(download: Download, event: (FetchListener) -> Unit) = onMain {
        if (!closed) {
            listeners.forEach(event)
            configuration.notificationManager?.postDownloadUpdate(download)
        }
    }

    /**
     * A closed instance throws IllegalStateException here, where Fetch2 throws its own
     * FetchException.
     */
    private fun checkOpen() = check(!closed) { "this Fetch instance is closed" }

    override fun addListener(listener: FetchListener): Fetch = apply { listeners.add(listener) }

    override fun removeListener(listener: FetchListener): Fetch = apply { listeners.remove(listener) }

    override fun enqueue(request: Request, func: Func<Request>, func2: Func<Error>): Fetch {
        val added = synchronized(this) {
            checkOpen()
            val existing = records[request.id]
            if (existing != null && existing.status in UNDER_WAY) {
                onMain { func2.call(Error.REQUEST_ALREADY_EXIST) }
                return this
            }
            val record = Record(request, if (configuration.autoStart) Status.QUEUED else Status.ADDED, System.currentTimeMillis())
            records[request.id] = record
            record.snapshot()
        }
        report(added) { it.onAdded(added) }
        if (added.status == Status.QUEUED) report(added) { it.onQueued(added, false) }
        onMain { func.call(request) }
        startQueued()
        return this
    }

    /** Starts queued downloads while fewer than the limit run. */
    private fun startQueued() {
        val starts = ArrayList<Pair<Record, Int>>()
        synchronized(this) {
            while (!closed && running < configuration.concurrentLimit) {
                val next = records.values.filter { it.status == Status.QUEUED }
                    .minWithOrNull(compareByDescending<Record> { it.request.priority }.thenBy { it.created }) ?: break
                next.status = Status.DOWNLOADING
                next.attempt++
                running++
                starts += next to next.attempt
            }
        }
        starts.forEach { (record, attempt) ->
            workers.execute {
                try {
                    transfer(record, attempt)
                } catch (e: RuntimeException) {
                    // e.g. a URL that is not http(s)
                    fail(record, attempt, Error.UNKNOWN, e)
                } finally {
                    synchronized(this) { running-- }
                    startQueued()
                }
            }
        }
    }

    /**
     * Fetches the URL into the file; a file that already holds the bytes counted so far is
     * continued with a Range request (kept when the server answers 206, rewritten on 200).
     */
    private fun transfer(record: Record, attempt: Int) {
        val file = File(record.request.file)
        val call = synchronized(this) {
            if (!record.runs(attempt)) return
            if (!file.exists() || file.length() != record.downloaded) record.downloaded = 0
            val builder = okhttp3.Request.Builder().url(record.request.url)
            record.request.headers.forEach { (name, value) -> builder.header(name, value) }
            if (record.downloaded > 0) builder.header("Range", "bytes=${record.downloaded}-")
            client.newCall(builder.build()).also { record.call = it }
        }
        try {
            call.execute().use { response ->
                if (!response.isSuccessful) {
                    fail(record, attempt, if (response.code == 404) Error.HTTP_NOT_FOUND else Error.REQUEST_NOT_SUCCESSFUL, null)
                    return
                }
                val body = response.body!!
                val append = response.code == 206
                val started = synchronized(this) {
                    if (!record.runs(attempt)) return
                    if (!append) record.downloaded = 0
                    record.total = if (body.contentLength() < 0) -1 else record.downloaded + body.contentLength()
                    record.snapshot()
                }
                report(started) { it.onStarted(started, emptyList(), 0) }
                file.absoluteFile.parentFile?.mkdirs()
                val startBytes = started.downloaded
                val startTime = System.currentTimeMillis()
                var reported = startTime
                FileOutputStream(file, append).use { out ->
                    val input = body.byteStream()
                    val buffer = ByteArray(8192)
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        val now = System.currentTimeMillis()
                        val progress = synchronized(this) {
                            if (!record.runs(attempt)) return
                            out.write(buffer, 0, read)
                            record.downloaded += read
                            if (now - reported >= PROGRESS_INTERVAL_MS) record.snapshot() else null
                        }
                        if (progress != null) {
                            reported = now
                            val perSecond = (progress.downloaded - startBytes) * 1000 / maxOf(1, now - startTime)
                            val eta = if (progress.total < 0 || perSecond == 0L) -1 else (progress.total - progress.downloaded) * 1000 / perSecond
                            report(progress) { it.onProgress(progress, eta, perSecond) }
                        }
                    }
                }
            }
            val completed = synchronized(this) {
                if (!record.runs(attempt)) return
                record.total = record.downloaded
                record.status = Status.COMPLETED
                record.snapshot()
            }
            report(completed) { it.onCompleted(completed) }
        } catch (e: IOException) {
            // a lost connection is tried again (from where the file ends) up to the retry limit
            val retry = synchronized(this) {
                if (!record.runs(attempt)) return
                (e !is FileNotFoundException && record.retries < configuration.autoRetryMaxAttempts).also {
                    if (it) {
                        record.retries++
                        record.status = Status.QUEUED
                    }
                }
            }
            if (!retry) fail(record, attempt, errorOf(e), e)
        }
    }

    private fun fail(record: Record, attempt: Int, error: Error, throwable: Throwable?) {
        val failed = synchronized(this) {
            if (!record.runs(attempt)) return
            record.status = Status.FAILED
            record.error = error
            record.snapshot()
        }
        report(failed) { it.onError(failed, error, throwable) }
    }

    private fun errorOf(e: IOException) = when (e) {
        is FileNotFoundException -> Error.FILE_NOT_CREATED
        is UnknownHostException -> Error.UNKNOWN_HOST
        is SocketTimeoutException -> Error.CONNECTION_TIMED_OUT
        else -> Error.UNKNOWN
    }

    /** Moves download [id] from one of [from] to [to] (stopping its transfer) and reports it. */
    private fun change(id: Int, from: Set<Status>, to: Status, event: (FetchListener, Download) -> Unit): Download? {
        val changed = synchronized(this) {
            checkOpen()
            val record = records[id]?.takeIf { it.status in from } ?: return null
            record.status = to
            record.call?.cancel()
            record.snapshot()
        }
        report(changed) { event(it, changed) }
        return changed
    }

    override fun pause(id: Int): Fetch = apply {
        change(id, setOf(Status.ADDED, Status.QUEUED, Status.DOWNLOADING), Status.PAUSED) { l, d -> l.onPaused(d) }
    }

    override fun pauseAll(): Fetch = apply {
        synchronized(this) { records.keys.toList() }.forEach { pause(it) }
    }

    override fun resume(id: Int): Fetch = apply {
        synchronized(this) { records[id]?.retries = 0 }
        val resumed = change(id, setOf(Status.ADDED, Status.PAUSED), Status.QUEUED) { l, d -> l.onResumed(d) }
        if (resumed != null) {
            report(resumed) { it.onQueued(resumed, false) }
            startQueued()
        }
    }

    override fun cancel(id: Int): Fetch = apply {
        change(id, UNDER_WAY + Status.FAILED, Status.CANCELLED) { l, d -> l.onCancelled(d) }
    }

    override fun delete(id: Int, func: Func<Download>, func2: Func<Error>): Fetch = apply {
        val deleted = remove { it.request.id == id }
        if (deleted.isEmpty()) onMain { func2.call(Error.DOWNLOAD_NOT_FOUND) } else onMain { func.call(deleted[0]) }
    }

    override fun deleteGroup(id: Int, func: Func<List<Download>>, func2: Func<Error>): Fetch = apply {
        val deleted = remove { it.request.groupId == id }
        onMain { func.call(deleted) }
    }

    /** Forgets the downloads that [which] picks, stops them and deletes their files. */
    private fun remove(which: (Record) -> Boolean): List<Download> {
        val deleted = synchronized(this) {
            checkOpen()
            records.values.filter(which).map { record ->
                records.remove(record.request.id)
                record.status = Status.DELETED
                record.call?.cancel()
                record.snapshot()
            }
        }
        deleted.forEach { download ->
            File(download.file).delete()
            report(download) { it.onDeleted(download) }
        }
        return deleted
    }

    override fun getDownloads(func: Func<List<Download>>): Fetch = apply {
        val downloads = synchronized(this) { checkOpen(); records.values.map { it.snapshot() } }
        onMain { func.call(downloads) }
    }

    override fun getDownloadsInGroup(groupId: Int, func: Func<List<Download>>): Fetch = apply {
        val downloads = synchronized(this) {
            checkOpen()
            records.values.filter { it.request.groupId == groupId }.map { it.snapshot() }
        }
        onMain { func.call(downloads) }
    }

    override fun getContentLengthForRequest(request: Request, fromServer: Boolean, func: Func<Long>, func2: Func<Error>): Fetch {
        val known = synchronized(this) { checkOpen(); records[request.id]?.total?.takeIf { it >= 0 } }
        if (!fromServer && known != null) {
            onMain { func.call(known) }
            return this
        }
        workers.execute {
            val builder = okhttp3.Request.Builder().url(request.url)
            request.headers.forEach { (name, value) -> builder.header(name, value) }
            try {
                // only the headers are read: closing the response drops the body
                client.newCall(builder.build()).execute().use { response ->
                    val length = response.body?.contentLength() ?: -1
                    when {
                        response.code == 404 -> onMain { func2.call(Error.HTTP_NOT_FOUND) }
                        !response.isSuccessful -> onMain { func2.call(Error.REQUEST_NOT_SUCCESSFUL) }
                        else -> onMain { func.call(length) }
                    }
                }
            } catch (e: IOException) {
                onMain { func2.call(errorOf(e)) }
            }
        }
        return this
    }

    override fun close() {
        synchronized(this) {
            closed = true
            records.values.forEach { it.call?.cancel() }
        }
        listeners.clear()
        workers.shutdown()
    }

    private companion object {
        /** the states of a download that is not finished */
        val UNDER_WAY = setOf(Status.ADDED, Status.QUEUED, Status.DOWNLOADING, Status.PAUSED)
        /**
         * Progress is reported at this fixed interval in this stub, whereas Fetch2 lets the
         * configuration builder set the interval.
         */
        const val PROGRESS_INTERVAL_MS = 500L
    }
}
