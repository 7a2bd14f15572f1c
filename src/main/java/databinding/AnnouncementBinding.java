package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.binding.PlaybackControls;
import com.example.purpleiptv.R;

/**
 * View binding for res/layout/announcement.xml, as the Android build generates it: the views that the
 * screen reads, found by id below the root.
 */
public final class AnnouncementBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final PlaybackControls header;

    @NonNull
    public final TextView txtNoData;

    @NonNull
    public final VerticalGridView vgvAnnouncement;

    private AnnouncementBinding(@NonNull ConstraintLayout rootView, @NonNull PlaybackControls header, @NonNull TextView txtNoData, @NonNull VerticalGridView vgvAnnouncement) {
        this.rootView = rootView;
        this.header = header;
        this.txtNoData = txtNoData;
        this.vgvAnnouncement = vgvAnnouncement;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AnnouncementBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AnnouncementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.announcement, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AnnouncementBinding bind(@NonNull View rootView) {
        // The first view that is missing ends the look-up; its id names it in the message.
        int id;
        missingId: {
            id = R.id.header;
            View header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }
            PlaybackControls binding_header = PlaybackControls.bind(header);

            id = R.id.txtNoData;
            TextView txtNoData = ViewBindings.findChildViewById(rootView, id);
            if (txtNoData == null) {
                break missingId;
            }

            id = R.id.vgvAnnouncement;
            VerticalGridView vgvAnnouncement = ViewBindings.findChildViewById(rootView, id);
            if (vgvAnnouncement == null) {
                break missingId;
            }

            return new AnnouncementBinding((ConstraintLayout) rootView, binding_header, txtNoData, vgvAnnouncement);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
