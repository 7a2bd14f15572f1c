/* Stand-in for the P2P engine's HLS segment-id generator (see com.p2pengine.sdk.P2pEngine). */
package com.p2pengine.core.segment;

public interface HlsSegmentIdGenerator {
    String onSegmentId(String streamId, long sequence, String segmentUrl, String byteRange);
}
