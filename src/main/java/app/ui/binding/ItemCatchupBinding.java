package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.example.purpleiptv.R;

/**
 * View binding for R.layout.item_catchup, a catch-up date row of CatchupDateAdapter, as the view-binding generator
 * writes it: bind finds each view by its id below the root.
 */
public final class ItemCatchupBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout itemLayout;

    @NonNull
    public final TextView txtCatchUpDate;

    private ItemCatchupBinding(@NonNull ConstraintLayout rootView,
                               @NonNull ConstraintLayout itemLayout,
                               @NonNull TextView txtCatchUpDate) {
        this.rootView = rootView;
        this.itemLayout = itemLayout;
        this.txtCatchUpDate = txtCatchUpDate;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemCatchupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCatchupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_catchup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCatchupBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.txtCatchUpDate;
            TextView txtCatchUpDate = ViewBindings.findChildViewById(rootView, id);
            if (txtCatchUpDate == null) {
                break missingId;
            }

            ConstraintLayout itemLayout = (ConstraintLayout) rootView;
            return new ItemCatchupBinding((ConstraintLayout) rootView, itemLayout, txtCatchUpDate);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
