/*
 * Runs the delete-history call for a history id synchronously and emits the raw Response into the
 * given collector, so the calling flow picks the thread.
 */
package app.streaming

import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody
import retrofit2.Response

@JvmSynthetic
internal suspend fun DeleteHistoryFlow(
    no: FlowCollector<Response<ResponseBody>>,
    repository: StreamRepository,
    historyId: String,
) = no.emit(repository.api.deleteHistoryFromMM(historyId).execute())
