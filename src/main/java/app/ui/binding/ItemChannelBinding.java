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
 * View binding for R.layout.item_channel, a channel tile of HomeListAdapter, as the view-binding generator
 * writes it: bind finds each view by its id below the root.
 */
public final class ItemChannelBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout itemLayout;

    @NonNull
    public final ImageView logoImage;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final ImageView imgLockInRow;

    private ItemChannelBinding(@NonNull ConstraintLayout rootView,
                               @NonNull ConstraintLayout itemLayout,
                               @NonNull ImageView logoImage,
                               @NonNull TextView nameText,
                               @NonNull ImageView imgLockInRow) {
        this.rootView = rootView;
        this.itemLayout = itemLayout;
        this.logoImage = logoImage;
        this.nameText = nameText;
        this.imgLockInRow = imgLockInRow;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemChannelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemChannelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_channel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemChannelBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.logoImage;
            ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
            if (logoImage == null) {
                break missingId;
            }

            id = R.id.nameText;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = R.id.imgLockInRow;
            ImageView imgLockInRow = ViewBindings.findChildViewById(rootView, id);
            if (imgLockInRow == null) {
                break missingId;
            }

            ConstraintLayout itemLayout = (ConstraintLayout) rootView;
            return new ItemChannelBinding((ConstraintLayout) rootView, itemLayout, logoImage, nameText, imgLockInRow);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
