/*
 * Stand-in for nextlib's FfmpegVideoRenderer (io.github.anilbeesetti.nextlib.media3ext.ffdecoder), an FFmpeg video
 * decoder for media3 that no registry here serves. The renderer is not rebuilt: without a decoder it supports no
 * format, so ExoPlayer gives every video track to its own MediaCodec renderers and never enables this one.
 */
package io.github.anilbeesetti.nextlib.media3ext.ffdecoder;

import android.os.Handler;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.exoplayer.BaseRenderer;
import androidx.media3.exoplayer.RendererCapabilities;
import androidx.media3.exoplayer.video.VideoRendererEventListener;

public class FfmpegVideoRenderer extends BaseRenderer {
    private static final String TAG = "FfmpegVideoRenderer";

    public FfmpegVideoRenderer(long allowedJoiningTimeMs, Handler eventHandler,
                               VideoRendererEventListener eventListener, int maxDroppedFramesToNotify) {
        super(C.TRACK_TYPE_VIDEO);
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public int supportsFormat(Format format) {
        return RendererCapabilities.create(C.FORMAT_UNSUPPORTED_TYPE);
    }

    /** Never enabled (no format supported), so it has nothing to render. */
    @Override
    public void render(long positionUs, long elapsedRealtimeUs) {
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public boolean isEnded() {
        return true;
    }
}
