package com.dorvobex.purplesdk.sdkrequest.requests

import com.dorvobex.purplesdk.sdkmodels.PSError
import com.dorvobex.purplesdk.sdknums.PSLoginType
import com.dorvobex.purplesdk.sdknums.PSPlaylistType
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sdktest.SdkTestEnvironment

@RunWith(RobolectricTestRunner::class)
class XstreamLoginTest {

    private val env = SdkTestEnvironment()

    @After
    fun close() = env.close()

    private fun login(username: String, password: String): Pair<Int?, PSError?> {
        var code: Int? = null
        var error: PSError? = null
        PSLoginRequest.XstreamLoginBuilder(env.baseUrl, PSLoginType.XSTREAM)
            .setUsername(username).setPassword(password).setPlaylistName("Home")
            .onResponse { code = it }
            .onError { error = it }
            .execute()
        env.await { code != null || error != null }
        return code to error
    }

    @Test
    fun xstreamLoginSavesTheConnectionAndTheAccount() = runBlocking {
        val (code, error) = login("demo", "demo123")
        assertNull(error)
        assertEquals(2, code)
        val connection = env.db.connectionDao().getAllConnections().single()
        assertEquals(env.baseUrl, connection.domainUrl)
        assertEquals("demo", connection.username)
        assertEquals("Home", connection.playlistName)
        assertEquals(PSPlaylistType.XSTREAM, connection.playlistType)
        assertTrue(connection.expireDate > System.currentTimeMillis() / 1000)
        val account = env.db.xstreamUserInfoDao().getXstreamUserInfo()!!
        assertEquals("demo", account.username)
        assertEquals("Active", account.account_status)
        assertEquals("2", account.max_connection)
        assertEquals("No", account.set_is_trial)
        assertEquals(connection.uid, account.connectionId)
        assertEquals(connection.uid, env.session.connectionInfo.uid)
    }

    @Test
    fun aWrongPasswordIsRefusedAndNothingIsSaved() = runBlocking {
        val (code, error) = login("demo", "wrong")
        assertNull(code)
        assertEquals(1, error!!.errorCode)
        assertTrue(env.db.connectionDao().getAllConnections().isEmpty())
        assertNull(env.db.xstreamUserInfoDao().getXstreamUserInfo())
    }

    @Test
    fun anExpiredAccountIsRefusedAsExpired() = runBlocking {
        val (code, error) = login("old", "old123")
        assertNull(code)
        assertEquals(4, error!!.errorCode)
        assertTrue(env.db.connectionDao().getAllConnections().isEmpty())
    }
}
