package com.dorvobex.purplesdk.sdkmodels

import com.google.gson.annotations.SerializedName

/**
 * An announcement of the app config; createdAt ("yyyy-MM-dd HH:mm:ss") also identifies it.
 */
data class AppAnnounceModel(
    @SerializedName("title") var title: String? = null,
    @SerializedName("short_description") var shortDescription: String? = null,
    @SerializedName("image") var image: String? = null,
    @SerializedName("created_at") var createdAt: String? = null
)
