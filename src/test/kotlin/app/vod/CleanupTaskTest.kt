package app.vod

import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import sdktest.SdkTestEnvironment

@RunWith(RobolectricTestRunner::class)
class CleanupTaskTest {
    private val env = SdkTestEnvironment()

    @After
    fun close() = env.close()

    @Test
    fun onlyTheProgrammesThatEndedBeforeTheTimeAreDropped() = runBlocking {
        val programmes = listOf(0L to 100L, 100L to 200L, 200L to 300L).map { (start, end) ->
            EPGModelDescription().apply { connectionId = 1; epg_channel_id = "news.one"; start_time = start; end_time = end; programme_title = "$start" }
        }
        env.db.epgDao().insertProgrammes(programmes)

        cleanupTask(GlobalContext.get().get<ContentRepository>(), 200L)

        assertEquals(listOf("100", "200"), env.db.epgDao().getProgrammes(1, "news.one", 0).map { it.programme_title })
    }
}
