/*
 * A builder gathers the listeners and the polling pace, then execute starts one coroutine in the
 * repository's scope that asks for the session's status until a device code comes back. The
 * returned Job lets the caller stop the polling, and the listeners are only read when they are
 * called, so set them before execute.
 */
package com.dorvobex.purplesdk.sdkrequest.qr

import app.streaming.QrCodeRepository
import com.dorvobex.purplesdk.sdkmodels.PSCloudError
import com.dorvobex.purplesdk.sdkretrofit.interfaces.PSQRCodeInterface
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import network.CloudApiClient

/**
 * Polls a QR login session (PurpleSDK.checkQRStatus) until a phone logs it in: onResponse gets the
 * device code the session was given. The poll stops after maxPolls tries (onError code 408) or at the
 * first failed request (code 1).
 */
class PSQRCodeRequest {
    class CheckStatusBuilder(private val sessionId: String) {
        private var hSuccessListener: ((String) -> Unit)? = null
        private var hErrorListener: ((PSCloudError) -> Unit)? = null
        /**
         * With these defaults a session is polled at most 100 times, about 3000 ms apart: roughly
         * 300 seconds, request time not counted, before the 408 error.
         */
        private var intervalMillis = 3000L
        private var maxPolls = 100

        fun onResponse(listener: (String) -> Unit) = apply { hSuccessListener = listener }

        fun onError(listener: (PSCloudError) -> Unit) = apply { hErrorListener = listener }

        fun setPolling(intervalMillis: Long, maxPolls: Int) = apply {
            this.intervalMillis = intervalMillis
            this.maxPolls = maxPolls
        }

        fun execute(): Job {
            val repository = QrCodeRepository(CloudApiClient.create(PSQRCodeInterface::class.java, "PurpleSDK", null))
            return repository.scope.launch {
                try {
                    // A maxPolls of 0 or less skips the loop, so no request is sent and code 408
                    // follows at once.
                    repeat(maxPolls) {
                        val deviceCode = repository.status(sessionId)
                        if (deviceCode != null) {
                            hSuccessListener?.invoke(deviceCode)
                            return@launch
                        }
                        delay(intervalMillis)
                    }
                    hErrorListener?.invoke(PSCloudError(null, 408, "QR login not completed"))
                } catch (e: Exception) {
                    hErrorListener?.invoke(PSCloudError(e, 1, e.message))
                }
            }
        }
    }
}
