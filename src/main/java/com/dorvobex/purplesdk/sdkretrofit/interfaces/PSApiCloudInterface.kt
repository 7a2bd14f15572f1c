package com.dorvobex.purplesdk.sdkretrofit.interfaces

import com.google.gson.JsonElement
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * The account cloud and the media cloud: every call takes the full URL (built by the sdkexts URL
 * functions on the configured base) and answers the envelope {"status", "message", "data"}.
 */
interface PSApiCloudInterface {
    @FormUrlEncoded
    @POST
    suspend fun postForm(@Url url: String, @FieldMap params: Map<String, String>): Response<JsonElement>

    @POST
    suspend fun postJson(@Url url: String, @Body body: Any): Response<JsonElement>

    @POST
    suspend fun postBody(@Url url: String, @Body body: RequestBody): Response<JsonElement>

    @GET
    suspend fun get(@Url url: String, @QueryMap params: Map<String, String>): Response<JsonElement>

    @GET
    fun searchTvShowDetailsApiCall(@Url url: String, @QueryMap params: Map<String, @JvmSuppressWildcards Any>): Call<JsonElement>

    @GET
    fun getNavigationEpisodeApiCall(@Url url: String, @QueryMap params: Map<String, String>?): Call<JsonElement>
}
