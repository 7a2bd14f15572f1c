package com.dorvobex.purplesdk.sdkmodels.entity_models

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.dorvobex.purplesdk.sdknums.PSStreamType

/**
 * A category of one stream type of a connection, as the panel lists it (table created by
 * CategoryTableMigration, columns added up to migration 37).
 */
@Entity(tableName = "CategoryModel")
class CategoryModel {
    @PrimaryKey(autoGenerate = true)
    var uid: Long = 0
    var connectionId: Long = 0
    var categoryIndex: Int = 0
    var categoryId: String? = null
    var categoryName: String? = null
    var streamType: PSStreamType = PSStreamType.DEFAULT
    var countryName: String? = null
    var countryCode: String? = null
    var parental_control: Boolean = false
    var hidden: Boolean = false
    var countryNameByCatId: String? = null
    var countryCodeByCatId: String? = null
    var categoryImage: String? = null
    var countryIndex: Int = 0
    var isCatchupCategory: Boolean = false
    var profileId: String? = null
    var profileUId: Long = 0
}
