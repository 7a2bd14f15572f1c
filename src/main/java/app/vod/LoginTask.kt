/*
 * Reports 1 when a non-empty response has been parsed into the user config, and -1 when the
 * response is empty. It reports 0 when JSONObject or ConfigParser throws, for example on malformed
 * JSON.
 */
package app.vod

import com.dorvobex.purplesdk.sdkcore.launchOnMain
import org.json.JSONObject
import login.LoginInfo
import login.LoginSettings
import util.ConfigParser
import extensions.StringUtils

// Applies the login response to the config and reports the outcome on the main thread.
internal suspend fun loginTask(string: String, settings: LoginSettings, repo: ContentRepository, onResult: (Any?) -> Unit) {
    try {
        if (!StringUtils.isEmpty(string)) {
            // LoginInfo carries the three values from the settings into ConfigParser alongside the
            // config.
            val loginInfo = LoginInfo().apply {
                this.primary = settings.primary
                this.secondary = settings.secondary
                this.tertiary = settings.tertiary
            }
            val config = repo.userData.config
            // The login code is set before parsing, and a null code is stored as an empty string.
            config.setLoginCode(settings.loginCode.orEmpty())
            ConfigParser.parse(JSONObject(string), config, loginInfo)
            launchOnMain { onResult(1) }
        } else {
            launchOnMain { onResult(-1) }
        }
    } catch (e: Exception) {
        launchOnMain { onResult(0) }
    }
}
