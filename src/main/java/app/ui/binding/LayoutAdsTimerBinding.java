package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.purpleiptv.R;

/**
 * View binding for res/layout/layout_ads_timer.xml, as the Android build generates it: the views that the
 * screen reads, found by id below the root.
 */
public final class LayoutAdsTimerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View circularProgressBar;

    @NonNull
    public final FrameLayout flAdsTimer;

    @NonNull
    public final ConstraintLayout layoutAdsInfo;

    @NonNull
    public final TextView txtAdsCountdown;

    @NonNull
    public final TextView txtAdsCounter;

    @NonNull
    public final TextView txtAdsMsg;

    @NonNull
    public final TextView txtAdsCount;

    private LayoutAdsTimerBinding(@NonNull ConstraintLayout rootView, @NonNull View circularProgressBar, @NonNull FrameLayout flAdsTimer, @NonNull ConstraintLayout layoutAdsInfo, @NonNull TextView txtAdsCountdown, @NonNull TextView txtAdsCounter, @NonNull TextView txtAdsMsg, @NonNull TextView txtAdsCount) {
        this.rootView = rootView;
        this.circularProgressBar = circularProgressBar;
        this.flAdsTimer = flAdsTimer;
        this.layoutAdsInfo = layoutAdsInfo;
        this.txtAdsCountdown = txtAdsCountdown;
        this.txtAdsCounter = txtAdsCounter;
        this.txtAdsMsg = txtAdsMsg;
        this.txtAdsCount = txtAdsCount;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutAdsTimerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutAdsTimerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_ads_timer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutAdsTimerBinding bind(@NonNull View rootView) {
        // The first view that is missing ends the look-up; its id names it in the message.
        int id;
        missingId: {
            id = R.id.circularProgressBar;
            View circularProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (circularProgressBar == null) {
                break missingId;
            }

            id = R.id.flAdsTimer;
            FrameLayout flAdsTimer = ViewBindings.findChildViewById(rootView, id);
            if (flAdsTimer == null) {
                break missingId;
            }

            id = R.id.layoutAdsInfo;
            ConstraintLayout layoutAdsInfo = ViewBindings.findChildViewById(rootView, id);
            if (layoutAdsInfo == null) {
                break missingId;
            }

            id = R.id.txtAdsCountdown;
            TextView txtAdsCountdown = ViewBindings.findChildViewById(rootView, id);
            if (txtAdsCountdown == null) {
                break missingId;
            }

            id = R.id.txtAdsCounter;
            TextView txtAdsCounter = ViewBindings.findChildViewById(rootView, id);
            if (txtAdsCounter == null) {
                break missingId;
            }

            id = R.id.txtAdsMsg;
            TextView txtAdsMsg = ViewBindings.findChildViewById(rootView, id);
            if (txtAdsMsg == null) {
                break missingId;
            }

            id = R.id.txtAdsCount;
            TextView txtAdsCount = ViewBindings.findChildViewById(rootView, id);
            if (txtAdsCount == null) {
                break missingId;
            }

            return new LayoutAdsTimerBinding((ConstraintLayout) rootView, circularProgressBar, flAdsTimer, layoutAdsInfo, txtAdsCountdown, txtAdsCounter, txtAdsMsg, txtAdsCount);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
