/*
 * Parses a JSON playlist payload into connection rows and stores them under the login type. It
 * then hands the parsed result to errorCallback on the main thread, and any rejected or failing
 * input hands it null instead.
 */
package app.vod

import com.dorvobex.purplesdk.sdkcore.launchOnMain
import config.LoginSettings
import org.json.JSONArray
import org.json.JSONObject
import parser.CategoryListParser

class PlaylistParseJob(
    private val data: Any?,
    private val source: LoginSettings,
    private val repository: AppContext,
    private val errorCallback: (Any?) -> Unit
) {
    suspend fun run() {
        try {
            val s = data as? String
            if (s == null) {
                launchOnMain { errorCallback(null) }
                return
            }
            val f = source
            val obj = JSONObject(s)
            if (!obj.has("xstream") || !obj.has("m3u")) {
                launchOnMain { errorCallback(null) }
                return
            }
            // Both keys must exist, but only one of them needs to hold an array. For example, an
            // array under xstream and a string under m3u still goes on to parsing.
            if (obj["xstream"] !is JSONArray
                && obj["m3u"] !is JSONArray
            ) {
                launchOnMain { errorCallback(null) }
                return
            }
            val parsed = CategoryListParser.parse(obj, f)
            repository.database.connectionInfoDao()
                .insertAll(parsed, f.loginType!!)
            launchOnMain { errorCallback(parsed) }
        } catch (e: Exception) {
            launchOnMain { errorCallback(null) }
        }
    }
}
