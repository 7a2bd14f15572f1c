/*
 * Turns a JSON response text into a list of connections and hands the result to the callback on
 * the main thread. A null text, a missing "data" object, a missing "playlist_name" array or any
 * exception leads to a null result. When at least one connection is parsed, a login runs first
 * through the API service, using the first connection's login code.
 */
package app.vod

import com.dorvobex.purplesdk.sdkcore.launchOnMain
import org.json.JSONObject
import parser.CategoryListParser
import util.JsonUtils

class ConnectionLoginTask(
    private val client: ContentRepository,
    private val responseText: String?,
    private val callback: (Any?) -> Unit
) {
    suspend fun run() {
        try {
            val text = responseText
            if (text == null) {
                launchOnMain { callback(null) }
                return
            }
            val root = JSONObject(text)
            val data = root.optJSONObject("data")
            if (data == null) {
                launchOnMain { callback(null) }
                return
            }
            val deviceCode = JsonUtils.getString(data, "device_code")
            val playlistArray = data.optJSONArray("playlist_name")
            if (playlistArray == null) {
                launchOnMain { callback(null) }
                return
            }
            val connections = CategoryListParser.parseConnections(playlistArray, deviceCode)
            if (connections.isNotEmpty()) {
                // Only the first connection's login code is used, and the login finishes before
                // the callback gets the list.
                client.database.apiService().login(connections, connections[0].loginCode)
            }
            launchOnMain { callback(connections) }
        } catch (e: Exception) {
            launchOnMain { callback(null) }
        }
    }
}
