package com.dorvobex.purplesdk.sdkmodels

/**
 * One episode of a series as the panel's series info lists it (Xtream-codes get_series_info
 * `episodes`): id is the stream id of the episode, season and episode_num its place.
 */
class Episodes : BaseModel() {
    var id: String? = null
    var title: String? = null
    var episodeNameTitle: String? = null
    var seriesName: String? = null
    /** The series the episode belongs to (set from the series-info request; kept in a download's data_model). */
    var series_id: String? = null
    var season: String? = null
    var episode_num: String? = null
    var container_extension: String? = null
    var plot: String? = null
    var duration: String? = null
    var movie_image: String? = null
    var playingLinkList: List<PlayingLinkModel>? = null
}
