package com.dorvobex.purplesdk.sdkrequest.requests

import app.vod.ContentRepository
import config.LoginSettings

/**
 * The name LoginDispatchCallback gives ContentRepository's handling of an account reply: stored as
 * a connection (LoginSuspendLambda), -1 to [resultHandler] when accepted and saved, 1 when refused.
 */
fun ContentRepository.Companion.dispatchRequest(
    repository: ContentRepository,
    response: Any?,
    settings: LoginSettings,
    resultHandler: (Any?) -> Any?
) = handleResponse(repository, response, settings, resultHandler)
