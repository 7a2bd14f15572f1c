package com.dorvobex.purplesdk.sdkretrofit.interfaces

/**
 * Gives the cloud clients the bearer token to send, and a new one when the server answers 401.
 */
interface RefreshTokenProvider {
    fun accessToken(): String?

    fun saveAccessToken(token: String?)

    /** A fresh token after a 401, or null when there is none (the 401 then reaches the caller). */
    fun refreshToken(): String?
}
