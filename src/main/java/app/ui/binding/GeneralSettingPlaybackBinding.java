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
 * View binding for res/layout/general_setting_playback.xml, as the Android build generates it: the views that the
 * screen reads, found by id below the root.
 */
public final class GeneralSettingPlaybackBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout layoutAskAtVideoStartup;

    @NonNull
    public final ConstraintLayout layoutResume;

    @NonNull
    public final ConstraintLayout layoutStartOver;

    @NonNull
    public final ImageView radioAskAtVideoStartup;

    @NonNull
    public final ImageView radioNo;

    @NonNull
    public final ImageView radioYes;

    @NonNull
    public final TextView txtAskAtVideoStartup;

    @NonNull
    public final TextView txtNo;

    @NonNull
    public final TextView txtResumePlayback;

    @NonNull
    public final TextView txtYes;

    private GeneralSettingPlaybackBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout layoutAskAtVideoStartup, @NonNull ConstraintLayout layoutResume, @NonNull ConstraintLayout layoutStartOver, @NonNull ImageView radioAskAtVideoStartup, @NonNull ImageView radioNo, @NonNull ImageView radioYes, @NonNull TextView txtAskAtVideoStartup, @NonNull TextView txtNo, @NonNull TextView txtResumePlayback, @NonNull TextView txtYes) {
        this.rootView = rootView;
        this.layoutAskAtVideoStartup = layoutAskAtVideoStartup;
        this.layoutResume = layoutResume;
        this.layoutStartOver = layoutStartOver;
        this.radioAskAtVideoStartup = radioAskAtVideoStartup;
        this.radioNo = radioNo;
        this.radioYes = radioYes;
        this.txtAskAtVideoStartup = txtAskAtVideoStartup;
        this.txtNo = txtNo;
        this.txtResumePlayback = txtResumePlayback;
        this.txtYes = txtYes;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GeneralSettingPlaybackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GeneralSettingPlaybackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.general_setting_playback, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GeneralSettingPlaybackBinding bind(@NonNull View rootView) {
        // The first view that is missing ends the look-up; its id names it in the message.
        int id;
        missingId: {
            id = R.id.layoutAskAtVideoStartup;
            ConstraintLayout layoutAskAtVideoStartup = ViewBindings.findChildViewById(rootView, id);
            if (layoutAskAtVideoStartup == null) {
                break missingId;
            }

            id = R.id.layoutResume;
            ConstraintLayout layoutResume = ViewBindings.findChildViewById(rootView, id);
            if (layoutResume == null) {
                break missingId;
            }

            id = R.id.layoutStartOver;
            ConstraintLayout layoutStartOver = ViewBindings.findChildViewById(rootView, id);
            if (layoutStartOver == null) {
                break missingId;
            }

            id = R.id.radioAskAtVideoStartup;
            ImageView radioAskAtVideoStartup = ViewBindings.findChildViewById(rootView, id);
            if (radioAskAtVideoStartup == null) {
                break missingId;
            }

            id = R.id.radioNo;
            ImageView radioNo = ViewBindings.findChildViewById(rootView, id);
            if (radioNo == null) {
                break missingId;
            }

            id = R.id.radioYes;
            ImageView radioYes = ViewBindings.findChildViewById(rootView, id);
            if (radioYes == null) {
                break missingId;
            }

            id = R.id.txtAskAtVideoStartup;
            TextView txtAskAtVideoStartup = ViewBindings.findChildViewById(rootView, id);
            if (txtAskAtVideoStartup == null) {
                break missingId;
            }

            id = R.id.txtNo;
            TextView txtNo = ViewBindings.findChildViewById(rootView, id);
            if (txtNo == null) {
                break missingId;
            }

            id = R.id.txtResumePlayback;
            TextView txtResumePlayback = ViewBindings.findChildViewById(rootView, id);
            if (txtResumePlayback == null) {
                break missingId;
            }

            id = R.id.txtYes;
            TextView txtYes = ViewBindings.findChildViewById(rootView, id);
            if (txtYes == null) {
                break missingId;
            }

            return new GeneralSettingPlaybackBinding((ConstraintLayout) rootView, layoutAskAtVideoStartup, layoutResume, layoutStartOver, radioAskAtVideoStartup, radioNo, radioYes, txtAskAtVideoStartup, txtNo, txtResumePlayback, txtYes);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
