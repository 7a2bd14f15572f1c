/*
 * Stand-in for OpenVPN for Android's VpnStatus (de.blinkt.openvpn.core), the VPN module that no registry here
 * serves. The device's VPN is not rebuilt: this keeps the last state that vpn.VpnConnector or a screen reported,
 * and the errors logged. Only the members the screens call.
 */
package de.blinkt.openvpn.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class VpnStatus {
    private static String lastState = "NOPROCESS";
    private static int lastStateResId;
    private static ConnectionStatus lastLevel = ConnectionStatus.LEVEL_NOTCONNECTED;
    private static final List<Integer> loggedErrors = new ArrayList<>();

    private VpnStatus() {
    }

    public static synchronized void updateStateString(String state, String message, int resId, ConnectionStatus level) {
        lastState = state;
        lastStateResId = resId;
        lastLevel = level;
    }

    /** Connected, or on the way there. */
    public static synchronized boolean isVPNActive() {
        return lastLevel == ConnectionStatus.LEVEL_CONNECTED
                || lastLevel == ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET;
    }

    /** Connected. */
    public static synchronized boolean o() {
        return lastLevel == ConnectionStatus.LEVEL_CONNECTED;
    }

    /** The text of the last state. */
    public static synchronized String getLastCleanLogMessage(Context context) {
        return lastStateResId != 0 ? context.getString(lastStateResId) : lastState;
    }

    public static synchronized void logError(int resId) {
        loggedErrors.add(resId);
    }
}
