/*
 * Rebuilds the stored VOD streams and categories for one connection and saves the parsed count as
 * a VOD refresh record. Unlike the series task, it takes the connection id and the lists from its
 * caller and has no completion callback.
 */
package app.vod

import com.dorvobex.purplesdk.sdkmodels.entity_models.RefreshDataModel
import com.dorvobex.purplesdk.sdknums.PSStreamType
import app.vod.ContentRepository
import dao.RefreshDao
import dao.VodRepository
import java.io.InputStream
import parser.PlaylistParser

// Re-imports VOD for the given connection: clears the stored data, parses the stream
// with the backed-up name lists and records the resulting count.
class VodRefreshTask(
    private val repository: ContentRepository,
    private val connectionId: Long,
    private val inputStream: InputStream,
    private val seriesList: ArrayList<Any>,
    private val vodList: ArrayList<Any>,
    private val channelList: ArrayList<Any>,
) {

    suspend fun run() {
        val db = repository.database

        (db.vodDao() as VodRepository).deleteVodStreams(connectionId)
        (db.vodDao() as VodRepository).deleteVodCategories(connectionId)
        // These three lists fill the positions where the series task passes its favourite,
        // parental and archive names; the last argument is true here and false there.
        val count = PlaylistParser.parse(
            db,
            inputStream,
            connectionId,
            seriesList, vodList, channelList,
            true,
        )

        val refreshData = RefreshDataModel().apply {
            this.connectionId = this@VodRefreshTask.connectionId
            this.streamType = PSStreamType.VOD
            this.count = count
        }
        (db.refreshDao() as RefreshDao).insert(refreshData)
    }
}
