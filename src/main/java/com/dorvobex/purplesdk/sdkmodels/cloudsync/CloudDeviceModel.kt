package com.dorvobex.purplesdk.sdkmodels.cloudsync

/** A device of the cloud account; it is active once a plan was bought for it. */
data class CloudDeviceModel(
    val device_id: String? = null,
    val device_name: String? = null,
    val mac_address: String? = null,
    val is_active: Boolean = false
)
