/*
 * Checks the code login: a builder runs with a login code against an app backend loaded from
 * stubs/backend, the test waits for whichever listener fires, and then it reads the connections
 * the SDK stored in the test database. JUnit creates a new instance for every test method, so each
 * test gets its own SdkTestEnvironment and backend from the field initialisers, and close stops
 * both afterwards.
 */
package com.dorvobex.purplesdk.sdkrequest.requests

import backend.AppBackend
import com.dorvobex.purplesdk.sdkexts.PSHosts
import com.dorvobex.purplesdk.sdkmodels.PSError
import com.dorvobex.purplesdk.sdknums.PSConnectionType
import com.dorvobex.purplesdk.sdknums.PSLoginType
import com.dorvobex.purplesdk.sdknums.PSPlaylistType
import java.nio.file.Path
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sdktest.SdkTestEnvironment

@RunWith(RobolectricTestRunner::class)
class CodeLoginTest {

    private val env = SdkTestEnvironment()
    /**
     * Port 0 is passed and the bound port is read back with port(). PSHosts is pointed at that
     * address before any test method runs, so requests built during the test reach this backend.
     */
    private val backend = AppBackend.start(0, Path.of("stubs/backend")).also {
        PSHosts.pointAllAt("http://127.0.0.1:${it.port()}")
    }

    @After
    fun close() {
        backend.stop()
        env.close()
    }

    /**
     * Returns the response value and the error as a pair. At least one of them is non-null once
     * await returns, because the predicate waits until either listener has written.
     */
    private fun login(code: String): Pair<Int?, PSError?> {
        var result: Int? = null
        var error: PSError? = null
        PSLoginRequest.CodeLoginBuilder(code, PSLoginType.CODELOGIN)
            .onResponse { result = it }
            .onError { error = it }
            .execute()
        env.await { result != null || error != null }
        return result to error
    }

    @Test
    fun aKnownCodeListsItsPlaylists() = runBlocking {
        val (result, error) = login("DEMO1234")
        assertNull(error)
        assertEquals(2, result)
        // Sorting by name makes the order independent of insert order, so index 0 below is Home.
        val connections = env.db.connectionDao().getAllConnections().sortedBy { it.playlistName }
        assertEquals(listOf("Home", "Sports"), connections.map { it.playlistName })
        assertEquals(listOf(PSPlaylistType.XSTREAM, PSPlaylistType.M3U), connections.map { it.playlistType })
        val home = connections[0]
        assertEquals("DEMO1234", home.loginCode)
        assertEquals(PSConnectionType.PORTAL, home.type)
        // The expected address is the panel address written in the backend's data files, not the
        // address of the backend started here.
        assertEquals("http://127.0.0.1:8089", home.domainUrl)
        assertEquals("demo", home.username)
        assertEquals("demo123", home.password)
    }

    @Test
    fun anUnknownCodeIsRefused() = runBlocking {
        val (result, error) = login("NOSUCH99")
        assertNull(result)
        assertEquals(1, error!!.errorCode)
        // A refused code must leave no connection row behind.
        assertEquals(0, env.db.connectionDao().getAllConnections().size)
    }
}
