/* Stand-in for the P2P engine's tracker zones (see com.p2pengine.sdk.P2pEngine): the one the app picks. */
package com.p2pengine.core.tracking;

public enum TrackerZone {
    Europe
}
