/*
 * Receives the result of a device-code login lookup and passes it on. A string response is read as
 * JSON, and its "ip" field goes to a DeviceLoginIpCheck built from the same request, settings,
 * device code and app name. Errors go to the request's error listener with code 1. The other
 * LoginCallback hooks do nothing.
 */
package com.dorvobex.purplesdk.sdkrequest.requests

import app.streaming.DnsInfoModel
import callback.LoginCallback
import com.dorvobex.purplesdk.sdkmodels.VpnModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.CategoryModel
import java.io.InputStream
import java.util.ArrayList
import util.JsonUtils
import config.LoginSettings
import org.json.JSONObject

class DeviceLoginCallback(
    private val request: PSLoginRequest, private val builder: LoginSettings,
    private val deviceCode: String, private val appName: String
) : LoginCallback {


    override fun onSdkResponse(response: Any?) {
        val dispatcher = DeviceLoginIpCheck(request, builder, deviceCode, appName)
        // Passes on the "ip" field of a JSON string response, or an empty string if there is none
        try {
            val body = response as? String
            if (body != null) {
                dispatcher.invoke(JsonUtils.getString(JSONObject(body), "ip"))
            } else {
                dispatcher.invoke("")
            }
        } catch (e: Exception) {
            // A body that is not valid JSON, or an exception thrown by the first invoke, leads to
            // the dispatcher being called with an empty string.
            dispatcher.invoke("")
        }
    }

    override fun onSdkResponseInInputStream(inputStream: InputStream) {
    }

    override fun onSdkResponseWithDns(response: Any?, dnsInfoModel: DnsInfoModel) {
    }

    override fun onSdkVpnResponse(vpn: VpnModel) {
    }

    override fun onSdkCategory(categories: ArrayList<CategoryModel>) {
    }

    override fun onSdkToken(token: String) {
    }

    override fun onSdkError(t: Throwable) {

        // Nothing is reported when the request has no error listener set.
        request.hErrorListener?.let {
            ErrorNotifier.notify(
                throwable = t, code = 1, show = it
            )
        }
    }
}
