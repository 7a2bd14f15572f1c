/*
 * Passes the playlist response to parseJsonPlaylist inside a coroutine on the repository's scope,
 * and DeleteBulkHistorySaveCoroutine receives the result along with the request and builder.
 * Unlike CategoryContentCallback, the builder goes only to the result callback, not to the parser.
 * Errors reach the listener with code 1, and other methods do nothing.
 */
package com.dorvobex.purplesdk.sdkrequest.requests

import app.vod.ContentRepository as PSAuthData
import callback.LoginCallback
import com.dorvobex.purplesdk.sdkmodels.VpnModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.CategoryModel
import config.LoginSettings
import app.streaming.DnsInfoModel
import kotlinx.coroutines.launch
import java.io.InputStream
import java.util.ArrayList

internal class PlaylistLoadCallback(
    private val request: PSLoginRequest,
    private val builder: LoginSettings
) : LoginCallback {

    override fun onSdkResponse(o: Any?) {
        // authData is read only for its scope. The parse itself is called through the PSAuthData
        // alias, not on this instance.
        val authData = request.psAuthData
        val callback = DeleteBulkHistorySaveCoroutine(request, builder)
        authData.scope.launch {
            PSAuthData.parseJsonPlaylist(o, callback)
        }
    }

    override fun onSdkError(throwable: Throwable) {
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
