package com.dorvobex.purplesdk.sdkrequest.requests

import app.streaming.LoginTypeHandler
import app.streaming.StreamService
import app.vod.ContentRepository
import com.dorvobex.purplesdk.sdkmodels.PSError
import com.dorvobex.purplesdk.sdknums.PSLoginType
import com.dorvobex.purplesdk.sdknums.PSPlaylistType
import com.dorvobex.purplesdk.sdknums.PSStreamType
import config.LoginSettings
import core.EventTracker
import org.koin.core.component.KoinComponent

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
