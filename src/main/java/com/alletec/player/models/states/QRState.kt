/*
 * A closed set of states for QR generation, running from idle through loading to a result or an
 * error.
 */
package com.alletec.player.models.states

import androidx.annotation.Keep

import com.dorvobex.purplesdk.sdkmodels.PSCloudError
import com.dorvobex.purplesdk.sdkmodels.qr.PSQRGenerateResponse

@Keep
sealed class QRState {
    object Idle : QRState()
    object Loading : QRState()
    /**
     * Success may carry a null response, so consumers must handle that case.
     */
    data class Success(val data: PSQRGenerateResponse?) : QRState()
    data class LoggedIn(val data: String?) : QRState()
    data class Error(val error: PSCloudError) : QRState()
}
