package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.example.purpleiptv.R;

/**
 * View binding for R.layout.item_menu, a pop-up menu row of MenuAdapter, as the view-binding generator
 * writes it: bind finds each view by its id below the root.
 */
public final class ItemMenuBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout menuItem;

    @NonNull
    public final TextView txtMenuTitle;

    private ItemMenuBinding(@NonNull LinearLayout rootView,
                            @NonNull LinearLayout menuItem,
                            @NonNull TextView txtMenuTitle) {
        this.rootView = rootView;
        this.menuItem = menuItem;
        this.txtMenuTitle = txtMenuTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMenuBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.txtMenuTitle;
            TextView txtMenuTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtMenuTitle == null) {
                break missingId;
            }

            LinearLayout menuItem = (LinearLayout) rootView;
            return new ItemMenuBinding((LinearLayout) rootView, menuItem, txtMenuTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
