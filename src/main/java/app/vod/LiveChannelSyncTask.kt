/*
 * Turns raw live-channel records into stored channel rows for one connection, then flags each live
 * category by whether it holds archive channels. Each record yields one model per category id,
 * filled from the record and tagged from the constructor lists. Models gather in the caller's
 * categories list, which is written to the channel DAO every 5000 entries and once more at the
 * end. A refresh record and a per-category archive count query run after the inserts.
 */
package app.vod

import androidx.room.util.createCancellationSignal
import androidx.room.CoroutinesRoom
import com.dorvobex.purplesdk.dummy_models.LiveChannelModelDummy
import com.dorvobex.purplesdk.sdkmodels.entity_models.CategoryModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.RefreshDataModel
import com.dorvobex.purplesdk.sdknums.PSLoginType
import com.dorvobex.purplesdk.sdknums.PSStreamType
import dao.EpgArchiveCategoryTask
import dao.LiveChannelCountQuery
import dao.LiveChannelInsertTask
import dao.LiveChannelRepository
import dao.StreamDataStore
import parser.CategoryListParser
import extensions.StringUtils
import util.TimeUtils
import androidx.room.RoomSQLiteQuery

/**
 * The categories list serves as the write buffer, and favourites loses entries as they match, so
 * execute changes both lists.
 */
