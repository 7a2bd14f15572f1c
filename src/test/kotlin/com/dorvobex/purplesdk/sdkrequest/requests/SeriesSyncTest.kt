/*
 * Logs in the demo account before each test, runs a series sync through PSFetchDataRequest, and
 * reads series categories and series from the test database for the current connection uid.
 * syncSeries returns the outcome instead of asserting it, so the resync test can call it twice and
 * check only the final count.
 */
package com.dorvobex.purplesdk.sdkrequest.requests

import com.dorvobex.purplesdk.sdkmodels.PSError
import com.dorvobex.purplesdk.sdknums.PSStreamType
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sdktest.SdkTestEnvironment

@RunWith(RobolectricTestRunner::class)
class SeriesSyncTest {

    private lateinit var env: SdkTestEnvironment

    @Before
    fun login() {
        env = SdkTestEnvironment()
        env.loginDemo()
    }

    @After
    fun close() = env.close()

    /**
     * Returns the response code and the error as a pair once either listener has fired.
     */
    private fun syncSeries(): Pair<Int?, PSError?> {
        var code: Int? = null
        var error: PSError? = null
        PSFetchDataRequest().FetchRequestBuilder().fetchData(PSStreamType.SERIES)
            .onResponse { code = it }
            .onError { error = it }
            .execute()
        env.await { code != null || error != null }
        return code to error
    }

    @Test
    fun seriesSyncStoresThePanelsCategoriesAndSeries() = runBlocking {
        val (code, error) = syncSeries()
        assertNull(error)
        assertEquals(3, code)
        val uid = env.session.connectionInfo.uid
        val categories = env.db.categoryDao().getCategories(uid, PSStreamType.SERIES, false, "DEFAULT", false)
        // Categories are compared in the order getCategories returns them.
        assertEquals(listOf("Comedy", "Crime"), categories.map { it.categoryName })
        assertEquals(2L, env.db.seriesDao().getTotalCount(uid))
        val series = env.db.seriesDao().getExistingSeriesFromDbBySeriesId(uid, "302")!!
        assertEquals("Night Watch", series.name)
        assertEquals("Crime", series.category_name)
        // The rating is stored as the string 8.2.
        assertEquals("8.2", series.rating)
    }

    @Test
    fun aResyncReplacesTheSeriesInsteadOfAddingThem() = runBlocking {
        syncSeries()
        // Two syncs of the same two series must leave two rows, not four.
        syncSeries()
        assertEquals(2L, env.db.seriesDao().getTotalCount(env.session.connectionInfo.uid))
    }
}
