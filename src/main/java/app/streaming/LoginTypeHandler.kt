/*
 * Chooses, per login type, which request starts a login and launches it on the service's scope.
 * ONESTREAM needs settings.credential and builds its URL from it, with non-account VOD taking its
 * own job; all other types post a username/password multipart form.
 */
package app.streaming

import callback.LoginCallback
import com.dorvobex.purplesdk.sdkexts.F
import com.dorvobex.purplesdk.sdkexts.e
import com.dorvobex.purplesdk.sdkexts.h
import com.dorvobex.purplesdk.sdkexts.r
import com.dorvobex.purplesdk.sdknums.PSLoginType
import com.dorvobex.purplesdk.sdknums.PSStreamType
import config.LoginSettings
import kotlinx.coroutines.launch
import okhttp3.MultipartBody

/**
 * Returns the launched Job only on the non-account VOD path and Unit everywhere else, including
 * the missing-credential exit.
 */
internal class LoginTypeHandler(
    val callback: LoginCallback,
    val service: StreamService,
    val settings: LoginSettings,
    val useAccount: Boolean,
) : (PSLoginType, String, PSStreamType, String, String) -> Any {

    override fun invoke(
        loginType: PSLoginType,
        baseUrl: String,
        streamType: PSStreamType,
        un: String,
        pwd: String,
    ): Any {
        if (loginType == PSLoginType.ONESTREAM) {
            val credential = settings.credential
            // Without a credential no request is made, and the error goes straight to the
            // callback.
            if (credential == null) {
                callback.onSdkError(IllegalStateException("Do not forget to pass required credential"))
                return Unit
            }
            // Check for VOD
            if (streamType == PSStreamType.VOD && !useAccount)
                return service.scope.launch { VodLaunchJob(service, baseUrl, credential, streamType, settings, callback) }
            // A null accountName becomes an empty string; un and pwd are unused in this branch.
            val url = if (useAccount) baseUrl.h(
                settings.accountName ?: "", credential, streamType.osName, settings.region
            ) else baseUrl.e(
                credential, streamType.osName, settings.region
            )
            service.startLogin(0x04, url, callback)
        } else {
            val fetchUrl = baseUrl.F()
            val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("username", un).addFormDataPart("password", pwd)
                .addFormDataPart("action", streamType.stream).build()
            val url = baseUrl.r(un, pwd, streamType.stream)
            service.scope.launch { PostLaunchJob(service, fetchUrl, body, url, callback) }
        }
        return Unit
    }
}
