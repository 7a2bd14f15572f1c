/*
 * Checks the M3U login builder against the panel that SdkTestEnvironment serves. A good URL stores
 * one PLAYLIST connection and imports its live channels, a refused password stores nothing, and a
 * second login under a name already saved is refused. login always sets the playlist name to Home
 * M3U, so the second login in the last test repeats the first one's name.
 */
package com.dorvobex.purplesdk.sdkrequest.requests

import com.dorvobex.purplesdk.sdkmodels.PSError
import com.dorvobex.purplesdk.sdknums.PSConnectionType
import com.dorvobex.purplesdk.sdknums.PSLoginType
import com.dorvobex.purplesdk.sdknums.PSStreamType
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sdktest.SdkTestEnvironment

@RunWith(RobolectricTestRunner::class)
class M3uLoginTest {

    /**
     * JUnit makes a new instance per test method, so every test starts with an empty database.
     */
    private val env = SdkTestEnvironment()

    @After
    fun close() = env.close()

    private fun login(url: String): Pair<Int?, PSError?> {
        var code: Int? = null
        var error: PSError? = null
        PSLoginRequest.M3ULoginBuilder(url, PSLoginType.M3U)
            .setPlaylistName("Home M3U")
            .onResponse { code = it }
            .onError { error = it }
            .execute()
        // Waits until either listener has written; the caller checks which one did.
        env.await { code != null || error != null }
        return code to error
    }

    @Test
    fun anM3uLoginSavesThePlaylistAndImportsItsChannels() = runBlocking {
        val url = "${env.baseUrl}/get.php?username=demo&password=demo123&type=m3u_plus&output=ts"
        val (code, error) = login(url)
        assertNull(error)
        assertEquals(2, code)
        val connection = env.db.connectionDao().getAllConnections().single()
        assertEquals(PSConnectionType.PLAYLIST, connection.type)
        // The full URL, query string included, is kept as the connection's domainUrl.
        assertEquals(url, connection.domainUrl)
        // the playlist's movies and episodes are not live channels
        assertEquals(5L, env.db.liveChannelDao().getTotalCount(connection.uid))
        val categories = env.db.categoryDao().getCategories(connection.uid, PSStreamType.LIVE, false, "DEFAULT", false)
        assertEquals(listOf("News", "Sports", "Kids"), categories.map { it.categoryName })
        val channel = env.db.liveChannelDao().getChannelByStreamId(connection.uid, "103")!!
        assertEquals("Sports Live", channel.name)
        assertEquals("sports.live", channel.epg_channel_id)
        // direct_source must be a real address on the panel: opening it must answer HTTP 200, so
        // the stored channel URL works as it is.
        val play = URL(channel.direct_source).openConnection() as HttpURLConnection
        assertEquals(200, play.responseCode)
        play.disconnect()
    }

    @Test
    fun aPlaylistThePanelRefusesIsAnError() = runBlocking {
        val (code, error) = login("${env.baseUrl}/get.php?username=demo&password=wrong")
        assertNull(code)
        // The refusal arrives as errorCode 1, and no connection row is written.
        assertEquals(1, error!!.errorCode)
        assertEquals(0, env.db.connectionDao().getAllConnections().size)
    }

    @Test
    fun aPlaylistNameAlreadySavedIsRefused() = runBlocking {
        val url = "${env.baseUrl}/get.php?username=demo&password=demo123&type=m3u_plus&output=ts"
        assertEquals(2, login(url).first)
        val (code, error) = login(url)
        assertNull(code)
        // The repeated name is refused with errorCode 3, and the first connection remains the only
        // one.
        assertEquals(3, error!!.errorCode)
        assertEquals(1, env.db.connectionDao().getAllConnections().size)
    }
}
