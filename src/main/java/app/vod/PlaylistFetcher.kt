/*
 * Parses a JSON playlist response, stores the connections it lists, refreshes the logged-in
 * session from the database and reports the outcome through callback. fetch is the only entry
 * point. It reports false for null text, the parsed count when a "data" array exists, and 0
 * otherwise, clearing stored connections only for one specific error message. Any exception,
 * including malformed JSON rejected by the JSONObject constructor, ends in false, so callers
 * receive either a Boolean or an Int.
 */
package app.vod

import androidx.room.CoroutinesRoom
import com.dorvobex.purplesdk.sdkcore.launchOnMain
import dao.ApiServiceImpl
import dao.ClearConnectionsCallable
import dao.FindConnectionCallable
import androidx.room.util.createCancellationSignal
import org.json.JSONObject
import session.SessionStore
import androidx.room.RoomSQLiteQuery
import parser.CategoryListParser
import util.JsonUtils

class PlaylistFetcher(
    private val repository: ContentRepository,
    private val jsonText: String?,
    private val callback: (Any?) -> Unit
) {
    suspend fun fetch() {
        try {
            if (jsonText == null) {
                launchOnMain { callback.invoke(false) }
                return
            }

            val root = JSONObject(jsonText)
            val dataArray = root.optJSONArray("data")

            if (dataArray != null) {
                val parsedConnections = CategoryListParser.parse(dataArray)

                // An empty list skips the save, but the session refresh and the callback with 0
                // still run; the first connection's loginCode serves as userName for the whole
                // batch.
                if (parsedConnections.isNotEmpty()) {
                    val apiService = repository.database.apiService
                    apiService.saveConnections(
                        connections = parsedConnections,
                        userName = parsedConnections[0].loginCode
                    )
                }

                // Update current login session if active
                if (SessionStore.isLoggedIn()) {
                    val apiService = repository.database.apiService as ApiServiceImpl
                    val uid = SessionStore.current().uid
                    // Reads the ConnectionInfoModel row whose uid matches the current session, and
                    // the session is updated only when that read returns a row.
                    val query = RoomSQLiteQuery.acquire("SELECT * From ConnectionInfoModel WHERE uid = ?", 1)
                    query.bindLong(1, uid)
                    val cancellationSignal = createCancellationSignal()
                    val updated = CoroutinesRoom.execute(
                        apiService.db,
                        false,
                        cancellationSignal,
                        FindConnectionCallable(apiService, query)
                    )
                    if (updated != null) {
                        SessionStore.update(updated)
                    }
                }

                launchOnMain { callback.invoke(parsedConnections.size) }

            } else {
                // Handle specific error messages
                val errorMessage = JsonUtils.optString(root, "error")
                // This is a case-insensitive match against one fixed message; an absent or
                // different error falls through to the plain 0 result without the transactional
                // clear.
                if ("Playlist not found for this Mac Address".equals(errorMessage, ignoreCase = true)) {
                    val apiService = repository.database.apiService as ApiServiceImpl
                    CoroutinesRoom.execute(apiService.db, true, ClearConnectionsCallable(apiService))
                }
                launchOnMain { callback.invoke(0) }
            }

        } catch (e: Exception) {
            e.printStackTrace()
            launchOnMain { callback.invoke(false) }
        }
    }
}
