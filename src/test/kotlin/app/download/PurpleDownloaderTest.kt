/*
 * Serves a 200,000-byte pattern from a JDK HttpServer on a free loopback port. The downloader
 * comes from Koin, configured for auto start, one download at a time and notifications, and every
 * state it emits is collected into a list. Tests enqueue a download and then poll with await,
 * which drains the Robolectric main looper until the expected state shows up. They cover
 * completion, a 404, pause and resume through a Range request, cancel-all, and listing. Teardown
 * stops the collector, the download instance, Koin and the server, so each test starts fresh.
 */
package app.download

import app.di.ConfigHolderDefinition
import com.dorvobex.purplesdk.sdkcore.getPurpleSdkKoinModule
import android.app.NotificationManager
import android.content.Context
import com.dorvobex.purplesdk.downloader.PSDKDownloadState
import com.dorvobex.purplesdk.sdkmodels.PSDKDownloadConfiguration
import com.dorvobex.purplesdk.sdkmodels.PSDKDownloadNotificationConfiguration
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.Status
import com.tonyodev.fetch2core.Extras
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/**
 * PurpleDownloader as PurpleSDK uses it: made without a context (it takes the one bound in Koin),
 * configured, fed with downloads from a small HTTP server on 127.0.0.1, watched through
 * downloadStateFlow.
 */
