/*
 * Refreshes one playlist's live-TV content from an M3U input stream. While holding the lock
 * obtained for the playlist id and the LIVE type, load reads the saved favourite,
 * parental-control, archive and live-archive name sets. It runs RefreshDataWorker with them inside
 * one Room transaction, refreshes the live stream data and calls cb(true) on the main thread. Any
 * exception is logged, reported and ends in cb(false).
 */
package app.vod

import androidx.room.withTransaction

import com.dorvobex.purplesdk.sdkcore.launchOnMain
import com.dorvobex.purplesdk.sdknums.PSStreamType

import kotlinx.coroutines.sync.withLock

import java.io.InputStream
import kotlin.jvm.internal.Ref

/**
 * Imports a live-TV M3U stream into the database while holding the playlist's live-stream lock.
 */
class M3uLoader(
    private val repo: ContentRepository,
    private val pid: Long,
    private val stream: InputStream,
    private val cb: (Boolean) -> Unit
) {
    
    /**
     * Collects the playlist's saved live-stream names, imports the stream in one transaction
     * and notifies [cb] on the main thread.
     */
    suspend fun load() {
        val lock = StreamLocks.getOrCreateLock(pid, PSStreamType.LIVE)
        lock.withLock {
            try {
                val liveFavs = repo.streamNames.favouriteNames(pid, PSStreamType.LIVE, false)
                val liveHidden = repo.streamNames.parentalControlNames(pid, PSStreamType.LIVE)
                val vodFavs = repo.streamNames.archiveNames(pid, PSStreamType.LIVE)
                val liveArchives = repo.streamNames.liveArchiveNames(pid)
                
                // If the worker throws, Room rolls the transaction back, so no partial import is
                // committed. The fresh IntRef starts at zero.
                repo.database.withTransaction { RefreshDataWorker(
                    repo,
                    pid,
                    Ref.IntRef(),
                    stream,
                    liveFavs,
                    liveHidden,
                    vodFavs,
                    liveArchives
                ).run() }
                
                // Runs only after the transaction has committed.
                repo.refreshStream(PSStreamType.LIVE)
                launchOnMain { cb(true) }
            } catch (e: Exception) {
                e.printStackTrace()
                repo.reportError(
                    PSStreamType.LIVE,
                    e.localizedMessage,
                    "LiveTV M3U Parsing Exception",
                    "LiveTV M3U Parsing Exception",
                    e
                )
                launchOnMain { cb(false) }
            }
        }
    }
}
