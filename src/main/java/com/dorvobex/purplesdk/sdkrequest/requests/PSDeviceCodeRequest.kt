package com.dorvobex.purplesdk.sdkrequest.requests

import com.dorvobex.purplesdk.sdkexts.PSHosts
import com.dorvobex.purplesdk.sdkmodels.CheckUserCodeAssociated
import com.dorvobex.purplesdk.sdkmodels.CheckUserCodeAssociatedError
import com.dorvobex.purplesdk.sdkmodels.PSError
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Checks an activation code with the backend (PurpleSDK.checkDeviceCode): POST {backend}/api/CheckDeviceCode
 * with the code and the MAC address as two plain-text parts. A code in force gives a
 * CheckUserCodeAssociated; an unknown code, or one that is expired (is_expired 1) or not in force on
 * this device (device_status 0), gives a CheckUserCodeAssociatedError with the backend's message.
 * Both arrive through onResponse; onError gets the failures of the request itself (code 1).
 */
class PSDeviceCodeRequest {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun checkDeviceCode(baseUrl: String, deviceCode: String, macAddress: String, onResult: (Any) -> Unit, onFailure: (PSError) -> Unit): Job =
        scope.launch {
            val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("deviceCode", null, deviceCode.toRequestBody("text/plain".toMediaType()))
                .addFormDataPart("macAddress", null, macAddress.toRequestBody("text/plain".toMediaType()))
                .build()
            val request = Request.Builder().url(baseUrl.trimEnd('/') + "/api/CheckDeviceCode").post(body).build()
            try {
                val (code, text) = OkHttpClient().newCall(request).execute().use { it.code to it.body?.string().orEmpty() }
                val json = runCatching { Gson().fromJson(text, JsonObject::class.java) }.getOrNull()
                if (json == null) {
                    onFailure(PSError(IllegalStateException("CheckDeviceCode answered $code"), 1))
                    return@launch
                }
                val message = json.get("message")?.takeIf { !it.isJsonNull }?.asString
                val expired = json.get("is_expired")?.asInt == 1
                val inForce = json.get("device_status")?.asInt != 0
                if (code !in 200..299 || expired || !inForce) {
                    onResult(CheckUserCodeAssociatedError(message ?: "Code not in force"))
                } else {
                    onResult(Gson().fromJson(json, CheckUserCodeAssociated::class.java))
                }
            } catch (e: Exception) {
                onFailure(PSError(e, 1))
            }
        }

    class CheckDeviceCodeBuilder(private val deviceCode: String, private val macAddress: String) {
        private var hSuccessListener: ((Any) -> Unit)? = null
        private var hErrorListener: ((PSError) -> Unit)? = null

        fun onResponse(listener: (Any) -> Unit) = apply { hSuccessListener = listener }

        fun onError(listener: (PSError) -> Unit) = apply { hErrorListener = listener }

        fun execute(): Job = PSDeviceCodeRequest().checkDeviceCode(
            PSHosts.backendBaseUrl, deviceCode, macAddress,
            { hSuccessListener?.invoke(it) },
            { hErrorListener?.invoke(it) }
        )
    }
}
