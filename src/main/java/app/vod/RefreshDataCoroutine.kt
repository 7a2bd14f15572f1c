package app.vod

import com.dorvobex.purplesdk.sdkmodels.entity_models.RefreshDataModel
import com.dorvobex.purplesdk.sdknums.PSStreamType

/**
 * Stores a refresh entry for the current connection and the given stream type.
 */
suspend fun ContentRepository.runRefreshData(streamType: PSStreamType) {
    val refreshDataModel = RefreshDataModel()
    // The entry takes the uid of whichever connection is current at call time.
    refreshDataModel.connectionId = userData.connection.uid
    refreshDataModel.streamType = streamType
    database.refreshDataDao().insert(refreshDataModel)
}
