package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.purpleiptv.R;

/**
 * View binding for res/layout/activity_splash.xml, as the Android build generates it: the views that the
 * screen reads, found by id below the root.
 */
public final class ActivitySplashBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnContinue;

    @NonNull
    public final Button btnExit;

    @NonNull
    public final CheckBox checkboxAgree;

    @NonNull
    public final Group grpIAgree;

    @NonNull
    public final ConstraintLayout headerLayout;

    @NonNull
    public final ImageView imgLogo;

    @NonNull
    public final ImageView imgSplash;

    @NonNull
    public final ConstraintLayout layoutAgree;

    @NonNull
    public final ProgressBar splashLoader;

    @NonNull
    public final TextView txtAgree;

    @NonNull
    public final TextView txtHeaderLayoutTitle;

    @NonNull
    public final TextView txtLegalMsg;

    @NonNull
    public final VideoView videoView;

    private ActivitySplashBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnContinue, @NonNull Button btnExit, @NonNull CheckBox checkboxAgree, @NonNull Group grpIAgree, @NonNull ConstraintLayout headerLayout, @NonNull ImageView imgLogo, @NonNull ImageView imgSplash, @NonNull ConstraintLayout layoutAgree, @NonNull ProgressBar splashLoader, @NonNull TextView txtAgree, @NonNull TextView txtHeaderLayoutTitle, @NonNull TextView txtLegalMsg, @NonNull VideoView videoView) {
        this.rootView = rootView;
        this.btnContinue = btnContinue;
        this.btnExit = btnExit;
        this.checkboxAgree = checkboxAgree;
        this.grpIAgree = grpIAgree;
        this.headerLayout = headerLayout;
        this.imgLogo = imgLogo;
        this.imgSplash = imgSplash;
        this.layoutAgree = layoutAgree;
        this.splashLoader = splashLoader;
        this.txtAgree = txtAgree;
        this.txtHeaderLayoutTitle = txtHeaderLayoutTitle;
        this.txtLegalMsg = txtLegalMsg;
        this.videoView = videoView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySplashBinding bind(@NonNull View rootView) {
        // The first view that is missing ends the look-up; its id names it in the message.
        int id;
        missingId: {
            id = R.id.btnContinue;
            Button btnContinue = ViewBindings.findChildViewById(rootView, id);
            if (btnContinue == null) {
                break missingId;
            }

            id = R.id.btnExit;
            Button btnExit = ViewBindings.findChildViewById(rootView, id);
            if (btnExit == null) {
                break missingId;
            }

            id = R.id.checkboxAgree;
            CheckBox checkboxAgree = ViewBindings.findChildViewById(rootView, id);
            if (checkboxAgree == null) {
                break missingId;
            }

            id = R.id.grpIAgree;
            Group grpIAgree = ViewBindings.findChildViewById(rootView, id);
            if (grpIAgree == null) {
                break missingId;
            }

            id = R.id.headerLayout;
            ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = R.id.imgLogo;
            ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
            if (imgLogo == null) {
                break missingId;
            }

            id = R.id.imgSplash;
            ImageView imgSplash = ViewBindings.findChildViewById(rootView, id);
            if (imgSplash == null) {
                break missingId;
            }

            id = R.id.layoutAgree;
            ConstraintLayout layoutAgree = ViewBindings.findChildViewById(rootView, id);
            if (layoutAgree == null) {
                break missingId;
            }

            id = R.id.splashLoader;
            ProgressBar splashLoader = ViewBindings.findChildViewById(rootView, id);
            if (splashLoader == null) {
                break missingId;
            }

            id = R.id.txtAgree;
            TextView txtAgree = ViewBindings.findChildViewById(rootView, id);
            if (txtAgree == null) {
                break missingId;
            }

            id = R.id.txtHeaderLayoutTitle;
            TextView txtHeaderLayoutTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtHeaderLayoutTitle == null) {
                break missingId;
            }

            id = R.id.txtLegalMsg;
            TextView txtLegalMsg = ViewBindings.findChildViewById(rootView, id);
            if (txtLegalMsg == null) {
                break missingId;
            }

            id = R.id.videoView;
            VideoView videoView = ViewBindings.findChildViewById(rootView, id);
            if (videoView == null) {
                break missingId;
            }

            return new ActivitySplashBinding((ConstraintLayout) rootView, btnContinue, btnExit, checkboxAgree, grpIAgree, headerLayout, imgLogo, imgSplash, layoutAgree, splashLoader, txtAgree, txtHeaderLayoutTitle, txtLegalMsg, videoView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
