/*
 * Stand-in for libVLC's MediaPlayer (org.videolan.libvlc), as held by the VLC player module's VLCPlayer. Maven
 * Central serves libvlc-all, but its engine is native code that does not load on the JVM (and its AAR is ~80 MB of
 * native libraries), so the renderer is not rebuilt: this player takes the media it is given, keeps the position,
 * volume and the chosen tracks as set, decodes and draws nothing, and has no video track. Only the members called.
 */
package org.videolan.libvlc;

import android.net.Uri;

import org.videolan.libvlc.interfaces.IMedia;

public class MediaPlayer {
    /** How the video fills its surface. */
    public enum ScaleType {
        SURFACE_BEST_FIT,
        SURFACE_FIT_SCREEN,
        SURFACE_FILL,
        SURFACE_16_9,
        SURFACE_4_3,
        SURFACE_ORIGINAL
    }

    private Uri media;
    private boolean playing;
    private long time;
    private int volume = 100;
    private int spuTrack = -1;
    private int audioTrack = -1;
    private int videoTrack = -1;
    private ScaleType scale = ScaleType.SURFACE_BEST_FIT;
    private boolean released;

    public void setMedia(Uri media) {
        this.media = media;
        time = 0;
        playing = false;
    }

    public Uri getMedia() {
        return media;
    }

    public void play() {
        if (media != null && !released) {
            playing = true;
        }
    }

    public void pause() {
        playing = false;
    }

    public void stop() {
        playing = false;
        time = 0;
    }

    public void release() {
        stop();
        released = true;
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = Math.max(0, time);
    }

    /** The media's length: unknown (0), as nothing is decoded. */
    public long getLength() {
        return 0;
    }

    public int setVolume(int volume) {
        this.volume = volume;
        return 0;
    }

    public IMedia.VideoTrack getCurrentVideoTrack() {
        return null;
    }

    public void setVideoScale(ScaleType scale) {
        this.scale = scale;
    }

    /** Nothing is drawn: there is no surface to lay out again. */
    public void updateVideoSurfaces() {
    }

    /** A track the media offers: its id and its name. */
    public static class TrackDescription {
        public final int id;
        public final String name;

        public TrackDescription(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /** The media's subtitle, audio and video tracks: none, as nothing is decoded. */
    public TrackDescription[] getSpuTracks() {
        return new TrackDescription[0];
    }

    public TrackDescription[] getAudioTracks() {
        return new TrackDescription[0];
    }

    public TrackDescription[] getVideoTracks() {
        return new TrackDescription[0];
    }

    public boolean setSpuTrack(int index) {
        spuTrack = index;
        return true;
    }

    public boolean setAudioTrack(int index) {
        audioTrack = index;
        return true;
    }

    public boolean setVideoTrack(int index) {
        videoTrack = index;
        return true;
    }
}
