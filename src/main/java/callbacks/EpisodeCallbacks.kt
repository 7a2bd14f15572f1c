package callbacks

import android.util.Log
import com.dorvobex.imdbscrapper.work.CreateEpisodeRecursiveApiWorker
import org.jsoup.select.Elements

/**
 * The backend took the episode at the worker's startIndex: the worker goes on with the next
 * element, until submitEpisode finds the index past the end.
 */
class SuccessCallback(
    private val worker: CreateEpisodeRecursiveApiWorker,
    private val elements: Elements,
    private val seriesDbId: Int?
) : (Int, String) -> Unit {
    override fun invoke(requestCode: Int, response: String) {
        worker.startIndex++
        worker.submitEpisode(elements, worker.startIndex, seriesDbId)
    }
}

/**
 * The backend refused the episode at the worker's startIndex (or could not be reached): it is
 * logged and the worker goes on with the next element.
 */
class ErrorCallback(
    private val worker: CreateEpisodeRecursiveApiWorker,
    private val elements: Elements,
    private val seriesDbId: Int?
) : (Int, String) -> Unit {
    override fun invoke(requestCode: Int, message: String) {
        Log.e("CreateEpisodeWorker", "episode ${worker.startIndex} not created: $message")
        worker.startIndex++
        worker.submitEpisode(elements, worker.startIndex, seriesDbId)
    }
}
