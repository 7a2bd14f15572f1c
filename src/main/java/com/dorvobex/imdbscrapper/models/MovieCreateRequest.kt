package com.dorvobex.imdbscrapper.models

/**
 * The body that creates a movie or series row in the scraper's store; unset fields stay out of
 * the JSON. The fields are in alphabetical order, as toMovieCreateRequest passes them.
 */
data class MovieCreateRequest(
    val actors: String? = null,
    val awards: String? = null,
    val boxoffice: String? = null,
    val country: String? = null,
    val director: String? = null,
    val dvd: String? = null,
    val genre: String? = null,
    val imdbid: String? = null,
    val imdbrating: String? = null,
    val imdbvotes: String? = null,
    val language: String? = null,
    val metascore: String? = null,
    val plot: String? = null,
    val poster: String? = null,
    val production: String? = null,
    val rated: String? = null,
    val released: String? = null,
    val runtime: String? = null,
    val title: String? = null,
    val totalseasons: String? = null,
    val type: String? = null,
    val website: String? = null,
    val writer: String? = null,
    val year: String? = null,
)
