package com.dorvobex.purplesdk.sdkmodels

import com.google.gson.annotations.SerializedName

/**
 * A content item of a custom category as the media cloud returns it; [profileId] and
 * [customCategoryId] are the local profile and category the stored row is filed under.
 */
data class CategoryContentResponse(
    @SerializedName("category_content_id") val _id: String?,
    val category_id: String?,
    val content_id: String?,
    val content_type: String?,
    val content_url: String?,
    val episode: Int?,
    val season: Int?,
    val profile_id: String?,
    val profileId: String?,
    val imdb: String?,
    val tmdb: String?,
    val customCategoryId: Long?
)
