package com.dorvobex.purplesdk.sdkmodels

/**
 * The backend's answer to a device-code check (PurpleSDK.checkDeviceCode) for a code that is in force:
 * status 0 with is_fresh_device 1 the first time this device shows the code.
 */
class CheckUserCodeAssociated {
    var status: Int? = null
    var is_fresh_device: Int? = null
    var is_expired: Int? = null
    var device_status: Int? = null
    var expire_date: String? = null
}

/**
 * A device-code check that failed: the code is unknown, expired (is_expired 1) or not in force on this
 * device (device_status 0); message is the backend's reason.
 */
data class CheckUserCodeAssociatedError(val message: String?, val t: Throwable? = null)
