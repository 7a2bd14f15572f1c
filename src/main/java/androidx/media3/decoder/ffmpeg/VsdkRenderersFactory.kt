/*
 * Adds an FFmpeg software video renderer to the default renderer set. buildVideoRenderers first
 * lets the parent fill the output list. Then, unless extension renderers are switched off, it
 * inserts one FfmpegVideoRenderer at a list position chosen by the mode, since renderer order sets
 * which one the player tries first.
 */
package androidx.media3.decoder.ffmpeg

import android.content.Context
import android.os.Handler
import androidx.annotation.Keep
import androidx.media3.common.util.Log
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.DefaultRenderersFactory.ExtensionRendererMode
import androidx.media3.exoplayer.Renderer
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.video.VideoRendererEventListener
import io.github.anilbeesetti.nextlib.media3ext.ffdecoder.FfmpegVideoRenderer

@UnstableApi
@Keep
open class VsdkRenderersFactory(context: Context) :
    DefaultRenderersFactory(context) {

    public override fun buildVideoRenderers(
        context: Context,
        extensionRendererMode: @ExtensionRendererMode Int,
        mediaCodecSelector: MediaCodecSelector,
        enableDecoderFallback: Boolean,
        eventHandler: Handler,
        eventListener: VideoRendererEventListener,
        allowedVideoJoiningTimeMs: Long,
        out: ArrayList<Renderer>
    ) {
        super.buildVideoRenderers(
            context, extensionRendererMode, mediaCodecSelector, enableDecoderFallback,
            eventHandler, eventListener, allowedVideoJoiningTimeMs, out
        )
        if (extensionRendererMode == EXTENSION_RENDERER_MODE_OFF) {
            return
        }
        // The default insertion point is after every renderer the parent added; with two already
        // present, ON mode appends at index 2.
        var extensionRendererIndex = out.size
        // PREFER moves the insertion one slot earlier, ahead of the parent's last renderer, so
        // with two present it lands at index 1.
        if (extensionRendererMode == EXTENSION_RENDERER_MODE_PREFER) {
            extensionRendererIndex--
        }

        // Any failure while building or inserting the renderer is rethrown unchecked with its
        // cause, so the factory call fails instead of quietly leaving the renderer out.
        try {
            out.add(
                extensionRendererIndex,
                FfmpegVideoRenderer(
                    allowedVideoJoiningTimeMs,
                    eventHandler,
                    eventListener,
                    MAX_DROPPED_VIDEO_FRAME_COUNT_TO_NOTIFY
                )
            )
            Log.i(TAG, "Loaded FfmpegVideoRenderer.")
        } catch (e: Exception) {
            // The extension is present, but instantiation failed.
            throw RuntimeException("Error instantiating Ffmpeg extension", e)
        }
    }

    companion object {
        const val TAG = "NextRenderersFactory"
    }
}
