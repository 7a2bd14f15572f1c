package com.dorvobex.purplesdk.sdkmodels.tmdb_models

import com.dorvobex.purplesdk.sdkmodels.search_tmdb.SearchActorTmdbModel

/** One cast member of a TMDB detail (its credits' cast), as the detail screen and CastAdapter name it. */
typealias CastItemModel = SearchActorTmdbModel.Actor
