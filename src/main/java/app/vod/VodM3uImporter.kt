/*
 * Replaces one user's VOD streams with entries parsed from an M3U stream, carrying over favourite,
 * parental-control and archive names from backup lists. run serialises imports per uid and VOD
 * type through a shared mutex and reads the backup lists first. It then deletes and re-inserts
 * streams inside one Room transaction, so a failure rolls back the whole batch. After commit the
 * VOD data is refreshed and onComplete gets true; any exception is reported to the repository and
 * onComplete gets false.
 */
package app.vod

import androidx.room.withTransaction
import com.dorvobex.purplesdk.sdkcore.launchOnMain
import com.dorvobex.purplesdk.sdknums.PSStreamType
import kotlinx.coroutines.sync.withLock
import java.io.InputStream

class VodM3uImporter(
    private val uid: Long,
    private val repository: ContentRepository,
    private val m3uStream: InputStream,
    private val onComplete: (Any?) -> Unit
) {

    suspend fun run() {
        val mutex = StreamLocks.getOrCreateLock(uid, PSStreamType.VOD)
        mutex.withLock {
            try {
                val backupHelper = repository.backupDbData

                // Backup entries carry a name followed by "=#" and the stream URL. For conUrl u,
                // the entry "Film=#u" yields "Film", and when no entry matches the lookup yields
                // an empty string. The parental and archive lookups use the same scheme.
                val favoriteNames = backupHelper.favouriteNames(uid, PSStreamType.VOD, false)
                val parentalControlNames = backupHelper.parentalControlNames(uid, PSStreamType.VOD)
                val archiveNames = backupHelper.archiveNames(uid, PSStreamType.VOD)

                var currentIndex = 0

                // Run DB transaction
                repository.database.withTransaction {
                    M3uStreamUpdater.removeStreamByType(repository, PSStreamType.VOD)

                    M3uParserPro.parseM3U8(uid, PSStreamType.VOD, m3uStream,
                        trustWithoutSid = repository.cache.cacheValue,
                        getStreamId = { idUrl ->
                            repository.database.vodDao()
                                .findId(idUrl.substringAfterLast("/").substringBeforeLast("."), uid) ?: -1L
                        },
                        getFavName = { conUrl ->
                            favoriteNames.find { it.contains("=#$conUrl") }?.replace("=#$conUrl", "") ?: ""
                        },
                        getUniqueName = { _, _ -> null },
                        getParentalName = { conUrl ->
                            parentalControlNames.find { it.contains("=#$conUrl") }?.replace("=#$conUrl", "") ?: ""
                        },
                        getArchiveDate = { conUrl ->
                            archiveNames.find { it.contains("=#$conUrl") }?.replace("=#$conUrl", "") ?: ""
                        },
                        insertStop = {
                        },
                        insertPro = {
                            repository.database.vodDao().insertOrIgnore(it)
                        },
                        callback = {
                            if (currentIndex == 1) {
                                // This runs only on the callback's second invocation, when
                                // currentIndex is 1 before the increment, and deletes the VOD
                                // streams again within the same transaction.
                                M3uStreamUpdater.removeStreamByType(repository, PSStreamType.VOD)
                            }
                            currentIndex++
                        }
                    )
                }

                // Runs after withTransaction returns, so the refresh sees the committed rows.
                repository.refreshStream(PSStreamType.VOD)

                launchOnMain { onComplete(true) }

            } catch (e: Exception) {
                e.printStackTrace()
                repository.reportError(PSStreamType.VOD, e.localizedMessage, "VOD M3U Parsing Exception", "VOD M3U Parsing Exception", e)
                launchOnMain { onComplete(false) }
            }
        }
    }
}
