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
 * View binding for R.layout.item_announcement, an announcement card of AnnouncementAdapter, as the view-binding generator
 * writes it: bind finds each view by its id below the root.
 */
public final class ItemAnnouncementBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout itemContainer;

    @NonNull
    public final ImageView imageAnnouncement;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView description;

    @NonNull
    public final TextView date;

    private ItemAnnouncementBinding(@NonNull ConstraintLayout rootView,
                                    @NonNull ConstraintLayout itemContainer,
                                    @NonNull ImageView imageAnnouncement,
                                    @NonNull TextView title,
                                    @NonNull TextView description,
                                    @NonNull TextView date) {
        this.rootView = rootView;
        this.itemContainer = itemContainer;
        this.imageAnnouncement = imageAnnouncement;
        this.title = title;
        this.description = description;
        this.date = date;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemAnnouncementBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAnnouncementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_announcement, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAnnouncementBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.imageAnnouncement;
            ImageView imageAnnouncement = ViewBindings.findChildViewById(rootView, id);
            if (imageAnnouncement == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.description;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.date;
            TextView date = ViewBindings.findChildViewById(rootView, id);
            if (date == null) {
                break missingId;
            }

            ConstraintLayout itemContainer = (ConstraintLayout) rootView;
            return new ItemAnnouncementBinding((ConstraintLayout) rootView, itemContainer, imageAnnouncement, title, description, date);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
