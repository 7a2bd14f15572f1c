/*
 * Checks the login builders that go through the app backend: MAC key, device activation, reseller
 * code, DNS login, user id with PIN, and the check of the current account with PSAuthRequest. The
 * field initialisers copy the backend's two data files into a temporary directory with the panel
 * address replaced by this test's panel, start the backend from there, and point PSHosts and the
 * IP lookup URL at it. close puts the IP lookup URL back. run reduces each builder to a pair of
 * response value and error code, and playlists lists the stored names sorted, so tests compare
 * outcomes as plain values.
 */
package com.dorvobex.purplesdk.sdkrequest.requests

import backend.AppBackend
import com.dorvobex.purplesdk.sdkexts.PSHosts
import com.dorvobex.purplesdk.sdkmodels.PSError
import com.dorvobex.purplesdk.sdknums.PSLoginType
import java.nio.file.Files
import java.nio.file.Path
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sdktest.SdkTestEnvironment

/** The logins that go through the app backend stand-in, whose playlists point at the panel stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoginKindsTest {

    private val env = SdkTestEnvironment()
    /**
     * Read before the backend initialiser below overwrites it, so close can restore the original.
     * Field initialisers run top to bottom, so this one must stay above backend.
     */
    private val ipLookup = PSHosts.ipLookupUrl
    private val backend: AppBackend = run {
        // The backend's data with its panel addresses pointed at this test's panel
        val dir = Files.createTempDirectory("backend")
        for (name in listOf("backend-data.txt", "config.json")) {
            Files.writeString(dir.resolve(name), Files.readString(Path.of("stubs/backend", name)).replace("http://127.0.0.1:8089", env.baseUrl))
        }
        AppBackend.start(0, dir).also {
            PSHosts.pointAllAt("http://127.0.0.1:${it.port()}")
            // The IP lookup goes to the panel's /checkip path instead of its usual host.
            PSHosts.ipLookupUrl = env.baseUrl + "/checkip"
        }
    }

    @After
    fun close() {
        PSHosts.ipLookupUrl = ipLookup
        backend.stop()
        env.close()
    }

    /** Runs a builder (given the two listeners) and waits for its outcome. */
    private fun run(start: ((Int) -> Unit, (PSError) -> Unit) -> Unit): Pair<Int?, Int?> {
        var result: Int? = null
        var error: PSError? = null
        start({ result = it }, { error = it })
        env.await { result != null || error != null }
        // Only the errorCode is kept, so a refusal compares as null to 1, for example.
        return result to error?.errorCode
    }

    /**
     * mapNotNull drops connections without a name, and sorting gives a stable order.
     */
    private fun playlists() = runBlocking { env.db.connectionDao().getAllConnections().mapNotNull { it.playlistName }.sorted() }

    @Test
    fun aKnownMacKeyStoresItsPlaylistsAndUnknownOrExpiredOnesAreRefused() {
        fun mac(key: String) = run { ok, err ->
            PSLoginRequest.MacKeyLoginBuilder(key, PSLoginType.MAC_KEY, false).onResponse(ok).onError(err).execute()
        }
        // Both keys are refused with error 1, and the following check confirms that nothing was
        // stored.
        assertEquals(null to 1, mac("00:1A:79:00:00:02"))
        assertEquals(null to 1, mac("00:1A:79:00:00:09"))
        assertTrue(playlists().isEmpty())
        // The accepted key is given in lower case. It stores two playlists whose login type is
        // MAC_KEY and whose domain is the rewritten panel address.
        assertEquals(2 to null, mac("00:1a:79:00:00:01"))
        assertEquals(listOf("Home", "Sports"), playlists())
        val home = runBlocking { env.db.connectionDao().getAllConnections() }.first { it.playlistName == "Home" }
        assertEquals(PSLoginType.MAC_KEY, home.loginType)
        assertEquals(env.baseUrl, home.domainUrl)
    }

    @Test
    fun aDeviceLogsInOnlyOnceActivatedAndAnExpiredCodeIsRefused() {
        fun device(code: String, isLogin: Boolean) = run { ok, err ->
            PSLoginRequest.ActivateDeviceLoginBuilder(code, PSLoginType.ACTIVATE_DEVICE, isLogin).onResponse(ok).onError(err).execute()
        }
        // Order matters. With isLogin true, FAMILY77 is first refused. The same code with false
        // succeeds and stores Home, and only after that does the login with true succeed. OLD00001
        // is refused even with false.
        assertEquals(null to 1, device("FAMILY77", true))
        assertEquals(null to 1, device("OLD00001", false))
        assertEquals(2 to null, device("FAMILY77", false))
        assertEquals(listOf("Home"), playlists())
        assertEquals(2 to null, device("FAMILY77", true))
    }

    @Test
    fun aResellerCodeLogsIntoItsAccountAtItsDns() {
        fun code(code: String) = run { ok, err ->
            PSLoginRequest.LoginWithCodeBuilder(code, PSLoginType.LOGIN_WITH_CODE).onResponse(ok).onError(err).execute()
        }
        assertEquals(null to 1, code("RS-NONE-0"))
        assertEquals(null to 1, code("RS-OLD-01"))
        assertEquals(2 to null, code("RS-HOME-1"))
        val connection = runBlocking { env.db.connectionDao().getAllConnections() }.single()
        assertEquals(env.baseUrl, connection.domainUrl)
        assertEquals("demo", connection.username)
        assertEquals("RS-HOME-1", connection.resellerCode)
        assertEquals(PSLoginType.LOGIN_WITH_CODE, connection.loginType)
    }

    @Test
    fun aDnsLoginChecksTheAccountAtTheConfigsDnsAndTakesItsAddresses() {
        var fetched = false
        // The configuration is fetched and awaited before the DNS login, and the code-mode
        // settings must report universal at that point.
        PSConfigRequest().ConfigRequestBuilder("").onResponse { fetched = true }.execute()
        env.await { fetched }
        assertTrue(PSCodeModeConfigurationsRequest().init().universal)
        fun dns(password: String) = run { ok, err ->
            PSLoginRequest.DnsLoginBuilder("demo", password).setResellerCode("RS-HOME-1").setPlaylistName("Home")
                .setDnsId(2).onResponse(ok).onError(err).execute()
        }
        // A wrong password at the DNS is refused before anything is stored. The right one stores a
        // single connection with the given dnsId 2 and reseller code.
        assertEquals(null to 1, dns("wrong"))
        assertEquals(2 to null, dns("demo123"))
        val connection = runBlocking { env.db.connectionDao().getAllConnections() }.single()
        assertEquals(2, connection.dnsId)
        // The live and series addresses equal env.baseUrl because config.json was rewritten along
        // with the backend data.
        assertEquals(env.baseUrl, connection.liveDns)
        assertEquals(env.baseUrl, connection.seriesDns)
        assertEquals("RS-HOME-1", connection.resellerCode)
    }

    @Test
    fun aUserIdAndPinRegisterThenLogInAndAWrongPinIsRefused() {
        fun user(type: PSLoginType, pin: String) = run { ok, err ->
            PSLoginRequest.UserIdPinBuilder("viewer1", pin, type).onResponse(ok).onError(err).execute()
        }
        // Trace: logging in before registering fails, registering succeeds, registering the same
        // id again fails, a wrong PIN fails, and the right PIN then succeeds. Only one playlist,
        // Home, is stored in the end.
        assertEquals(null to 1, user(PSLoginType.USER_ID_PIN, "4321"))
        assertEquals(2 to null, user(PSLoginType.USER_ID_PIN_REGISTER, "4321"))
        assertEquals(null to 1, user(PSLoginType.USER_ID_PIN_REGISTER, "4321"))
        assertEquals(null to 1, user(PSLoginType.USER_ID_PIN, "9999"))
        assertEquals(2 to null, user(PSLoginType.USER_ID_PIN, "4321"))
        assertEquals(listOf("Home"), playlists())
    }

    @Test
    fun theAccountInUseIsCheckedAgainAtItsPanel() {
        fun auth() = run { ok, err -> PSAuthRequest.AuthBuilder().onResponse(ok).onError(err).execute() }
        // With no connection logged in, the check fails with error 6. After loginDemo it returns
        // 2, and the only stored playlist is named PlayList.
        assertEquals(null to 6, auth())
        env.loginDemo()
        assertEquals(2 to null, auth())
        assertEquals(listOf("PlayList"), playlists())
    }
}
