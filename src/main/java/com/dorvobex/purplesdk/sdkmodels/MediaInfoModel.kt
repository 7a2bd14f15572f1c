package com.dorvobex.purplesdk.sdkmodels

/**
 * The details of a movie or a series (Xtream-codes get_vod_info / get_series_info `info`); a
 * series also carries its seasons and episodes in seriesInfoModel.
 */
class MediaInfoModel {
    var tmdb_id: String? = null
    var plot: String? = null
    var genre: String? = null
    var release_date: String? = null
    var duration: String? = null
    var rating: String? = null
    var backdrop_path: String? = null
    var youtube_trailer: String? = null
    var playingLinkList: List<PlayingLinkModel>? = null
    var seriesInfoModel: SeriesInfoModel? = null
}
