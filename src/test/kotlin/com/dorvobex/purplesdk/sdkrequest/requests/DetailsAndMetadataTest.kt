/*
 * Exercises the FetchRequestBuilder calls that deliver single objects: movie and series details
 * and catch-up listings from the panel, TMDB and OMDB lookups from the backend, and the error
 * paths of an M3U download job and a TMDB search. setUp prepares, in this order: the environment,
 * PreferenceStore, the backend with PSHosts pointed at it, the Koin modules for the cloud client,
 * and finally the demo login. result is generic over the listener's value type, so each test picks
 * a typed listener inside the lambda and gets that value back. error runs a builder only for its
 * failure.
 */
package com.dorvobex.purplesdk.sdkrequest.requests

import app.core.PreferenceStore
import app.di.CloudSyncDefinition
import app.streaming.FlowCollectJob
import app.streaming.StreamRepository
import backend.AppBackend
import callback.SdkCallback
import com.dorvobex.purplesdk.sdkexts.PSHosts
import com.dorvobex.purplesdk.sdkmodels.PSError
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.dorvobex.purplesdk.sdkretrofit.interfaces.PSApiCloudInterface
import com.dorvobex.purplesdk.sdkretrofit.interfaces.PSApiInterface
import kotlinx.coroutines.runBlocking
import network.CloudApiClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.GlobalContext
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sdktest.SdkTestEnvironment
import java.nio.file.Path

/**
 * FetchRequestBuilder's details calls against the panel stand-in (logged in as demo), and its
 * metadata calls against the backend stand-in's TMDB and OMDB, as the SDK facade makes them.
 */
@RunWith(RobolectricTestRunner::class)
class DetailsAndMetadataTest {

    /**
     * Both are created in setUp and released in close, one pair per test.
     */
    private lateinit var env: SdkTestEnvironment
    private lateinit var backend: AppBackend

    @Before
    fun setUp() {
        env = SdkTestEnvironment()
        // as MyApplication does: the catch-up dates are written in the user's date settings
        PreferenceStore.init(RuntimeEnvironment.getApplication())
        // Port 0 is passed, and the actual port is read back below to point PSHosts at it.
        backend = AppBackend.start(0, Path.of("stubs/backend"))
        PSHosts.pointAllAt("http://127.0.0.1:${backend.port()}")
        // loadKoinModules adds these definitions to the Koin context that is already running. As
        // single definitions, they are built on first request and then reused.
        loadKoinModules(module {
            single { CloudApiClient.create(PSApiCloudInterface::class.java, "test", null) }
            // it is the parameter holder of the Koin request, handed on unchanged to
            // CloudSyncDefinition.
            single { CloudSyncDefinition.INSTANCE.invoke(this, it) }
        })
        env.loginDemo()
    }

    @After
    fun close() {
        env.close()
        backend.stop()
    }

    /** Runs [call] on the facade's builder and waits for the listener it sets, or the error listener. */
    private fun <T> result(call: PSFetchDataRequest.FetchRequestBuilder.((T) -> Unit) -> PSFetchDataRequest.FetchRequestBuilder): T {
        var value: T? = null
        var error: PSError? = null
        PSFetchDataRequest().FetchRequestBuilder().call { value = it }.onError { error = it }.execute()
        env.await { value != null || error != null }
        // Any error fails the test here with its stack trace, before value!! is reached.
        assertNull(error?.t?.stackTraceToString(), error)
        return value!!
    }

    /**
     * Only the error listener is attached, so this is for calls that must fail. It returns the
     * PSError so the test can inspect its code or cause.
     */
    private fun error(builder: PSFetchDataRequest.FetchRequestBuilder): PSError {
        var error: PSError? = null
        builder.onError { error = it }.execute()
        env.await { error != null }
        return error!!
    }

    @Test
    fun vodAndSeriesDetailsComeFromThePanel() {
        val movie = result { done -> getDetails(PSStreamType.VOD, "203").onMediaInfo(done) }
        assertEquals("A family returns to their old house.", movie.plot)
        assertEquals("8.0", movie.rating)
        // A movie's details carry no series part, unlike the series lookup below.
        assertNull(movie.seriesInfoModel)

        val series = result { done -> getDetails(PSStreamType.SERIES, "301").onMediaInfo(done) }
        assertEquals("Life in a small office.", series.plot)
        // Seasons come back as their season_number strings, in order.
        assertEquals(listOf("1", "2"), series.seriesInfoModel!!.seasonList!!.map { it.season_number })
        val episodes = series.seriesInfoModel!!.episodesList!!
        assertEquals(listOf("3001", "3002", "3003"), episodes.map { it.id })
        // single throws unless exactly one episode belongs to season 2.
        assertEquals("New Boss", episodes.single { it.season == "2" }.title)
        assertEquals("Office Days", episodes[0].seriesName)

        // a series the panel does not have is an error, not an empty series
        assertEquals(1, error(PSFetchDataRequest().FetchRequestBuilder().getDetails(PSStreamType.SERIES, "999")).errorCode)
    }

