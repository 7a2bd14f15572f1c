package app.vod

import com.dorvobex.purplesdk.sdkcore.launchOnMain
import com.dorvobex.purplesdk.sdkmodels.entity_models.ConnectionInfoModel
import com.dorvobex.purplesdk.sdknums.PSConnectionType

/**
 * Checks whether a playlist connection with the given name and domain is already stored.
 */
class ConnectionInfoSaver(
    private val playlistName: String,
    private val domainUrl: String,
    private val repository: ContentRepository,
    private val cb: (Long) -> Unit
) {
    
    /**
     * Passes -1 to [cb] on the main thread if a matching playlist connection exists, else 0.
     */
    suspend fun save() {
        val m = ConnectionInfoModel().apply {
            playlistName = this@ConnectionInfoSaver.playlistName
            domainUrl = this@ConnectionInfoSaver.domainUrl
            type = PSConnectionType.PLAYLIST
        }
        
        // -1 means a matching playlist connection already exists and 0 means none. This lookup
        // never inserts a row.
        val rowId: Long = if (repository.database.apiService().isConnectionInfoExists(PSConnectionType.PLAYLIST, playlistName, domainUrl) != null)
            -1 else 0
        
        // The lookup runs in the caller's coroutine context, and only the callback moves to the
        // main thread.
        launchOnMain { cb(rowId) }
    }
}
