package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.example.purpleiptv.R;

/**
 * View binding for R.layout.playlist_item, a playlist tile of PlaylistAdapter, as the view-binding generator
 * writes it: bind finds each view by its id below the root.
 */
public final class PlaylistItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout llRoot;

    @NonNull
    public final ImageView ivPlaylistIcon;

    @NonNull
    public final TextView textPlaylistName;

    @NonNull
    public final TextView textPlaylistDns;

    @NonNull
    public final LinearLayout llOverlayEdit;

    @NonNull
    public final LinearLayout llOverlayDelete;

    private PlaylistItemBinding(@NonNull LinearLayout rootView,
                                @NonNull LinearLayout llRoot,
                                @NonNull ImageView ivPlaylistIcon,
                                @NonNull TextView textPlaylistName,
                                @NonNull TextView textPlaylistDns,
                                @NonNull LinearLayout llOverlayEdit,
                                @NonNull LinearLayout llOverlayDelete) {
        this.rootView = rootView;
        this.llRoot = llRoot;
        this.ivPlaylistIcon = ivPlaylistIcon;
        this.textPlaylistName = textPlaylistName;
        this.textPlaylistDns = textPlaylistDns;
        this.llOverlayEdit = llOverlayEdit;
        this.llOverlayDelete = llOverlayDelete;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static PlaylistItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlaylistItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.playlist_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlaylistItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.ivPlaylistIcon;
            ImageView ivPlaylistIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivPlaylistIcon == null) {
                break missingId;
            }

            id = R.id.textPlaylistName;
            TextView textPlaylistName = ViewBindings.findChildViewById(rootView, id);
            if (textPlaylistName == null) {
                break missingId;
            }

            id = R.id.textPlaylistDns;
            TextView textPlaylistDns = ViewBindings.findChildViewById(rootView, id);
            if (textPlaylistDns == null) {
                break missingId;
            }

            id = R.id.llOverlayEdit;
            LinearLayout llOverlayEdit = ViewBindings.findChildViewById(rootView, id);
            if (llOverlayEdit == null) {
                break missingId;
            }

            id = R.id.llOverlayDelete;
            LinearLayout llOverlayDelete = ViewBindings.findChildViewById(rootView, id);
            if (llOverlayDelete == null) {
                break missingId;
            }

            LinearLayout llRoot = (LinearLayout) rootView;
            return new PlaylistItemBinding((LinearLayout) rootView, llRoot, ivPlaylistIcon, textPlaylistName, textPlaylistDns, llOverlayEdit, llOverlayDelete);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
