/*
 * Syncs the live channels of one connection from a JSON payload while holding a lock for that
 * connection and the live stream type. It first reads existing state from Room: favourite channel
 * names, category names under parental control, parental items and archive stream ids. It then
 * decodes the payload with Jackson and hands everything to LiveChannelSyncTask inside one database
 * transaction. On success the live stream is refreshed and a true-callback job is posted to
 * onComplete on the main thread; on failure the error is reported and a false-callback job is
 * posted.
 */
package app.vod

import androidx.room.CoroutinesRoom
import androidx.room.withTransaction
import com.fasterxml.jackson.databind.ObjectMapper
import com.dorvobex.purplesdk.dummy_models.LiveChannelModelDummy
import com.dorvobex.purplesdk.sdkcore.launchOnMain
import com.dorvobex.purplesdk.sdkmodels.entity_models.CategoryModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.dorvobex.purplesdk.sdknums.PSLoginType
import com.dorvobex.purplesdk.sdknums.PSStreamType
import dao.CategoryDao
import dao.CategoryNamesCallable
import dao.FavouriteNamesCallable
import dao.FavouriteSeriesDao
import dao.StreamQueryDao
import androidx.room.util.createCancellationSignal
import androidx.room.RoomSQLiteQuery

suspend fun liveChannelSync(
    connectionId: Long,
    repository2: ContentRepository,
    loginType: PSLoginType,
    jsonPayload: String?,
    filterFlag: Boolean,
    channelBuffer: ArrayList<CategoryModel>,
    onComplete: (Any?) -> Unit
) {
    val cache = ContentRepository.cache
    // Only one live sync per connection runs at a time
    val mutex = StreamLocks.getOrCreateLock(connectionId, PSStreamType.LIVE)
    // The lock is taken outside the try, so the finally only unlocks a mutex this call actually
    // holds.
    mutex.lock()
    try {
        try {
            val cl = repository2.database.favouriteSeriesDao() as FavouriteSeriesDao
            // At most 500 favourite names are read for this connection, and they are read before
            // the sync task runs inside the transaction.
            val favSql = RoomSQLiteQuery.acquire("SELECT name FROM LiveChannelModel WHERE connectionId =? AND favourite ='1' LIMIT 500", 1)
            favSql.bindLong(1, connectionId)
            val signal = createCancellationSignal()
            val favouriteNames = ArrayList<String>(CoroutinesRoom.execute(cl.database, false, signal, FavouriteNamesCallable(cl, favSql)) as Collection<String>)

            val s5 = repository2.database.categoryDao() as CategoryDao
            // The second parameter is bound to 1, so only parental-control categories are read.
            // GROUP BY returns each category name once.
            val catSql = RoomSQLiteQuery.acquire("SELECT category_name FROM LiveChannelModel WHERE connectionId =? AND parental_control=? GROUP BY category_name", 2)
            catSql.bindLong(1, connectionId)
            catSql.bindLong(2, 1)
            val categoryNames = CoroutinesRoom.execute(s5.database, false, createCancellationSignal(), CategoryNamesCallable(s5, catSql)) as List<String>

            val parentalItems = (repository2.database.streamQueryDao() as StreamQueryDao).parentalItems(connectionId, PSStreamType.LIVE)
            val archiveStreamIds = (repository2.database.streamQueryDao() as StreamQueryDao).archiveStreamIds(connectionId)

            val channels = ArrayList<LiveChannelModel>()
            val mapper = ObjectMapper()
            // OneStream wraps the channel array in a "content" field; other logins send the bare array
            val dummys: Array<LiveChannelModelDummy> = if (loginType == PSLoginType.ONESTREAM) {
                mapper.treeToValue(mapper.readTree(jsonPayload).get("content"), Array<LiveChannelModelDummy>::class.java)
            } else {
                val bytes = jsonPayload?.toByteArray(Charsets.UTF_8)
                mapper.readValue(bytes, Array<LiveChannelModelDummy>::class.java)
            }

            val database = repository2.database
            // All writes made by the sync task commit together or roll back together if it throws.
            database.withTransaction { LiveChannelSyncTask(filterFlag, repository2, connectionId, dummys, channels, loginType, channelBuffer, favouriteNames, categoryNames, parentalItems, archiveStreamIds).execute() }

            // The refresh runs only after the transaction has committed.
            ContentRepository.refreshStream(repository2, PSStreamType.LIVE)
            launchOnMain(TrueCallbackJob(onComplete, null))
        } catch (e1: Exception) {
            e1.printStackTrace()
            ContentRepository.reportError(repository2, PSStreamType.LIVE, e1.localizedMessage, "LiveTV Parsing Exception", "LiveTV Parsing Exception", e1)
            launchOnMain(FalseArgCallback(onComplete, null))
        }
    } finally {
        mutex.unlock()
    }
}