    @Test
    fun aCatchupListingHoldsTheArchivedProgrammesByDate() {
        val archived = result { done -> getDetails(PSStreamType.CATCHUP, "101", "").onCatchup(done) }
        // onCatchup delivers a map of collections. Flattening drops the grouping, so the order
        // checked below is the map's iteration order followed by the order inside each collection.
        val shows = archived.values.flatten()
        // the two past programmes of News One; the one on now has no archive yet
        assertEquals(listOf("Midday Report", "Morning News"), shows.map { it.programTitle })
        // Every archived programme belongs to stream 101 and spans exactly 3600 between its start
        // and stop timestamps.
        assertTrue(shows.all { it.stream_id == "101" && it.stop_timestamp - it.start_timestamp == 3600L })
        // World News keeps no archive
        assertTrue(result { done -> getDetails(PSStreamType.CATCHUP, "102", "").onCatchup(done) }.isEmpty())
    }

    @Test
    fun tmdbDetailsByIdOrByName() {
        // This lookup is given both a TMDB id and a name. The returned model also carries the IMDb
        // id and the cast in credit order.
        val movie = result { done -> getTmdb(PSStreamType.VOD, "key", "9001", "Harbour Lights").onTmdb(done) }
        assertEquals("Harbour Lights", movie.title)
        assertEquals("tt9000001", movie.imdbId)
        assertEquals(listOf("Mara Lind", "Tomas Reyes"), movie.credits!!.cast.map { it.name })

        // An empty id leaves only the name to search by, and the result still carries the TMDB id
        // 7001.
        val series = result { done -> getTmdb(PSStreamType.SERIES, "key", "", "Night Market").onTmdb(done) }
        assertEquals(7001L, series.id)
        assertEquals(2, series.numberOfSeasons)
    }

    @Test
    fun anActorIsFoundAndTheirTitlesListedPageByPage() {
        // The lowercase fragment mara finds exactly one actor.
        val actors = result { done -> tmdbActorSearch("key", "mara").onTmdbActorSearch(done) }
        assertEquals(listOf("Mara Lind"), actors.results.map { it.name })

        val name = actors.results[0].name!!
        // The last two arguments act as page and page size. Page 1 with size 100 returns both
        // titles, and page 2 with size 1 returns only the second one, Night Watch.
        val all = result { done -> getActorsMovieOrSeries(PSStreamType.SERIES, name, 1, 100).onActorsSeries(done) }
        assertEquals(listOf("Office Days", "Night Watch"), all.map { it.name })
        // Every returned series is tagged with the uid of the current connection.
        assertTrue(all.all { it.connectionId == env.session.connectionInfo.uid })
        val second = result { done -> getActorsMovieOrSeries(PSStreamType.SERIES, name, 2, 1).onActorsSeries(done) }
        assertEquals(listOf("Night Watch"), second.map { it.name })
        val movies = result { done -> getActorsMovieOrSeries(PSStreamType.VOD, name, 1, 100).onActorsMovies(done) }
        // Movies for the actor are matched back to the stored movie with stream id 203.
        assertEquals(listOf("203"), movies.map { it.stream_id })
    }

    @Test
    fun omdbAndTmdbSearchesFindTheTitle() {
        val omdb = result { done -> searchOMDB(PSStreamType.VOD, "key", "The Long Orbit", null, null, null).onOmdbSearch(done) }
        assertEquals("tt9000002", omdb.imdbId)
        // OMDB gives the actors as one comma-separated string, not a list.
        assertEquals("Tomas Reyes, Ada Okafor", omdb.actors)

        val tmdb = result { done -> searchTmdb(PSStreamType.VOD, "key", "harbour lights").onTmdbSearch(done) }
        // The lowercase query matches both titles, and they are returned in this order.
        assertEquals(listOf("Harbour Lights", "Harbour Lights Returns"), tmdb.results.map { it.title })
    }

    @Test
    fun refusedRequestsReachTheErrorListeners() = runBlocking {
        // the M3U download job: the panel refuses a wrong password
        var refused: String? = null
        // Every callback except the message form of onSdkError fails the test, so the test passes
        // only when the refusal is reported as a message.
        val callback = object : SdkCallback {
            override fun onSdkResponse(it1: Any?) = throw AssertionError("answered: $it1")
            override fun onSdkError(t: Throwable) = throw AssertionError(t)
            override fun onSdkToken(token: String) {}
            override fun onSdkError(message: String) {
                refused = message
            }
        }
        // The panel API is resolved from the global Koin context.
        val api = GlobalContext.get().get<PSApiInterface>()
        // The job runs in the runBlocking scope. The assertion on the next line expects refused to
        // be set by the time the constructor returns.
        FlowCollectJob(this, StreamRepository(api), env.baseUrl + "/get.php?username=demo&password=wrong", callback)
        // The whole message is compared, including the Error: prefix and the status text.
        assertEquals("Error: 401 - Unauthorized", refused)

        // the TMDB search job: a search without an API key
        val error = error(PSFetchDataRequest().FetchRequestBuilder().searchTmdb(PSStreamType.VOD, "", "orbit"))
        // The check is on the message of the error's Throwable, not on its errorCode.
        assertTrue(error.t!!.message!!.contains("Invalid API key"))
    }
}
