package app.streaming

import com.dorvobex.purplesdk.sdkexts.PSHosts
import com.dorvobex.purplesdk.sdkmodels.qr.PSQRGenerateResponse
import com.dorvobex.purplesdk.sdkretrofit.interfaces.PSQRCodeInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The backend's QR login: [register] opens a session for this device, [status] tells whether a phone
 * has logged it in (the device code it was given) or not yet (null).
 */
class QrCodeRepository(val api: PSQRCodeInterface) {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    suspend fun register(macAddress: String): PSQRGenerateResponse {
        val res = api.register(PSHosts.backendBaseUrl.trimEnd('/') + "/api/qr/register", mapOf("mac" to macAddress))
        return res.body()?.takeIf { res.isSuccessful } ?: throw IllegalStateException("QR register answered ${res.code()}")
    }

    suspend fun status(sessionId: String): String? {
        val res = api.status(PSHosts.backendBaseUrl.trimEnd('/') + "/api/qr/status/" + sessionId)
        val body = res.body()
        if (!res.isSuccessful || body == null) throw IllegalStateException("QR status answered ${res.code()}")
        return if (body.get("status")?.asString == "logged_in") body.get("device_code")?.asString else null
    }
}
