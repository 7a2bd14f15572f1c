package app.vod

import com.dorvobex.purplesdk.sdknums.PSStreamType
import kotlinx.coroutines.sync.Mutex

/** Mutex shared per connection and stream type, created on first request. */
object StreamLocks {
    fun getOrCreateLock(connectionUid: Long, streamType: PSStreamType): Mutex {
        // For example, uid 5 with LIVE gives key "5:LIVE". The same pair always yields the same
        // Mutex.
        return ContentRepository.lockMap.getOrPut("$connectionUid:${streamType.name}") { Mutex() }
    }
}
