package com.dorvobex.purplesdk.sdkrequest.requests

import app.streaming.LoginTypeHandler
import app.streaming.StreamService
import app.vod.ContentRepository
import app.vod.PlaylistConnectionLoader
import android.content.Context
import com.alletec.player.models.DnsModel
import com.dorvobex.purplesdk.sdkmodels.ConfigModel
import com.google.gson.Gson
import okhttp3.MultipartBody
import util.DeviceUtils
import com.dorvobex.purplesdk.sdkexts.PSHosts
import com.dorvobex.purplesdk.sdkmodels.PSError
import com.dorvobex.purplesdk.sdknums.PSLoginType
import com.dorvobex.purplesdk.sdknums.PSPlaylistType
import com.dorvobex.purplesdk.sdknums.PSStreamType
import config.LoginSettings
import core.EventTracker
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.koin.core.component.KoinComponent
import session.PurpleSessionStore

/**
 * One login: the builder collects what the user gave, execute() hands it to the login kind's
 * chain (LoginTypeHandler, StreamService, then the callbacks here and ContentRepository), and the
 * outcome reaches the builder's listeners: a success code, or a PSError (4 = account expired,
 * 6 = a required credential missing, 1 = any other failure).
 */
class PSLoginRequest : KoinComponent {

    val TAG = "PSLoginRequest"

    @JvmField
    var hErrorListener: ((PSError) -> Unit?)? = null
    @JvmField
    var hSuccessListener: ((Int) -> Unit?)? = null

    val psAuthData: ContentRepository by lazy { ResolveLoginServiceKoin(this).invoke() as ContentRepository }
    val psApiRepository: StreamService by lazy { LoginRepositoryProvider(this).invoke() as StreamService }
    val psCountlyEvent: EventTracker by lazy { LoginCountlyEventProvider(this).invoke() as EventTracker }

    /** The SDK session: the connection in use and the backend's login endpoints (urls). */
    val psData: DeviceUtils get() = psAuthData.psData

    /** The app's package name, which the device and MAC-key logins carry. */
    private val appName: String get() = getKoin().get<Context>().packageName

    private fun backendUrl(path: String) = PSHosts.backendBaseUrl.trimEnd('/') + path

    /**
     * MAC-key login, once the public IP is known (MacKeyLoginIpCheck): the backend answers with the
     * playlists assigned to the MAC, which are stored as connections (FetchMacKeyPlaylist).
     */
    fun mackeyLogin(settings: LoginSettings, ip: String, macId: String, macKey: String) {
        FetchMacKeyPlaylist(this, settings).invoke(macId, macKey)
    }

    /**
     * Device activation, once the public IP is known (DeviceLoginIpCheck): the device code goes to
     * the backend, which activates it (or, for a login, checks that it was activated) and answers
     * with its playlists; they are stored as connections as a code login's are.
     */
    fun activateDeviceLogin(settings: LoginSettings, ip: String, deviceCode: String, appName: String, pin: String) {
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("device_code", deviceCode).addFormDataPart("app_name", appName)
            .addFormDataPart("ip", ip).addFormDataPart("pin", pin)
            .addFormDataPart("is_login", if (settings.isLogin) "1" else "0").build()
        psApiRepository.post(backendUrl("/api/ActivateDevice"), body, null, `PSLoginRequest$init$16$1`(this, settings))
    }

    /**
     * Gives the connection just logged in (the session's) the module addresses of [dns]; a module
     * the DNS names no address for takes the DNS's main URL. The row is written before the login's
     * success is reported (LoginDnsResultHandler), so listeners read the new addresses.
     */
    fun applyModuleDnsFromModel(dns: DnsModel) {
        val connection = psAuthData.session.connectionInfo
        connection.liveDns = dns.mLiveDns.ifEmpty { dns.mUrl }
        connection.epgDns = dns.mEpgDns.ifEmpty { dns.mUrl }
        connection.movieDns = dns.mMovieDns.ifEmpty { dns.mUrl }
        connection.seriesDns = dns.mSeriesDns.ifEmpty { dns.mUrl }
        connection.catchupDns = dns.mCatchupDns.ifEmpty { dns.mUrl }
        connection.dnsId = dns.mDnsId.toIntOrNull() ?: connection.dnsId
        runBlocking { psAuthData.database.connectionDao().updateConnection(connection, connection.uid) }
        PurpleSessionStore.setConnectionInfo(connection)
    }

    /**
     * DNS login (the account's DNS moved): the DNS [settings].dnsId of the app config gives the
     * panel, where the stored account is checked again (SelectedDnsCallback).
     */
    private fun dnsLogin(settings: LoginSettings) {
        val service = psApiRepository
        service.scope.launch {
            try {
                val config = PSConfigRequest.lastConfig ?: service.api.get(PSHosts.configUrl).let { res ->
                    if (!res.isSuccessful) throw IllegalStateException("Error: ${res.code()} - ${res.message()}")
                    res.body()!!.use { Gson().fromJson(it.string(), ConfigModel::class.java) }
                }
                val dns = config.dnsArray.firstOrNull { it.mDnsId == settings.dnsId.toString() }
                    ?: throw IllegalStateException("No DNS ${settings.dnsId} in the config")
                settings.domainUrl = dns.mUrl
                service.checkLogin(settings, SelectedDnsCallback(this@PSLoginRequest, settings, dns))
            } catch (e: Exception) {
                hErrorListener?.let { ErrorNotifier.notifyError(e, 1, it) }
            }
        }
    }

