/*
 * Chooses the splash screen's next step: it starts the VPN when a VPN URL is set, and otherwise
 * shows a toast and moves on.
 */
package com.alletec.player.activities

import com.example.purpleiptv.R
import extensions.showToast

internal class VpnConfigCheck(private val activity: SplashActivity) {

    fun run() {
        if (activity.vpnUrl.isNotEmpty()) {
            activity.startVpnConnection()
            // Returning here means only one of the two paths runs.
            return
        }

        val message = activity.resources.getString(R.string.vpn_url_null)
        activity.showToast(message)
        activity.proceedToNext()
    }
}
