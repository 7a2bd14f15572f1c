package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.purpleiptv.R;

/**
 * View binding for res/layout/catch_up_setting_fragment.xml, as the Android build generates it: the views that the
 * screen reads, found by id below the root.
 */
public final class CatchUpSettingFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout btnCatchUpStreamcreed;

    @NonNull
    public final LinearLayout btnCatchUpXtream;

    @NonNull
    public final ImageView radioCatchUpStreamcreed;

    @NonNull
    public final ImageView radioCatchUpXtream;

    @NonNull
    public final TextView txtCatchUpStreamcreed;

    @NonNull
    public final TextView txtCatchUpXtream;

    private CatchUpSettingFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout btnCatchUpStreamcreed, @NonNull LinearLayout btnCatchUpXtream, @NonNull ImageView radioCatchUpStreamcreed, @NonNull ImageView radioCatchUpXtream, @NonNull TextView txtCatchUpStreamcreed, @NonNull TextView txtCatchUpXtream) {
        this.rootView = rootView;
        this.btnCatchUpStreamcreed = btnCatchUpStreamcreed;
        this.btnCatchUpXtream = btnCatchUpXtream;
        this.radioCatchUpStreamcreed = radioCatchUpStreamcreed;
        this.radioCatchUpXtream = radioCatchUpXtream;
        this.txtCatchUpStreamcreed = txtCatchUpStreamcreed;
        this.txtCatchUpXtream = txtCatchUpXtream;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CatchUpSettingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CatchUpSettingFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.catch_up_setting_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CatchUpSettingFragmentBinding bind(@NonNull View rootView) {
        // The first view that is missing ends the look-up; its id names it in the message.
        int id;
        missingId: {
            id = R.id.btnCatchUpStreamcreed;
            LinearLayout btnCatchUpStreamcreed = ViewBindings.findChildViewById(rootView, id);
            if (btnCatchUpStreamcreed == null) {
                break missingId;
            }

            id = R.id.btnCatchUpXtream;
            LinearLayout btnCatchUpXtream = ViewBindings.findChildViewById(rootView, id);
            if (btnCatchUpXtream == null) {
                break missingId;
            }

            id = R.id.radioCatchUpStreamcreed;
            ImageView radioCatchUpStreamcreed = ViewBindings.findChildViewById(rootView, id);
            if (radioCatchUpStreamcreed == null) {
                break missingId;
            }

            id = R.id.radioCatchUpXtream;
            ImageView radioCatchUpXtream = ViewBindings.findChildViewById(rootView, id);
            if (radioCatchUpXtream == null) {
                break missingId;
            }

            id = R.id.txtCatchUpStreamcreed;
            TextView txtCatchUpStreamcreed = ViewBindings.findChildViewById(rootView, id);
            if (txtCatchUpStreamcreed == null) {
                break missingId;
            }

            id = R.id.txtCatchUpXtream;
            TextView txtCatchUpXtream = ViewBindings.findChildViewById(rootView, id);
            if (txtCatchUpXtream == null) {
                break missingId;
            }

            return new CatchUpSettingFragmentBinding((ConstraintLayout) rootView, btnCatchUpStreamcreed, btnCatchUpXtream, radioCatchUpStreamcreed, radioCatchUpXtream, txtCatchUpStreamcreed, txtCatchUpXtream);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
