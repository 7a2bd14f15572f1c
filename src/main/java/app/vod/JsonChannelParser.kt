/*
 * Parses the "data" array of a JSON object into channel records with CategoryListParser, stores
 * them through the API DAO under accountId, and reports back to onResult on the main thread. A
 * missing array and any exception each post their own callback job with null.
 */
package app.vod

import com.dorvobex.purplesdk.sdkcore.launchOnMain
import com.dorvobex.purplesdk.sdknums.PSLoginType
import dao.ApiServiceImpl
import org.json.JSONObject
import parser.CategoryListParser

suspend fun jsonChannelParser(jsonText: String, loginType: PSLoginType, accountId: String, repository: ContentRepository, onResult: (Any?) -> Unit) {
    try {
        val array = JSONObject(jsonText).optJSONArray("data")
        // optJSONArray gives null when "data" is absent or not an array, so the function returns
        // before anything is parsed or written.
        if (array == null) {
            launchOnMain(ZeroIntResultInvokerE(onResult, null))
            return
        }
        val channels = CategoryListParser.parse(array, loginType, accountId)
        val api = repository.database.apiService() as ApiServiceImpl
        api.insertAll(channels, accountId)
        launchOnMain(ListSizeCallbackJob(ArrayList(channels), null, onResult))
    } catch (e: Exception) {
        launchOnMain(ZeroCodeBCallbackJob(onResult, null))
    }
}
