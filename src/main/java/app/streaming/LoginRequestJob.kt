/*
 * Starts a login by calling StreamService.requestLogin with the callback, the service and the URL
 * returned by baseUrl.C(credential).
 */
package app.streaming

import callback.LoginCallback
import com.dorvobex.purplesdk.sdkexts.C

@JvmSynthetic
internal suspend fun LoginRequestJob(
    service: StreamService,
    baseUrl: String,
    credential: String,
    callback: LoginCallback,
) = StreamService.requestLogin(callback, service, baseUrl.C(credential))
