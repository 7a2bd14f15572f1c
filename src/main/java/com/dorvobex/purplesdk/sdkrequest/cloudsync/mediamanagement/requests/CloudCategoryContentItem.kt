/*
 * One cloud category entry: content_id is required, and every other field defaults to null.
 */
package com.dorvobex.purplesdk.sdkrequest.cloudsync.mediamanagement.requests

data class CloudCategoryContentItem(
    val content_id: String,
    val content_url: String? = null,
    val episode: Int? = null,
    val season: Int? = null,
    val imdb: String? = null,
    val tmdb: String? = null
)
