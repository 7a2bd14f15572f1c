/*
 * Fetches the VPN list once per execute call. VpnBuilder collects the two listeners, then execute
 * starts a coroutine on the IO dispatcher. That coroutine resolves the address, reads the body,
 * parses it with Gson and checks its data field. Both listeners are invoked on that IO thread, not
 * on the main thread.
 */
package com.dorvobex.purplesdk.sdkrequest.requests

import com.dorvobex.purplesdk.sdkexts.PSHosts
import com.dorvobex.purplesdk.sdkmodels.PSError
import com.dorvobex.purplesdk.sdkmodels.VpnModel
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import org.koin.core.component.KoinComponent

/**
 * The VPN list (PurpleSDK.getVpnList). A URL without a scheme (the config's vpn_url, e.g. "/api/vpn")
 * is taken on the backend. A non-2xx answer or a body that is not a list fails with code 1.
 */
class PSVpnRequest : KoinComponent {
    class VpnBuilder(private val url: String) {
        private var hSuccessListener: ((VpnModel) -> Unit)? = null
        private var hErrorListener: ((PSError) -> Unit)? = null

        fun onResponse(listener: (VpnModel) -> Unit) = apply { hSuccessListener = listener }

        fun onError(listener: (PSError) -> Unit) = apply { hErrorListener = listener }

        /**
         * Each call makes its own scope and its own OkHttpClient. The returned Job lets the caller
         * cancel the call.
         */
        fun execute(): Job = CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            val target = if (url.contains("://")) url else PSHosts.backendBaseUrl.trimEnd('/') + "/" + url.trimStart('/')
            try {
                // use closes the response even when the status check throws.
                val model = OkHttpClient().newCall(Request.Builder().url(target).build()).execute().use { res ->
                    val text = res.body?.string().orEmpty()
                    if (!res.isSuccessful) throw IllegalStateException("VPN list answered ${res.code}")
                    Gson().fromJson(text, VpnModel::class.java)
                }
                // Gson gives null for an empty body, so that case fails here too.
                if (model?.data == null) throw IllegalStateException("VPN list without data")
                hSuccessListener?.invoke(model)
            } catch (e: Exception) {
                hErrorListener?.invoke(PSError(e, 1))
            }
        }
    }
}
