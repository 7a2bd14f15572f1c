/*
 * Forwards a login response to the content repository held by the request. The settings and a
 * LoginResultHandler made from the same request and settings go with it, so the repository's
 * dispatch decides what happens next. Errors go to the request's error listener with code 1; all
 * other hooks are empty.
 */
package com.dorvobex.purplesdk.sdkrequest.requests

import app.streaming.DnsInfoModel
import app.vod.ContentRepository
import callback.LoginCallback
import com.dorvobex.purplesdk.sdkmodels.VpnModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.CategoryModel
import java.io.InputStream
import java.util.ArrayList
import config.LoginSettings

class LoginDispatchCallback(private val request: PSLoginRequest, private val builder: LoginSettings) :
    LoginCallback {
    override fun onSdkResponse(response: Any?) {
        // The response is passed on as it is, of any type or null, and each response gets a new
        // result handler.
        ContentRepository.dispatchRequest(request.psAuthData, response, builder, LoginResultHandler(request, builder))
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

        request.hErrorListener?.let {
            ErrorNotifier.notify(
                throwable = t, code = 1, show = it
            )
        }
    }
}
