package com.dorvobex.purplesdk.sdkrequest.requests

import com.dorvobex.purplesdk.sdkexts.PSHosts
import com.dorvobex.purplesdk.sdkmodels.ConfigModel
import com.dorvobex.purplesdk.sdkmodels.PSError
import com.google.gson.Gson
import com.google.gson.JsonParseException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import org.koin.core.component.KoinComponent

/**
 * Downloads the app config JSON (PurpleSDK.getConfigFromAPI). Error codes as the config load uses
 * them: -1 when the answer is empty or not 2xx, 0 when it is not a config JSON, 1 when the request fails.
 */
class PSConfigRequest : KoinComponent {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    inner class ConfigRequestBuilder(private val url: String) {
        private var hSuccessListener: ((ConfigModel) -> Unit)? = null
        private var hErrorListener: ((PSError) -> Unit)? = null

        fun onResponse(listener: (ConfigModel) -> Unit) = apply { hSuccessListener = listener }

        fun onError(listener: (PSError) -> Unit) = apply { hErrorListener = listener }

        /** A blank URL falls back to the configured config URL (PSHosts.configUrl). */
        fun execute(): Job = scope.launch {
            val target = url.ifBlank { PSHosts.configUrl }
            try {
                val body = OkHttpClient().newCall(Request.Builder().url(target).build()).execute().use { res ->
                    if (res.isSuccessful) res.body?.string().orEmpty() else ""
                }
                if (body.isBlank()) {
                    hErrorListener?.invoke(PSError(IllegalStateException("Empty config from $target"), -1))
                    return@launch
                }
                val config = try {
                    Gson().fromJson(body, ConfigModel::class.java)
                } catch (e: JsonParseException) {
                    hErrorListener?.invoke(PSError(e, 0))
                    return@launch
                }
                lastConfig = config
                hSuccessListener?.invoke(config)
            } catch (e: Exception) {
                hErrorListener?.invoke(PSError(e, 1))
            }
        }
    }

    companion object {
        /** The config the last successful fetch gave, for the session store to keep. */
        @Volatile
        @JvmStatic
        var lastConfig: ConfigModel? = null
            private set
    }
}
