/*
 * Handles the login reply for a chosen DNS entry by forwarding the response to handleResponse with
 * LoginDnsResultHandler, which also receives that selectedDns. Tokens overwrite builder.token on
 * the shared builder. Errors reach the listener with code 4 for AccountExpiredException and code 1
 * otherwise. The DNS-bearing response and the stream, category and VPN callbacks do nothing.
 */
package com.dorvobex.purplesdk.sdkrequest.requests

import app.vod.ContentRepository as PSAuthData
import callback.LoginCallback
import com.dorvobex.purplesdk.sdkexception.AccountExpiredException
import com.alletec.player.models.DnsModel
import com.dorvobex.purplesdk.sdkmodels.VpnModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.CategoryModel
import config.LoginSettings
import app.streaming.DnsInfoModel
import java.io.InputStream
import java.util.ArrayList

/**
 * selectedDns is only handed on to LoginDnsResultHandler; nothing in this class reads it.
 */
internal class SelectedDnsCallback(
    private val request: PSLoginRequest,
    private val builder: LoginSettings,
    private val selectedDns: DnsModel
) : LoginCallback {

    override fun onSdkResponse(o: Any?) {
        PSAuthData.handleResponse(
            request.psAuthData,
            o,
            builder, LoginDnsResultHandler(request, builder, selectedDns)
        )
    }

    override fun onSdkError(throwable: Throwable) {
        if (throwable is AccountExpiredException)
            // Without an error listener, both kinds of error are dropped.
            request.hErrorListener?.let { ErrorNotifier.notifyError(throwable, 4, it) }
        else
            request.hErrorListener?.let {
                ErrorNotifier.notifyError(throwable, 1, it)
            }
    }

    override fun onSdkResponseWithDns(o: Any?, dnsInfoModel: DnsInfoModel) {}

    override fun onSdkToken(token: String) {
        // This is the same builder instance that onSdkResponse passes to handleResponse, so that
        // step and later requests find the token stored here.
        builder.token = token
    }

    override fun onSdkResponseInInputStream(inputStream: InputStream) {}
    override fun onSdkCategory(categories: ArrayList<CategoryModel>) {}

    override fun onSdkVpnResponse(vpn: VpnModel) {}
}
