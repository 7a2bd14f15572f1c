/*
 * Stand-in for OpenVPN for Android's OpenVPNService (de.blinkt.openvpn.core; see VpnStatus). No tunnel is made:
 * the screens bind it for its management, whose stopVPN reports the VPN disconnected through vpn.VpnConnector.
 */
package de.blinkt.openvpn.core;

import android.content.Intent;
import android.net.VpnService;
import android.os.Binder;
import android.os.IBinder;

import vpn.VpnConnector;

public class OpenVPNService extends VpnService {
    private final IBinder binder = new LocalBinder();

    private final OpenVPNManagement management = replaceConnection -> {
        VpnConnector.disconnect(getApplicationContext());
        return true;
    };

    public class LocalBinder extends Binder {
        public OpenVPNService getService() {
            return OpenVPNService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public OpenVPNManagement getManagement() {
        return management;
    }
}
