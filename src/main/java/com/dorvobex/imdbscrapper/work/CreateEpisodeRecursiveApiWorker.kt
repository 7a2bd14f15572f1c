/*
 * Reads a file holding a JSON array of HTML fragments, rebuilds them as Jsoup elements, and
 * submits them to the scraper API as episode-create requests, starting at startIndex.
 * submitEpisode turns one element into an EpisodeCreateRequest and hands the worker, the element
 * list and the series id to the success and error callbacks. doWork must assign apiCalling before
 * the first submitEpisode call, because the lateinit field is read there.
 */
package com.dorvobex.imdbscrapper.work

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import callbacks.ErrorCallback
import callbacks.SuccessCallback
import com.dorvobex.imdbscrapper.ext.extractImdbIdFromTitle
import com.dorvobex.imdbscrapper.ext.parseSeasonEpisodeTitle
import com.dorvobex.imdbscrapper.models.EpisodeCreateRequest
import com.dorvobex.imdbscrapper.models.ext.toCreateEpisodeRequestBody
import com.dorvobex.purplesdk.sdkexts.PSHosts
import org.json.JSONArray
import org.jsoup.Jsoup
import org.jsoup.select.Elements
import java.io.File
import network.ApiClient
import network.ErrorListener
import network.SuccessListener

class CreateEpisodeRecursiveApiWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    private lateinit var apiCalling: ApiClient
    /**
     * Set from input data in doWork; the default there is 1, so element 0 is skipped unless a
     * start index is supplied.
     */
    var startIndex = 0
    var seriesId = 0
    fun submitEpisode(elements: Elements, iteration: Int, seriesDbId: Int?) {
        // Ends the chain once iteration passes the last element, and returns at once for an empty
        // list.
        if (iteration >= elements.size) {
            return
        }
        val element = elements[iteration]

        val item = element.select("a.ipc-title-link-wrapper").first()
        // The href of the first title link, or null when the element has none.
        val imdbId = extractImdbIdFromTitle(item?.attr("href"))

        val title = element.select("div.ipc-title__text").text()
        // Strips only a leading list number such as "12. " and leaves any later digits in the
        // title.
        val removedRegex = title.replace(Regex("""^\d+\.\s"""), "")
        // The triple is used below as season, episode and title.
        val seasonEpisodeTitle = parseSeasonEpisodeTitle(removedRegex)
        val unwanted1 = element.toString()

        val episode = EpisodeCreateRequest(
            episode = seasonEpisodeTitle.second,
            imdbid = imdbId,
            season = seasonEpisodeTitle.first,
            seriesid = seriesDbId,
            title = seasonEpisodeTitle.third
        )

        val successCallback = SuccessCallback(this, elements, seriesDbId)
        val errorCallback = ErrorCallback(this,elements, seriesDbId)

        apiCalling.request(
            11111,
            PSHosts.scraperBaseUrl + "/create/episodes?Instance=YOUR_INSTANCE_ID",
            episode.toCreateEpisodeRequestBody(),
            SuccessListener(successCallback),
            ErrorListener(errorCallback)
        )
    }

    override fun doWork(): Result {
        // Retrieve the file path from input data
        seriesId = inputData.getInt("seriesId", 1)
        // A missing path fails without a retry.
        val filePath = inputData.getString("filePath") ?: return Result.failure()
        startIndex = inputData.getInt("startIndex", 1)
        val endIndex = inputData.getInt("endIndex", 1)
        val file = File(filePath)
        if (!file.exists()) return Result.failure()
        val jsonString = file.readText()
        // Convert JSON array string back to Elements
        val jsonArray = JSONArray(jsonString)
        val elements = Elements()
        for (i in 0 until jsonArray.length()) {
            val elementString = jsonArray.getString(i)
            val document = Jsoup.parse(elementString)
            // Each string is parsed as a whole document, so the fragment's top element is the
            // first child of the generated body.
            elements.add(document.body().child(0))
        }

        apiCalling = ApiClient()
        // Success is returned once submitEpisode returns, and an exception thrown during that call
        // asks WorkManager to retry.
        return try {
            submitEpisode(elements, startIndex, seriesId)
            Result.success()
        } catch (e: Exception) {
            Result.retry()
        }
    }

}
