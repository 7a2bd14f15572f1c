package com.dorvobex.purplesdk.sdkrequest.requests

import callback.LoginCallback
import config.LoginSettings

/**
 * The reply of the public-IP lookup before a device activation (DeviceCodeIpLookup): handled by
 * DeviceLoginCallback.
 */
class `PSLoginRequest$init$6$1`(
    request: PSLoginRequest,
    builder: LoginSettings,
    deviceCode: String,
    appName: String
) : LoginCallback by DeviceLoginCallback(request, builder, deviceCode, appName)
