package com.dorvobex.purplesdk.sdkmodels

/**
 *
 * PSError class for errors
 *
 * @param t Throwable that caused the error, if any
 * @param errorCode error code
 */

public data class PSError(val t: Throwable? = null, val errorCode: Int = -1) {
    /**
     * Both shared errors use error code 6 rather than the default of -1, and they carry the same
     * message.
     */
    companion object {
        val ForgetCredentialError = PSError(IllegalStateException("Do not forget to pass required credential"), 6)
        val ForgetCredentialCloudError =
            PSCloudError(
                IllegalStateException("Do not forget to pass required credential"),
                6,
                "Do not forget to pass required credential"
            )
    }
}
