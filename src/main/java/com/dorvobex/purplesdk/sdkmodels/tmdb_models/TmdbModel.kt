package com.dorvobex.purplesdk.sdkmodels.tmdb_models

import com.dorvobex.purplesdk.sdkmodels.search_tmdb.SearchActorTmdbModel
import com.google.gson.annotations.SerializedName

/** TMDB details of one movie or series, with its cast. */
class TmdbModel {
    var id: Long = 0
    var title: String? = null
    var name: String? = null
    var overview: String? = null
    @SerializedName("imdb_id") var imdbId: String? = null
    @SerializedName("vote_average") var voteAverage: Double? = null
    @SerializedName("release_date") var releaseDate: String? = null
    @SerializedName("first_air_date") var firstAirDate: String? = null
    @SerializedName("number_of_seasons") var numberOfSeasons: Int? = null
    @SerializedName("poster_path") var posterPath: String? = null
    @SerializedName("backdrop_path") var backdropPath: String? = null
    var genres: ArrayList<Genre> = ArrayList()
    var credits: Credits? = null
    var images: Images? = null

    class Genre {
        var name: String? = null
    }

    class Credits {
        var cast: ArrayList<SearchActorTmdbModel.Actor> = ArrayList()
    }

    /** The detail's images (TMDB `append_to_response=images`): title logos and backdrops by language. */
    class Images {
        var logos: ArrayList<Image>? = null
        var backdrops: ArrayList<Image>? = null
    }

    class Image {
        @SerializedName("iso_639_1") var iso6391: String? = null
        @SerializedName("file_path") var filePath: String? = null
    }
}
