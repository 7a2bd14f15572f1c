package com.dorvobex.purplesdk.sdkrequest.requests

import app.streaming.StreamService
import app.vod.ContentRepository
import com.dorvobex.purplesdk.sdkexts.PSHosts
import com.dorvobex.purplesdk.sdkmodels.ConfigModel
import com.dorvobex.purplesdk.sdkmodels.PSError
import config.LoginSettings
import org.koin.core.component.KoinComponent

/**
 * Downloads the app config JSON (PurpleSDK.getConfigFromAPI) through the SDK's StreamService;
 * ConfigCallback hands the answer to ContentRepository.loadConfig, which keeps it in the session
 * store (PurpleSDK.getConfig), and ConfigCompletionCallback reports it. Error codes as the config
 * load gives them: -1 when the answer is empty, 0 when it is not a config JSON, 1 when the request
 * fails (also an error status).
 */
class PSConfigRequest : KoinComponent {
    @JvmField
    var hSuccessListener: ((ConfigModel) -> Unit)? = null
    @JvmField
    var hErrorListener: ((PSError) -> Unit)? = null

    val psAuthData: ContentRepository by lazy { getKoin().get<ContentRepository>() }
    val psApiRepository: StreamService by lazy { getKoin().get<StreamService>() }

    inner class ConfigRequestBuilder(private val url: String) {
        private var hSuccessListener: ((ConfigModel) -> Unit)? = null
        private var hErrorListener: ((PSError) -> Unit)? = null

        fun onResponse(listener: (ConfigModel) -> Unit) = apply { hSuccessListener = listener }

        fun onError(listener: (PSError) -> Unit) = apply { hErrorListener = listener }

        /** A blank URL falls back to the configured config URL (PSHosts.configUrl). */
        fun execute() {
            val request = this@PSConfigRequest
            request.hSuccessListener = hSuccessListener
            request.hErrorListener = hErrorListener
            val target = url.ifBlank { PSHosts.configUrl }
            request.psApiRepository.fetchUrl(ConfigCallback(request, LoginSettings(domainUrl = target)), target)
        }
    }

    companion object {
        /** The config the last successful fetch gave (also kept by the session store). */
        @Volatile
        @JvmStatic
        var lastConfig: ConfigModel? = null
            internal set
    }
}
