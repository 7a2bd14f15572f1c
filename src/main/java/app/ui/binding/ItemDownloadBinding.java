package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.example.purpleiptv.R;

/**
 * View binding for R.layout.item_download, a download row of DownloadAdapter, as the view-binding generator
 * writes it: bind finds each view by its id below the root.
 */
public final class ItemDownloadBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView posterImage;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView plotText;

    @NonNull
    public final ImageView btnPlay;

    @NonNull
    public final ConstraintLayout constraintDownloadActions;

    @NonNull
    public final LinearLayout llDownloadStatus;

    @NonNull
    public final ImageView statusIcon;

    @NonNull
    public final LinearLayout llDownloadingProgress;

    @NonNull
    public final ProgressBar downloadProgress;

    @NonNull
    public final TextView progressText;

    private ItemDownloadBinding(@NonNull ConstraintLayout rootView,
                                @NonNull ImageView posterImage,
                                @NonNull TextView titleText,
                                @NonNull TextView plotText,
                                @NonNull ImageView btnPlay,
                                @NonNull ConstraintLayout constraintDownloadActions,
                                @NonNull LinearLayout llDownloadStatus,
                                @NonNull ImageView statusIcon,
                                @NonNull LinearLayout llDownloadingProgress,
                                @NonNull ProgressBar downloadProgress,
                                @NonNull TextView progressText) {
        this.rootView = rootView;
        this.posterImage = posterImage;
        this.titleText = titleText;
        this.plotText = plotText;
        this.btnPlay = btnPlay;
        this.constraintDownloadActions = constraintDownloadActions;
        this.llDownloadStatus = llDownloadStatus;
        this.statusIcon = statusIcon;
        this.llDownloadingProgress = llDownloadingProgress;
        this.downloadProgress = downloadProgress;
        this.progressText = progressText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemDownloadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDownloadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_download, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDownloadBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.posterImage;
            ImageView posterImage = ViewBindings.findChildViewById(rootView, id);
            if (posterImage == null) {
                break missingId;
            }

            id = R.id.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.plotText;
            TextView plotText = ViewBindings.findChildViewById(rootView, id);
            if (plotText == null) {
                break missingId;
            }

            id = R.id.btnPlay;
            ImageView btnPlay = ViewBindings.findChildViewById(rootView, id);
            if (btnPlay == null) {
                break missingId;
            }

            id = R.id.constraintDownloadActions;
            ConstraintLayout constraintDownloadActions = ViewBindings.findChildViewById(rootView, id);
            if (constraintDownloadActions == null) {
                break missingId;
            }

            id = R.id.llDownloadStatus;
            LinearLayout llDownloadStatus = ViewBindings.findChildViewById(rootView, id);
            if (llDownloadStatus == null) {
                break missingId;
            }

            id = R.id.statusIcon;
            ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
            if (statusIcon == null) {
                break missingId;
            }

            id = R.id.llDownloadingProgress;
            LinearLayout llDownloadingProgress = ViewBindings.findChildViewById(rootView, id);
            if (llDownloadingProgress == null) {
                break missingId;
            }

            id = R.id.downloadProgress;
            ProgressBar downloadProgress = ViewBindings.findChildViewById(rootView, id);
            if (downloadProgress == null) {
                break missingId;
            }

            id = R.id.progressText;
            TextView progressText = ViewBindings.findChildViewById(rootView, id);
            if (progressText == null) {
                break missingId;
            }

            return new ItemDownloadBinding((ConstraintLayout) rootView, posterImage, titleText, plotText, btnPlay, constraintDownloadActions, llDownloadStatus, statusIcon, llDownloadingProgress, downloadProgress, progressText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
