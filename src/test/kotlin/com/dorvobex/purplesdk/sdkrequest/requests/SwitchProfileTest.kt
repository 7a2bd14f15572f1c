/*
 * Checks PSSwitchProfileRequest. Switching to a saved connection makes it the session's current
 * one, and an unknown uid is refused. A connection whose stored address does not answer is
 * refreshed from the backend, loses its cached categories, and reports the stream types to reload
 * through the side listener. saved inserts a portal connection for the demo account with defaults
 * that a block can override, and switch waits for any of three listeners and returns all three
 * slots, so a test can see which one fired.
 */
package com.dorvobex.purplesdk.sdkrequest.requests

import backend.AppBackend
import com.dorvobex.purplesdk.sdkexts.PSHosts
import com.dorvobex.purplesdk.sdkmodels.PSError
import com.dorvobex.purplesdk.sdkmodels.entity_models.CategoryModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.ConnectionInfoModel
import com.dorvobex.purplesdk.sdknums.PSConnectionType
import com.dorvobex.purplesdk.sdknums.PSLoginType
import com.dorvobex.purplesdk.sdknums.PSPlaylistType
import com.dorvobex.purplesdk.sdknums.PSStreamType
import java.nio.file.Path
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sdktest.SdkTestEnvironment
import session.PurpleSessionStore

@RunWith(RobolectricTestRunner::class)
class SwitchProfileTest {

    private val env = SdkTestEnvironment()
    /**
     * Port 0 is passed and the bound port is read back, so PSHosts points at this backend for the
     * whole test.
     */
    private val backend = AppBackend.start(0, Path.of("stubs/backend")).also {
        PSHosts.pointAllAt("http://127.0.0.1:${it.port()}")
    }

    @After
    fun close() {
        backend.stop()
        env.close()
    }

    private fun saved(name: String, block: ConnectionInfoModel.() -> Unit = {}): ConnectionInfoModel = runBlocking {
        val connection = ConnectionInfoModel().apply {
            playlistName = name
            domainUrl = env.baseUrl
            username = "demo"
            password = "demo123"
            loginType = PSLoginType.XSTREAM
            playlistType = PSPlaylistType.XSTREAM
            type = PSConnectionType.PORTAL
            // block runs last inside apply, so anything it sets overrides the defaults above.
            block()
        }
        // The uid returned by the insert is written back, so callers can switch to that row.
        connection.uid = env.db.connectionDao().insertConnection(connection)
        connection
    }

    private fun switch(uid: Long): Triple<Int?, Any?, PSError?> {
        var result: Int? = null
        var side: Any? = null
        var error: PSError? = null
        PSSwitchProfileRequest.SwitchProfileBuilder(uid)
            .onResponse { result = it }
            .onSideResponse { side = it }
            .onError { error = it }
            .execute()
        // Waits until any one of the three listeners has written.
        env.await { result != null || side != null || error != null }
        return Triple(result, side, error)
    }

    @Test
    fun switchingMakesThatConnectionTheCurrentOne() {
        env.loginDemo()
        val other = saved("Second")
        val (result, _, error) = switch(other.uid)
        assertNull(error)
        // A plain switch answers 5 through the response listener.
        assertEquals(5, result)
        assertEquals(other.uid, env.session.connectionInfo.uid)
        // The switch is also recorded in PurpleSessionStore, not only in env.session.
        assertEquals(other.uid, PurpleSessionStore.getConnectionInfo()!!.uid)

        // A uid no saved connection is expected to have is refused with errorCode 1, and the
        // current connection stays unchanged.
        assertEquals(1, switch(other.uid + 100).third!!.errorCode)
        assertEquals(other.uid, env.session.connectionInfo.uid)
    }

    @Test
    fun aPlaylistWhoseDnsMovedLosesItsCachedContentAndNamesTheTypes() = runBlocking {
        val home = saved("Home") {
            // The stored address points at port 1, while DEMO1234 is the code the backend accepts
            // in CodeLoginTest. After the switch, the row holds the backend's address instead.
            domainUrl = "http://127.0.0.1:1"
            loginCode = "DEMO1234"
            dnsId = 1
        }
        // One cached category is inserted so its removal can be checked after the switch.
        env.db.categoryDao().insertCategories(listOf(CategoryModel().apply {
            connectionId = home.uid
            categoryId = "1"
            categoryName = "News"
            streamType = PSStreamType.LIVE
        }))
        val (result, side, error) = switch(home.uid)
        // In this case neither the response nor the error listener fires. Only the side listener
        // delivers the set of all five stream types.
        assertNull(result)
        assertNull(error)
        assertEquals(
            setOf(PSStreamType.LIVE, PSStreamType.EPG, PSStreamType.VOD, PSStreamType.SERIES, PSStreamType.CATCHUP),
            side
        )
        val stored = env.db.connectionDao().getConnectionById(home.uid)!!
        assertEquals("http://127.0.0.1:8089", stored.domainUrl)
        assertEquals("http://127.0.0.1:8089", stored.liveDns)
        // The rows are counted with raw SQL on the CategoryModel table, so the check does not
        // depend on the filters getCategories applies.
        env.db.openHelper.readableDatabase.query("SELECT COUNT(*) FROM CategoryModel WHERE connectionId = ?", arrayOf<Any>(home.uid))
            .use { it.moveToFirst(); assertEquals(0, it.getInt(0)) }
        // Even though content was dropped, the session now holds Home as the current connection.
        assertEquals(home.uid, env.session.connectionInfo.uid)
    }
}
