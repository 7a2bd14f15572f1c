package com.dorvobex.purplesdk.sdkrequest.cloudsync.purplesync.requests

import app.streaming.RefreshTokenProviderImpl
import callback.SdkCallback
import com.dorvobex.purplesdk.sdkexts.PSHosts
import com.dorvobex.purplesdk.sdkexts.deviceListUrl
import com.dorvobex.purplesdk.sdkexts.planListUrl
import com.dorvobex.purplesdk.sdkmodels.PSCloudError
import com.dorvobex.purplesdk.sdkmodels.cloudsync.AddDeviceModel
import com.dorvobex.purplesdk.sdkrequest.cloudsync.purplesync.builders.PCloudDeviceRequestBuilder
import com.dorvobex.purplesdk.sdkretrofit.interfaces.PSApiCloudInterface
import kotlinx.coroutines.launch
import network.CloudApiClient
import repository.PSCloudApiRepository

/**
 * The signed-in cloud account's devices and the plans that activate them (base PSHosts.cloudBaseUrl).
 * Answers: the device list and plan list as lists, an added or activated device as CloudDeviceModel.
 * Activation is the server's to grant (it spends the account's credits); its refusal comes back as an
 * error (27 with the server's message). A blank required value is refused before any request (code 6).
 */
class PCloudDeviceRequest {
    val psCloudApiRepository = PSCloudApiRepository(
        CloudApiClient.create(PSApiCloudInterface::class.java, "PurpleSDK", RefreshTokenProviderImpl())
    )
    var hSuccessListener: ((Int, Any?) -> Unit)? = null
    var hErrorListener: ((PSCloudError) -> Unit)? = null

    internal fun showError(t: Throwable) = hErrorListener?.invoke(PSCloudError.of(t))

    internal fun requiredParams() = hErrorListener?.invoke(PSCloudError.requiredParams())

    abstract class Builder : PCloudDeviceRequestBuilder {
        internal val request = PCloudDeviceRequest()

        override fun onSuccessResponse(listener: (responseCode: Int, response: Any?) -> Unit): Builder =
            apply { request.hSuccessListener = listener }

        override fun onErrorResponse(listener: (PSCloudError) -> Unit): Builder = apply { request.hErrorListener = listener }

        abstract fun execute()
    }

    class GetDevicesListCloudUserBuilder : Builder() {
        override fun execute() {
            val repository = request.psCloudApiRepository
            repository.scope.launch { repository.getDeviceList(PSHosts.cloudBaseUrl.deviceListUrl(), DeviceAnswerCallback(request)) }
        }
    }

    class GetPlanListCloudBuilder : Builder() {
        override fun execute() {
            val repository = request.psCloudApiRepository
            repository.scope.launch { repository.getPlanList(PSHosts.cloudBaseUrl.planListUrl(), DeviceAnswerCallback(request)) }
        }
    }

    class AddDeviceCloudUserBuilder : Builder() {
        private var deviceName = ""
        private var macAddress = ""

        fun setDevice(deviceName: String, macAddress: String) = apply { this.deviceName = deviceName; this.macAddress = macAddress }

        override fun execute() {
            if (macAddress.isBlank()) request.requiredParams()
            else AddDeviceLambda(request).invoke(PSHosts.cloudBaseUrl, AddDeviceModel(deviceName, macAddress))
        }
    }

    class ActivateDeviceCloudUserBuilder : Builder() {
        private var deviceId = ""
        private var planId = ""

        fun setDevicePlan(deviceId: String, planId: String) = apply { this.deviceId = deviceId; this.planId = planId }

        override fun execute() {
            if (deviceId.isBlank() || planId.isBlank()) request.requiredParams()
            else ActivateDeviceLambda(request).invoke(PSHosts.cloudBaseUrl, deviceId, planId)
        }
    }
}

/** Gives any device-side answer to the success listener with 200, failures to the error listener. */
internal open class DeviceAnswerCallback(private val activeRequest: PCloudDeviceRequest) : SdkCallback {
    override fun onSdkResponse(it1: Any?) {
        activeRequest.hSuccessListener?.invoke(200, it1)
    }

    override fun onSdkError(t: Throwable) {
        activeRequest.showError(t)
    }

    override fun onSdkToken(token: String) {}
}

/** An added device (not active yet). */
internal class AddDeviceCallback(activeRequest: PCloudDeviceRequest) : DeviceAnswerCallback(activeRequest)

/** The device after the server granted the plan. */
internal class ActivateDeviceCallback(activeRequest: PCloudDeviceRequest) : DeviceAnswerCallback(activeRequest)
