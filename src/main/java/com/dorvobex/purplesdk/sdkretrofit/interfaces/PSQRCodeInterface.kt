package com.dorvobex.purplesdk.sdkretrofit.interfaces

import com.dorvobex.purplesdk.sdkmodels.qr.PSQRGenerateResponse
import com.google.gson.JsonObject
import retrofit2.Response
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

/** The backend's QR login: open a session, then poll it until a phone has logged it in. */
interface PSQRCodeInterface {
    @FormUrlEncoded
    @POST
    suspend fun register(@Url url: String, @FieldMap params: Map<String, String>): Response<PSQRGenerateResponse>

    @GET
    suspend fun status(@Url url: String): Response<JsonObject>
}
