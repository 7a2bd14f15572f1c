package com.dorvobex.purplesdk.sdkrequest.requests

import config.LoginSettings

/**
 * The outcome of storing a portal's playlist lists (SettingsCallback, ContentRepository.parsePlaylist):
 * at least one playlist stored is a login (success 2, LoginResultHandler); none, or a reply that
 * could not be read (null), is error 1.
 */
internal class SettingsLoadCallback(
    private val request: PSLoginRequest,
    private val builder: LoginSettings
) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        LoginResultHandler(request, builder).invoke(if ((result as? List<*>).isNullOrEmpty()) 1 else -1)
    }
}
