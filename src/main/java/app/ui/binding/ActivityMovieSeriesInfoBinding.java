package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.example.purpleiptv.R;

/**
 * View binding for R.layout.activity_movie_series_info, the movie detail page of MovieSeriesInfoActivity, as the view-binding generator
 * writes it: bind finds each view by its id below the root.
 */
public final class ActivityMovieSeriesInfoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imgBackdrop;

    @NonNull
    public final ImageView imgBack;

    @NonNull
    public final LinearLayout layoutInfo;

    @NonNull
    public final ImageView imgTitleLogo;

    @NonNull
    public final TextView txtTitleShowDetails;

    @NonNull
    public final FrameLayout headerContainer;

    @NonNull
    public final Button btnPlay;

    @NonNull
    public final Button btnResume;

    @NonNull
    public final Button btnFavourite;

    @NonNull
    public final LinearLayout llDownload;

    @NonNull
    public final ImageView imgDownload;

    @NonNull
    public final LinearLayout llDownloadingProgress;

    @NonNull
    public final ProgressBar pbDownloading;

    @NonNull
    public final TextView txtDownloadProgress;

    private ActivityMovieSeriesInfoBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView imgBackdrop,
            @NonNull ImageView imgBack,
            @NonNull LinearLayout layoutInfo,
            @NonNull ImageView imgTitleLogo,
            @NonNull TextView txtTitleShowDetails,
            @NonNull FrameLayout headerContainer,
            @NonNull Button btnPlay,
            @NonNull Button btnResume,
            @NonNull Button btnFavourite,
            @NonNull LinearLayout llDownload,
            @NonNull ImageView imgDownload,
            @NonNull LinearLayout llDownloadingProgress,
            @NonNull ProgressBar pbDownloading,
            @NonNull TextView txtDownloadProgress) {
        this.rootView = rootView;
        this.imgBackdrop = imgBackdrop;
        this.imgBack = imgBack;
        this.layoutInfo = layoutInfo;
        this.imgTitleLogo = imgTitleLogo;
        this.txtTitleShowDetails = txtTitleShowDetails;
        this.headerContainer = headerContainer;
        this.btnPlay = btnPlay;
        this.btnResume = btnResume;
        this.btnFavourite = btnFavourite;
        this.llDownload = llDownload;
        this.imgDownload = imgDownload;
        this.llDownloadingProgress = llDownloadingProgress;
        this.pbDownloading = pbDownloading;
        this.txtDownloadProgress = txtDownloadProgress;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityMovieSeriesInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMovieSeriesInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_movie_series_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMovieSeriesInfoBinding bind(@NonNull View rootView) {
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

            id = R.id.imgTitleLogo;
            ImageView imgTitleLogo = ViewBindings.findChildViewById(rootView, id);
            if (imgTitleLogo == null) {
                break missingId;
            }

            id = R.id.txtTitleShowDetails;
            TextView txtTitleShowDetails = ViewBindings.findChildViewById(rootView, id);
            if (txtTitleShowDetails == null) {
                break missingId;
            }

            id = R.id.headerContainer;
            FrameLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
            if (headerContainer == null) {
                break missingId;
            }

            id = R.id.btnPlay;
            Button btnPlay = ViewBindings.findChildViewById(rootView, id);
            if (btnPlay == null) {
                break missingId;
            }

            id = R.id.btnResume;
            Button btnResume = ViewBindings.findChildViewById(rootView, id);
            if (btnResume == null) {
                break missingId;
            }

            id = R.id.btnFavourite;
            Button btnFavourite = ViewBindings.findChildViewById(rootView, id);
            if (btnFavourite == null) {
                break missingId;
            }

            id = R.id.llDownload;
            LinearLayout llDownload = ViewBindings.findChildViewById(rootView, id);
            if (llDownload == null) {
                break missingId;
            }

            id = R.id.imgDownload;
            ImageView imgDownload = ViewBindings.findChildViewById(rootView, id);
            if (imgDownload == null) {
                break missingId;
            }

            id = R.id.llDownloadingProgress;
            LinearLayout llDownloadingProgress = ViewBindings.findChildViewById(rootView, id);
            if (llDownloadingProgress == null) {
                break missingId;
            }

            id = R.id.pbDownloading;
            ProgressBar pbDownloading = ViewBindings.findChildViewById(rootView, id);
            if (pbDownloading == null) {
                break missingId;
            }

            id = R.id.txtDownloadProgress;
            TextView txtDownloadProgress = ViewBindings.findChildViewById(rootView, id);
            if (txtDownloadProgress == null) {
                break missingId;
            }

            return new ActivityMovieSeriesInfoBinding((ConstraintLayout) rootView, imgBackdrop, imgBack, layoutInfo, imgTitleLogo, txtTitleShowDetails, headerContainer, btnPlay, btnResume, btnFavourite, llDownload, imgDownload, llDownloadingProgress, pbDownloading, txtDownloadProgress);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