@RunWith(RobolectricTestRunner::class)
class PurpleDownloaderTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The bytes vary along the file, so a shifted, repeated or missing piece fails
     * assertArrayEquals, where a constant fill would pass.
     */
    private val content = ByteArray(200_000) { (it * 31 % 251).toByte() }
    /**
     * Server threads add to this list while the test thread reads it, hence a copy-on-write list.
     */
    private val rangeRequests = CopyOnWriteArrayList<String>()
    private lateinit var server: HttpServer
    private lateinit var base: String
    private lateinit var downloader: PurpleDownloader
    /**
     * The collector adds states from an IO thread while the test thread scans them.
     */
    private val states = CopyOnWriteArrayList<PSDKDownloadState>()
    private lateinit var collector: Job

    @Before
    fun setUp() {
        // Port 0 lets the system pick a free port; base is built from the port actually bound.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/movie.mp4") { serve(it, slow = false) }
        server.createContext("/slow.mp4") { serve(it, slow = true) }
        server.start()
        base = "http://127.0.0.1:${server.address.port}"
        // as PurpleSDK gets it: the Koin single of AppModule's DownloaderDefinition
        startKoin { androidContext(app); modules(getPurpleSdkKoinModule()) }
        // This must come after startKoin, because the downloader takes its context from the Koin
        // graph.
        downloader = ConfigHolderDefinition.INSTANCE.invoke()
        // Notifications must be enabled here, or the channel and notification checks in the first
        // test have nothing to find.
        downloader.configure(
            PSDKDownloadConfiguration(
                maxAttempt = 0, enableAutoStart = true, concurrentLimit = 1,
                notificationConfiguration = PSDKDownloadNotificationConfiguration(enabled = true)
            )
        )
        // UNDISPATCHED begins collecting on the calling thread before setUp returns, so states
        // from the first enqueue are not missed.
        collector = CoroutineScope(Dispatchers.IO).launch(start = CoroutineStart.UNDISPATCHED) {
            downloader.downloadStateFlow.collect { states.add(it) }
        }
    }

    @After
    fun tearDown() {
        // Koin is stopped as well, because a second startKoin in the next setUp would throw while
        // a Koin app is still running.
        collector.cancel()
        downloader.downloader?.close()
        stopKoin()
        server.stop(0)
    }

    /** The content, from the Range start if one is asked for; [slow] sends it in small, slow pieces. */
    private fun serve(exchange: HttpExchange, slow: Boolean) {
        val range = exchange.requestHeaders.getFirst("Range")
        // Only the open-ended form "bytes=N-" is parsed. For "bytes=45000-", from is 45000 and the
        // reply is a 206 with Content-Range "bytes 45000-199999/200000" and a length of 155000.
        // Without a Range header the reply is a 200 with all 200,000 bytes.
        val from = range?.removePrefix("bytes=")?.removeSuffix("-")?.toInt() ?: 0
        if (range != null) {
            rangeRequests.add(range)
            exchange.responseHeaders.add("Content-Range", "bytes $from-${content.size - 1}/${content.size}")
        }
        exchange.sendResponseHeaders(if (range != null) 206 else 200, (content.size - from).toLong())
        try {
            exchange.responseBody.use { out ->
                var at = from
                while (at < content.size) {
                    // Slow mode sends 5,000-byte pieces with 40 ms pauses, 40 pieces or about 1.6
                    // s, which leaves time to pause mid-transfer. Fast mode sends 64,000-byte
                    // chunks, the last one 8,000.
                    val n = minOf(if (slow) 5_000 else 64_000, content.size - at)
                    out.write(content, at, n)
                    out.flush()
                    at += n
                    if (slow) Thread.sleep(40)
                }
            }
        } catch (ignored: java.io.IOException) {
            // the client hung up (paused)
        }
    }

    /**
     * Polls every 10 ms for up to 15 s. Idling the main looper runs callbacks posted to it, which
     * Robolectric would otherwise leave queued. A timeout reports every state collected so far.
     */
    private fun await(what: String, done: () -> Boolean) {
        val until = System.currentTimeMillis() + 15_000
        while (!done()) {
            check(System.currentTimeMillis() < until) { "no $what within 15 s; states: $states" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
    }

    /**
     * The file goes under filesDir/downloads. The test waits for the accept callback and fails
     * unless the downloader accepted the request.
     */
    private fun enqueue(name: String, groupId: Int): File {
        val file = File(app.filesDir, "downloads/$name")
        var accepted: Boolean? = null
        downloader.enqueueDownload(
            "$base/$name", file.absolutePath, groupId, "vod",
            Extras(mapOf("data_model" to "{\"stream_id\":\"5\"}")), mapOf("User-Agent" to "test"),
        ) { accepted = it }
        await("enqueue result") { accepted != null }
        assertEquals(true, accepted)
        return file
    }

    @Test
    fun aDownloadCompletesOnDiskShowsItsNotificationAndIsDeletedByGroup() {
        val file = enqueue("movie.mp4", 7)

        await("Completed") { states.any { it is PSDKDownloadState.Completed } }
        // single() also proves exactly one Completed state was emitted.
        val download = states.filterIsInstance<PSDKDownloadState.Completed>().single().download
        assertEquals(Status.COMPLETED, download.status)
        assertEquals(content.size.toLong(), download.total)
        assertEquals("vod", download.tag)
        assertEquals("{\"stream_id\":\"5\"}", download.extras.getString("data_model", ""))
        assertArrayEquals(content, file.readBytes())

        // the channel configure made, and the finished download's notification on it
        val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The channel id comes from the Fetch library's own string resource, so it matches the
        // channel its notifications use.
        val channelId = app.getString(com.tonyodev.fetch2.R.string.fetch_channel_id)
        assertNotNull(notifications.getNotificationChannel(channelId))
        val shown = shadowOf(notifications).getNotification(download.id)
        assertEquals(channelId, shown.channelId)
        assertEquals("7", shown.group)

        // groupId wins over id: the group's download is deleted with its file
        var deleted: com.tonyodev.fetch2.Download? = null
        // The id 12345 matches no download, yet group 7 selects the completed one, and the
        // returned download's id shows it.
        downloader.deleteDownload(7, 12345, { deleted = it }, { throw AssertionError("delete failed: $it") })
        await("Deleted") { deleted != null && states.any { it is PSDKDownloadState.Deleted } }
        assertEquals(download.id, deleted!!.id)
        assertFalse(file.exists())
    }

    @Test
    fun aMissingFileGivesTheErrorState() {
        // The server has no context for /missing.mp4, so the JDK server answers 404.
        enqueue("missing.mp4", 8)

        await("Error") { states.any { it is PSDKDownloadState.Error } }
        val error = states.filterIsInstance<PSDKDownloadState.Error>().single()
        assertEquals(Error.HTTP_NOT_FOUND, error.error)
        assertEquals(Status.FAILED, error.download.status)
        assertFalse(states.any { it is PSDKDownloadState.Completed })
    }

    @Test
    fun aPausedDownloadResumesWhereItStopped() {
        val file = enqueue("slow.mp4", 9)
        await("Progress") { states.any { it is PSDKDownloadState.Progress } }
        val id = states.filterIsInstance<PSDKDownloadState.Progress>().first().download.id

        downloader.downloader!!.pause(id)
        await("Paused") { states.any { it is PSDKDownloadState.Paused } }
        downloader.downloader!!.resume(id)

        await("Completed") { states.any { it is PSDKDownloadState.Completed } }
        // The first request carried no Range header, so the single Range seen is the resume. Its
        // start above zero, together with the intact file, shows the transfer continued from where
        // it stopped.
        assertEquals(1, rangeRequests.size)
        assertTrue(rangeRequests[0].removePrefix("bytes=").removeSuffix("-").toInt() > 0)
        assertArrayEquals(content, file.readBytes())
    }

    @Test
    fun cancellingAllDownloadsCancelsEachOneOrFailsWhenThereIsNone() {
        var failed = false
        // With nothing queued, only the failure callback may run; the success callback throws.
        downloader.fetchAllDownloads({ throw AssertionError("nothing to cancel") }, { failed = true })
        await("onFailure") { failed }

        enqueue("slow.mp4", 10)
        var cancelled = false
        // With one slow download queued, the success callback runs and a Cancelled state follows.
        downloader.fetchAllDownloads({ cancelled = true }, { throw AssertionError("a download is listed") })
        await("Cancelled") { cancelled && states.any { it is PSDKDownloadState.Cancelled } }
        var listed: List<com.tonyodev.fetch2.Download>? = null
        downloader.getDownloadList { listed = it }
        await("the list") { listed != null }
        // The cancelled download stays listed, with status CANCELLED.
        assertEquals(Status.CANCELLED, listed!!.single().status)
    }
}