class LiveChannelSyncTask(
    private val fetchRemote: Boolean,
    private val session: ContentRepository,
    private val connectionId: Long,
    private val dummyChannels: Array<LiveChannelModelDummy>,
    private val categories: ArrayList<LiveChannelModel>,
    private val loginType: PSLoginType,
    private val favouriteNames: ArrayList<CategoryModel>,
    private val favourites: ArrayList<String>,
    private val parentalControlIds: List<String>,
    private val hiddenIds: List<String>,
    private val archiveStreamIds: List<String>,
) {

    suspend fun execute() {
        // Without a remote fetch, this connection's existing channels are cleared before any rows
        // are written.
        if (!fetchRemote) {
            session.database.liveChannelDao().clearChannels(connectionId)
        }

        // Build one channel model per category of each dummy channel and save them in batches
        dummyChannels.forEach { q ->
            val categoryUniqueIds = if (loginType == PSLoginType.ONESTREAM && StringUtils.safeString(q.categories).length > 0) CategoryListParser.parseCategories(q.categories) else listOf(
                StringUtils.safeString(q.category_id)
            )
            // Only ONESTREAM logins with a non-empty categories string are split into several ids,
            // so a record listed under three categories gives three models; every other record
            // gives one id from category_id.
            for (categoryId in categoryUniqueIds) {
                val currentCat = LiveChannelModel().apply {
                    category_id = StringUtils.safeString(q.category_id)
                    // A num that is not an Int, including null, becomes 0.
                    num = (q.num as? Int)?.toLong() ?: 0L
                    name = StringUtils.safeString(q.name)
                    stream_type = StringUtils.safeString(q.stream_type)
                    stream_id = StringUtils.safeString(q.stream_id)
                    stream_icon = StringUtils.safeString(q.stream_icon)
                    epg_channel_id = StringUtils.safeString(q.epg_channel_id)
                    userAgent = StringUtils.safeString(q.userAgent)

                    // Handle 'added' field
                    var addedStr = StringUtils.safeString(q.added)
                    // An empty or literal "null" added value is replaced by the parsed created_at
                    // time as a string.
                    if (addedStr.isNullOrEmpty() || addedStr.equals("null", true)) {
                        addedStr = TimeUtils.parseTime(StringUtils.safeString(q.created_at)).toString()
                    }
                    added = addedStr
                    custom_sid = StringUtils.safeString(q.custom_sid)
                    direct_source = StringUtils.safeString(q.direct_source)
                    tv_archive = StringUtils.safeString(q.tv_archive)
                    tv_archive_id = StringUtils.safeString(q.tv_archive_id)
                    tv_archive_duration = StringUtils.safeString(q.tv_archive_duration)
                    // Only the exact string "1" marks a channel as adult.
                    is_adult = StringUtils.safeString(q.is_adult) == "1"

                    if (!StringUtils.isMissing(q.links?.m3u8)) linkM3u8 = q.links?.m3u8
                    if (!StringUtils.isMissing(q.links?.ts)) linkTS = q.links?.ts
                }


                // Find matching category
                val matchingCategory = favouriteNames.find { it.categoryId == categoryId }

                currentCat.apply {


                    // This replaces the category_id set above with the per-category id, and stores
                    // an empty id as "0".
                    category_id = categoryId.ifEmpty { "0" }
                    connectionId = this@LiveChannelSyncTask.connectionId
                    // With seven known categories, an unmatched one gets index 7, after every
                    // known index, and the name "Uncategorized".
                    default_category_index = matchingCategory?.categoryIndex ?: favouriteNames.size
                    category_name = matchingCategory?.categoryName ?: "Uncategorized"

                    // Handle favorites
                    val savedFav = favourites.find { it == name }
                    // Because the match is removed, a channel split across two categories is
                    // favourite only in the first, unless favourites lists the name twice.
                    if (savedFav != null) {
                        favourites.remove(savedFav)
                    }
                    favourite = savedFav != null
                    // Parental and hidden flags match the category name, not the id, so an
                    // unmatched category is checked as "Uncategorized".
                    parental_control= parentalControlIds.isNotEmpty() && parentalControlIds.contains(
                        category_name
                    )
                    hidden = hiddenIds.isNotEmpty() && hiddenIds.contains(
                        category_name
                    )

                    channel_archive =
                        archiveStreamIds.isNotEmpty() && archiveStreamIds.contains(
                            stream_id
                        )
                }

                categories.add(currentCat)
                // Remote syncs use insertChannels with the connection id, while local ones run the
                // insert task inside a Room transaction.
                if (categories.size >= 5000) {
                    val dao = session.database.liveChannelDao() as LiveChannelRepository
                    if (fetchRemote)
                        dao.insertChannels(categories, connectionId)
                    else
                        CoroutinesRoom.execute(dao.db, true, LiveChannelInsertTask(dao, categories))
                    categories.clear()
                }
            }
        }
        // Writes the remainder below 5000, even when the buffer is empty.
        val dao = session.database.liveChannelDao() as LiveChannelRepository
        if (fetchRemote)
            dao.insertChannels(categories, connectionId)
        else
            CoroutinesRoom.execute(dao.db, true, LiveChannelInsertTask(dao, categories))
        categories.clear()

        // Update refresh data
        val refresh = RefreshDataModel().apply {
            connectionId = this@LiveChannelSyncTask.connectionId
            streamType = PSStreamType.LIVE
            // This is the raw record count, which can be lower than the number of stored models.
            count = dummyChannels.size
        }
        session.database.refreshDaoProvider().insert(refresh)

        // Flag each category by whether it holds archive channels
        session.database.streamDataSource().loadCategories(
            connectionId,
            PSStreamType.LIVE,
            false,
            "DEFAULT",
            false
        )?.forEachIndexed { index, category ->
            val categoryId = category.categoryId;
            val channelDao = session.database.liveChannelDao() as LiveChannelRepository
            // Counts archive channels of one category and connection, and 2 is the number of bind
            // arguments.
            val query = RoomSQLiteQuery.acquire(
                "SELECT COUNT(uid) From LiveChannelModel WHERE category_id = ? AND connectionId = ? AND tv_archive = '1'",
                2
            )
            // SQL NULL never equals category_id, so a null id always counts 0.
            if (categoryId == null) {
                query.bindNull(1)
            } else {
                query.bindString(1, categoryId)
            }
            query.bindLong(2, connectionId)
            val signal = createCancellationSignal()
            val count =
                CoroutinesRoom.execute(channelDao.db, false, signal, LiveChannelCountQuery(channelDao, query))
            // Every loaded category is written, with true when it has an archive channel and false
            // otherwise.
            if (count > 0) {
                val streamStore = session.database.streamDataSource() as StreamDataStore
                CoroutinesRoom.execute(
                    streamStore.db,
                    true,
                    EpgArchiveCategoryTask(streamStore, true, connectionId, categoryId, PSStreamType.LIVE)
                )
            } else {
                val streamStore = session.database.streamDataSource() as StreamDataStore
                CoroutinesRoom.execute(
                    streamStore.db,
                    true,
                    EpgArchiveCategoryTask(streamStore, false, connectionId, categoryId, PSStreamType.LIVE)
                )
            }
        }
    }
}
