/*
 * Stand-in for the VLC player module's CustomDialogs (see com.fof.android.vlcplayer.VLCPlayer): the track
 * selector, a list of the given tracks; a tap hands the track and its type to the callback.
 */
package com.fof.android.vlcplayer.common;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.fof.android.vlcplayer.models.MediaTrackModel;

import java.util.ArrayList;
import java.util.List;

public final class CustomDialogs {
    public interface OnTrackSelected {
        void onTrackSelected(MediaTrackModel track, int trackType);
    }

    private CustomDialogs() {
    }

    public static DialogFragment createForTrackSelector(List<MediaTrackModel> tracks, OnTrackSelected callback) {
        TrackSelectorDialog dialog = new TrackSelectorDialog();
        dialog.tracks = new ArrayList<>(tracks);
        dialog.callback = callback;
        return dialog;
    }

    public static class TrackSelectorDialog extends DialogFragment {
        List<MediaTrackModel> tracks = new ArrayList<>();
        OnTrackSelected callback;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            String[] names = new String[tracks.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = tracks.get(i).name;
            }
            return new AlertDialog.Builder(requireContext())
                    .setItems(names, (d, which) -> {
                        MediaTrackModel track = tracks.get(which);
                        if (callback != null) {
                            callback.onTrackSelected(track, track.trackType);
                        }
                    })
                    .create();
        }
    }
}
