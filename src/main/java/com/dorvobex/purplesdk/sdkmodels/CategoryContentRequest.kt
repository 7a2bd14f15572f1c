package com.dorvobex.purplesdk.sdkmodels

/** One content item to file under a custom category ([category_id] is the category's cloud id). */
data class CategoryContentRequest(
    val category_id: String?,
    val profile_id: String?,
    val content_type: String?,
    val content_id: String?,
    val content_url: String? = null,
    val imdb: String? = null,
    val tmdb: String? = null,
    val episode: Int? = null,
    val season: Int? = null,
    val position: Int? = null
)
