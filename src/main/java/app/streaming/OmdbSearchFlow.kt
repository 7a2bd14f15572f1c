/*
 * Runs the OMDb lookup for an IMDb id synchronously and emits its Response into the caller's
 * collector.
 */
package app.streaming

import com.dorvobex.purplesdk.sdkmodels.SearchOMDBModel
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

@JvmSynthetic
internal suspend fun OmdbSearchFlow(
    no: FlowCollector<Response<SearchOMDBModel>>,
    service: StreamService,
    imdbId: String,
) = no.emit(service.api.searchOmdbInfoApiCall(imdbId).execute())
