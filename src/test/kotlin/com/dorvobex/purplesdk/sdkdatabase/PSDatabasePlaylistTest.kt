/*
 * Opens a fresh in-memory PSDatabase for each test, fills it through the write DAOs, and reads it
 * back through the queries the list screens use. The builders at the end make minimal entity rows.
 * All channels and programmes share the guide id news.one, all movies share category 10, and all
 * series share category 20, so counts and guide lookups depend only on what each test inserts.
 * Every row is keyed by the uid that insertConnection returns, so that insert comes first.
 */
package com.dorvobex.purplesdk.sdkdatabase

import androidx.room.Room
import com.dorvobex.purplesdk.sdkmodels.entity_models.CategoryModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.ConnectionInfoModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription
import com.dorvobex.purplesdk.sdkmodels.entity_models.HistoryModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.SeriesModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.VodModel
import com.dorvobex.purplesdk.sdknums.PSConnectionType
import com.dorvobex.purplesdk.sdknums.PSLoginType
import com.dorvobex.purplesdk.sdknums.PSPlaylistType
import com.dorvobex.purplesdk.sdknums.PSSortOption
import com.dorvobex.purplesdk.sdknums.PSStreamType
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PSDatabasePlaylistTest {

    private lateinit var db: PSDatabase

    @Before
    fun open() {
        // In memory, so each test starts from an empty schema and nothing carries over; close
        // releases it after the test.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), PSDatabase::class.java).build()
    }

    @After
    fun close() {
        db.close()
    }

    @Test
    fun aSyncedPlaylistReadsBackAsTheListScreensShowIt() = runBlocking {
        // insertConnection returns the new row's uid, and every later insert and query is keyed by
        // it.
        val uid = db.connectionDao().insertConnection(connection())
        db.categoryDao().insertCategories(
            listOf(category(uid, "1", "News", 0), category(uid, "2", "Sports", 1))
        )
        // Channels get the connection uid as a separate argument, while categories and programmes
        // set connectionId on the model itself.
        db.liveChannelDao().insertChannels(
            listOf(
                channel("101", "News One", "1", "News", 0, archive = "1"),
                channel("102", "News Two", "1", "News", 0, archive = "0"),
                channel("201", "Match Day", "2", "Sports", 1, archive = "1")
            ),
            uid
        )
        db.vodDataSource().insertBatch(listOf(movie("301", "Film A"), movie("302", "Film B")), uid)
        db.seriesWriteDao().replaceSeries(listOf(series("401", "The Show")), uid)
        // The third programme repeats the first one's channel and slot, 1000 to 2000, with another
        // title.
        db.epgDao().insertProgrammes(
            listOf(
                programme(uid, 1_000, 2_000, "Morning"),
                programme(uid, 2_000, 3_000, "Noon"),
                // the same channel and slot again, as a second guide download sends it
                programme(uid, 1_000, 2_000, "Morning again")
            )
        )
        // Times 1000, 3000 and 2000. The live list below must come back as 102 then 101, newest
        // first, with the VOD entry left out.
        db.historyDao().insert(watched(uid, PSStreamType.LIVE, "101", "1000"))
        db.historyDao().insert(watched(uid, PSStreamType.LIVE, "102", "3000"))
        db.historyDao().insert(watched(uid, PSStreamType.VOD, "301", "2000"))
        // Favourite flags are set by stream id after the rows exist: channel 201 and movie 302.
        db.liveChannelDao().updateFavourite(uid, "201", true)
        db.vodDataSource().updateFavourite(uid, "302", true)

        // category list: one row per category, in the panel's order, with its channel count
        assertEquals(
            listOf("News" to 2, "Sports" to 1),
            db.liveChannelDao().getCategories(uid, false).map { it.category_name to it.channel_count_per_group }
        )
        // 3 channels in total, 2 of them with tv_archive 1. The only favourite, Match Day, is one
        // of those, so the favourite catch-up count is 1.
        assertEquals(3L, db.liveChannelDao().getTotalCount(uid))
        assertEquals(2L, db.liveChannelDao().getCatchupCount(uid))
        assertEquals(listOf("Match Day"), db.liveChannelDao().getFavourites(uid).map { it.name })
        assertEquals(1L, db.liveChannelDao().getFavouriteCatchupCount(uid))
        // The 10 matches the category_id every movie() row gets, and ZtoA puts Film B before Film
        // A.
        assertEquals(
            listOf("Film B", "Film A"),
            db.vodDataSource().searchAndSort(uid, "10", "", PSSortOption.ZtoA, 20, 0).map { it.name }
        )
        // Lower-case text still finds Film B, so the match ignores case, and a null category does
        // not filter the movie out.
        assertEquals(1L, db.vodDataSource().searchAndSortCount(uid, null, "film b"))
        assertEquals(listOf("302"), db.vodDataSource().getFavouriteIds(uid))
        assertEquals("The Show", db.seriesWriteDao().getExistingSeriesFromDbBySeriesId(uid, "401")?.name)
        // recently watched: newest first, per stream type
        assertEquals(
            listOf("102", "101"),
            db.historyDao().getLastPlayedList(uid, PSStreamType.LIVE, 50).map { it.stream_id }
        )
        // the guide keeps the first programme of a slot
        assertEquals("Morning", db.epgDao().getCurrentProgramme(uid, "news.one", 1_500)?.programme_title)
        // Only two programmes remain for the channel, so the repeated slot was not kept as a third
        // row; time 1500 falls inside that slot.
        assertEquals(2, db.epgDao().getProgrammes(uid, "news.one", 0).size)
    }

    @Test
    fun hidingACategoryTakesItsChannelsOutOfTheCountsAndMarksTheCategory() = runBlocking {
        val uid = db.connectionDao().insertConnection(connection())
        db.categoryDao().insertCategories(listOf(category(uid, "1", "News", 0), category(uid, "2", "Sports", 1)))
        db.liveChannelDao().insertChannels(
            listOf(channel("101", "News One", "1", "News", 0, "0"), channel("201", "Match Day", "2", "Sports", 1, "0")),
            uid
        )

        // Hides category 2, Sports, for this connection.
        db.liveChannelDao().updateHidden(uid, "2", true)

        // Hidden channels drop out of the total. getCategories with false leaves Sports out and
        // with true lists it, while the category DAO call with true returns only the hidden
        // category.
        assertEquals(1L, db.liveChannelDao().getTotalCount(uid))
        assertEquals(listOf("News"), db.liveChannelDao().getCategories(uid, false).map { it.category_name })
        assertEquals(listOf("News", "Sports"), db.liveChannelDao().getCategories(uid, true).map { it.category_name })
        assertEquals(
            listOf("Sports"),
            db.categoryDao().getCategories(uid, PSStreamType.LIVE, true, "DEFAULT", false).map { it.categoryName }
        )
        // queryStreams also reports just the hidden category's name.
        assertEquals(listOf("Sports"), db.streamDao().queryStreams(uid, PSStreamType.LIVE))
    }

    @Test
    fun deletingAConnectionDeletesItsWatchHistory() = runBlocking {
        val uid = db.connectionDao().insertConnection(connection())
        db.historyDao().insert(watched(uid, PSStreamType.LIVE, "101", "1000"))

        // Deleting the connection also clears rows in other tables keyed by it, as the empty
        // history below shows.
        db.connectionDao().deleteConnection(uid)

        assertTrue(db.historyDao().getLastPlayedList(uid, PSStreamType.LIVE, 50).isEmpty())
        assertNull(db.connectionDao().getConnectionById(uid))
    }

    @Test
    fun aStoredTypeNameThatNoConstantHasReadsBackAsDefault() = runBlocking {
        val uid = db.connectionDao().insertConnection(connection())
        // Raw SQL stores names that no enum constant has: xstream differs from XSTREAM only in
        // letter case, and LEGACY matches nothing.
        db.openHelper.writableDatabase.execSQL(
            "UPDATE ConnectionInfoModel SET loginType = ?, playlistType = ? WHERE uid = ?",
            arrayOf<Any>("xstream", "LEGACY", uid)
        )

        val stored = db.connectionDao().getConnectionById(uid)!!

        // Both read back as DEFAULT rather than failing, so the name lookup is case-sensitive and
        // falls back on unknown names; type was left alone and still reads PORTAL.
        assertEquals(PSLoginType.DEFAULT, stored.loginType)
        assertEquals(PSPlaylistType.DEFAULT, stored.playlistType)
        assertEquals(PSConnectionType.PORTAL, stored.type)
    }

    /**
     * Only loginType, playlistType and type are read back in this file; the other fields just fill
     * the row.
     */
    private fun connection() = ConnectionInfoModel().apply {
        playlistName = "Home"
        domainUrl = "http://127.0.0.1:8080"
        username = "demo"
        password = "secret"
        loginType = PSLoginType.XSTREAM
        playlistType = PSPlaylistType.XSTREAM
        type = PSConnectionType.PORTAL
    }

    private fun category(uid: Long, id: String, name: String, index: Int) = CategoryModel().apply {
        connectionId = uid
        categoryId = id
        categoryName = name
        categoryIndex = index
        streamType = PSStreamType.LIVE
    }

    /**
     * Every channel gets epg_channel_id news.one, the id the programme rows use, so guide lookups
     * tie to these channels; tv_archive carries the catch-up flag counted above.
     */
    private fun channel(id: String, title: String, categoryId: String, categoryName: String, index: Int, archive: String) =
        LiveChannelModel().apply {
            stream_id = id
            name = title
            category_id = categoryId
            category_name = categoryName
            default_category_index = index
            epg_channel_id = "news.one"
            tv_archive = archive
        }

    private fun movie(id: String, title: String) = VodModel().apply {
        stream_id = id
        name = title
        category_id = "10"
        category_name = "Films"
    }

    private fun series(id: String, title: String) = SeriesModel().apply {
        series_id = id
        name = title
        category_id = "20"
        category_name = "Shows"
    }

    private fun programme(uid: Long, start: Long, end: Long, title: String) = EPGModelDescription().apply {
        connectionId = uid
        epg_channel_id = "news.one"
        programme_date = "2024-01-01"
        start_time = start
        end_time = end
        programme_title = title
    }

    /**
     * The same time goes into first_watch_at and last_watch_at, so a row's first and last watch
     * are equal.
     */
    private fun watched(uid: Long, type: PSStreamType, id: String, at: String) = HistoryModel().apply {
        connectionId = uid
        stream_type = type
        stream_id = id
        first_watch_at = at
        last_watch_at = at
    }
}
