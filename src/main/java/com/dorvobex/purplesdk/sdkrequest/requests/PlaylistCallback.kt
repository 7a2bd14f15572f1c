package com.dorvobex.purplesdk.sdkrequest.requests

import config.LoginSettings

/**
 * The outcome of storing a MAC-key reply's playlists (MacKeyPlaylistCallback): at least one
 * playlist stored is a login (success 2, LoginResultHandler); none is error 1.
 */
internal class PlaylistCallback(
    private val request: PSLoginRequest,
    private val builder: LoginSettings
) : (Any?) -> Unit {
    override fun invoke(count: Any?) {
        LoginResultHandler(request, builder).invoke(if (((count as? Number)?.toInt() ?: 0) > 0) -1 else 1)
    }
}
