package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alletec.player.views.CircularProgressBar;
import com.example.purpleiptv.R;

/**
 * View binding for R.layout.progress_holder, the ad countdown that the player layouts (live TV, player, channel
 * detail) include.
 */
public final class ProgressHolderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final FrameLayout flAdsTimer;
    @NonNull
    public final TextView txtAdsMsg;
    @NonNull
    public final LinearLayout layoutAdsInfo;
    @NonNull
    public final TextView txtAdsCount;
    @NonNull
    public final CircularProgressBar circularProgressBar;
    @NonNull
    public final TextView txtAdsCountdown;
    @NonNull
    public final TextView txtAdsCounter;

    private ProgressHolderBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout flAdsTimer, @NonNull TextView txtAdsMsg, @NonNull LinearLayout layoutAdsInfo, @NonNull TextView txtAdsCount, @NonNull CircularProgressBar circularProgressBar, @NonNull TextView txtAdsCountdown, @NonNull TextView txtAdsCounter) {
        this.rootView = rootView;
        this.flAdsTimer = flAdsTimer;
        this.txtAdsMsg = txtAdsMsg;
        this.layoutAdsInfo = layoutAdsInfo;
        this.txtAdsCount = txtAdsCount;
        this.circularProgressBar = circularProgressBar;
        this.txtAdsCountdown = txtAdsCountdown;
        this.txtAdsCounter = txtAdsCounter;
    }

    @Override  // ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProgressHolderBinding bind(@NonNull View view) {
        int id;
        FrameLayout flAdsTimer = ViewBindings.findChildViewById(view, id = R.id.fl_ads_timer);
        if (flAdsTimer == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        TextView txtAdsMsg = ViewBindings.findChildViewById(view, id = R.id.txt_ads_msg);
        if (txtAdsMsg == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        LinearLayout layoutAdsInfo = ViewBindings.findChildViewById(view, id = R.id.layout_ads_info);
        if (layoutAdsInfo == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        TextView txtAdsCount = ViewBindings.findChildViewById(view, id = R.id.txt_ads_count);
        if (txtAdsCount == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        CircularProgressBar circularProgressBar = ViewBindings.findChildViewById(view, id = R.id.circular_progress_bar);
        if (circularProgressBar == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        TextView txtAdsCountdown = ViewBindings.findChildViewById(view, id = R.id.txt_ads_countdown);
        if (txtAdsCountdown == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        TextView txtAdsCounter = ViewBindings.findChildViewById(view, id = R.id.txt_ads_counter);
        if (txtAdsCounter == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        return new ProgressHolderBinding((ConstraintLayout) view, flAdsTimer, txtAdsMsg, layoutAdsInfo, txtAdsCount, circularProgressBar, txtAdsCountdown, txtAdsCounter);
    }
}
