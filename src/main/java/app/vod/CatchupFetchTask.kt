/*
 * Parses a catchup JSON text for the current profile with CategoryListParser.parseCatchup and
 * posts the result to the listener on the main thread.
 */
package app.vod

import com.dorvobex.purplesdk.sdkcore.launchOnMain
import com.dorvobex.purplesdk.sdknums.PSStreamType
import org.json.JSONObject
import parser.CategoryListParser

internal class CatchupFetchTask(
    private val jsonText: String,
    private val primaryKey: String,
    private val secondaryKey: String,
    private val repository: ContentRepository,
    private val listener: (Any?) -> Unit
) {

    suspend fun fetch() {
        try {
            val result = CategoryListParser.parseCatchup(
                JSONObject(jsonText),
                primaryKey,
                secondaryKey,
                repository.psData.current_Profile
            )
            launchOnMain(MapCallbackJob(listener, result, null))

        } catch (e: Exception) {
            // Any parse failure is logged as a CATCHUP error through the repository, and then the
            // listener gets the error callback with a null result.
            ContentRepository.reportError(
                repository,
                PSStreamType.CATCHUP,
                e.localizedMessage,
                "Parsing error while fetching catchup",
                "",
                e
            )

            launchOnMain(CatchupErrorCallbackJob(listener, null))
        }
    }
}
