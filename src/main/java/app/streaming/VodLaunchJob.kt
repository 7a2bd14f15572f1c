package app.streaming

import callback.LoginCallback
import com.dorvobex.purplesdk.sdkexts.e
import com.dorvobex.purplesdk.sdknums.PSStreamType
import config.LoginSettings

/**
 * OneStream movies without an account: the movie list is asked for with the credential alone.
 */
@JvmSynthetic
internal suspend fun VodLaunchJob(
    service: StreamService,
    baseUrl: String,
    credential: String,
    streamType: PSStreamType,
    settings: LoginSettings,
    callback: LoginCallback,
) = StreamService.requestLogin(callback, service, baseUrl.e(credential, streamType.osName, settings.region))
