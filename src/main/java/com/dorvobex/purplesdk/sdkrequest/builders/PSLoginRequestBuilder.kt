package com.dorvobex.purplesdk.sdkrequest.builders

import com.dorvobex.purplesdk.sdkmodels.PSError

/** The listener set-up that the login-style builders share (e.g. PSParseDataRequest.ParseDataBuilder). */
interface PSLoginRequestBuilder {
    fun onResponse(listener: (Int) -> Unit?): PSLoginRequestBuilder

    fun onSideResponse(listener: (Any) -> Unit?): PSLoginRequestBuilder

    fun onError(listener: (PSError) -> Unit?): PSLoginRequestBuilder

    fun setAsDefaultProfile(): PSLoginRequestBuilder
}
