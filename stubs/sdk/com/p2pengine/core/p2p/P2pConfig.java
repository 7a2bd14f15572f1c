/* Stand-in for the P2P engine's P2pConfig and its builder (see com.p2pengine.sdk.P2pEngine): the settings kept. */
package com.p2pengine.core.p2p;

import com.p2pengine.core.tracking.TrackerZone;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class P2pConfig {
    public final boolean p2pEnabled;
    public final double insertTimeOffsetTag;
    public final TrackerZone trackerZone;
    public final boolean setTopBox;
    public final boolean logEnabled;
    public final Map<String, String> httpHeadersForHls;

    private P2pConfig(Builder b) {
        p2pEnabled = b.p2pEnabled;
        insertTimeOffsetTag = b.insertTimeOffsetTag;
        trackerZone = b.trackerZone;
        setTopBox = b.setTopBox;
        logEnabled = b.logEnabled;
        httpHeadersForHls = Collections.unmodifiableMap(new HashMap<>(b.httpHeadersForHls));
    }

    public static final class Builder {
        private boolean p2pEnabled = true;
        private double insertTimeOffsetTag;
        private TrackerZone trackerZone = TrackerZone.Europe;
        private boolean setTopBox;
        private boolean logEnabled;
        private Map<String, String> httpHeadersForHls = new HashMap<>();

        public Builder p2pEnabled(boolean enabled) {
            p2pEnabled = enabled;
            return this;
        }

        public Builder insertTimeOffsetTag(double offset) {
            insertTimeOffsetTag = offset;
            return this;
        }

        public Builder trackerZone(TrackerZone zone) {
            trackerZone = zone;
            return this;
        }

        public Builder isSetTopBox(boolean setTopBox) {
            this.setTopBox = setTopBox;
            return this;
        }

        public Builder logEnabled(boolean enabled) {
            logEnabled = enabled;
            return this;
        }

        public Builder httpHeadersForHls(Map<String, String> headers) {
            httpHeadersForHls = headers;
            return this;
        }

        public P2pConfig build() {
            return new P2pConfig(this);
        }
    }
}
