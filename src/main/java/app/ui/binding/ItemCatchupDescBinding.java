package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.example.purpleiptv.R;

/**
 * View binding for R.layout.item_catchup_desc, a catch-up programme row of CatchupDescAdapter, as the view-binding generator
 * writes it: bind finds each view by its id below the root.
 */
public final class ItemCatchupDescBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View viewTopMargin;

    @NonNull
    public final ConstraintLayout itemContainer;

    @NonNull
    public final TextView txtCatchUpDescTitle;

    @NonNull
    public final TextView txtCatchUpDescTime;

    private ItemCatchupDescBinding(@NonNull LinearLayout rootView,
                                   @NonNull View viewTopMargin,
                                   @NonNull ConstraintLayout itemContainer,
                                   @NonNull TextView txtCatchUpDescTitle,
                                   @NonNull TextView txtCatchUpDescTime) {
        this.rootView = rootView;
        this.viewTopMargin = viewTopMargin;
        this.itemContainer = itemContainer;
        this.txtCatchUpDescTitle = txtCatchUpDescTitle;
        this.txtCatchUpDescTime = txtCatchUpDescTime;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemCatchupDescBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCatchupDescBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_catchup_desc, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCatchupDescBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.viewTopMargin;
            View viewTopMargin = ViewBindings.findChildViewById(rootView, id);
            if (viewTopMargin == null) {
                break missingId;
            }

            id = R.id.itemContainer;
            ConstraintLayout itemContainer = ViewBindings.findChildViewById(rootView, id);
            if (itemContainer == null) {
                break missingId;
            }

            id = R.id.txtCatchUpDescTitle;
            TextView txtCatchUpDescTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtCatchUpDescTitle == null) {
                break missingId;
            }

            id = R.id.txtCatchUpDescTime;
            TextView txtCatchUpDescTime = ViewBindings.findChildViewById(rootView, id);
            if (txtCatchUpDescTime == null) {
                break missingId;
            }

            return new ItemCatchupDescBinding((LinearLayout) rootView, viewTopMargin, itemContainer, txtCatchUpDescTitle, txtCatchUpDescTime);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
