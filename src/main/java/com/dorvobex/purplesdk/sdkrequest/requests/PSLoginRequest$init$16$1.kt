package com.dorvobex.purplesdk.sdkrequest.requests

import app.streaming.DnsInfoModel
import app.vod.ConnectionLoginTask
import callback.LoginCallback
import com.dorvobex.purplesdk.sdkmodels.VpnModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.CategoryModel
import config.LoginSettings
import kotlinx.coroutines.launch
import java.io.InputStream
import java.util.ArrayList

/**
 * The reply of a code login (LoginCodeUploader): ConnectionLoginTask stores the code's playlists
 * as connections, then LoginResultHandler reports success; a reply it cannot read, or a refused
 * code, is error 1.
 */
internal class `PSLoginRequest$init$16$1`(
    private val request: PSLoginRequest,
    private val builder: LoginSettings
) : LoginCallback {

    override fun onSdkResponse(o: Any?) {
        request.psApiRepository.scope.launch {
            ConnectionLoginTask(request.psAuthData, o as? String) { connections ->
                LoginResultHandler(request, builder).invoke(if (connections != null) -1 else 1)
            }.run()
        }
    }

    override fun onSdkError(throwable: Throwable) {
        request.hErrorListener?.let { ErrorNotifier.notifyError(throwable, 1, it) }
    }

    override fun onSdkResponseWithDns(o: Any?, dnsInfoModel: DnsInfoModel) {}
    override fun onSdkToken(token: String) {}
    override fun onSdkResponseInInputStream(inputStream: InputStream) {}
    override fun onSdkCategory(categories: ArrayList<CategoryModel>) {}
    override fun onSdkVpnResponse(vpn: VpnModel) {}
}
