/*
 * Feeds portal JSON directly to PSParseDataRequest and checks which connections it stores. appType
 * 0 takes an object whose data holds a device_code and a playlist_name array. appType 1 takes a
 * data array of playlists, each with its own device_code, or an object with an error field.
 * playlist builds one playlist entry that points at env.baseUrl and adds device_code only when one
 * is given.
 */
package com.dorvobex.purplesdk.sdkrequest.requests

import com.dorvobex.purplesdk.sdkmodels.PSError
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sdktest.SdkTestEnvironment

/** The portal's playlist lists (type 0 and type 1 formats) as the app hands them to the SDK. */
@RunWith(RobolectricTestRunner::class)
class PortalPlaylistParseTest {

    private val env = SdkTestEnvironment()

    @After
    fun close() = env.close()

    private fun parse(response: String, appType: Int): Pair<Int?, PSError?> {
        var result: Int? = null
        var error: PSError? = null
        PSParseDataRequest.ParseDataBuilder(response, appType)
            .onResponse { result = it }
            .onError { error = it }
            .execute()
        env.await { result != null || error != null }
        return result to error
    }

    /**
     * Example: playlist("Home") gives
     * {"playlist_name":"Home","type":"xstream","url":"<env.baseUrl>","username":"demo","password":"demo123"}.
     * playlist("Living room", "MAC1") inserts ,"device_code":"MAC1" before the closing brace.
     */
    private fun playlist(name: String, deviceCode: String? = null) =
        """{"playlist_name":"$name","type":"xstream","url":"${env.baseUrl}","username":"demo","password":"demo123"""" +
            (if (deviceCode == null) "" else ""","device_code":"$deviceCode"""") + "}"

    @Test
    fun aDeviceCodeListStoresItsPlaylists() = runBlocking {
        val (result, error) = parse("""{"data":{"device_code":"AB12","playlist_name":[${playlist("Home")},${playlist("Kids")}]}}""", 0)
        assertNull(error)
        // The success value here is 0, while the appType 1 case below expects 1.
        assertEquals(0, result)
        val stored = env.db.connectionDao().getAllConnections().sortedBy { it.playlistName }
        assertEquals(listOf("Home", "Kids"), stored.map { it.playlistName })
        // The single device_code of the list is copied into the loginCode of every stored
        // playlist.
        assertEquals(listOf("AB12", "AB12"), stored.map { it.loginCode })
    }

    @Test
    fun aDeviceCodeListWithoutPlaylistsIsAnError() = runBlocking {
        val (result, error) = parse("""{"data":{"device_code":"AB12"}}""", 0)
        assertNull(result)
        // Without a playlist_name array, the parse fails with errorCode 1.
        assertEquals(1, error!!.errorCode)
    }

    @Test
    fun aMacAddressListIsStoredAndClearedWhenThePortalHasNone() = runBlocking {
        val (result, error) = parse("""{"data":[${playlist("Living room", "MAC1")}]}""", 1)
        assertNull(error)
        assertEquals(1, result)
        assertEquals(listOf("MAC1"), env.db.connectionDao().getAllConnections().map { it.loginCode })

        // An error body still answers 1 through the response listener, not the error listener, and
        // it removes the connection stored just before.
        assertEquals(1, parse("""{"error":"Playlist not found for this Mac Address"}""", 1).first)
        assertEquals(0, env.db.connectionDao().getAllConnections().size)

        // Text that is not JSON fails with errorCode 1.
        assertEquals(1, parse("not json", 1).second!!.errorCode)
    }
}
