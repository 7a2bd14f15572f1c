package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.example.purpleiptv.R;

/**
 * View binding for R.layout.category_item, a category row of CategoryAdapter, as the view-binding generator
 * writes it: bind finds each view by its id below the root.
 */
public final class CategoryItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout layoutCategory;

    @NonNull
    public final AppCompatImageView imgLockCategory;

    @NonNull
    public final TextView txtCategoryName;

    @NonNull
    public final TextView txtCategoryCount;

    private CategoryItemBinding(@NonNull ConstraintLayout rootView,
                                @NonNull ConstraintLayout layoutCategory,
                                @NonNull AppCompatImageView imgLockCategory,
                                @NonNull TextView txtCategoryName,
                                @NonNull TextView txtCategoryCount) {
        this.rootView = rootView;
        this.layoutCategory = layoutCategory;
        this.imgLockCategory = imgLockCategory;
        this.txtCategoryName = txtCategoryName;
        this.txtCategoryCount = txtCategoryCount;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static CategoryItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CategoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.category_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CategoryItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.imgLockCategory;
            AppCompatImageView imgLockCategory = ViewBindings.findChildViewById(rootView, id);
            if (imgLockCategory == null) {
                break missingId;
            }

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

            ConstraintLayout layoutCategory = (ConstraintLayout) rootView;
            return new CategoryItemBinding((ConstraintLayout) rootView, layoutCategory, imgLockCategory, txtCategoryName, txtCategoryCount);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
