package urlbuilder

import com.dorvobex.purplesdk.sdkmodels.CatchupShowModel
import com.dorvobex.purplesdk.sdkmodels.Episodes
import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription
import com.dorvobex.purplesdk.sdknums.PSStreamType
import java.net.HttpURLConnection
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sdktest.SdkTestEnvironment

@RunWith(RobolectricTestRunner::class)
class StreamUrlBuilderTest {

    private lateinit var env: SdkTestEnvironment
    private val builder = StreamUrlBuilder()

    @Before
    fun login() {
        env = SdkTestEnvironment()
        env.loginDemo()
    }

    @After
    fun close() = env.close()

    private fun status(url: String): Int {
        val connection = URL(url).openConnection() as HttpURLConnection
        return try { connection.responseCode } finally { connection.disconnect() }
    }

    @Test
    fun liveMovieAndEpisodeUrlsArePanelPathsThatPlay() {
        val live = builder.buildStreamUrl(PSStreamType.LIVE, "101", "ts", null)
        val movie = builder.buildMovieUrl(PSStreamType.VOD, "202", "mkv", null, null)
        val episode = builder.buildStreamUrl(PSStreamType.SERIES, "3011", "mp4", Episodes())
        assertEquals("${env.baseUrl}/live/demo/demo123/101.ts", live)
        assertEquals("${env.baseUrl}/movie/demo/demo123/202.mkv", movie)
        assertEquals("${env.baseUrl}/series/demo/demo123/3011.mp4", episode)
        assertEquals(200, status(live))
        assertEquals(200, status(movie))
        assertEquals(200, status(episode))
    }

    @Test
    fun catchupUrlsAreTimeshiftPathsInThePanelsTimeZone() {
        // 2026-01-02 10:30 UTC, one hour; the panel's time zone (stored at login) is UTC
        val start = 1_767_349_800_000L
        val programme = EPGModelDescription().apply { start_time = start; end_time = start + 3_600_000 }
        val show = CatchupShowModel().apply {
            stream_id = "103"; start_timestamp = start / 1000; stop_timestamp = start / 1000 + 5400
        }
        val fromGuide = builder.buildEpgCatchupUrl(programme, "101", true)
        val fromTable = builder.buildCatchupUrl(show, true, null)
        assertEquals("${env.baseUrl}/timeshift/demo/demo123/60/2026-01-02:10-30/101.ts", fromGuide)
        assertEquals("${env.baseUrl}/timeshift/demo/demo123/90/2026-01-02:10-30/103.ts", fromTable)
        assertEquals(200, status(fromGuide))
        // a channel without an archive has no catch-up on the panel
        assertEquals(404, status(builder.buildEpgCatchupUrl(programme, "102", true)))
    }
}
