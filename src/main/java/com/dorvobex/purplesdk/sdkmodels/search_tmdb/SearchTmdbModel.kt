package com.dorvobex.purplesdk.sdkmodels.search_tmdb

import com.google.gson.annotations.SerializedName

/** A TMDB search page (movie or tv); results hold title for movies and name for series. */
class SearchTmdbModel {
    var page: Int = 0
    var results: ArrayList<Result> = ArrayList()
    @SerializedName("total_results") var totalResults: Int = 0

    class Result {
        var id: Long = 0
        var title: String? = null
        var name: String? = null
        var overview: String? = null
        @SerializedName("release_date") var releaseDate: String? = null
        @SerializedName("first_air_date") var firstAirDate: String? = null
        @SerializedName("vote_average") var voteAverage: Double? = null
        @SerializedName("poster_path") var posterPath: String? = null
        @SerializedName("backdrop_path") var backdropPath: String? = null
    }
}
