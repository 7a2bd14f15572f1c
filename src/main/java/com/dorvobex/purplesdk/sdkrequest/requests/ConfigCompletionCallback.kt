package com.dorvobex.purplesdk.sdkrequest.requests

import com.dorvobex.purplesdk.sdkmodels.PSError
import config.LoginSettings
import session.PurpleSessionStore

/**
 * The outcome of a config load (ContentRepository.loadConfig): 1 gives the listener the config now
 * kept by the session store; -1 (empty answer) and 0 (not a config JSON) are errors with that code.
 */
internal class ConfigCompletionCallback(
    private val request: PSConfigRequest,
    private val builder: LoginSettings
) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        val config = if (result == 1) PurpleSessionStore.getConfig() else null
        if (config != null) {
            PSConfigRequest.lastConfig = config
            request.hSuccessListener?.invoke(config)
        } else if (result == -1) {
            request.hErrorListener?.invoke(PSError(IllegalStateException("Empty config from ${builder.domainUrl}"), -1))
        } else {
            request.hErrorListener?.invoke(PSError(IllegalStateException("No config JSON from ${builder.domainUrl}"), 0))
        }
    }
}
