/*
 * Handles the login step's replies. Errors reach the request's error listener with code 4 for
 * AccountExpiredException and code 1 for any other throwable. A token from onSdkToken overwrites
 * builder.token, and that same builder is the one passed to handleResponse.
 */
package com.dorvobex.purplesdk.sdkrequest.requests

import app.vod.ContentRepository as PSAuthData
import callback.LoginCallback
import com.dorvobex.purplesdk.sdkexception.AccountExpiredException
import com.dorvobex.purplesdk.sdkmodels.VpnModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.CategoryModel
import config.LoginSettings
import app.streaming.DnsInfoModel
import java.io.InputStream
import java.util.ArrayList

/**
 * A response goes to PSAuthData.handleResponse, which continues with
 * LoginResultHandler. A token is kept on the shared builder.
 */
internal class InitCallback(
    private val request: PSLoginRequest,
    private val builder: LoginSettings
) : LoginCallback {

    override fun onSdkResponse(o: Any?) {
        // No coroutine is launched here, unlike the playlist callbacks. The call goes through the
        // PSAuthData alias, so the repository instance is passed in explicitly.
        PSAuthData.handleResponse(
            request.psAuthData, o,
            builder, LoginResultHandler(request, builder)
        )
    }

    override fun onSdkError(throwable: Throwable) {
        // The type check picks the code: an AccountExpiredException is reported with 4 and any
        // other throwable with 1. Without a listener, both are dropped.
        if (throwable is AccountExpiredException)
            request.hErrorListener?.let {
                ErrorNotifier.notifyError(throwable, 4, it)
            }
        else
            request.hErrorListener?.let { ErrorNotifier.notifyError(throwable, 1, it) }
    }

    override fun onSdkResponseWithDns(o: Any?, dnsInfoModel: DnsInfoModel) {}

    override fun onSdkToken(token: String) {
        // Replaces any earlier token on the builder that is shared with LoginResultHandler.
        builder.token = token
    }

    override fun onSdkResponseInInputStream(inputStream: InputStream) {}
    override fun onSdkCategory(categories: ArrayList<CategoryModel>) {}
    override fun onSdkVpnResponse(vpn: VpnModel) {}
}
