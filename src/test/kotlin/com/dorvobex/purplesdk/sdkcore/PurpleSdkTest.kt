/*
 * Initializes PurpleSDK against a test environment before each test and runs its entry points end
 * to end: the guard for use before initialization, an Xtream login followed by a live-TV sync and
 * URL building, and the per-module DNS sync. Each asynchronous call is started with execute and
 * awaited on env until a callback sets its captured value. Results are then checked in the
 * callback and also in env's database and session.
 */
package com.dorvobex.purplesdk.sdkcore

import com.dorvobex.purplesdk.sdkmodels.PSDKDownloadConfiguration
import com.dorvobex.purplesdk.sdkmodels.PSError
import com.dorvobex.purplesdk.sdknums.PSLoadPreference
import com.dorvobex.purplesdk.sdknums.PSStreamType
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sdktest.SdkTestEnvironment

/** The SDK as the app drives it: PurpleSDK.initialize, then its entry points. */
@RunWith(RobolectricTestRunner::class)
class PurpleSdkTest {

    private lateinit var env: SdkTestEnvironment

    @Before
    fun initialize() {
        env = SdkTestEnvironment()
        PurpleSDK.initialize(
            RuntimeEnvironment.getApplication(), cacheContent = false, language = "en", saveSession = true,
            cloudSyncOn = false, purpleUserBaseUrlLink = "", userMediaDataBaseUrlLink = "", queueCachingOn = false,
            performanceType = PSLoadPreference.PREFER_TIME,
            psdkDownloadConfiguration = PSDKDownloadConfiguration(1, false, 1),
            addEpisodeLegacyContent = false, isDevMode = false
        )
    }

    @After
    fun close() = env.close()

    @Test
    fun anEntryPointBeforeInitializeIsRefused() {
        // Clearing sdkContext puts the SDK back in its uninitialized state, which getConnection
        // refuses with the message below.
        PurpleSDK.sdkContext = null
        val e = assertThrows(IllegalStateException::class.java) { PurpleSDK.getConnection() }
        assertEquals("Make sure to initialize PurpleSDK in Application class", e.message)
    }

    @Test
    fun xstreamLoginThenLiveSyncThenPlaybackUrl() = runBlocking {
        var code: Int? = null
        var error: PSError? = null
        // The login runs first because the later checks read the logged-in connection: its
        // username here, and its account in the playback URL.
        PurpleSDK.xstreamLogin(env.baseUrl).setUsername("demo").setPassword("demo123")
            .onResponse { code = it }.onError { error = it }.execute()
        env.await { code != null || error != null }
        assertNull(error)
        assertEquals("demo", PurpleSDK.getConnection()?.username)

        // Reset so that the await below waits for the sync's own callback and does not pass at
        // once on the login's value.
        code = null
        PurpleSDK.fetchLiveTv().onResponse { code = it }.onError { error = it }.execute()
        env.await { code != null || error != null }
        assertNull(error)
        // The callback reports 3 while the table holds 5 channels for the connection, so the
        // callback's number is not the stored row count.
        assertEquals(3, code)
        assertEquals(5L, env.db.liveChannelDao().getTotalCount(env.session.connectionInfo.uid))
        // The URL is built from the base URL, /live/, the account's username and password, the
        // stream id, and the given extension as the file suffix.
        assertEquals("${env.baseUrl}/live/demo/demo123/103.ts", PurpleSDK.getLiveTvUrl("103", "ts"))
    }

    @Test
    fun theModuleDnsSyncGivesTheKindsWhoseServerChanged() = runBlocking {
        env.loginDemo()
        // Only the session's live DNS differs from the stored row, so the sync reports just LIVE
        // and writes the new value through to the stored connection.
        env.session.connectionInfo.liveDns = "http://127.0.0.1:1/other"
        var changed: Set<PSStreamType>? = null
        PurpleSDK.syncConnectionModuleDns { changed = it }
        env.await { changed != null }
        assertEquals(setOf(PSStreamType.LIVE), changed)
        val stored = env.db.connectionDao().getConnectionById(env.session.connectionInfo.uid)!!
        assertEquals("http://127.0.0.1:1/other", stored.liveDns)
    }
}