    /** Xtream-codes account: the account check goes to the panel's player_api.php. */
    private fun xstreamLogin(settings: LoginSettings) {
        LoginTypeHandler(InitCallback(this, settings), psApiRepository, settings, false)
            .invoke(
                settings.loginType ?: PSLoginType.XSTREAM, settings.domainUrl ?: "", PSStreamType.DEFAULT,
                settings.username ?: "", settings.password ?: ""
            )
    }

    /**
     * M3U login: a playlist name already saved is refused (error 3, LoginRepositoryFetchHandler);
     * otherwise the playlist is downloaded and imported (PSLoginRequest$init$2$1$1).
     */
    private fun m3uLogin(settings: LoginSettings) {
        val check = LoginRepositoryFetchHandler(settings, this, settings.domainUrl ?: "")
        @Suppress("UNCHECKED_CAST")
        psApiRepository.scope.launch { PlaylistConnectionLoader(psAuthData, settings.playlistName, check as (Long?) -> Unit).run() }
    }

    /**
     * What the login builders share: their listeners, which the request they start gets. A builder
     * whose required input is missing sends nothing and reports code 6 (ForgetCredentialError).
     */
    abstract class LoginBuilder<B : LoginBuilder<B>> {
        private var hErrorListener: ((PSError) -> Unit?)? = null
        private var hSuccessListener: ((Int) -> Unit?)? = null

        @Suppress("UNCHECKED_CAST")
        fun onResponse(listener: (Int) -> Unit?): B = apply { hSuccessListener = listener } as B

        @Suppress("UNCHECKED_CAST")
        fun onError(listener: (PSError) -> Unit?): B = apply { hErrorListener = listener } as B

        /** A request with this builder's listeners; null, after error 6, when [missing]. */
        protected fun request(missing: Boolean): PSLoginRequest? {
            if (missing) {
                hErrorListener?.let {
                    ErrorNotifier.notifyError(PSError.ForgetCredentialError.t, PSError.ForgetCredentialError.errorCode, it)
                }
                return null
            }
            return PSLoginRequest().also {
                it.hSuccessListener = hSuccessListener
                it.hErrorListener = hErrorListener
            }
        }
    }

    /**
     * Code login: the code goes to the app backend's /api/CodeLogin, and the playlists assigned to
     * it are stored as that code's connections (see PSLoginRequest$init$16$1).
     */
    class CodeLoginBuilder(private val loginCode: String, private val loginType: PSLoginType) : LoginBuilder<CodeLoginBuilder>() {
        /** Without a code nothing is sent and the error is code 6. */
        fun execute() {
            val request = request(loginCode.isEmpty()) ?: return
            val url = PSHosts.backendBaseUrl.trimEnd('/') + "/api/CodeLogin"
            LoginCodeUploader(request, LoginSettings(url, null, null, loginType, PSPlaylistType.DEFAULT))
                .invoke(url, loginCode)
        }
    }

    class M3ULoginBuilder(private val url: String, private val loginType: PSLoginType) : LoginBuilder<M3ULoginBuilder>() {
        private var playlistName: String? = null

        fun setPlaylistName(playlistName: String) = apply { this.playlistName = playlistName }

        /** Without an address nothing is sent and the error is code 6. */
        fun execute() {
            val request = request(url.isEmpty()) ?: return
            val settings = LoginSettings(url, null, null, loginType, PSPlaylistType.M3U)
            settings.playlistName = playlistName
            request.m3uLogin(settings)
        }
    }

    class XstreamLoginBuilder(private val url: String, private val loginType: PSLoginType) : LoginBuilder<XstreamLoginBuilder>() {
        private var username: String? = null
        private var password: String? = null
        private var playlistName: String? = null

        fun setUsername(username: String) = apply { this.username = username }
        fun setPassword(password: String) = apply { this.password = password }
        fun setPlaylistName(playlistName: String) = apply { this.playlistName = playlistName }

        /** Without an address, username or password nothing is sent and the error is code 6. */
        fun execute() {
            val request = request(url.isEmpty() || username.isNullOrEmpty() || password.isNullOrEmpty()) ?: return
            val settings = LoginSettings(url, username, password, loginType, PSPlaylistType.XSTREAM)
            settings.playlistName = playlistName
            request.xstreamLogin(settings)
        }
    }
    /** Without a key nothing is sent and the error is code 6. The key goes out after the public-IP lookup. */
    class MacKeyLoginBuilder(private val macKey: String, private val loginType: PSLoginType, private val isLogin: Boolean) : LoginBuilder<MacKeyLoginBuilder>() {
        fun execute() {
            val request = request(macKey.isEmpty()) ?: return
            val settings = LoginSettings(null, null, null, loginType, PSPlaylistType.DEFAULT)
            settings.loginCode = macKey
            // isLogin is kept with the settings; the MAC-key form (FetchMacKeyPlaylist) sends only the MAC and the app
            settings.isLogin = isLogin
            request.psApiRepository.get(7, PSHosts.ipLookupUrl, MacKeyLoginCallback(request, settings, macKey, request.appName))
        }
    }

