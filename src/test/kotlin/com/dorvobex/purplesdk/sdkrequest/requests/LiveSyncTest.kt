/*
 * Logs in the demo account before each test, runs a live-channel sync through PSFetchDataRequest
 * and checks the stored categories and channels for the current connection. syncLive asserts the
 * outcome itself, so a test can call it more than once and then read the database. The resync test
 * uses this to check that a favourite flag survives a second sync.
 */
package com.dorvobex.purplesdk.sdkrequest.requests

import com.dorvobex.purplesdk.sdkmodels.PSError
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
import sdktest.SdkTestEnvironment

@RunWith(RobolectricTestRunner::class)
class LiveSyncTest {

    private lateinit var env: SdkTestEnvironment

    @Before
    fun login() {
        env = SdkTestEnvironment()
        env.loginDemo()
    }

    @After
    fun close() = env.close()

    /**
     * Fails the calling test immediately when the sync errors or returns anything other than 3.
     */
    private fun syncLive() {
        var code: Int? = null
        var error: PSError? = null
        PSFetchDataRequest().FetchRequestBuilder().fetchData(PSStreamType.LIVE)
            .onResponse { code = it }
            .onError { error = it }
            .execute()
        env.await { code != null || error != null }
        // The stack trace becomes the failure message, so the place where the sync failed is
        // shown.
        assertNull(error?.t?.stackTraceToString(), error)
        assertEquals(3, code)
    }

    @Test
    fun liveSyncStoresThePanelsCategoriesAndChannels() = runBlocking {
        syncLive()
        val uid = env.session.connectionInfo.uid
        val categories = env.db.categoryDao().getCategories(uid, PSStreamType.LIVE, false, "DEFAULT", false)
        // Categories are compared in the order getCategories returns them, without sorting.
        assertEquals(listOf("News", "Sports", "Kids"), categories.map { it.categoryName })
        // the categories holding channels with an archive are the catch-up ones
        assertEquals(listOf("News", "Sports"), categories.filter { it.isCatchupCategory }.map { it.categoryName })
        // Five channels in total across the three categories.
        assertEquals(5L, env.db.liveChannelDao().getTotalCount(uid))
        val channel = env.db.liveChannelDao().getChannelByStreamId(uid, "103")!!
        assertEquals("Sports Live", channel.name)
        assertEquals("Sports", channel.category_name)
        assertEquals("sports.live", channel.epg_channel_id)
        // tv_archive is stored as the string 1, not as a boolean.
        assertEquals("1", channel.tv_archive)
    }

    @Test
    fun aResyncKeepsTheFavouritesByName() = runBlocking {
        syncLive()
        val uid = env.session.connectionInfo.uid
        // The flag is set between the two syncs, so the second sync must keep it.
        env.db.liveChannelDao().updateFavourite(uid, "104", true)
        syncLive()
        // A second sync replaces rows instead of adding to them, so the count stays at five.
        assertEquals(5L, env.db.liveChannelDao().getTotalCount(uid))
        // Channel 104 is Goal TV, and it must still be the only favourite after the resync.
        assertEquals(listOf("Goal TV"), env.db.liveChannelDao().getFavourites(uid).map { it.name })
        assertTrue(env.db.liveChannelDao().getChannelByStreamId(uid, "104")!!.favourite)
    }
}
