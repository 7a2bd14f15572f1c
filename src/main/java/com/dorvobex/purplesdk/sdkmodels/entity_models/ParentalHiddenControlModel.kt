package com.dorvobex.purplesdk.sdkmodels.entity_models

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A hide or lock setting of a profile on a category or a content item (table created by
 * Migration21To22).
 */
@Entity(tableName = "ParentalHiddenControlModel")
class ParentalHiddenControlModel {
    @PrimaryKey
    var _id: String = ""
    var category_id: String? = null
    var category_title: String? = null
    var content_id: String? = null
    var content_type: String? = null
    var content_url: String? = null
    var control_id: String? = null
    var hide: Int? = null
    var lock: Int? = null
    var profile_id: String? = null
}
