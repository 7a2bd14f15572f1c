package com.dorvobex.purplesdk.sdkrequest.requests

import callback.LoginCallback
import config.LoginSettings

/**
 * The backend's reply to a MAC-key lookup (FetchMacKeyPlaylist): handled by MacKeyPlaylistCallback.
 */
class `PSLoginRequest$fetchMacKeyPlaylist$1$1`(
    request: PSLoginRequest,
    builder: LoginSettings
) : LoginCallback by MacKeyPlaylistCallback(request, builder)
