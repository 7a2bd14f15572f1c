/*
 * Gson target for a person search: page and results fill from the JSON, and Actor is reused for
 * TmdbModel's cast list.
 */
package com.dorvobex.purplesdk.sdkmodels.search_tmdb

import com.google.gson.annotations.SerializedName

/** A TMDB person search page. */
class SearchActorTmdbModel {
    var page: Int = 0
    var results: ArrayList<Actor> = ArrayList()

    class Actor {
        var id: Long = 0
        var name: String? = null
        @SerializedName("known_for_department") var knownForDepartment: String? = null
        @SerializedName("profile_path") var profilePath: String? = null
    }
}
