package com.dorvobex.purplesdk.sdkrequest.requests

import app.streaming.DnsInfoModel
import config.LoginSettings

/**
 * The outcome of a login with a reseller code (ResellerCodeCallback): the account checked at the
 * code's DNS was saved (success 2, LoginResultHandler) or refused (error 1).
 */
internal class ResellerCodeDnsCallback(
    private val request: PSLoginRequest,
    private val resellerCode: String,
    private val builder: LoginSettings,
    private val dnsInfoModel: DnsInfoModel
) : (Boolean) -> Unit {
    override fun invoke(saved: Boolean) {
        LoginResultHandler(request, builder).invoke(if (saved) -1 else 1)
    }
}
