package app.streaming

import com.dorvobex.purplesdk.sdkretrofit.interfaces.RefreshTokenProvider

/**
 * Keeps the cloud access token that the last login or registration returned. The servers here
 * issue no refresh token, so a 401 ends with the caller (refreshToken gives null) and the user logs
 * in again.
 */
class RefreshTokenProviderImpl : RefreshTokenProvider {
    override fun accessToken(): String? = token

    override fun saveAccessToken(token: String?) {
        Companion.token = token
    }

    override fun refreshToken(): String? = null

    private companion object {
        @Volatile
        var token: String? = null
    }
}
