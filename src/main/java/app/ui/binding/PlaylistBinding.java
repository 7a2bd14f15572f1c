package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.purpleiptv.R;

/**
 * View binding for res/layout/playlist.xml, as the Android build generates it: the views that the
 * screen reads, found by id below the root.
 */
public final class PlaylistBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout linearDelete;

    @NonNull
    public final LinearLayout linearEdit;

    @NonNull
    public final PlaybackControls toolbar;

    @NonNull
    public final VerticalGridView vgvPlaylist;

    private PlaylistBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout linearDelete, @NonNull LinearLayout linearEdit, @NonNull PlaybackControls toolbar, @NonNull VerticalGridView vgvPlaylist) {
        this.rootView = rootView;
        this.linearDelete = linearDelete;
        this.linearEdit = linearEdit;
        this.toolbar = toolbar;
        this.vgvPlaylist = vgvPlaylist;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PlaylistBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlaylistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.playlist, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlaylistBinding bind(@NonNull View rootView) {
        // The first view that is missing ends the look-up; its id names it in the message.
        int id;
        missingId: {
            id = R.id.linearDelete;
            LinearLayout linearDelete = ViewBindings.findChildViewById(rootView, id);
            if (linearDelete == null) {
                break missingId;
            }

            id = R.id.linearEdit;
            LinearLayout linearEdit = ViewBindings.findChildViewById(rootView, id);
            if (linearEdit == null) {
                break missingId;
            }

            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            PlaybackControls binding_toolbar = PlaybackControls.bind(toolbar);

            id = R.id.vgvPlaylist;
            VerticalGridView vgvPlaylist = ViewBindings.findChildViewById(rootView, id);
            if (vgvPlaylist == null) {
                break missingId;
            }

            return new PlaylistBinding((ConstraintLayout) rootView, linearDelete, linearEdit, binding_toolbar, vgvPlaylist);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
