/*
 * Rebuilds the live streams of one connection from an input stream and records how many were
 * imported. The existing rows for the connection are deleted first, and then the importer inserts
 * the new data. Its count goes into the shared count reference, which the caller can read after
 * run returns, and also into a LIVE refresh record.
 */
package app.vod

import com.dorvobex.purplesdk.sdkmodels.entity_models.RefreshDataModel
import com.dorvobex.purplesdk.sdknums.PSStreamType
import importer.PlaylistImporter
import kotlin.jvm.internal.Ref
import java.io.InputStream
import java.util.ArrayList

class RefreshDataWorker(
    private val repository: ContentRepository,
    private val connectionId: Long,
    private val count: Ref.IntRef,
    private val getData: InputStream,
    private val categories: List<String>,
    private val liveModelList: List<String>,
    private val vodModelList: List<String>,
    private val seriesModelList: List<String>
) {
    suspend fun run() {
        repository.database.liveStreamDao()
            .deletePlaylistAll(connectionId)
        count.element = PlaylistImporter.insertAllSyncLive(
            repository.database, getData, connectionId, categories, liveModelList, vodModelList, seriesModelList
        )
        repository.database.refreshDataDao().insert(
            RefreshDataModel().apply {
                connectionId = this@RefreshDataWorker.connectionId
                streamType = PSStreamType.LIVE
                count = this@RefreshDataWorker.count.element
            }
        )
    }
}
