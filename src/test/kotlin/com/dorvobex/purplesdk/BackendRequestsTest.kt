/*
 * Starts a local backend serving files from stubs/backend before each test, points the SDK hosts
 * at it, initializes PurpleSDK, and then drives the config fetch, the device-code check and QR
 * registration through their builder chains. Each request gets onResponse and onError callbacks
 * and is started with execute. The test then blocks in env.await until one callback has set its
 * captured variable. The tests check both what the callback receives and what PurpleSDK.getConfig
 * keeps afterwards, since the fetch and the registration both write to the session config.
 * Teardown stops the backend before closing the environment.
 */
package com.dorvobex.purplesdk

import backend.AppBackend
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkexts.PSHosts
import com.dorvobex.purplesdk.sdkmodels.CheckUserCodeAssociated
import com.dorvobex.purplesdk.sdkmodels.CheckUserCodeAssociatedError
import com.dorvobex.purplesdk.sdkmodels.ConfigModel
import com.dorvobex.purplesdk.sdkmodels.PSDKDownloadConfiguration
import com.dorvobex.purplesdk.sdkmodels.PSError
import com.dorvobex.purplesdk.sdknums.PSLoadPreference
import java.nio.file.Path
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sdktest.SdkTestEnvironment

/**
 * The config fetch and the device-code check as PurpleSDK.getConfigFromAPI / checkDeviceCode hand
 * them out (StreamService, ConfigCallback and ContentRepository.loadConfig; DeviceCodeChecker),
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class BackendRequestsTest {
    private lateinit var env: SdkTestEnvironment
    private lateinit var backend: AppBackend

    @Before
    fun initialize() {
        env = SdkTestEnvironment()
        // Every URL below is built from backend.port(), which reads back the port this instance
        // runs on, so no test depends on a fixed number.
        backend = AppBackend.start(0, Path.of("stubs/backend"))
        // Done before any request so that PSHosts.configUrl, used in the first test, resolves to
        // this backend.
        PSHosts.pointAllAt("http://127.0.0.1:${backend.port()}")
        PurpleSDK.initialize(
            RuntimeEnvironment.getApplication(), cacheContent = false, language = "en", saveSession = true,
            cloudSyncOn = false, purpleUserBaseUrlLink = "", userMediaDataBaseUrlLink = "", queueCachingOn = false,
            performanceType = PSLoadPreference.PREFER_TIME,
            psdkDownloadConfiguration = PSDKDownloadConfiguration(1, false, 1),
            addEpisodeLegacyContent = false, isDevMode = false
        )
    }

    @After
    fun close() {
        backend.stop()
        env.close()
    }

    @Test
    fun configFetchGivesTheBackendConfigAndTheSessionKeepsIt() {
        // Checked before the fetch, so the non-null getConfig later can only come from this fetch.
        assertNull(PurpleSDK.getConfig())
        var config: ConfigModel? = null
        var error: PSError? = null
        PurpleSDK.getConfigFromAPI(PSHosts.configUrl).onResponse { config = it }.onError { error = it }.execute()
        // Waiting on either callback means a failed fetch ends the wait and shows up in
        // assertNull(error), instead of as a timeout.
        env.await { config != null || error != null }
        assertNull(error)
        assertEquals("ts", config!!.stream_format)
        assertEquals("24", config!!.hours)
        assertTrue(config!!.multi_profile)
        assertEquals("en", config!!.defult_language)
        assertEquals("1", config!!.dnsArray[0].mDnsId)
        assertEquals("2026-01-05 10:00:00", config!!.announceArray[0].createdAt)
        // The stored copy is read through getConfig, apart from the callback's value, to check
        // that the session kept the config with its two-entry DNS list.
        val stored = PurpleSDK.getConfig()!!
        assertEquals(2, stored.dnsArray.size)
        assertEquals("ts", stored.stream_format)
    }

    @Test
    fun aConfigAddressThatIsNotAConfigIsError0AndNothingIsKept() {
        var error: PSError? = null
        // The environment's panel answers this playlist query with something other than a config,
        // so the response cannot become a ConfigModel.
        PurpleSDK.getConfigFromAPI("http://127.0.0.1:${env.panel.port()}/get.php?username=demo&password=demo123")
            .onResponse { throw AssertionError("not a config") }.onError { error = it }.execute()
        env.await { error != null }
        // Such a failure is reported as error code 0, and getConfig stays null, so a failed fetch
        // writes nothing to the session.
        assertEquals(0, error!!.errorCode)
        assertNull(PurpleSDK.getConfig())
    }

    /**
     * Returns whichever callback set the result, a CheckUserCodeAssociated or the error value.
     * Callers cast it to the type they expect, so a wrong outcome fails as a ClassCastException.
     */
    private fun check(code: String, mac: String): Any {
        var result: Any? = null
        PurpleSDK.checkDeviceCode(code, mac).onResponse { result = it }.onError { result = it }.execute()
        env.await { result != null }
        return result!!
    }

    @Test
    fun aKnownCodePassesAndIsFreshOnlyOnItsFirstDevice() {
        // The backend remembers the first device a code was used on. The first check from this MAC
        // is fresh (1), a repeat from the same MAC is not (0), and a different MAC gets the error
        // type.
        val first = check("FAMILY77", "AA:BB:CC:00:11:22") as CheckUserCodeAssociated
        assertEquals(0, first.status)
        assertEquals(1, first.is_fresh_device)
        val again = check("FAMILY77", "AA:BB:CC:00:11:22") as CheckUserCodeAssociated
        assertEquals(0, again.is_fresh_device)
        assertTrue(check("FAMILY77", "DD:EE:FF:00:11:22") is CheckUserCodeAssociatedError)
    }

    @Test
    fun anExpiredBlockedOrUnknownCodeFails() {
        // Expired and unknown codes are told apart by their message; the blocked code is checked
        // only for the error type.
        val expired = check("OLD00001", "AA:BB:CC:00:11:22")
        assertEquals("Code expired", (expired as CheckUserCodeAssociatedError).message)
        assertTrue(check("BLOCK001", "AA:BB:CC:00:11:22") is CheckUserCodeAssociatedError)
        assertEquals("Unknown code", (check("NOSUCH99", "AA:BB:CC:00:11:22") as CheckUserCodeAssociatedError).message)
    }

    @Test
    fun aQrRegistrationKeepsTheSessionsAddressAndCodeInTheStoredConfig() {
        var code: Int? = null
        var error: PSError? = null
        PurpleSDK.qrCodeRegister().onResponse { code = it }.onError { error = it }.execute()
        env.await { code != null || error != null }
        assertNull(error)
        // Registration reports 1 to the callback and also writes the QR code and URL into the
        // stored config.
        assertEquals(1, code)
        val config = PurpleSDK.getConfig()!!
        // The code is six digits, and the URL is the backend's /qr/ path ending in that same code.
        assertTrue(config.qr_code!!.matches(Regex("\\d{6}")))
        assertEquals("http://127.0.0.1:${backend.port()}/qr/${config.qr_code}", config.qr_url)
    }
}
