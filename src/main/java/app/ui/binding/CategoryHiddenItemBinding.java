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
 * View binding for R.layout.category_hidden_item, a category row of CategoryHiddenAdapter, as the view-binding generator
 * writes it: bind finds each view by its id below the root.
 */
public final class CategoryHiddenItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout layoutCategoryItem;

    @NonNull
    public final TextView txtCategoryName;

    @NonNull
    public final TextView txtCategoryCount;

    @NonNull
    public final ImageView imgHide;

    private CategoryHiddenItemBinding(@NonNull ConstraintLayout rootView,
                                      @NonNull ConstraintLayout layoutCategoryItem,
                                      @NonNull TextView txtCategoryName,
                                      @NonNull TextView txtCategoryCount,
                                      @NonNull ImageView imgHide) {
        this.rootView = rootView;
        this.layoutCategoryItem = layoutCategoryItem;
        this.txtCategoryName = txtCategoryName;
        this.txtCategoryCount = txtCategoryCount;
        this.imgHide = imgHide;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static CategoryHiddenItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CategoryHiddenItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.category_hidden_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CategoryHiddenItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.txtCategoryName;
            TextView txtCategoryName = ViewBindings.findChildViewById(rootView, id);
            if (txtCategoryName == null) {
                break missingId;
            }

            id = R.id.txtCategoryCount;
            TextView txtCategoryCount = ViewBindings.findChildViewById(rootView, id);
            if (txtCategoryCount == null) {
                break missingId;
            }

            id = R.id.imgHide;
            ImageView imgHide = ViewBindings.findChildViewById(rootView, id);
            if (imgHide == null) {
                break missingId;
            }

            ConstraintLayout layoutCategoryItem = (ConstraintLayout) rootView;
            return new CategoryHiddenItemBinding((ConstraintLayout) rootView, layoutCategoryItem, txtCategoryName, txtCategoryCount, imgHide);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
