package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.HorizontalGridView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.example.purpleiptv.R;

/**
 * View binding for R.layout.activity_series_detail_info, the series (and movie) detail page of SeriesDetailInfoActivity, as the view-binding generator
 * writes it: bind finds each view by its id below the root.
 */
public final class ActivitySeriesDetailInfoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imgBackdrop;

    @NonNull
    public final ImageView imgBack;

    @NonNull
    public final LinearLayout layoutInfo;

    @NonNull
    public final ImageView imgLogo;

    @NonNull
    public final TextView txtTitle;

    @NonNull
    public final TextView txtInfo;

    @NonNull
    public final TextView txtDescription;

    @NonNull
    public final Button btnPlay;

    @NonNull
    public final Button btnTrailer;

    @NonNull
    public final Button btnFavourite;

    @NonNull
    public final HorizontalGridView hgvSeasons;

    @NonNull
    public final HorizontalGridView hgvEpisodes;

    @NonNull
    public final TextView txtCastTitle;

    @NonNull
    public final HorizontalGridView hgvCast;

    private ActivitySeriesDetailInfoBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView imgBackdrop,
            @NonNull ImageView imgBack,
            @NonNull LinearLayout layoutInfo,
            @NonNull ImageView imgLogo,
            @NonNull TextView txtTitle,
            @NonNull TextView txtInfo,
            @NonNull TextView txtDescription,
            @NonNull Button btnPlay,
            @NonNull Button btnTrailer,
            @NonNull Button btnFavourite,
            @NonNull HorizontalGridView hgvSeasons,
            @NonNull HorizontalGridView hgvEpisodes,
            @NonNull TextView txtCastTitle,
            @NonNull HorizontalGridView hgvCast) {
        this.rootView = rootView;
        this.imgBackdrop = imgBackdrop;
        this.imgBack = imgBack;
        this.layoutInfo = layoutInfo;
        this.imgLogo = imgLogo;
        this.txtTitle = txtTitle;
        this.txtInfo = txtInfo;
        this.txtDescription = txtDescription;
        this.btnPlay = btnPlay;
        this.btnTrailer = btnTrailer;
        this.btnFavourite = btnFavourite;
        this.hgvSeasons = hgvSeasons;
        this.hgvEpisodes = hgvEpisodes;
        this.txtCastTitle = txtCastTitle;
        this.hgvCast = hgvCast;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivitySeriesDetailInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySeriesDetailInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_series_detail_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySeriesDetailInfoBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.imgBackdrop;
            ImageView imgBackdrop = ViewBindings.findChildViewById(rootView, id);
            if (imgBackdrop == null) {
                break missingId;
            }

            id = R.id.imgBack;
            ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
            if (imgBack == null) {
                break missingId;
            }

            id = R.id.layoutInfo;
            LinearLayout layoutInfo = ViewBindings.findChildViewById(rootView, id);
            if (layoutInfo == null) {
                break missingId;
            }

            id = R.id.imgLogo;
            ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
            if (imgLogo == null) {
                break missingId;
            }

            id = R.id.txtTitle;
            TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtTitle == null) {
                break missingId;
            }

            id = R.id.txtInfo;
            TextView txtInfo = ViewBindings.findChildViewById(rootView, id);
            if (txtInfo == null) {
                break missingId;
            }

            id = R.id.txtDescription;
            TextView txtDescription = ViewBindings.findChildViewById(rootView, id);
            if (txtDescription == null) {
                break missingId;
            }

            id = R.id.btnPlay;
            Button btnPlay = ViewBindings.findChildViewById(rootView, id);
            if (btnPlay == null) {
                break missingId;
            }

            id = R.id.btnTrailer;
            Button btnTrailer = ViewBindings.findChildViewById(rootView, id);
            if (btnTrailer == null) {
                break missingId;
            }

            id = R.id.btnFavourite;
            Button btnFavourite = ViewBindings.findChildViewById(rootView, id);
            if (btnFavourite == null) {
                break missingId;
            }

            id = R.id.hgvSeasons;
            HorizontalGridView hgvSeasons = ViewBindings.findChildViewById(rootView, id);
            if (hgvSeasons == null) {
                break missingId;
            }

            id = R.id.hgvEpisodes;
            HorizontalGridView hgvEpisodes = ViewBindings.findChildViewById(rootView, id);
            if (hgvEpisodes == null) {
                break missingId;
            }

            id = R.id.txtCastTitle;
            TextView txtCastTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtCastTitle == null) {
                break missingId;
            }

            id = R.id.hgvCast;
            HorizontalGridView hgvCast = ViewBindings.findChildViewById(rootView, id);
            if (hgvCast == null) {
                break missingId;
            }

            return new ActivitySeriesDetailInfoBinding((ConstraintLayout) rootView, imgBackdrop, imgBack, layoutInfo, imgLogo, txtTitle, txtInfo, txtDescription, btnPlay, btnTrailer, btnFavourite, hgvSeasons, hgvEpisodes, txtCastTitle, hgvCast);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
