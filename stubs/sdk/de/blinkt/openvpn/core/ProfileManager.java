/*
 * Stand-in for OpenVPN for Android's ProfileManager (de.blinkt.openvpn.core; see VpnStatus): the profile that
 * vpn.VpnConnector connected with, until the screens mark it disconnected.
 */
package de.blinkt.openvpn.core;

import android.content.Context;

public final class ProfileManager {
    private static String connectedConfig;
    private static String connectedUsername;

    private ProfileManager() {
    }

    public static synchronized void setConnectedVpnProfile(String config, String username) {
        connectedConfig = config;
        connectedUsername = username;
    }

    public static synchronized void setConntectedVpnProfileDisconnected(Context context) {
        connectedConfig = null;
        connectedUsername = null;
    }
}
