/*
 * Activates a device under a plan. It sends the device and plan ids as parameters to the
 * activation endpoint built from the base URL, and the result goes to a callback bound to the
 * request.
 */
package com.dorvobex.purplesdk.sdkrequest.cloudsync.purplesync.requests

import com.dorvobex.purplesdk.sdkexts.activateDeviceUrl
import kotlinx.coroutines.launch

class ActivateDeviceLambda(private val activeRequest: PCloudDeviceRequest) :
    (String, String, String) -> Unit {
    override fun invoke(baseUrl: String, hDeviceId: String, hPlanId: String) {
        val params: Map<String, String> = mapOf(
            "device_id" to hDeviceId,
            "plan_id" to hPlanId
        )
        val repository = activeRequest.psCloudApiRepository
        val url = baseUrl.activateDeviceUrl()
        val callback = ActivateDeviceCallback(activeRequest)
        // This is asynchronous, so invoke returns before activation completes.
        repository.scope.launch {
            repository.activateDevice(
                url, params, callback
            )
        }
    }
}
