/*
 * Stand-in for the P2P engine's statistics listener (see com.p2pengine.sdk.P2pEngine). A screen overrides the
 * reports it shows; the others are left as they are. With no peer network, the stand-in engine reports none.
 */
package com.p2pengine.core.p2p;

import java.util.List;

public abstract class P2pStatisticsListener {
    public void onServerConnected(boolean connected) {
    }

    public void onHttpDownloaded(int length) {
    }

    public void onP2pDownloaded(int length, int timestamp) {
    }

    public void onP2pUploaded(int length, int timestamp) {
    }

    public void onPeers(List<String> peers) {
    }
}
