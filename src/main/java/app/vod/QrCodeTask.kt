/*
 * Reports 1 after the QR url and code are stored and the config is saved. It reports -1 for a
 * non-string input, -3 when either key is missing, and 0 on any exception.
 */
package app.vod

import com.dorvobex.purplesdk.sdkcore.launchOnMain
import org.json.JSONObject
import util.JsonUtils
import session.PurpleSessionStore

// Stores the QR url and code from the response and reports the outcome on the main thread.
internal suspend fun qrCodeTask(
    value: Any?,
    repo: ContentRepository,
    onResult: (Any?) -> Unit
) {
    try {
        val json = value as? String ?: run {
            launchOnMain { onResult(-1) }
            return
        }
        val obj = JSONObject(json)
        // Both keys are required; if either is absent, the config is left unchanged.
        if (obj.has("url") && obj.has("code")) {
            repo.userData.config.setQrUrl(JsonUtils.getString(obj, "url"))
            repo.userData.config.setQrCode(JsonUtils.getString(obj, "code"))
            // The config is saved only after both setters have run, so the saved copy holds the
            // url and code together.
            PurpleSessionStore.store.saveConfig(repo.userData.config)
            launchOnMain { onResult(1) }
        } else {
            launchOnMain { onResult(-3) }
        }
    } catch (e: Exception) {
        launchOnMain { onResult(0) }
    }
}
