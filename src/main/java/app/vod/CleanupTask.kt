package app.vod

import androidx.room.CoroutinesRoom
import database.ApiServiceImpl
import database.CleanupCallable

internal suspend fun cleanupTask(repo: ContentRepository, timestamp: Long) {
    val nowPlayingDao = repo.database.nowPlayingDao()
    // Any other DAO type throws ClassCastException to the caller, since nothing here catches it.
    val impl = nowPlayingDao as ApiServiceImpl
    // Runs the cleanup query inside a database transaction.
    CoroutinesRoom.execute(impl.database, true, CleanupCallable(impl, timestamp))
}
