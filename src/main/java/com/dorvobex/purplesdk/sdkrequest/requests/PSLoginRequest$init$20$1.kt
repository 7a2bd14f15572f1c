package com.dorvobex.purplesdk.sdkrequest.requests

import app.streaming.DnsInfoModel
import callback.LoginCallback
import com.dorvobex.purplesdk.sdkmodels.VpnModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.CategoryModel
import com.dorvobex.purplesdk.sdknums.PSLoginType
import config.LoginSettings
import app.vod.qrCodeTask
import kotlinx.coroutines.launch
import java.io.InputStream
import java.util.ArrayList

/**
 * The backend's reply to a QR post (LoginQrCodeUploader). A QR login's reply lists the playlists
 * of the device the QR session was confirmed with, stored as a code login's are. A registration's
 * reply must hold the new session's "code" and "url" (else -3; not JSON 0; not text -1), which
 * app/vod's qrCodeTask keeps in the stored config (PurpleSDK.getConfig().qr_url / qr_code), with
 * success 1 (LoginResultSuccessHandler).
 */
class `PSLoginRequest$init$20$1`(
    private val request: PSLoginRequest,
    private val builder: LoginSettings
) : LoginCallback {

    override fun onSdkResponse(o: Any?) {
        if (builder.loginType != PSLoginType.QR_CODE_REGISTER) {
            `PSLoginRequest$init$16$1`(request, builder).onSdkResponse(o)
            return
        }
        val result = LoginResultSuccessHandler(request, builder)
        request.psApiRepository.scope.launch {
            qrCodeTask(o, request.psAuthData) { result.invoke(it) }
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
