/*
 * Gson maps an OMDB answer's capitalised keys onto these fields through SerializedName, and any
 * key the answer lacks leaves its field null.
 */
package com.dorvobex.purplesdk.sdkmodels

import com.google.gson.annotations.SerializedName

/** An OMDB answer; Response is "False" (with Error) when nothing matched. */
class SearchOMDBModel {
    @SerializedName("Title") var title: String? = null
    @SerializedName("Year") var year: String? = null
    @SerializedName("imdbID") var imdbId: String? = null
    @SerializedName("Type") var type: String? = null
    @SerializedName("Genre") var genre: String? = null
    @SerializedName("Actors") var actors: String? = null
    @SerializedName("Plot") var plot: String? = null
    @SerializedName("imdbRating") var imdbRating: String? = null
    /**
     * Held as the string OMDB sends ("True" or "False"), not as a Boolean.
     */
    @SerializedName("Response") var response: String? = null
    @SerializedName("Error") var error: String? = null
}
