/*
 * Registers a new device with the cloud service. It posts the given device model to the endpoint
 * derived from the base URL, and the response goes to AddDeviceCallback.
 */
package com.dorvobex.purplesdk.sdkrequest.cloudsync.purplesync.requests

import com.dorvobex.purplesdk.sdkexts.addDeviceUrl
import com.dorvobex.purplesdk.sdkmodels.cloudsync.AddDeviceModel
import kotlinx.coroutines.launch

class AddDeviceLambda(private val activeRequest: PCloudDeviceRequest) :
    (String, AddDeviceModel) -> Unit {
    override fun invoke(baseUrl: String, addDeviceModel: AddDeviceModel) {
        val repository = activeRequest.psCloudApiRepository
        val url = baseUrl.addDeviceUrl()
        val callback = AddDeviceCallback(activeRequest)
        // The repository's scope runs the call, so invoke does not wait for it.
        repository.scope.launch {
            repository.addDevice(
                url, addDeviceModel, callback
            )
        }
    }
}
