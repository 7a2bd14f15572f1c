/*
 * Routes a configuration request's result: a streamed response goes to loadConfig in a coroutine
 * on the repository's scope, and ConfigCompletionCallback carries the request and builder forward.
 * Errors are reported to the request's error listener with code 1, and nothing happens when no
 * listener is set. The DNS, token, category and VPN callbacks do nothing.
 */
package com.dorvobex.purplesdk.sdkrequest.requests

import callback.LoginCallback
import com.dorvobex.purplesdk.sdkmodels.VpnModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.CategoryModel
import config.LoginSettings
import app.streaming.DnsInfoModel
import kotlinx.coroutines.launch
import java.io.InputStream
import java.util.ArrayList

internal class ConfigCallback(private val request: PSConfigRequest,
                              private val builder: LoginSettings)
    : LoginCallback {

    override fun onSdkError(throwable: Throwable) {
        request.hErrorListener?.let {
            ErrorNotifier.notifyError(throwable, 1, it)
        }
    }

    /**
     * Only a stream response starts work, and onSdkResponse is ignored. loadConfig reads the
     * stream; ConfigCompletionCallback receives the outcome.
     */
    override fun onSdkResponseInInputStream(inputStream: InputStream) {
        val authData = request.psAuthData
        val callback = ConfigCompletionCallback(request, builder)
        // launch returns immediately, so this method finishes before the stream is read; the
        // stream is consumed inside the coroutine after the method has returned.
        authData.scope.launch {
            authData.loadConfig(inputStream, callback)
        }
    }

    override fun onSdkResponseWithDns(o: Any?, dnsInfoModel: DnsInfoModel) {}

    override fun onSdkResponse(o: Any?) {}

    override fun onSdkToken(token: String) {}

    override fun onSdkCategory(categories: ArrayList<CategoryModel>) {}

    override fun onSdkVpnResponse(vpn: VpnModel) {}
}
