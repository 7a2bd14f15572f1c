/*
 * Writes a search key/value pair to the current user's stored series or VOD records, chosen by
 * streamType, with each write run inside a Room transaction.
 */
package app.vod

import androidx.room.CoroutinesRoom
import com.dorvobex.purplesdk.sdknums.PSStreamType
import dao.SeriesWriteDaoImpl
import dao.UpdateSeriesSearchCallable
import dao.UpdateVodSearchCallable
import dao.VodDaoImpl

class StreamDataSync(
    private val streamType: PSStreamType?,
    private val repository: ContentRepository,
    private val searchKey: String,
    private val searchValue: String
) {

    suspend fun run() {
        // A null streamType, or any type other than SERIES or VOD, does no database work.
        when (streamType) {
            PSStreamType.SERIES -> {
                val seriesWriteDao = repository.database.seriesWriteDao() as SeriesWriteDaoImpl
                // The uid is read from the repository's user data at run time, so it reflects
                // whichever user is current when run executes.
                val uid = repository.userData.user.uid
                CoroutinesRoom.execute(
                    seriesWriteDao.db,
                    true,
                    UpdateSeriesSearchCallable(seriesWriteDao, searchValue, uid, searchKey)
                )
            }

            PSStreamType.VOD -> {
                val vodDao = repository.database.vodDao() as VodDaoImpl
                val uid = repository.userData.user.uid
                CoroutinesRoom.execute(
                    vodDao.db,
                    true,
                    UpdateVodSearchCallable(vodDao, searchValue, uid, searchKey)
                )
            }

            else -> {}
        }
    }
}
