/* Stand-in for OpenVPN for Android's management interface (de.blinkt.openvpn.core; see OpenVPNService). */
package de.blinkt.openvpn.core;

public interface OpenVPNManagement {
    boolean stopVPN(boolean replaceConnection);
}
