/*
 * Logs into the demo panel through SdkTestEnvironment, downloads the gzip XMLTV guide into
 * filesDir, and runs EpgGzipImporter with the parser bound in Koin. It then reads the stored
 * programmes back from the EPG table for the session's uid.
 */
package app.vod

import com.dorvobex.purplesdk.sdkparse.PSEpgDownloaderParser
import java.io.File
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sdktest.SdkTestEnvironment

@RunWith(RobolectricTestRunner::class)
class EpgGzipImporterTest {

    private lateinit var env: SdkTestEnvironment

    @Before
    fun login() {
        env = SdkTestEnvironment()
        env.loginDemo()
    }

    @After
    fun close() = env.close()

    @Test
    fun theGzipGuideOfThePanelIsStoredAsProgrammes() = runBlocking {
        // the download step (EpgDownloadTask) saves the panel's guide under filesDir by its name
        val dir = RuntimeEnvironment.getApplication().filesDir
        val gz = File(dir, "xmltv.xml.gz")
        // The guide is fetched from the test environment's base URL with the demo credentials in
        // the query, then copied unchanged to the file.
        URL("${env.baseUrl}/xmltv.xml.gz?username=demo&password=demo123").openStream().use { input ->
            gz.outputStream().use { input.copyTo(it) }
        }
        val parser = GlobalContext.get().get<PSEpgDownloaderParser>()

        EpgGzipImporter(parser, gz, dir.absolutePath, gz.name).run()

        val uid = env.session.connectionInfo.uid
        val news = env.db.epgDao().getProgrammes(uid, "news.one", 0)
        // The four titles must come back in this order, and the first programme spans 3,600,000
        // ms, one hour.
        assertEquals(listOf("Morning News", "Midday Report", "Evening News", "Late Debate"), news.map { it.programme_title })
        assertEquals(3_600_000L, news[0].end_time - news[0].start_time)
        // the panel lists "Evening News" from the start of the current hour
        assertEquals("The news of the day.", env.db.epgDao().getCurrentProgramme(uid, "news.one", System.currentTimeMillis())!!.programme_desc)
        // The parser counts 8 programmes in the whole guide, and its running flag is cleared once
        // the import returns.
        assertEquals(8, parser.countEpg)
        assertFalse(parser.epgServiceRunning)
    }
}
