package com.dorvobex.purplesdk.sdkmodels

/**
 * The seasons and episodes of a series.
 */
class SeriesInfoModel {
    var seasonList: List<Seasons>? = null
    var episodesList: List<Episodes>? = null
}
