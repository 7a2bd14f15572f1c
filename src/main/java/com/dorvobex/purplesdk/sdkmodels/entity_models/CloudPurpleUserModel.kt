/*
 * Room entity for the cloud account row. It is keyed by the server's user_id string rather than a
 * generated number, so a second row with the same user_id clashes with the first. All dates stay
 * as strings.
 */
package com.dorvobex.purplesdk.sdkmodels.entity_models

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The signed-in account of the cloud user service (table created by Migration16To17).
 */
@Entity(tableName = "CloudPurpleUserModel")
class CloudPurpleUserModel {
    var token: String? = null
    @PrimaryKey
    var user_id: String = ""
    var customer_id: String? = null
    var user_type: Int = 0
    var first_name: String? = null
    var last_name: String? = null
    var email: String? = null
    var profile_picture: String? = null
    var phone_no: String? = null
    var credits: Long = 0
    var unlimited_credits: Long = 0
    @JvmField
    var is_unlimited_credit: Boolean = false
    var credit_expire_date: String? = null
    var trial_expire: String? = null
    var last_login: String? = null
    var status: Int = 0
    @JvmField
    var is_verified: Boolean = false
    @JvmField
    var is_multi_dns: Boolean = false
    var added_by: String? = null
    var created_at: String? = null
    var updated_at: String? = null
    var deleted_at: String? = null
}
