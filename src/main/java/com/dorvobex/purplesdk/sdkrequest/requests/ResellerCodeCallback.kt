/*
 * Completes a login by reseller code. The response that arrives with DNS information switches the
 * builder to LOGIN_WITH_CODE, sets its base URL from that DNS entry, and passes the response to
 * handleLoginResponse with ResellerCodeDnsCallback, which keeps the code and the DNS entry. Errors
 * are logged through ErrorLogger and then reported with code 1. Responses without DNS information
 * do nothing.
 */
package com.dorvobex.purplesdk.sdkrequest.requests

import callback.ErrorLogger
import callback.LoginCallback
import com.dorvobex.purplesdk.sdkmodels.VpnModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.CategoryModel
import com.dorvobex.purplesdk.sdknums.PSLoginType
import config.LoginSettings
import app.streaming.DnsInfoModel
import java.io.InputStream
import java.util.ArrayList

internal class ResellerCodeCallback(
    private val builder: LoginSettings,
    private val request: PSLoginRequest,
    private val resellerCode: String
) : LoginCallback {

    override fun onSdkError(throwable: Throwable) {
        // Logging comes before the listener check, so the error is logged even when no listener is
        // set.
        ErrorLogger.log(throwable)
        request.TAG
        throwable.localizedMessage
        request.hErrorListener?.let {
            ErrorNotifier.notifyError(throwable, 1, it)
        }
    }

    override fun onSdkResponse(o: Any?) {

    }

    override fun onSdkResponseWithDns(o: Any?, dnsInfoModel: DnsInfoModel) {
        // The builder is changed before handleLoginResponse runs, so the handler and
        // ResellerCodeDnsCallback both see the new login type and base URL.
        builder.loginType = PSLoginType.LOGIN_WITH_CODE
        // Strip the API endpoint paths to keep the server's base URL
        builder.baseUrl = dnsInfoModel.url
            .replace("/player_api.php", "")
            .replace("/play/b2c/v1/auth", "")
        // Example: a DNS url of host/player_api.php becomes base URL host. Each replace removes
        // every occurrence of its path, not only a trailing one.
        request.psAuthData.handleLoginResponse(
            o, builder, false, null, null, null,
            ResellerCodeDnsCallback(request, resellerCode, builder, dnsInfoModel)
        )
    }

    override fun onSdkResponseInInputStream(inputStream: InputStream) {}

    override fun onSdkToken(token: String) {}

    override fun onSdkCategory(categories: ArrayList<CategoryModel>) {}

    override fun onSdkVpnResponse(vpn: VpnModel) {}
}