    /** Without a code nothing is sent and the error is code 6. The code goes out after the public-IP lookup. */
    class ActivateDeviceLoginBuilder(private val deviceCode: String, private val loginType: PSLoginType, private val isLogin: Boolean) : LoginBuilder<ActivateDeviceLoginBuilder>() {
        fun execute() {
            val request = request(deviceCode.isEmpty()) ?: return
            val settings = LoginSettings(null, null, null, loginType, PSPlaylistType.DEFAULT)
            settings.loginCode = deviceCode
            settings.isLogin = isLogin
            DeviceCodeIpLookup(request, settings).invoke(deviceCode, request.appName)
        }
    }

    /**
     * Login with a reseller code: the backend gives the panel (DNS) and account the code stands for,
     * the account is checked there and saved as the code's connection (ResellerCodeCallback).
     */
    class LoginWithCodeBuilder(private val loginCode: String, private val loginType: PSLoginType) : LoginBuilder<LoginWithCodeBuilder>() {
        /** Without a code nothing is sent and the error is code 6. */
        fun execute() {
            val request = request(loginCode.isEmpty()) ?: return
            val settings = LoginSettings(null, null, null, loginType, PSPlaylistType.XSTREAM)
            settings.resellerCode = loginCode
            val body = MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("code", loginCode).build()
            request.psApiRepository.loginWithCode(
                request.backendUrl("/api/LoginWithCode"), body, settings, ResellerCodeCallback(settings, request, loginCode)
            )
        }
    }

    /** OneStream account: LoginTypeHandler's OneStream branch (which needs a credential, else code 6). */
    class OneStreamLoginBuilder(private val url: String, private val loginType: PSLoginType) : LoginBuilder<OneStreamLoginBuilder>() {
        fun execute() {
            val request = request(url.isEmpty()) ?: return
            request.xstreamLogin(LoginSettings(url, null, null, loginType, PSPlaylistType.ONESTREAM))
        }
    }

    /**
     * User id and PIN: USER_ID_PIN_REGISTER creates the user at the backend, USER_ID_PIN logs in; the
     * answer's playlists are stored as the user's connections (PostLoginFormRequest).
     */
    class UserIdPinBuilder(private val userId: String, private val userPin: String, private val loginType: PSLoginType) : LoginBuilder<UserIdPinBuilder>() {
        /** Without a user id or PIN nothing is sent and the error is code 6. */
        fun execute() {
            val request = request(userId.isEmpty() || userPin.isEmpty()) ?: return
            val path = if (loginType == PSLoginType.USER_ID_PIN_REGISTER) "/api/UserIdPin/register" else "/api/UserIdPin/login"
            PostLoginFormRequest(request, LoginSettings(null, null, null, loginType, PSPlaylistType.DEFAULT))
                .invoke(request.backendUrl(path), userId, userPin)
        }
    }

    /**
     * QR code: QR_CODE_REGISTER (empty code) asks the backend for a new QR session, QR_CODE sends
     * the code of a confirmed QR session (LoginQrCodeUploader).
     */
    class QrCodeLoginBuilder(private val code: String, private val loginType: PSLoginType) : LoginBuilder<QrCodeLoginBuilder>() {
        fun execute() {
            val register = loginType == PSLoginType.QR_CODE_REGISTER
            val request = request(!register && code.isEmpty()) ?: return
            LoginQrCodeUploader(request, LoginSettings(null, null, null, loginType, PSPlaylistType.DEFAULT))
                .invoke(request.backendUrl(if (register) "/api/qr/register" else "/api/qr/code-login"), code)
        }
    }

    /** The DNS login has no PSLoginType of its own to be given: it is always DNS_LOGIN. */
    class DnsLoginBuilder(private val username: String, private val password: String) : LoginBuilder<DnsLoginBuilder>() {
        private var resellerCode: String? = null
        private var playlistName: String? = null
        private var dnsId: Int? = null

        fun setResellerCode(resellerCode: String) = apply { this.resellerCode = resellerCode }
        fun setPlaylistName(playlistName: String) = apply { this.playlistName = playlistName }
        fun setDnsId(dnsId: Int) = apply { this.dnsId = dnsId }

        /** Without the account or a DNS id nothing is sent and the error is code 6. */
        fun execute() {
            val request = request(username.isEmpty() || password.isEmpty() || dnsId == null) ?: return
            val settings = LoginSettings(null, username, password, PSLoginType.DNS_LOGIN, PSPlaylistType.XSTREAM)
            settings.resellerCode = resellerCode
            settings.playlistName = playlistName
            settings.dnsId = dnsId
            request.dnsLogin(settings)
        }
    }
}
