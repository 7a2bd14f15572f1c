/*
 * Logs in the demo account before each test, then runs PSFetchDataRequest syncs for movies, M3U
 * content, the content hash and the EPG, and checks what lands in the test database. run attaches
 * both listeners to a builder, executes it and waits until one of them fires. builder creates a
 * new FetchRequestBuilder on every read, so no listener carries over between calls. uid re-reads
 * the session on each access, so it always names the connection the session holds at that moment.
 */
package com.dorvobex.purplesdk.sdkrequest.requests

// PENDING (wt4, content sync): compiles once PurpleSDK.kt does (PSFetchDataRequest reaches
// VodParseCoroutine and EpgDownloadTask, which read PurpleSDK). Goes to
// src/test/kotlin/com/dorvobex/purplesdk/sdkrequest/requests/.

import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.PSError
import com.dorvobex.purplesdk.sdknums.PSLoginType
import com.dorvobex.purplesdk.sdknums.PSStreamType
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sdktest.SdkTestEnvironment

@RunWith(RobolectricTestRunner::class)
class ContentSyncTest {

    private lateinit var env: SdkTestEnvironment

    @Before
    fun login() {
        env = SdkTestEnvironment()
        env.loginDemo()
    }

    @After
    fun close() = env.close()

    private fun run(builder: PSFetchDataRequest.FetchRequestBuilder): Pair<Int?, PSError?> {
        var code: Int? = null
        var error: PSError? = null
        builder.onResponse { code = it }.onError { error = it }.execute()
        env.await { code != null || error != null }
        return code to error
    }

    /**
     * A getter rather than a stored value, so each use starts from an empty builder.
     */
    private val builder get() = PSFetchDataRequest().FetchRequestBuilder()

    private val uid get() = env.session.connectionInfo.uid

    @Test
    fun vodSyncStoresThePanelsCategoriesAndMovies() = runBlocking {
        val (code, error) = run(builder.fetchData(PSStreamType.VOD))
        // Using the stack trace as the assertion message makes a failing sync show where the error
        // was thrown, not only that it happened.
        assertNull(error?.t?.stackTraceToString(), error)
        assertEquals(3, code)
        val categories = env.db.categoryDao().getCategories(uid, PSStreamType.VOD, false, "DEFAULT", false)
        assertEquals(listOf("Action", "Drama"), categories.map { it.categoryName })
        assertEquals(3L, env.db.vodDao().getTotalCount(uid))
        val movie = env.db.vodDao().getMovieByStreamId(uid, "202")!!
        assertEquals("Iron Storm", movie.name)
        assertEquals("Action", movie.category_name)
        assertEquals("mkv", movie.container_extension)
    }

    @Test
    fun anUpdatedFetchAddsOnlyWhatThePanelAddedSince() = runBlocking {
        // the time the panel added "Iron Storm": only the movie added after it comes
        val list = JSONArray(URL("${env.baseUrl}/player_api.php?username=demo&password=demo123&action=get_vod_streams").readText())
        // The cutoff is read from the panel's own movie list instead of being fixed in the test,
        // so it matches whatever added value the panel reports for Iron Storm. first throws
        // NoSuchElementException if no entry has that name.
        val since = (0 until list.length()).map { list.getJSONObject(it) }.first { it.getString("name") == "Iron Storm" }.getString("added")
        // Given that cutoff, the updated fetch stores only the movie added later, so the search
        // below returns Fast Road alone.
        assertEquals(3, run(builder.fetchUpdatedData(PSStreamType.VOD, since)).first)
        assertEquals(listOf("Fast Road"), env.db.vodDao().searchAndSort(uid, null, "", com.dorvobex.purplesdk.sdknums.PSSortOption.DEFAULT, 10, 0).map { it.name })

        // after a full sync, an update with nothing new keeps the stored movies
        run(builder.fetchData(PSStreamType.VOD))
        // The current time in seconds is later than any added value on the panel, so this update
        // brings nothing new. The count must stay at the three movies from the full sync just
        // before it.
        assertEquals(3, run(builder.fetchUpdatedData(PSStreamType.VOD, (System.currentTimeMillis() / 1000).toString())).first)
        assertEquals(3L, env.db.vodDao().getTotalCount(uid))
    }

    @Test
    fun anM3uFetchImportsThePlaylistsMoviesAndSeries() = runBlocking {
        // The M3U login runs first so the fetch below works on that playlist. A refused login
        // fails the test by throwing from the error listener.
        var login: Int? = null
        PSLoginRequest.M3ULoginBuilder("${env.baseUrl}/get.php?username=demo&password=demo123", PSLoginType.M3U)
            .onResponse { login = it }.onError { throw AssertionError("M3U login refused", it.t) }.execute()
        env.await { login != null }
        // The same M3U fetch is expected to fill both the movie table and the series table, which
        // are checked below.
        assertEquals(3, run(builder.fetchData(PSStreamType.M3U)).first)
        assertEquals(3L, env.db.vodDao().getTotalCount(uid))
        assertEquals("mkv", env.db.vodDao().getMovieByStreamId(uid, "202")!!.container_extension)
        assertEquals(listOf("Action", "Drama"),
            env.db.categoryDao().getCategories(uid, PSStreamType.VOD, false, "DEFAULT", false).map { it.categoryName })
        assertEquals(2L, env.db.seriesDao().getTotalCount(uid))
    }

    @Test
    fun theContentHashTellsWhetherThePanelChanged() {
        // Two identical hash requests: the first is expected to return 3 and the second to fail
        // with errorCode 24. The result depends on the order of the two calls, so they must stay
        // in sequence.
        assertEquals(3, run(builder.getContentHashInfo()).first)
        assertEquals(24, run(builder.getContentHashInfo()).second!!.errorCode)
    }

    @Test
    fun theEpgDownloadStoresTheGuidesProgrammes() = runBlocking {
        // Set only in this test, before the EPG fetch, to the Robolectric application.
        PurpleSDK.sdkContext = RuntimeEnvironment.getApplication()
        val (code, error) = run(builder.fetchData(PSStreamType.EPG))
        assertNull(error)
        assertEquals(3, code)
        // Programmes are looked up by the EPG channel id (news.one), not by a numeric stream id.
        assertEquals(4, env.db.epgDao().getProgrammes(uid, "news.one", 0).size)
    }
}
