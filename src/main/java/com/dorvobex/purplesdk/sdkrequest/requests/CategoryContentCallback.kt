/*
 * Hands a login playlist response to parsePlaylist in a coroutine on the repository's scope,
 * passing the shared LoginSettings and a DeleteCategoryContentErrorHandler that receives the
 * outcome. Errors go to the request's error listener with code 1. The other callback methods do
 * nothing, so responses that arrive through them are dropped.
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

internal class CategoryContentCallback(
    private val request: PSLoginRequest,
    private val builder: LoginSettings
) : LoginCallback {

    /**
     * Returns at once. Parsing runs later in a coroutine, so DeleteCategoryContentErrorHandler
     * gets its result asynchronously.
     */
    override fun onSdkResponse(o: Any?) {
        val authData = request.psAuthData
        val callback = DeleteCategoryContentErrorHandler(request, builder)
        authData.scope.launch {
            authData.parsePlaylist(o, builder, callback)
        }
    }

    override fun onSdkError(throwable: Throwable) {
        // With no hErrorListener set, nothing is reported.
        request.hErrorListener?.let {
            ErrorNotifier.notifyError(throwable, 1, it)
        }
    }

    override fun onSdkResponseWithDns(o: Any?, dnsInfoModel: DnsInfoModel) {}

    override fun onSdkToken(token: String) {}

    override fun onSdkResponseInInputStream(inputStream: InputStream) {}
    override fun onSdkCategory(categories: ArrayList<CategoryModel>) {}
    override fun onSdkVpnResponse(vpn: VpnModel) {}
}
