package com.dorvobex.purplesdk.sdkmodels.cloudsync.mediamanagement

import com.google.gson.annotations.SerializedName

/** A custom category as the media cloud returns it. */
data class CustomCategoryResponseModel(
    @SerializedName("custom_category_id") val category_id: String?,
    val category_name: String?,
    val content_type: String?,
    val position: Int?,
    val profile_id: String?
)
