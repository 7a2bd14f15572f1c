package network

import app.vod.OkHttpClientProvider
import com.dorvobex.purplesdk.sdkretrofit.UserAgentProvider
import com.dorvobex.purplesdk.sdkretrofit.interfaces.PSApiInterface
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit panel API on the SDK's shared OkHttp settings, each request carrying the
 * provider's User-Agent.
 */
object ApiClient {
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
