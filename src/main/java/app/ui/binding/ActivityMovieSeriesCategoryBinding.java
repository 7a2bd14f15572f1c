package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.purpleiptv.R;

/**
 * View binding for res/layout/activity_movie_series_category.xml, as the Android build generates it: the views that the
 * screen reads, found by id below the root.
 */
public final class ActivityMovieSeriesCategoryBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView btnSearch;

    @NonNull
    public final ImageView closeSearchButton;

    @NonNull
    public final ImageView executeSearchButton;

    @NonNull
    public final PlaybackControls header;

    @NonNull
    public final ProgressBar progressLoad;

    @NonNull
    public final EditText searchInputText;

    @NonNull
    public final View searchOpenView;

    @NonNull
    public final TextView txtNoDataforChannelVgv;

    @NonNull
    public final TextView txtSortingType;

    @NonNull
    public final VerticalGridView vgvChannelCategory;

    @NonNull
    public final VerticalGridView vgvChannelList;

    private ActivityMovieSeriesCategoryBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnSearch, @NonNull ImageView closeSearchButton, @NonNull ImageView executeSearchButton, @NonNull PlaybackControls header, @NonNull ProgressBar progressLoad, @NonNull EditText searchInputText, @NonNull View searchOpenView, @NonNull TextView txtNoDataforChannelVgv, @NonNull TextView txtSortingType, @NonNull VerticalGridView vgvChannelCategory, @NonNull VerticalGridView vgvChannelList) {
        this.rootView = rootView;
        this.btnSearch = btnSearch;
        this.closeSearchButton = closeSearchButton;
        this.executeSearchButton = executeSearchButton;
        this.header = header;
        this.progressLoad = progressLoad;
        this.searchInputText = searchInputText;
        this.searchOpenView = searchOpenView;
        this.txtNoDataforChannelVgv = txtNoDataforChannelVgv;
        this.txtSortingType = txtSortingType;
        this.vgvChannelCategory = vgvChannelCategory;
        this.vgvChannelList = vgvChannelList;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMovieSeriesCategoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMovieSeriesCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_movie_series_category, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMovieSeriesCategoryBinding bind(@NonNull View rootView) {
        // The first view that is missing ends the look-up; its id names it in the message.
        int id;
        missingId: {
            id = R.id.btnSearch;
            ImageView btnSearch = ViewBindings.findChildViewById(rootView, id);
            if (btnSearch == null) {
                break missingId;
            }

            id = R.id.closeSearchButton;
            ImageView closeSearchButton = ViewBindings.findChildViewById(rootView, id);
            if (closeSearchButton == null) {
                break missingId;
            }

            id = R.id.executeSearchButton;
            ImageView executeSearchButton = ViewBindings.findChildViewById(rootView, id);
            if (executeSearchButton == null) {
                break missingId;
            }

            id = R.id.header;
            View header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }
            PlaybackControls binding_header = PlaybackControls.bind(header);

            id = R.id.progressLoad;
            ProgressBar progressLoad = ViewBindings.findChildViewById(rootView, id);
            if (progressLoad == null) {
                break missingId;
            }

            id = R.id.searchInputText;
            EditText searchInputText = ViewBindings.findChildViewById(rootView, id);
            if (searchInputText == null) {
                break missingId;
            }

            id = R.id.searchOpenView;
            View searchOpenView = ViewBindings.findChildViewById(rootView, id);
            if (searchOpenView == null) {
                break missingId;
            }

            id = R.id.txtNoDataforChannelVgv;
            TextView txtNoDataforChannelVgv = ViewBindings.findChildViewById(rootView, id);
            if (txtNoDataforChannelVgv == null) {
                break missingId;
            }

            id = R.id.txtSortingType;
            TextView txtSortingType = ViewBindings.findChildViewById(rootView, id);
            if (txtSortingType == null) {
                break missingId;
            }

            id = R.id.vgvChannelCategory;
            VerticalGridView vgvChannelCategory = ViewBindings.findChildViewById(rootView, id);
            if (vgvChannelCategory == null) {
                break missingId;
            }

            id = R.id.vgvChannelList;
            VerticalGridView vgvChannelList = ViewBindings.findChildViewById(rootView, id);
            if (vgvChannelList == null) {
                break missingId;
            }

            return new ActivityMovieSeriesCategoryBinding((ConstraintLayout) rootView, btnSearch, closeSearchButton, executeSearchButton, binding_header, progressLoad, searchInputText, searchOpenView, txtNoDataforChannelVgv, txtSortingType, vgvChannelCategory, vgvChannelList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
