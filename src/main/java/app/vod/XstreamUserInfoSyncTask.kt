/*
 * Stores the given Xstream user info in the database, then passes the fixed result code 3 to the
 * callback.
 */
package app.vod

import com.dorvobex.purplesdk.sdkmodels.entity_models.XstreamUserInfoModel

class XstreamUserInfoSyncTask(
    private val session: ContentRepository,
    private val userInfo: XstreamUserInfoModel,
    private val onResult: (Int) -> Unit,
) {

    suspend fun execute() {
        session.database.userInfoSource().insert(userInfo)
        val tag = session.tag
        val code = 3
        onResult(code)
    }
}
