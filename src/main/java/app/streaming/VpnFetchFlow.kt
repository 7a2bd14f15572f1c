/*
 * Runs the VPN lookup for one id synchronously and emits its Response into the caller's collector.
 */
package app.streaming

import com.dorvobex.purplesdk.sdkmodels.VpnModel
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

@JvmSynthetic
internal suspend fun VpnFetchFlow(
    no: FlowCollector<Response<VpnModel>>,
    service: StreamService,
    vpnId: String,
) = no.emit(service.api.getVpnApiCall(vpnId).execute())
