/*
 * Takes a MAC key login response as a URL string and starts channel parsing for it in a coroutine
 * on the repository's scope, with PlaylistCallback receiving the outcome. A response that is not a
 * String, including null, is reported with code 2 and no throwable. Transport errors are reported
 * with code 1, and the remaining callbacks do nothing.
 */
package com.dorvobex.purplesdk.sdkrequest.requests

import callback.LoginCallback
import com.dorvobex.purplesdk.sdkmodels.VpnModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.CategoryModel
import com.dorvobex.purplesdk.sdknums.PSLoginType
import config.LoginSettings
import app.streaming.DnsInfoModel
import kotlinx.coroutines.launch
import java.io.InputStream
import java.util.ArrayList

internal class MacKeyPlaylistCallback(
    private val request: PSLoginRequest,
    private val builder: LoginSettings
) : LoginCallback {

    override fun onSdkResponse(o: Any?) {
        // The as? cast turns a non-String response into null instead of throwing. For example, a
        // map or a byte array ends up in the code 2 branch.
        val url = o as? String
        if (url != null) {
            val authData = request.psAuthData
            val loginType = PSLoginType.MAC_KEY
            val callback = PlaylistCallback(request, builder)
            // launch returns at once; the url, login type and callback are captured by the
            // coroutine.
            authData.scope.launch {
                authData.parseJsonChannel(url, loginType, "", callback)
            }
        } else {
            // A null throwable is passed because no exception exists for a response of the wrong
            // shape.
            request.hErrorListener?.let { ErrorNotifier.notifyError(null, 2, it) }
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
