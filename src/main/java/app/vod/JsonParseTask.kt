/*
 * Turns a raw category-list JSON string into the result of CategoryListParser. A non-string input,
 * a null parse result or any exception reports 0 instead.
 */
package app.vod

import com.google.gson.JsonParser
import com.dorvobex.purplesdk.sdkcore.launchOnMain
import org.json.JSONObject
import parser.CategoryListParser

// Parses the response and reports the outcome through onResult on the main thread.
internal suspend fun jsonParseTask(json: Any?, onResult: (Any?) -> Unit) {
    // A null or non-string input reports 0 without attempting to parse.
    val response = json as? String ?: run {
        launchOnMain { onResult(0) }
        return
    }

    try {
        val jsonElement = JsonParser().parse(response)
        if (jsonElement == null) {
            launchOnMain { onResult(0) }
        } else if (jsonElement.isJsonObject) {
            // The same string is parsed again with org.json because CategoryListParser takes a
            // JSONObject, while the Gson pass only checks the top-level shape.
            val obj = JSONObject(response)
            val result = CategoryListParser.parse(obj)
            launchOnMain { onResult(result) }
        }
    } catch (e: Exception) {
        launchOnMain { onResult(0) }
    }
}
