/*
 * Handles a reseller login reply like InitCallback does, but forwards the response to
 * handleResponse with DeleteBulkFavErrorHandler as the continuation. A token from onSdkToken is
 * written to the shared builder, so later steps read it from there. AccountExpiredException is
 * reported with code 4 and other errors with code 1, only when an error listener is set.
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

internal class ResellerAuthCallback(
    private val request: PSLoginRequest,
    private val builder: LoginSettings
) : LoginCallback {

    /**
     * Nothing is launched here. request.psAuthData is passed as the target because the call goes
     * through the PSAuthData alias.
     */
    override fun onSdkResponse(o: Any?) {
        PSAuthData.handleResponse(
            request.psAuthData,
            o,
            builder,
            DeleteBulkFavErrorHandler(request, builder)
        )
    }

    override fun onSdkError(throwable: Throwable) {
        // The if/else has no braces, but each branch is a single expression, so exactly one notify
        // runs for each error.
        if (throwable is AccountExpiredException)
            request.hErrorListener?.let {
                ErrorNotifier.notifyError(throwable, 4, it)
            }
        else
            request.hErrorListener?.let {
                ErrorNotifier.notifyError(throwable, 1, it)
            }
    }

    override fun onSdkResponseWithDns(o: Any?, dnsInfoModel: DnsInfoModel) {}

    override fun onSdkToken(token: String) {
        builder.token = token
    }

    override fun onSdkResponseInInputStream(inputStream: InputStream) {}
    override fun onSdkCategory(categories: ArrayList<CategoryModel>) {}
    override fun onSdkVpnResponse(vpn: VpnModel) {}
}
