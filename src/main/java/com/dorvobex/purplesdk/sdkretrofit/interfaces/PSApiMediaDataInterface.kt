/*
 * Declares the metadata calls for Retrofit. Every call takes the full URL, so the base URL plays
 * no part. The suspend functions return Response, so a non-2xx answer does not throw, and the
 * caller has to check isSuccessful.
 */
package com.dorvobex.purplesdk.sdkretrofit.interfaces

import com.dorvobex.purplesdk.sdkmodels.OpenSubtitleItem
import com.dorvobex.purplesdk.sdkmodels.SearchOMDBModel
import com.dorvobex.purplesdk.sdkmodels.search_tmdb.SearchActorTmdbModel
import com.dorvobex.purplesdk.sdkmodels.search_tmdb.SearchTmdbModel
import com.dorvobex.purplesdk.sdkmodels.tmdb_models.TmdbModel
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Streaming
import retrofit2.http.Url

/** The metadata services (TMDB, OMDB, OpenSubtitles); the URLs are built on PSHosts. */
interface PSApiMediaDataInterface {
    @GET
    suspend fun searchTmdb(@Url url: String): Response<SearchTmdbModel>

    @GET
    suspend fun getTmdb(@Url url: String): Response<TmdbModel>

    @GET
    suspend fun searchTmdbActor(@Url url: String): Response<SearchActorTmdbModel>

    @GET
    suspend fun searchOmdb(@Url url: String): Response<SearchOMDBModel>

    /**
     * The apiKey argument is sent as the X-User-Agent header.
     */
    @GET
    suspend fun searchSubtitle(@Url url: String, @Header("X-User-Agent") apiKey: String): Response<List<OpenSubtitleItem>>

    @Streaming
    @GET
    suspend fun download(@Url url: String): Response<ResponseBody>
}
