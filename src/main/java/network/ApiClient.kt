package network

import app.vod.OkHttpClientProvider
import com.dorvobex.purplesdk.sdkretrofit.UserAgentProvider
import com.dorvobex.purplesdk.sdkretrofit.interfaces.PSApiInterface
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit panel API on the SDK's shared OkHttp settings, each request carrying the
 * provider's User-Agent ([create]). An instance posts JSON bodies for the scraper's workers
 * ([request]).
 */
class ApiClient {
    private val client = OkHttpClientProvider.build()

    /**
     * Posts [body] (JSON) to [url] on the calling thread (a worker's), then hands the reply's text
     * to [success] when the server took it (2xx), else the status and reply (or the transport
     * error) to [error]; both get [requestCode].
     */
    fun request(requestCode: Int, url: String, body: String, success: SuccessListener, error: ErrorListener) {
        val call = client.newCall(
            Request.Builder().url(url).post(body.toRequestBody("application/json; charset=utf-8".toMediaType())).build()
        )
        val reply = try {
            call.execute().use { it.code to it.body?.string().orEmpty() }
        } catch (e: java.io.IOException) {
            error.onError(requestCode, e.toString())
            return
        }
        if (reply.first in 200..299) success.onSuccess(requestCode, reply.second)
        else error.onError(requestCode, "HTTP ${reply.first}: ${reply.second}")
    }

    companion object {
        // Retrofit wants a base URL; every call passes a whole address with @Url.
        private const val PLACEHOLDER_BASE_URL = "http://localhost/"

        @JvmStatic
        fun create(userAgentProvider: UserAgentProvider): PSApiInterface {
            val client = OkHttpClientProvider.build().newBuilder()
                .addInterceptor { chain ->
                    chain.proceed(chain.request().newBuilder().header("User-Agent", userAgentProvider.userAgent).build())
                }
                .build()
            return Retrofit.Builder().baseUrl(PLACEHOLDER_BASE_URL).client(client)
                .addConverterFactory(GsonConverterFactory.create()).build()
                .create(PSApiInterface::class.java)
        }
    }
}
