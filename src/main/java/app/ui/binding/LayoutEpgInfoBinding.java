package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.purpleiptv.R;

/**
 * View binding for res/layout/layout_epg_info.xml, as the Android build generates it: the views that the
 * screen reads, found by id below the root.
 */
public final class LayoutEpgInfoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView favouriteButton;

    @NonNull
    public final ImageView imgEpgCatchup;

    @NonNull
    public final ImageView recordButton;

    private LayoutEpgInfoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView favouriteButton, @NonNull ImageView imgEpgCatchup, @NonNull ImageView recordButton) {
        this.rootView = rootView;
        this.favouriteButton = favouriteButton;
        this.imgEpgCatchup = imgEpgCatchup;
        this.recordButton = recordButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutEpgInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutEpgInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_epg_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutEpgInfoBinding bind(@NonNull View rootView) {
        // The first view that is missing ends the look-up; its id names it in the message.
        int id;
        missingId: {
            id = R.id.favouriteButton;
            ImageView favouriteButton = ViewBindings.findChildViewById(rootView, id);
            if (favouriteButton == null) {
                break missingId;
            }

            id = R.id.imgEpgCatchup;
            ImageView imgEpgCatchup = ViewBindings.findChildViewById(rootView, id);
            if (imgEpgCatchup == null) {
                break missingId;
            }

            id = R.id.recordButton;
            ImageView recordButton = ViewBindings.findChildViewById(rootView, id);
            if (recordButton == null) {
                break missingId;
            }

            return new LayoutEpgInfoBinding((ConstraintLayout) rootView, favouriteButton, imgEpgCatchup, recordButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
