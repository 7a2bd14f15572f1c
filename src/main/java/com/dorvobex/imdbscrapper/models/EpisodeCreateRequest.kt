package com.dorvobex.imdbscrapper.models

/** The body that creates an episode row in the scraper's store; unset fields stay out of the JSON. */
data class EpisodeCreateRequest(
    val actors: String? = null,
    val awards: String? = null,
    val country: String? = null,
    val director: String? = null,
    val episode: Int? = null,
    val genre: String? = null,
    val imdbid: String? = null,
    val imdbrating: String? = null,
    val imdbvotes: String? = null,
    val language: String? = null,
    val plot: String? = null,
    val poster: String? = null,
    val rated: String? = null,
    val released: String? = null,
    val runtime: String? = null,
    val season: Int? = null,
    val seriesid: Int? = null,
    val title: String? = null,
    val type: String? = null,
    val writer: String? = null,
    val year: String? = null,
)
