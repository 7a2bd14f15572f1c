package com.alletec.player.activities

import com.example.purpleiptv.AppResources
import extensions.showToast

// Continues with the loaded VPN config, or reports that none was loaded.
suspend fun SettingActivity.loadVpnConfigSuspend() {
    // A non-empty pendingUrl counts as a loaded config.
    if (pendingUrl.isNotEmpty()) {
        connectVpn()
    } else {
        // With nothing loaded, stop the loader, tell the user, then offer a retry.
        hideLoader()
        showToast(resources.getString(AppResources.StringIds.vpn_config_empty))
        disconnectVpn()
    }
}
