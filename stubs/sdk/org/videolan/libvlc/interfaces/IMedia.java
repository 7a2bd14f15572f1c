/*
 * Stand-in for libVLC's IMedia (org.videolan.libvlc.interfaces; see org.videolan.libvlc.MediaPlayer): the video
 * track description the screens read.
 */
package org.videolan.libvlc.interfaces;

public interface IMedia {
    class VideoTrack {
        public final int width;
        public final int height;

        public VideoTrack(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
