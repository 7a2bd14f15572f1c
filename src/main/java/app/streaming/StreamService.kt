package app.streaming

import callback.LoginCallback
import com.dorvobex.purplesdk.sdkdatabase.PSDatabase
import com.dorvobex.purplesdk.sdkexception.AccountExpiredException
import com.dorvobex.purplesdk.sdkexts.F
import com.dorvobex.purplesdk.sdkexts.r
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.dorvobex.purplesdk.sdkretrofit.interfaces.PSApiInterface
import config.LoginSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.HttpException
import retrofit2.Response
import util.DeviceUtils

/**
 * The SDK's calls to the panel: it sends the login and fetch requests built by the request
 * builders and reports each reply, or the failure, to the request's LoginCallback. Work runs on
 * the IO dispatcher; one failed call does not cancel the others.
 */
class StreamService(
    val api: PSApiInterface,
    val deviceUtils: DeviceUtils,
    val database: PSDatabase,
) {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Asks [url] for a login reply. [kind] names the login kind the reply belongs to (4 for
     * OneStream); every kind is read the same way.
     */
    fun startLogin(kind: Int, url: String, callback: LoginCallback) {
        scope.launch { requestLogin(callback, this@StreamService, url) }
    }

    /** The Xtream-codes account check for [settings], as a login does it (see PostLaunchJob). */
    fun checkLogin(settings: LoginSettings, callback: LoginCallback) {
        val baseUrl = settings.domainUrl ?: ""
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("username", settings.username ?: "").addFormDataPart("password", settings.password ?: "")
            .addFormDataPart("action", PSStreamType.DEFAULT.stream).build()
        val url = baseUrl.r(settings.username ?: "", settings.password ?: "", PSStreamType.DEFAULT.stream)
        scope.launch { PostLaunchJob(this@StreamService, baseUrl.F(), body, url, callback) }
    }

    /** POSTs [body] (with [headers], if given) to [url] and reports the reply as a login reply. */
    fun post(url: String, body: RequestBody, headers: Map<String, String>?, callback: LoginCallback) {
        scope.launch {
            try {
                deliverLogin(if (headers == null) api.post(url, body) else api.post(url, body, headers), callback)
            } catch (e: Exception) {
                callback.onSdkError(e)
            }
        }
    }

    companion object {
        /** GETs a login reply from [url] and reports it. */
        suspend fun requestLogin(callback: LoginCallback, service: StreamService, url: String) {
            try {
                deliverLogin(service.api.get(url), callback)
            } catch (e: Exception) {
                callback.onSdkError(e)
            }
        }

        /**
         * Reports a login reply: an HTTP failure or an account the panel marks expired (status
         * "Expired", or an expiry date already past) as an error, otherwise the reply's text.
         */
        internal fun deliverLogin(res: Response<ResponseBody>, callback: LoginCallback) {
            if (!res.isSuccessful) {
                res.errorBody()?.close()
                callback.onSdkError(IllegalStateException("Error: ${res.code()} - ${res.message()}"))
                return
            }
            val text = res.body()?.use { it.string() } ?: ""
            val userInfo = runCatching { JSONObject(text).optJSONObject("user_info") }.getOrNull()
            if (userInfo != null) {
                val status = userInfo.optString("status")
                val expiry = userInfo.optString("exp_date").toLongOrNull()
                if (status.equals("Expired", true) ||
                    (expiry != null && expiry > 0 && expiry * 1000 < System.currentTimeMillis())
                ) {
                    callback.onSdkError(AccountExpiredException("Account expired"))
                    return
                }
            }
            callback.onSdkResponse(text)
        }
    }

    // The device, MAC-key, user-id and code logins (PSLoginRequest)
    /** GETs [url] (the public-IP lookup before a device or MAC-key login; [kind] as in startLogin) and reports the reply. */
    fun get(kind: Int, url: String, callback: LoginCallback) {
        scope.launch { requestLogin(callback, this@StreamService, url) }
    }

    /** POSTs a login form to [url] (with [headers], if given) and reports the reply, as [post] does. */
    fun postForm(url: String, body: RequestBody, headers: Map<String, String>?, callback: LoginCallback) =
        post(url, body, headers, callback)

    /**
     * A login with a reseller code: [body] goes to [url], whose answer names the panel ("dns", its
     * player_api.php address) and the account the code stands for; the account is then checked at
     * that panel and its reply reported with the DNS (onSdkResponseWithDns), or refused as [post] would.
     */
    fun loginWithCode(url: String, body: RequestBody, settings: LoginSettings, callback: LoginCallback) {
        scope.launch {
            try {
                val res = api.post(url, body)
                if (!res.isSuccessful) {
                    res.errorBody()?.close()
                    callback.onSdkError(IllegalStateException("Error: ${res.code()} - ${res.message()}"))
                    return@launch
                }
                val answer = JSONObject(res.body()?.use { it.string() } ?: "")
                val dns = answer.getString("dns")
                settings.username = answer.getString("username")
                settings.password = answer.getString("password")
                settings.dnsId = answer.optString("dns_id").toIntOrNull()
                val panel = dns.replace("/player_api.php", "")
                val reply = api.get(panel.r(settings.username!!, settings.password!!, PSStreamType.DEFAULT.stream))
                deliverLogin(reply, object : LoginCallback by callback {
                    override fun onSdkResponse(o: Any?) = callback.onSdkResponseWithDns(o, DnsInfoModel(dns))
                })
            } catch (e: Exception) {
                callback.onSdkError(e)
            }
        }
    }

    // The backend's device-code check and config download (DeviceCodeChecker, PSConfigRequest)
    /**
     * POSTs a device code and a MAC address to [url] as the plain-text parts deviceCode and
     * macAddress, and reports the backend's reply: its text, or, when the backend refuses the code
     * with an error status, an HttpException whose error body holds the backend's reason.
     */
    fun postDeviceCode(url: String, deviceCode: RequestBody, macAddress: RequestBody, callback: LoginCallback) {
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("deviceCode", null, deviceCode)
            .addFormDataPart("macAddress", null, macAddress).build()
        scope.launch {
            try {
                val res = api.post(url, body)
                if (res.isSuccessful) callback.onSdkResponse(res.body()?.use { it.string() } ?: "")
                else callback.onSdkError(HttpException(res))
            } catch (e: Exception) {
                callback.onSdkError(e)
            }
        }
    }

    /** GETs [url] and hands its body, unread, to onSdkResponseInInputStream (the reader closes it). */
    fun fetchUrl(callback: LoginCallback, url: String) {
        scope.launch {
            try {
                val res = api.get(url)
                val body = res.body()
                if (!res.isSuccessful || body == null) {
                    res.errorBody()?.close()
                    callback.onSdkError(IllegalStateException("Error: ${res.code()} - ${res.message()}"))
                    return@launch
                }
                callback.onSdkResponseInInputStream(body.byteStream())
            } catch (e: Exception) {
                callback.onSdkError(e)
            }
        }
    }
}
