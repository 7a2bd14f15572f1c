package com.dorvobex.purplesdk.sdkrequest.requests

import callback.LoginCallback
import config.LoginSettings

/**
 * The backend's reply to a user-id and PIN register or login (PostLoginFormRequest): the user's
 * playlists, stored as connections as a code login's are.
 */
class `PSLoginRequest$init$14$1`(
    request: PSLoginRequest,
    builder: LoginSettings
) : LoginCallback by `PSLoginRequest$init$16$1`(request, builder)
