package com.dorvobex.purplesdk.sdkrequest.requests

import app.streaming.StreamService
import com.dorvobex.purplesdk.sdkexts.PSHosts
import com.dorvobex.purplesdk.sdkmodels.PSError
import org.koin.core.component.KoinComponent

/**
 * Checks an activation code with the backend (PurpleSDK.checkDeviceCode): DeviceCodeChecker POSTs
 * {backend}/api/CheckDeviceCode with the code and the MAC address as two plain-text parts, through
 * the SDK's StreamService. A code in force gives a CheckUserCodeAssociated; an unknown code, or one
 * that is expired (is_expired 1) or not in force on this device (device_status 0), gives a
 * CheckUserCodeAssociatedError with the backend's message (PSDeviceCodeRequest$checkDeviceCode$1$1).
 * Both arrive through onResponse; onError gets the failures of the request itself (code 1).
 */
class PSDeviceCodeRequest : KoinComponent {
    @JvmField
    var hSuccessListener: ((Any) -> Unit)? = null
    @JvmField
    var hErrorListener: ((PSError) -> Unit)? = null

    val psApiRepository: StreamService by lazy { getKoin().get<StreamService>() }

    class CheckDeviceCodeBuilder(private val deviceCode: String, private val macAddress: String) {
        private var hSuccessListener: ((Any) -> Unit)? = null
        private var hErrorListener: ((PSError) -> Unit)? = null

        fun onResponse(listener: (Any) -> Unit) = apply { hSuccessListener = listener }

        fun onError(listener: (PSError) -> Unit) = apply { hErrorListener = listener }

        fun execute() {
            val request = PSDeviceCodeRequest()
            request.hSuccessListener = hSuccessListener
            request.hErrorListener = hErrorListener
            DeviceCodeChecker(request).invoke(PSHosts.backendBaseUrl.trimEnd('/'), deviceCode, macAddress)
        }
    }
}
