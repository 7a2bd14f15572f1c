package com.dorvobex.purplesdk.sdkmodels.qr

import com.google.gson.annotations.SerializedName

/** A QR login session the backend opened: the code to show, the URL the QR image encodes, and the session to poll. */
class PSQRGenerateResponse {
    @SerializedName("session_id") var sessionId: String? = null
    var code: String? = null
    var url: String? = null
}
