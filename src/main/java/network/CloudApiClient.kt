package network

import com.dorvobex.purplesdk.sdkexts.PSHosts
import com.dorvobex.purplesdk.sdkretrofit.UserAgentProvider
import com.dorvobex.purplesdk.sdkretrofit.interfaces.PSApiCloudInterface
import com.dorvobex.purplesdk.sdkretrofit.interfaces.RefreshTokenProvider
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Builds the Retrofit clients of the backend, cloud and metadata interfaces. Every call carries the
 * user agent; when a token provider is given, its bearer token too, and a 401 is retried once with the
 * token that refreshToken gives (none: the 401 stands).
 */
object CloudApiClient {
    @JvmStatic
    fun <T> create(service: Class<T>, userAgent: String, tokens: RefreshTokenProvider?): T {
        val http = OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                val request = chain.request().newBuilder().header("User-Agent", userAgent)
                tokens?.accessToken()?.let { request.header("Authorization", "Bearer $it") }
                chain.proceed(request.build())
            }
            .authenticator { _, response ->
                val fresh = tokens?.refreshToken()
                if (fresh == null || response.priorResponse != null) null
                else {
                    tokens.saveAccessToken(fresh)
                    response.request.newBuilder().header("Authorization", "Bearer $fresh").build()
                }
            }
            .build()
        // Every call passes its full URL; the base only has to be a valid one.
        return Retrofit.Builder()
            .baseUrl(PSHosts.backendBaseUrl.trimEnd('/') + "/")
            .client(http)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(service)
    }

    /** The cloud account client (AppModule's CloudApiDefinition). */
    @JvmStatic
    fun create(userAgent: UserAgentProvider, tokens: RefreshTokenProvider): PSApiCloudInterface =
        create(PSApiCloudInterface::class.java, userAgent.userAgent, tokens)
}
