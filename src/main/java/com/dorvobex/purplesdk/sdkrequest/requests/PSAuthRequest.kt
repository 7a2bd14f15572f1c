package com.dorvobex.purplesdk.sdkrequest.requests

import app.streaming.StreamService
import app.vod.ContentRepository
import com.dorvobex.purplesdk.sdkmodels.PSError
import config.LoginSettings
import org.koin.core.component.KoinComponent

/**
 * The account check of the connection in use (PurpleSDK.authLogin): its stored account is checked
 * at its panel again, as a login does it, and the outcome reaches the builder's listeners.
 */
class PSAuthRequest : KoinComponent {

    val psAuthData: ContentRepository by lazy { AuthServiceProvider(this).invoke() as ContentRepository }

    class AuthBuilder {
        private var hErrorListener: ((PSError) -> Unit?)? = null
        private var hSuccessListener: ((Int) -> Unit?)? = null

        fun onResponse(listener: (Int) -> Unit?) = apply { hSuccessListener = listener }
        fun onError(listener: (PSError) -> Unit?) = apply { hErrorListener = listener }

        /** Without a stored account (no connection in use) nothing is sent and the error is code 6. */
        fun execute() {
            val connection = PSAuthRequest().psAuthData.session.connectionInfo
            val login = PSLoginRequest()
            login.hSuccessListener = hSuccessListener
            login.hErrorListener = hErrorListener
            if (connection.domainUrl.isNullOrEmpty() || connection.username.isNullOrEmpty()) {
                hErrorListener?.let {
                    ErrorNotifier.notifyError(PSError.ForgetCredentialError.t, PSError.ForgetCredentialError.errorCode, it)
                }
                return
            }
            val settings = LoginSettings(
                connection.domainUrl, connection.username, connection.password, connection.loginType, connection.playlistType
            )
            settings.playlistName = connection.playlistName
            val service: StreamService = login.psApiRepository
            service.checkLogin(settings, `PSLoginRequest$init$1$1`(login, settings))
        }
    }
}
