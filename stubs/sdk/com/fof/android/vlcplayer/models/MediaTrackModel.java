/*
 * Stand-in for the VLC player module's MediaTrackModel (see com.fof.android.vlcplayer.VLCPlayer): a track of one
 * type (0 subtitles, 1 audio, 2 video), as VLCPlayer.getTrackInfo lists them.
 */
package com.fof.android.vlcplayer.models;

public class MediaTrackModel extends TrackModel {
    public final int trackType;

    public MediaTrackModel(int id, String name, int trackType) {
        super(id, name);
        this.trackType = trackType;
    }
}
