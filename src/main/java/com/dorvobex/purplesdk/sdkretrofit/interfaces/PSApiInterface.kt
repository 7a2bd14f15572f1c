package com.dorvobex.purplesdk.sdkretrofit.interfaces

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * The panel calls: every address is whole (built by the sdkexts URL builders), so Retrofit's base
 * URL is never used.
 */
interface PSApiInterface {
    @POST
    suspend fun post(@Url url: String, @Body body: RequestBody): Response<ResponseBody>

    @POST
    suspend fun post(@Url url: String, @Body body: RequestBody, @HeaderMap headers: Map<String, String>): Response<ResponseBody>

    @Streaming
    @GET
    suspend fun get(@Url url: String): Response<ResponseBody>
}
