package com.dorvobex.purplesdk.sdkmodels.cloudsync.mediamanagement

import com.dorvobex.purplesdk.sdkmodels.entity_models.CloudMediaFavouriteModel
import com.google.gson.annotations.SerializedName

/** The JSON body of a bulk favourite add: the profile and its favourites. */
class BulkFavouriteRequest(
    @SerializedName("profile_id") val profileId: String,
    val favourites: List<CloudMediaFavouriteModel>
)
