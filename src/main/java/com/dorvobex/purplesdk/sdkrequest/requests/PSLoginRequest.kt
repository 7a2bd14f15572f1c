package com.dorvobex.purplesdk.sdkrequest.requests

import app.streaming.LoginTypeHandler
import app.streaming.StreamService
import app.vod.ContentRepository
import app.vod.M3uLoader
import com.dorvobex.purplesdk.sdkexts.PSHosts
import com.dorvobex.purplesdk.sdkmodels.entity_models.ConnectionInfoModel
import com.dorvobex.purplesdk.sdknums.PSConnectionType
import com.dorvobex.purplesdk.sdkmodels.PSError
import com.dorvobex.purplesdk.sdknums.PSLoginType
import com.dorvobex.purplesdk.sdknums.PSPlaylistType
import com.dorvobex.purplesdk.sdknums.PSStreamType
import config.LoginSettings
import core.EventTracker
import kotlinx.coroutines.launch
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

    val psAuthData: ContentRepository by lazy { getKoin().get<ContentRepository>() }
    val psApiRepository: StreamService by lazy { LoginRepositoryProvider(this).invoke() as StreamService }
    val psCountlyEvent: EventTracker by lazy { LoginCountlyEventProvider(this).invoke() as EventTracker }

    /** Xtream-codes account: the account check goes to the panel's player_api.php. */
    private fun xstreamLogin(settings: LoginSettings) {
        LoginTypeHandler(InitCallback(this, settings), psApiRepository, settings, false)
            .invoke(
                settings.loginType ?: PSLoginType.XSTREAM, settings.domainUrl ?: "", PSStreamType.DEFAULT,
                settings.username ?: "", settings.password ?: ""
            )
    }

    /**
     * M3U playlist: the playlist is downloaded, saved as a PLAYLIST connection (found again by
     * name and address on a later login) and its channels imported by M3uLoader.
     */
    private fun m3uLogin(settings: LoginSettings) {
        val url = settings.domainUrl ?: ""
        val service = psApiRepository
        service.scope.launch {
            try {
                val res = service.api.get(url)
                if (!res.isSuccessful) {
                    res.errorBody()?.close()
                    throw IllegalStateException("Error: ${res.code()} - ${res.message()}")
                }
                val body = res.body() ?: throw IllegalStateException("Error: empty playlist")
                val repository = psAuthData
                val dao = repository.database.connectionDao()
                val connection = ConnectionInfoModel().apply {
                    playlistName = settings.playlistName ?: "PlayList"
                    domainUrl = url
                    username = ""
                    password = ""
                    lastLoginDate = System.currentTimeMillis()
                    epgMode = "Normal"
                    epgOffset = "0"
                    groupChannelNumbering = "Yes"
                    defaultLoginProfile = true
                    mainProfile = true
                    parentProfileId = 1L
                    loginType = PSLoginType.M3U
                    playlistType = PSPlaylistType.M3U
                    type = PSConnectionType.PLAYLIST
                }
                val saved = dao.findConnection(connection.type, connection.playlistName, url, connection.password, connection.username)
                connection.uid = saved?.uid ?: dao.insertConnection(connection)
                repository.session.connectionInfo = connection
                PurpleSessionStore.setConnectionInfo(connection)
                val result = LoginResultHandler(this@PSLoginRequest, settings)
                body.byteStream().use { stream ->
                    M3uLoader(repository, connection.uid, stream) { ok -> result.invoke(if (ok) -1 else 1) }.load()
                }
            } catch (e: Exception) {
                hErrorListener?.let { ErrorNotifier.notifyError(e, 1, it) }
            }
        }
    }

    /**
     * Code login: the code goes to the app backend's /api/CodeLogin, and the playlists assigned to
     * it are stored as that code's connections (see PSLoginRequest$init$16$1).
     */
    class CodeLoginBuilder(private val loginCode: String, private val loginType: PSLoginType) {
        private var hErrorListener: ((PSError) -> Unit?)? = null
        private var hSuccessListener: ((Int) -> Unit?)? = null

        fun onResponse(listener: (Int) -> Unit?) = apply { hSuccessListener = listener }
        fun onError(listener: (PSError) -> Unit?) = apply { hErrorListener = listener }

        /** Without a code nothing is sent and the error is code 6. */
        fun execute() {
            val request = PSLoginRequest()
            request.hSuccessListener = hSuccessListener
            request.hErrorListener = hErrorListener
            if (loginCode.isEmpty()) {
                hErrorListener?.let {
                    ErrorNotifier.notifyError(PSError.ForgetCredentialError.t, PSError.ForgetCredentialError.errorCode, it)
                }
                return
            }
            val url = PSHosts.backendBaseUrl.trimEnd('/') + "/api/CodeLogin"
            LoginCodeUploader(request, LoginSettings(url, null, null, loginType, PSPlaylistType.DEFAULT))
                .invoke(url, loginCode)
        }
    }

    class M3ULoginBuilder(private val url: String, private val loginType: PSLoginType) {
        private var playlistName: String? = null
        private var hErrorListener: ((PSError) -> Unit?)? = null
        private var hSuccessListener: ((Int) -> Unit?)? = null

        fun setPlaylistName(playlistName: String) = apply { this.playlistName = playlistName }
        fun onResponse(listener: (Int) -> Unit?) = apply { hSuccessListener = listener }
        fun onError(listener: (PSError) -> Unit?) = apply { hErrorListener = listener }

        /** Without an address nothing is sent and the error is code 6. */
        fun execute() {
            val request = PSLoginRequest()
            request.hSuccessListener = hSuccessListener
            request.hErrorListener = hErrorListener
            if (url.isEmpty()) {
                hErrorListener?.let {
                    ErrorNotifier.notifyError(PSError.ForgetCredentialError.t, PSError.ForgetCredentialError.errorCode, it)
                }
                return
            }
            val settings = LoginSettings(url, null, null, loginType, PSPlaylistType.M3U)
            settings.playlistName = playlistName
            request.m3uLogin(settings)
        }
    }

    class XstreamLoginBuilder(private val url: String, private val loginType: PSLoginType) {
        private var username: String? = null
        private var password: String? = null
        private var playlistName: String? = null
        private var hErrorListener: ((PSError) -> Unit?)? = null
        private var hSuccessListener: ((Int) -> Unit?)? = null

        fun setUsername(username: String) = apply { this.username = username }
        fun setPassword(password: String) = apply { this.password = password }
        fun setPlaylistName(playlistName: String) = apply { this.playlistName = playlistName }
        fun onResponse(listener: (Int) -> Unit?) = apply { hSuccessListener = listener }
        fun onError(listener: (PSError) -> Unit?) = apply { hErrorListener = listener }

        /** Without an address, username or password nothing is sent and the error is code 6. */
        fun execute() {
            val request = PSLoginRequest()
            request.hSuccessListener = hSuccessListener
            request.hErrorListener = hErrorListener
            if (url.isEmpty() || username.isNullOrEmpty() || password.isNullOrEmpty()) {
                hErrorListener?.let {
                    ErrorNotifier.notifyError(PSError.ForgetCredentialError.t, PSError.ForgetCredentialError.errorCode, it)
                }
                return
            }
            val settings = LoginSettings(url, username, password, loginType, PSPlaylistType.XSTREAM)
            settings.playlistName = playlistName
            request.xstreamLogin(settings)
        }
    }
}
