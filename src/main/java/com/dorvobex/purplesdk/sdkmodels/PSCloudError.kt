package com.dorvobex.purplesdk.sdkmodels

import com.dorvobex.purplesdk.sdkexception.CustomException
import com.dorvobex.purplesdk.sdkexception.UnAuthorizedException

/**
 * errorCode stays -1 unless given; t and errorMsg may be null.
 */
data class PSCloudError(
    val t: Throwable? = null,
    val errorCode: Int = -1,
    val errorMsg: String? = null
) {
    internal companion object {
        /** A server message is 27, a refused token 30, a request that failed on the way 1. */
        fun of(t: Throwable) = when (t) {
            is CustomException -> PSCloudError(t, 27, errorMsg = t.message)
            is UnAuthorizedException -> PSCloudError(t, 30, errorMsg = t.message)
            else -> PSCloudError(t, 1, t.message)
        }

        /** A builder sent without its required params. */
        fun requiredParams() = PSCloudError(
            IllegalStateException("Do not forget to pass required params"), 6, "Do not forget to pass required params"
        )
    }
}
