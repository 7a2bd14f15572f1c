package com.dorvobex.purplesdk.sdkmodels.cloudsync

import com.google.gson.annotations.SerializedName

/** The JSON body of a device added to the cloud account. */
class AddDeviceModel(
    @SerializedName("device_name") val deviceName: String,
    @SerializedName("mac_address") val macAddress: String
)
