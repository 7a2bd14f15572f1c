package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.purpleiptv.R;

/**
 * View binding for res/layout/general_setting_other.xml, as the Android build generates it: the views that the
 * screen reads, found by id below the root.
 */
public final class GeneralSettingOtherBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout layoutAutoStart;

    @NonNull
    public final ConstraintLayout layoutEnableDisable;

    @NonNull
    public final ConstraintLayout layoutHomeBackgroundPlay;

    @NonNull
    public final ImageView radioAutoStart;

    @NonNull
    public final ImageView radioEnableDisable;

    @NonNull
    public final ImageView radioHomeBackgroundPlay;

    @NonNull
    public final TextView txtAutoStart;

    @NonNull
    public final TextView txtEnableDisable;

    @NonNull
    public final TextView txtHomeBackgroundPlay;

    private GeneralSettingOtherBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout layoutAutoStart, @NonNull ConstraintLayout layoutEnableDisable, @NonNull ConstraintLayout layoutHomeBackgroundPlay, @NonNull ImageView radioAutoStart, @NonNull ImageView radioEnableDisable, @NonNull ImageView radioHomeBackgroundPlay, @NonNull TextView txtAutoStart, @NonNull TextView txtEnableDisable, @NonNull TextView txtHomeBackgroundPlay) {
        this.rootView = rootView;
        this.layoutAutoStart = layoutAutoStart;
        this.layoutEnableDisable = layoutEnableDisable;
        this.layoutHomeBackgroundPlay = layoutHomeBackgroundPlay;
        this.radioAutoStart = radioAutoStart;
        this.radioEnableDisable = radioEnableDisable;
        this.radioHomeBackgroundPlay = radioHomeBackgroundPlay;
        this.txtAutoStart = txtAutoStart;
        this.txtEnableDisable = txtEnableDisable;
        this.txtHomeBackgroundPlay = txtHomeBackgroundPlay;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GeneralSettingOtherBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GeneralSettingOtherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.general_setting_other, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GeneralSettingOtherBinding bind(@NonNull View rootView) {
        // The first view that is missing ends the look-up; its id names it in the message.
        int id;
        missingId: {
            id = R.id.layoutAutoStart;
            ConstraintLayout layoutAutoStart = ViewBindings.findChildViewById(rootView, id);
            if (layoutAutoStart == null) {
                break missingId;
            }

            id = R.id.layoutEnableDisable;
            ConstraintLayout layoutEnableDisable = ViewBindings.findChildViewById(rootView, id);
            if (layoutEnableDisable == null) {
                break missingId;
            }

            id = R.id.layoutHomeBackgroundPlay;
            ConstraintLayout layoutHomeBackgroundPlay = ViewBindings.findChildViewById(rootView, id);
            if (layoutHomeBackgroundPlay == null) {
                break missingId;
            }

            id = R.id.radioAutoStart;
            ImageView radioAutoStart = ViewBindings.findChildViewById(rootView, id);
            if (radioAutoStart == null) {
                break missingId;
            }

            id = R.id.radioEnableDisable;
            ImageView radioEnableDisable = ViewBindings.findChildViewById(rootView, id);
            if (radioEnableDisable == null) {
                break missingId;
            }

            id = R.id.radioHomeBackgroundPlay;
            ImageView radioHomeBackgroundPlay = ViewBindings.findChildViewById(rootView, id);
            if (radioHomeBackgroundPlay == null) {
                break missingId;
            }

            id = R.id.txtAutoStart;
            TextView txtAutoStart = ViewBindings.findChildViewById(rootView, id);
            if (txtAutoStart == null) {
                break missingId;
            }

            id = R.id.txtEnableDisable;
            TextView txtEnableDisable = ViewBindings.findChildViewById(rootView, id);
            if (txtEnableDisable == null) {
                break missingId;
            }

            id = R.id.txtHomeBackgroundPlay;
            TextView txtHomeBackgroundPlay = ViewBindings.findChildViewById(rootView, id);
            if (txtHomeBackgroundPlay == null) {
                break missingId;
            }

            return new GeneralSettingOtherBinding((ConstraintLayout) rootView, layoutAutoStart, layoutEnableDisable, layoutHomeBackgroundPlay, radioAutoStart, radioEnableDisable, radioHomeBackgroundPlay, txtAutoStart, txtEnableDisable, txtHomeBackgroundPlay);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
