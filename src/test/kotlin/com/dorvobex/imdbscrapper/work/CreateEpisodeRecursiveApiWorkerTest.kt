package com.dorvobex.imdbscrapper.work

import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.SynchronousExecutor
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import backend.AppBackend
import com.dorvobex.purplesdk.sdkexts.PSHosts
import java.io.File
import java.net.URL
import java.nio.file.Path
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The scraper's worker, built as WorkManager builds it, posting an IMDb episode list to the
 * backend stand-in's row store (PSHosts.scraperBaseUrl).
 */
@RunWith(RobolectricTestRunner::class)
class CreateEpisodeRecursiveApiWorkerTest {
    private val backend = AppBackend.start(0, Path.of("stubs/backend")).also {
        PSHosts.pointAllAt("http://127.0.0.1:${it.port()}")
    }

    @After
    fun close() = backend.stop()

    private fun run(vararg input: Pair<String, Any>): ListenableWorker.Result {
        val executor = SynchronousExecutor()
        val params = WorkerParameters(
            UUID.randomUUID(), Data.Builder().putAll(mapOf(*input)).build(), emptyList(),
            WorkerParameters.RuntimeExtras(), 0, 0, executor, WorkManagerTaskExecutor(executor),
            WorkerFactory.getDefaultWorkerFactory(),
            // The worker reports neither progress nor foreground state.
            ProgressUpdater { _, _, _ -> throw UnsupportedOperationException() },
            ForegroundUpdater { _, _, _ -> throw UnsupportedOperationException() }
        )
        return CreateEpisodeRecursiveApiWorker(RuntimeEnvironment.getApplication(), params).doWork()
    }

    private fun storedEpisodes(): JSONArray =
        JSONObject(URL("${PSHosts.scraperBaseUrl}/read/episodes?Instance=YOUR_INSTANCE_ID").readText()).getJSONArray("data")

    @Test
    fun postsEveryEpisodeFromStartIndexOn() {
        val fragments = JSONArray()
        listOf("tt0000101" to "S1.E1 ∙ Pilot", "tt0000102" to "S1.E2 ∙ The Key", "tt0000103" to "S2.E1 ∙ Return").forEachIndexed { i, (id, title) ->
            fragments.put("<li><a class=\"ipc-title-link-wrapper\" href=\"/title/$id/?ref_=ttep_ep${i + 1}\">" +
                "<div class=\"ipc-title__text\">${i + 1}. $title</div></a></li>")
        }
        val file = File.createTempFile("episodes", ".json").apply { writeText(fragments.toString()); deleteOnExit() }

        // Without startIndex the worker starts at 1: the first episode is not posted.
        assertEquals(ListenableWorker.Result.success(), run("seriesId" to 7, "filePath" to file.path))

        val stored = storedEpisodes()
        assertEquals(2, stored.length())
        val first = stored.getJSONObject(0)
        assertEquals("tt0000102", first.getString("imdbid"))
        assertEquals("The Key", first.getString("title"))
        assertEquals(listOf("1", "2", "7"), listOf(first.getString("season"), first.getString("episode"), first.getString("seriesid")))
        assertEquals(listOf("tt0000103", "2", "1"), stored.getJSONObject(1).let { listOf(it.getString("imdbid"), it.getString("season"), it.getString("episode")) })
    }

    @Test
    fun aMissingListFails() {
        assertEquals(ListenableWorker.Result.failure(), run("filePath" to "/nonexistent/episodes.json"))
        assertEquals(0, storedEpisodes().length())
    }
}
