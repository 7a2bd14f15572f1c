package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.example.purpleiptv.R;

/**
 * View binding for R.layout.epg_desc_item, a programme row of EpgDescAdapter, as the view-binding generator
 * writes it: bind finds each view by its id below the root.
 */
public final class EpgDescItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View viewDivider;

    @NonNull
    public final ConstraintLayout layoutEpgItem;

    @NonNull
    public final TextView txtTitleEpg;

    @NonNull
    public final TextView txtTimeEpg;

    @NonNull
    public final ImageView imgLiveIndicator;

    @NonNull
    public final TextView txtDescriptionEpg;

    private EpgDescItemBinding(@NonNull LinearLayout rootView,
                               @NonNull View viewDivider,
                               @NonNull ConstraintLayout layoutEpgItem,
                               @NonNull TextView txtTitleEpg,
                               @NonNull TextView txtTimeEpg,
                               @NonNull ImageView imgLiveIndicator,
                               @NonNull TextView txtDescriptionEpg) {
        this.rootView = rootView;
        this.viewDivider = viewDivider;
        this.layoutEpgItem = layoutEpgItem;
        this.txtTitleEpg = txtTitleEpg;
        this.txtTimeEpg = txtTimeEpg;
        this.imgLiveIndicator = imgLiveIndicator;
        this.txtDescriptionEpg = txtDescriptionEpg;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static EpgDescItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EpgDescItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.epg_desc_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EpgDescItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.viewDivider;
            View viewDivider = ViewBindings.findChildViewById(rootView, id);
            if (viewDivider == null) {
                break missingId;
            }

            id = R.id.layoutEpgItem;
            ConstraintLayout layoutEpgItem = ViewBindings.findChildViewById(rootView, id);
            if (layoutEpgItem == null) {
                break missingId;
            }

            id = R.id.txtTitleEpg;
            TextView txtTitleEpg = ViewBindings.findChildViewById(rootView, id);
            if (txtTitleEpg == null) {
                break missingId;
            }

            id = R.id.txtTimeEpg;
            TextView txtTimeEpg = ViewBindings.findChildViewById(rootView, id);
            if (txtTimeEpg == null) {
                break missingId;
            }

            id = R.id.imgLiveIndicator;
            ImageView imgLiveIndicator = ViewBindings.findChildViewById(rootView, id);
            if (imgLiveIndicator == null) {
                break missingId;
            }

            id = R.id.txtDescriptionEpg;
            TextView txtDescriptionEpg = ViewBindings.findChildViewById(rootView, id);
            if (txtDescriptionEpg == null) {
                break missingId;
            }

            return new EpgDescItemBinding((LinearLayout) rootView, viewDivider, layoutEpgItem, txtTitleEpg, txtTimeEpg, imgLiveIndicator, txtDescriptionEpg);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
