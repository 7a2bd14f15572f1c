/* Stand-in for the VLC player module's TrackModel (see com.fof.android.vlcplayer.VLCPlayer): a track's id and name. */
package com.fof.android.vlcplayer.models;

public class TrackModel {
    public final int id;
    public final String name;

    public TrackModel(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
