package databinding;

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
 * View binding for res/layout/layout_header.xml, as the Android build generates it: the views that the
 * screen reads, found by id below the root.
 */
public final class LayoutHeaderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView btnBack;

    @NonNull
    public final ImageView btnChannels;

    @NonNull
    public final ImageView btnClose;

    @NonNull
    public final ImageView btnSetting;

    @NonNull
    public final ImageView imgHeaderAnnouncement;

    @NonNull
    public final ImageView imgHeaderParentalLock;

    @NonNull
    public final ImageView imgHeaderRefreshData;

    @NonNull
    public final ImageView imgHeaderRemoveAds;

    @NonNull
    public final ImageView imgHeaderSwitchProfile;

    @NonNull
    public final ImageView imgWifi;

    @NonNull
    public final TextView txtAnnouncementCount;

    @NonNull
    public final TextView txtHeaderLayoutTitle;

    private LayoutHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnBack, @NonNull ImageView btnChannels, @NonNull ImageView btnClose, @NonNull ImageView btnSetting, @NonNull ImageView imgHeaderAnnouncement, @NonNull ImageView imgHeaderParentalLock, @NonNull ImageView imgHeaderRefreshData, @NonNull ImageView imgHeaderRemoveAds, @NonNull ImageView imgHeaderSwitchProfile, @NonNull ImageView imgWifi, @NonNull TextView txtAnnouncementCount, @NonNull TextView txtHeaderLayoutTitle) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnChannels = btnChannels;
        this.btnClose = btnClose;
        this.btnSetting = btnSetting;
        this.imgHeaderAnnouncement = imgHeaderAnnouncement;
        this.imgHeaderParentalLock = imgHeaderParentalLock;
        this.imgHeaderRefreshData = imgHeaderRefreshData;
        this.imgHeaderRemoveAds = imgHeaderRemoveAds;
        this.imgHeaderSwitchProfile = imgHeaderSwitchProfile;
        this.imgWifi = imgWifi;
        this.txtAnnouncementCount = txtAnnouncementCount;
        this.txtHeaderLayoutTitle = txtHeaderLayoutTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutHeaderBinding bind(@NonNull View rootView) {
        // The first view that is missing ends the look-up; its id names it in the message.
        int id;
        missingId: {
            id = R.id.btnBack;
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btnChannels;
            ImageView btnChannels = ViewBindings.findChildViewById(rootView, id);
            if (btnChannels == null) {
                break missingId;
            }

            id = R.id.btnClose;
            ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.btnSetting;
            ImageView btnSetting = ViewBindings.findChildViewById(rootView, id);
            if (btnSetting == null) {
                break missingId;
            }

            id = R.id.imgHeaderAnnouncement;
            ImageView imgHeaderAnnouncement = ViewBindings.findChildViewById(rootView, id);
            if (imgHeaderAnnouncement == null) {
                break missingId;
            }

            id = R.id.imgHeaderParentalLock;
            ImageView imgHeaderParentalLock = ViewBindings.findChildViewById(rootView, id);
            if (imgHeaderParentalLock == null) {
                break missingId;
            }

            id = R.id.imgHeaderRefreshData;
            ImageView imgHeaderRefreshData = ViewBindings.findChildViewById(rootView, id);
            if (imgHeaderRefreshData == null) {
                break missingId;
            }

            id = R.id.imgHeaderRemoveAds;
            ImageView imgHeaderRemoveAds = ViewBindings.findChildViewById(rootView, id);
            if (imgHeaderRemoveAds == null) {
                break missingId;
            }

            id = R.id.imgHeaderSwitchProfile;
            ImageView imgHeaderSwitchProfile = ViewBindings.findChildViewById(rootView, id);
            if (imgHeaderSwitchProfile == null) {
                break missingId;
            }

            id = R.id.imgWifi;
            ImageView imgWifi = ViewBindings.findChildViewById(rootView, id);
            if (imgWifi == null) {
                break missingId;
            }

            id = R.id.txtAnnouncementCount;
            TextView txtAnnouncementCount = ViewBindings.findChildViewById(rootView, id);
            if (txtAnnouncementCount == null) {
                break missingId;
            }

            id = R.id.txtHeaderLayoutTitle;
            TextView txtHeaderLayoutTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtHeaderLayoutTitle == null) {
                break missingId;
            }

            return new LayoutHeaderBinding((ConstraintLayout) rootView, btnBack, btnChannels, btnClose, btnSetting, imgHeaderAnnouncement, imgHeaderParentalLock, imgHeaderRefreshData, imgHeaderRemoveAds, imgHeaderSwitchProfile, imgWifi, txtAnnouncementCount, txtHeaderLayoutTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
