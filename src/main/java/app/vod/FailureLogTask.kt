/*
 * Packs the user's uid, the stream type name, a sanitized error name and an error string into a
 * failure log model, then inserts it through the DAO inside a write transaction. Any exception
 * while building or saving is caught and printed, so the caller never sees it.
 */
package app.vod

import androidx.room.CoroutinesRoom
import com.dorvobex.purplesdk.sdkmodels.entity_models.DownloadingFailureLogModel
import com.dorvobex.purplesdk.sdknums.PSStreamType
import dao.FailureLogDaoImpl
import dao.InsertFailureLogCallable

internal suspend fun failureLogTask(
    repo: ContentRepository,
    streamType: PSStreamType?,
    reason: String?,
    throwable: Throwable?,
    contextData: String?,
    errorString: String?
) {
    // The error name is chosen from the reason, then the throwable's message, then the literal
    // "Parsing Error".
    try {
        val uid = repo.userData.connection.uid
        // Fields not passed here keep their default values.
        DownloadingFailureLogModel(
            uid = uid,
            streamType = streamType?.name,
            errorName = repo.sanitizeError(reason ?: throwable?.message ?: "Parsing Error"),
            contextData = contextData,
            errorString = errorString ?: throwable?.let {
                // An explicit errorString comes first; otherwise the throwable's full stack trace
                // is used, or null when neither is given.
                it.stackTraceToString()
            }
        ).also {
            val dao = repo.database.failureLogDao() as FailureLogDaoImpl
            CoroutinesRoom.execute(dao.database, true, InsertFailureLogCallable(dao, it))
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
