package network

import app.vod.OkHttpClientProvider
import okhttp3.Request
import java.io.IOException

/**
 * Downloads a VPN configuration file (the server list's config URL) and gives its text. Blocking:
 * callers run it off the main thread. A failed request or an error reply throws IOException.
 */
object ConfigDownloader {
    @JvmStatic
    @Throws(IOException::class)
    fun download(url: String): String {
        val request = Request.Builder().url(url).build()
        OkHttpClientProvider.build().newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} for $url")
            return response.body?.string() ?: throw IOException("Empty reply for $url")
        }
    }
}
