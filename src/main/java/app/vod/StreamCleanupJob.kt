/*
 * Runs StreamCountQuery inside a Room transaction for the current session uid and the stream
 * type's enum name. Any Exception is printed and not rethrown.
 */
package app.vod

import androidx.room.CoroutinesRoom
import com.dorvobex.purplesdk.sdknums.PSStreamType
import dao.StreamCountQuery
import dao.StreamDaoImpl

class StreamCleanupJob(
    private val repository: AppContext,
    private val streamType: PSStreamType
) {
    suspend fun run() {
        try {
            val dao = repository.database.streamDao() as StreamDaoImpl
            val typeName = streamType.name
            val uid = repository.userData.session.uid
            CoroutinesRoom.execute(dao.db, true, StreamCountQuery(dao, uid, typeName))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
