package com.dorvobex.purplesdk.sdkmodels.entity_models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * A category a profile made for itself in the media cloud (table created by
 * CustomCategoryTableMigration). category_type is stored in the content_type column; the icon,
 * description and layout type travel with the model but are not stored.
 */
@Entity(tableName = "CustomCategoryModel")
data class CustomCategoryModel(
    @PrimaryKey(autoGenerate = true)
    var uid: Long = 0,
    var connectionId: Long = 0,
    var _id: String? = null,
    var category_id: String? = null,
    var category_name: String? = null,
    @ColumnInfo(name = "content_type")
    var category_type: String? = null,
    var position: Int? = null,
    var profile_id: String? = null,
    var profileUId: Long = 0,
    @Ignore
    var category_icon: String? = null,
    @Ignore
    var category_description: String? = null,
    @Ignore
    var category_layout_type: String? = null
)
