/*
 * Rebuilds the stored series for the repository's current connection from a playlist stream. It
 * reads the favourite, parental-control and archive name lists first, then deletes the existing
 * series and runs SeriesTransaction in Room. The parser then imports the stream with those lists.
 * The parsed count is saved as a SERIES refresh record before onDone is posted to the main thread.
 */
package app.vod

import androidx.room.CoroutinesRoom
import callback.ContextHolder
import com.dorvobex.purplesdk.sdkcore.launchOnMain
import com.dorvobex.purplesdk.sdkmodels.entity_models.RefreshDataModel
import com.dorvobex.purplesdk.sdknums.PSStreamType
import app.vod.ContentRepository
import dao.RefreshDao
import dao.SeriesTransaction
import dao.SeriesWriteDao
import java.io.InputStream
import parser.PlaylistParser

// Re-imports series for the current connection: collects the backed-up name lists,
// clears the stored series, parses the stream, records the count and then calls
// onDone on the main thread.
class SeriesRefreshTask(
    private val repository: ContentRepository,
    private val inputStream: InputStream,
    private val onDone: ContextHolder,
) {

    suspend fun run() {
        val db = repository.database
        val connectionId = repository.userData.connection.uid
        val backupData = repository.backupData

        val favList = backupData.favouriteNames(connectionId, PSStreamType.SERIES, false)
        val parentalList = backupData.parentalControlNames(connectionId, PSStreamType.SERIES)
        val archiveList = backupData.archiveNames(connectionId, PSStreamType.SERIES)

        val seriesWriteDao = db.seriesWriteDao() as SeriesWriteDao
        seriesWriteDao.deleteSeries(connectionId)
        // The true argument makes Room run SeriesTransaction inside a database transaction;
        // deleteSeries just before it runs outside that transaction.
        CoroutinesRoom.execute(seriesWriteDao.database, true, SeriesTransaction(seriesWriteDao, connectionId))

        val count = PlaylistParser.parse(
            db,
            inputStream,
            connectionId,
            favList, parentalList, archiveList,
            false,
        )

        val refreshData = RefreshDataModel().apply {
            this.connectionId = repository.userData.connection.uid
            this.streamType = PSStreamType.SERIES
            this.count = count
        }
        (db.refreshDao() as RefreshDao).insert(refreshData)

        // Runs only after the refresh record insert has returned.
        launchOnMain { onDone() }
    }
}
