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
 * View binding for R.layout.channel_category, a category row of ChannelCategoryAdapter, as the view-binding generator
 * writes it: bind finds each view by its id below the root.
 */
public final class ChannelCategoryBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout rowChannelCategory;

    @NonNull
    public final View viewBgChannelLine;

    @NonNull
    public final ImageView imgCategoryIcon;

    @NonNull
    public final TextView txtChannelCategory;

    @NonNull
    public final TextView txtChannelCount;

    @NonNull
    public final ImageView imgLockIcon;

    private ChannelCategoryBinding(@NonNull ConstraintLayout rootView,
                                   @NonNull ConstraintLayout rowChannelCategory,
                                   @NonNull View viewBgChannelLine,
                                   @NonNull ImageView imgCategoryIcon,
                                   @NonNull TextView txtChannelCategory,
                                   @NonNull TextView txtChannelCount,
                                   @NonNull ImageView imgLockIcon) {
        this.rootView = rootView;
        this.rowChannelCategory = rowChannelCategory;
        this.viewBgChannelLine = viewBgChannelLine;
        this.imgCategoryIcon = imgCategoryIcon;
        this.txtChannelCategory = txtChannelCategory;
        this.txtChannelCount = txtChannelCount;
        this.imgLockIcon = imgLockIcon;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ChannelCategoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChannelCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.channel_category, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChannelCategoryBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.viewBgChannelLine;
            View viewBgChannelLine = ViewBindings.findChildViewById(rootView, id);
            if (viewBgChannelLine == null) {
                break missingId;
            }

            id = R.id.imgCategoryIcon;
            ImageView imgCategoryIcon = ViewBindings.findChildViewById(rootView, id);
            if (imgCategoryIcon == null) {
                break missingId;
            }

            id = R.id.txtChannelCategory;
            TextView txtChannelCategory = ViewBindings.findChildViewById(rootView, id);
            if (txtChannelCategory == null) {
                break missingId;
            }

            id = R.id.txtChannelCount;
            TextView txtChannelCount = ViewBindings.findChildViewById(rootView, id);
            if (txtChannelCount == null) {
                break missingId;
            }

            id = R.id.imgLockIcon;
            ImageView imgLockIcon = ViewBindings.findChildViewById(rootView, id);
            if (imgLockIcon == null) {
                break missingId;
            }

            ConstraintLayout rowChannelCategory = (ConstraintLayout) rootView;
            return new ChannelCategoryBinding((ConstraintLayout) rootView, rowChannelCategory, viewBgChannelLine, imgCategoryIcon, txtChannelCategory, txtChannelCount, imgLockIcon);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
