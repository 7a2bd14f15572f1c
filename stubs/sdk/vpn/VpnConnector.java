/*
 * Stand-in for the VPN module's VpnConnector (package vpn), which starts OpenVPN for Android (not served by any
 * registry here). The device's VPN is not rebuilt: connect records the profile and reports connecting, then
 * connected, and disconnect reports disconnected, each as the de.blinkt.openvpn.VPN_STATUS broadcast the screens
 * listen for (extras "status", a ConnectionStatus name, and "detailstatus"). A profile with no config cannot start
 * a VPN process: it is reported not connected ("NOPROCESS").
 */
package vpn;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.VpnStatus;

public final class VpnConnector {
    public static final String ACTION_VPN_STATUS = "de.blinkt.openvpn.VPN_STATUS";

    private VpnConnector() {
    }

    public static void connect(Context context, String config, String username, String password)
            throws RemoteException {
        Context app = context.getApplicationContext();
        if (config == null || config.trim().isEmpty()) {
            report(app, "NOPROCESS", R.string.state_disconnected, ConnectionStatus.LEVEL_NOTCONNECTED);
            return;
        }
        ProfileManager.setConnectedVpnProfile(config, username);
        report(app, "CONNECTING", R.string.state_connecting, ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET);
        report(app, "CONNECTED", R.string.state_connected, ConnectionStatus.LEVEL_CONNECTED);
    }

    public static void disconnect(Context context) {
        report(context.getApplicationContext(), "DISCONNECTED", R.string.state_disconnected,
                ConnectionStatus.LEVEL_NOTCONNECTED);
    }

    private static void report(Context app, String state, int resId, ConnectionStatus level) {
        VpnStatus.updateStateString(state, "", resId, level);
        Intent intent = new Intent(ACTION_VPN_STATUS);
        intent.setPackage(app.getPackageName());
        intent.putExtra("status", level.name());
        intent.putExtra("detailstatus", state);
        app.sendBroadcast(intent);
    }
}
