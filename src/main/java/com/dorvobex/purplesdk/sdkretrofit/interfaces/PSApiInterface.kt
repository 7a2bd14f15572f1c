package com.dorvobex.purplesdk.sdkretrofit.interfaces

import com.dorvobex.purplesdk.sdkmodels.SearchOMDBModel
import com.dorvobex.purplesdk.sdkmodels.VpnModel
import com.dorvobex.purplesdk.sdkmodels.search_tmdb.SearchTmdbModel
import okhttp3.RequestBody
import retrofit2.Call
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

    // The streaming jobs' calls (app/streaming): TMDB and OMDB searches, the VPN list, and the
    // playlist, session, upload and history calls of StreamRepository; JSON replies go through Gson.
    @GET
    suspend fun getTmdbStreamTypeApiCall(@Url url: String): Response<SearchTmdbModel>

    @GET
    fun searchOmdbInfoApiCall(@Url url: String): Call<SearchOMDBModel>

    @GET
    fun getVpnApiCall(@Url url: String): Call<VpnModel>

    @Streaming
    @GET
    fun getM3UFileApiCall(@Url url: String): Call<ResponseBody>

    @GET
    suspend fun extensionSessionApiCall(@Url url: String): Response<ResponseBody>

    @POST
    fun uploadBodyApiCall(@Url url: String, @Body body: RequestBody): Call<ResponseBody>

    @POST
    fun deleteHistoryFromMM(@Url url: String): Call<ResponseBody>
}
