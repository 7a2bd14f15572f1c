/*
 * Turns OMDB response models into backend create-request models and serializes those requests to
 * JSON strings. An OMDBEpisode or OMDBMovie is first mapped field by field into its create
 * request, and the request is then rendered as a request body by Gson.
 */
package com.dorvobex.imdbscrapper.models.ext

import com.google.gson.Gson
import com.dorvobex.imdbscrapper.models.EpisodeCreateRequest
import com.dorvobex.imdbscrapper.models.MovieCreateRequest
import com.dorvobex.imdbscrapper.models.OMDBEpisode
import com.dorvobex.imdbscrapper.models.OMDBMovie

/**
 * A new Gson instance is built on every call, and all of the request's fields are serialized by
 * reflection.
 */
fun EpisodeCreateRequest.toCreateEpisodeRequestBody(): String = Gson().toJson(this)
fun MovieCreateRequest.toCreateMovieRequestBody(): String = Gson().toJson(this)


/**
 * seriesId comes from the caller and may be null. It is stored in seriesid unchanged, while each
 * other argument copies the OMDB property of the same name.
 */
fun OMDBEpisode.toEpisodeCreateRequest(seriesId: Int?) =
    EpisodeCreateRequest(
        actors = this.actors,
        awards = this.awards,
        country = this.country,
        director = this.director,
        episode = this.episode,
        genre = this.genre,
        imdbid = this.imdbID,
        imdbrating = this.imdbRating,
        imdbvotes = this.imdbVotes,
        language = this.language,
        plot = this.plot,
        poster = this.poster,
        rated = this.rated,
        released = this.released,
        runtime = this.runtime,
        season = this.season,
        seriesid = seriesId,
        title = this.title,
        type = this.type,
        writer = this.writer,
        year = this.year,
    )

/**
 * The bare null between title and type is positional, so Kotlin assigns it to the constructor
 * parameter declared right after title. That parameter is therefore always null here.
 */
fun OMDBMovie.toMovieCreateRequest() =
    MovieCreateRequest(
        actors = this.actors,
        awards = this.awards,
        boxoffice = this.boxOffice,
        country = this.country,
        director = this.director,
        dvd = this.DVD,
        genre = this.genre,
        imdbid = this.imdbID,
        imdbrating = this.imdbRating,
        imdbvotes = this.imdbVotes,
        language = this.language,
        metascore = this.metascore,
        plot = this.plot,
        poster = this.poster,
        production = this.production,
        rated = this.rated,
        released = this.released,
        runtime = this.runtime,
        title = this.title,
        null,
        type = this.type,
        website = this.website,
        writer = this.writer,
        year = this.year,
    )
