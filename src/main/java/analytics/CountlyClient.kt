package analytics

import android.app.Activity
import android.app.Application
import android.provider.Settings
import com.dorvobex.purplesdk.sdkexts.PSHosts
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The SDK's analytics client (PurpleSDK.initialize / getCountly): events go to the analytics server
 * (PSHosts.analyticsUrl) in the Countly write API form, POST /i with app_key, device_id and the
 * events as JSON, and begin_session / end_session as the screens start and stop. Nothing is sent
 * before init; with cacheContent the events that fail to send are kept and go with the next one.
 */
class CountlyClient {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val pending = ArrayList<Map<String, Any>>()
    private var deviceId: String? = null
    private var cacheContent = false
    private var language = ""

    fun init(application: Application, cacheContent: Boolean, language: String, saveSession: Boolean) {
        this.cacheContent = cacheContent
        this.language = language
        deviceId = Settings.Secure.getString(application.contentResolver, Settings.Secure.ANDROID_ID)
            ?: application.packageName
    }

    fun isInitialized(): Boolean = deviceId != null

    fun onStart(activity: Activity) {
        val device = deviceId ?: return
        scope.launch { post(device, "begin_session", "1") }
    }

    fun onStop() {
        val device = deviceId ?: return
        scope.launch { post(device, "end_session", "1") }
    }

    /** Records one occurrence of [key] with its segmentation; dropped when init has not run. */
    fun recordEvent(key: String, segmentation: Map<String, String> = emptyMap()) {
        val device = deviceId ?: return
        val event = mapOf("key" to key, "count" to 1, "segmentation" to segmentation + ("language" to language),
            "timestamp" to System.currentTimeMillis())
        scope.launch {
            val batch = synchronized(pending) { (pending + event).also { pending.clear() } }
            val sent = post(device, "events", Gson().toJson(batch))
            if (!sent && cacheContent) synchronized(pending) { pending.addAll(batch) }
        }
    }

    private fun post(device: String, name: String, value: String): Boolean {
        val body = FormBody.Builder()
            .add("app_key", APP_KEY)
            .add("device_id", device)
            .add(name, value)
            .build()
        return runCatching {
            OkHttpClient().newCall(Request.Builder().url(PSHosts.analyticsUrl.trimEnd('/') + "/i").post(body).build())
                .execute().use { it.isSuccessful }
        }.getOrDefault(false)
    }

    private companion object {
        const val APP_KEY = "purple-sdk"
    }
}
