package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.HorizontalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.purpleiptv.R;

/**
 * View binding for res/layout/activity_series_detail.xml, as the Android build generates it: the views that the
 * screen reads, found by id below the root.
 */
public final class ActivitySeriesDetailBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView btnBack;

    @NonNull
    public final HorizontalGridView hgvEpisodes;

    @NonNull
    public final HorizontalGridView hgvSeasons;

    @NonNull
    public final ImageView imgBackdrop;

    @NonNull
    public final ImageView imgTitleLogo;

    @NonNull
    public final TextView txtInfo;

    @NonNull
    public final TextView txtTitleShowDetails;

    private ActivitySeriesDetailBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnBack, @NonNull HorizontalGridView hgvEpisodes, @NonNull HorizontalGridView hgvSeasons, @NonNull ImageView imgBackdrop, @NonNull ImageView imgTitleLogo, @NonNull TextView txtInfo, @NonNull TextView txtTitleShowDetails) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.hgvEpisodes = hgvEpisodes;
        this.hgvSeasons = hgvSeasons;
        this.imgBackdrop = imgBackdrop;
        this.imgTitleLogo = imgTitleLogo;
        this.txtInfo = txtInfo;
        this.txtTitleShowDetails = txtTitleShowDetails;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySeriesDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySeriesDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_series_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySeriesDetailBinding bind(@NonNull View rootView) {
        // The first view that is missing ends the look-up; its id names it in the message.
        int id;
        missingId: {
            id = R.id.btnBack;
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.hgvEpisodes;
            HorizontalGridView hgvEpisodes = ViewBindings.findChildViewById(rootView, id);
            if (hgvEpisodes == null) {
                break missingId;
            }

            id = R.id.hgvSeasons;
            HorizontalGridView hgvSeasons = ViewBindings.findChildViewById(rootView, id);
            if (hgvSeasons == null) {
                break missingId;
            }

            id = R.id.imgBackdrop;
            ImageView imgBackdrop = ViewBindings.findChildViewById(rootView, id);
            if (imgBackdrop == null) {
                break missingId;
            }

            id = R.id.imgTitleLogo;
            ImageView imgTitleLogo = ViewBindings.findChildViewById(rootView, id);
            if (imgTitleLogo == null) {
                break missingId;
            }

            id = R.id.txtInfo;
            TextView txtInfo = ViewBindings.findChildViewById(rootView, id);
            if (txtInfo == null) {
                break missingId;
            }

            id = R.id.txtTitleShowDetails;
            TextView txtTitleShowDetails = ViewBindings.findChildViewById(rootView, id);
            if (txtTitleShowDetails == null) {
                break missingId;
            }

            return new ActivitySeriesDetailBinding((ConstraintLayout) rootView, btnBack, hgvEpisodes, hgvSeasons, imgBackdrop, imgTitleLogo, txtInfo, txtTitleShowDetails);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
