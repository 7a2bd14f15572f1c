package com.dorvobex.purplesdk.sdkrequest.requests

import com.dorvobex.purplesdk.sdknums.PSCodeModeConfigurations

/**
 * The login screen's code mode (PurpleSDK.getCodeModeConfigurations): universal when the app config
 * last fetched (PSConfigRequest) says code_mode "universal"; not universal before any config.
 */
class PSCodeModeConfigurationsRequest {
    fun init(): PSCodeModeConfigurations =
        PSCodeModeConfigurations(universal = PSConfigRequest.lastConfig?.code_mode.equals("universal", true))
}
