package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.purpleiptv.R;

/**
 * View binding for res/layout/layout_gesture.xml, as the Android build generates it: the views that the
 * screen reads, found by id below the root.
 */
public final class LayoutGestureBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView txtBrightness;

    @NonNull
    public final TextView txtVolume;

    private LayoutGestureBinding(@NonNull ConstraintLayout rootView, @NonNull TextView txtBrightness, @NonNull TextView txtVolume) {
        this.rootView = rootView;
        this.txtBrightness = txtBrightness;
        this.txtVolume = txtVolume;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutGestureBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutGestureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_gesture, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutGestureBinding bind(@NonNull View rootView) {
        // The first view that is missing ends the look-up; its id names it in the message.
        int id;
        missingId: {
            id = R.id.txtBrightness;
            TextView txtBrightness = ViewBindings.findChildViewById(rootView, id);
            if (txtBrightness == null) {
                break missingId;
            }

            id = R.id.txtVolume;
            TextView txtVolume = ViewBindings.findChildViewById(rootView, id);
            if (txtVolume == null) {
                break missingId;
            }

            return new LayoutGestureBinding((ConstraintLayout) rootView, txtBrightness, txtVolume);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
