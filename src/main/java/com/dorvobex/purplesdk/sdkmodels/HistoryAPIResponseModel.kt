/*
 * Gson fills these fields from one media-cloud history entry; SerializedName maps its snake_case
 * keys, and a key absent from the JSON leaves its field null.
 */
package com.dorvobex.purplesdk.sdkmodels

import com.google.gson.annotations.SerializedName

/** A watch-history entry as the media cloud returns it. */
class HistoryAPIResponseModel {
    @SerializedName("history_id") var historyId: String? = null
    @SerializedName("profile_id") var profileId: String? = null
    @SerializedName("content_id") var contentId: String? = null
    @SerializedName("content_type") var contentType: String? = null
    @SerializedName("content_url") var contentUrl: String? = null
    @SerializedName("skip_time") var skipTime: String? = null
    /**
     * Unannotated, like season and episode, so the JSON key must be exactly progress.
     */
    var progress: Long? = null
    var season: String? = null
    var episode: String? = null
    @SerializedName("content_image_url") var contentImageUrl: String? = null
    @SerializedName("last_watch_time") var lastWatchTime: Long? = null
}
