package com.alletec.player.activities

import java.io.IOException
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Downloads a VPN server's .ovpn configuration (the server entry's url) as text, for the splash's
 * auto-connect. A bad address or a failed request throws IOException.
 */
object VpnConfigLoader {
    private val client by lazy { OkHttpClient() }

    @Throws(IOException::class)
    fun load(url: String): String {
        val httpUrl = url.toHttpUrlOrNull() ?: throw IOException("Not an http(s) address: $url")
        client.newCall(Request.Builder().url(httpUrl).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} for $url")
            return response.body?.string() ?: ""
        }
    }
}
