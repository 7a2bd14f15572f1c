/*
 * Successful replies and HTTP error replies both go through verdict, with a flag saying which one
 * they were; any other failure goes straight to the error listener. Accepted and refused codes
 * both reach the success listener, so callers tell them apart by the object's type.
 */
package com.dorvobex.purplesdk.sdkrequest.requests

import app.streaming.DnsInfoModel
import callback.LoginCallback
import com.dorvobex.purplesdk.sdkmodels.CheckUserCodeAssociated
import com.dorvobex.purplesdk.sdkmodels.CheckUserCodeAssociatedError
import com.dorvobex.purplesdk.sdkmodels.PSError
import com.dorvobex.purplesdk.sdkmodels.VpnModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.CategoryModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import retrofit2.HttpException
import java.io.InputStream
import java.util.ArrayList

/**
 * The backend's verdict on a device code (DeviceCodeChecker): a code in force gives a
 * CheckUserCodeAssociated; a refused code (an error status, is_expired 1 or device_status 0) a
 * CheckUserCodeAssociatedError with the backend's message; a reply that is not JSON, or a failed
 * request, is error 1.
 */
class `PSDeviceCodeRequest$checkDeviceCode$1$1`(private val request: PSDeviceCodeRequest) : LoginCallback {

    override fun onSdkResponse(o: Any?) = verdict(true, 200, o as? String)

    override fun onSdkError(throwable: Throwable) {
        if (throwable is HttpException) {
            // The error body is read once and closed. If reading it fails, the text is null and
            // verdict reports error 1 with the status in its message.
            verdict(false, throwable.code(), runCatching { throwable.response()?.errorBody()?.use { it.string() } }.getOrNull())
        } else {
            request.hErrorListener?.invoke(PSError(throwable, 1))
        }
    }

    private fun verdict(accepted: Boolean, code: Int, text: String?) {
        val json = runCatching { Gson().fromJson(text, JsonObject::class.java) }.getOrNull()
        if (json == null) {
            request.hErrorListener?.invoke(PSError(IllegalStateException("CheckDeviceCode answered $code"), 1))
            return
        }
        val message = json.get("message")?.takeIf { !it.isJsonNull }?.asString
        // Missing fields count in the code's favour: with no is_expired the code is not expired,
        // and with no device_status it is in force. So a 200 reply of {"message":"ok"} gives a
        // CheckUserCodeAssociated.
        val expired = json.get("is_expired")?.asInt == 1
        val inForce = json.get("device_status")?.asInt != 0
        // An error status refuses the code even when its JSON says it is in force: a 404 with
        // {"message":"Unknown code"} gives that message, and a null or missing message gives the
        // fallback text.
        if (!accepted || expired || !inForce) {
            request.hSuccessListener?.invoke(CheckUserCodeAssociatedError(message ?: "Code not in force"))
        } else {
            request.hSuccessListener?.invoke(Gson().fromJson(json, CheckUserCodeAssociated::class.java))
        }
    }

    override fun onSdkResponseWithDns(o: Any?, dnsInfoModel: DnsInfoModel) {}
    override fun onSdkToken(token: String) {}
    override fun onSdkResponseInInputStream(inputStream: InputStream) {}
    override fun onSdkCategory(categories: ArrayList<CategoryModel>) {}
    override fun onSdkVpnResponse(vpn: VpnModel) {}
}
