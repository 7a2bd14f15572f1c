package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.purpleiptv.R;

/**
 * View binding for R.layout.playback_controls, the header that the grid panel and main screen layouts include, and
 * the header of the announcement, dashboard, VPN, playlist, category and channel detail screens.
 */
public final class PlaybackControls implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView imgSettingBack;
    @NonNull
    public final ImageView btnSetting;
    @NonNull
    public final ImageView imgHeaderRefreshData;
    @NonNull
    public final ImageView imgHeaderParentalLock;
    @NonNull
    public final ImageView imgHeaderSwitchProfile;
    @NonNull
    public final ImageView imgWifi;
    @NonNull
    public final ImageView imgHeaderAnnouncement;
    @NonNull
    public final TextView txtAnnouncementCount;
    @NonNull
    public final Button actionButton;
    @NonNull
    public final ImageView btnBack;
    @NonNull
    public final ImageView btnChannels;
    @NonNull
    public final ImageView btnClose;
    @NonNull
    public final ImageView imgHeaderRemoveAds;
    @NonNull
    public final TextView txtHeaderLayoutTitle;

    private PlaybackControls(@NonNull ConstraintLayout rootView, @NonNull ImageView imgSettingBack,
            @NonNull ImageView btnSetting, @NonNull ImageView imgHeaderRefreshData,
            @NonNull ImageView imgHeaderParentalLock, @NonNull ImageView imgHeaderSwitchProfile,
            @NonNull ImageView imgWifi, @NonNull ImageView imgHeaderAnnouncement,
            @NonNull TextView txtAnnouncementCount, @NonNull Button actionButton, @NonNull ImageView btnBack,
            @NonNull ImageView btnChannels, @NonNull ImageView btnClose, @NonNull ImageView imgHeaderRemoveAds,
            @NonNull TextView txtHeaderLayoutTitle) {
        this.rootView = rootView;
        this.imgSettingBack = imgSettingBack;
        this.btnSetting = btnSetting;
        this.imgHeaderRefreshData = imgHeaderRefreshData;
        this.imgHeaderParentalLock = imgHeaderParentalLock;
        this.imgHeaderSwitchProfile = imgHeaderSwitchProfile;
        this.imgWifi = imgWifi;
        this.imgHeaderAnnouncement = imgHeaderAnnouncement;
        this.txtAnnouncementCount = txtAnnouncementCount;
        this.actionButton = actionButton;
        this.btnBack = btnBack;
        this.btnChannels = btnChannels;
        this.btnClose = btnClose;
        this.imgHeaderRemoveAds = imgHeaderRemoveAds;
        this.txtHeaderLayoutTitle = txtHeaderLayoutTitle;
    }

    @Override  // ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PlaybackControls bind(@NonNull View view) {
        int id;
        ImageView imgSettingBack = ViewBindings.findChildViewById(view, id = R.id.img_setting_back);
        if (imgSettingBack == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        ImageView btnSetting = ViewBindings.findChildViewById(view, id = R.id.btn_setting);
        if (btnSetting == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        ImageView imgHeaderRefreshData = ViewBindings.findChildViewById(view, id = R.id.img_header_refresh_data);
        if (imgHeaderRefreshData == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        ImageView imgHeaderParentalLock = ViewBindings.findChildViewById(view, id = R.id.img_header_parental_lock);
        if (imgHeaderParentalLock == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        ImageView imgHeaderSwitchProfile = ViewBindings.findChildViewById(view, id = R.id.img_header_switch_profile);
        if (imgHeaderSwitchProfile == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        ImageView imgWifi = ViewBindings.findChildViewById(view, id = R.id.img_wifi);
        if (imgWifi == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        ImageView imgHeaderAnnouncement = ViewBindings.findChildViewById(view, id = R.id.img_header_announcement);
        if (imgHeaderAnnouncement == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        TextView txtAnnouncementCount = ViewBindings.findChildViewById(view, id = R.id.txt_announcement_count);
        if (txtAnnouncementCount == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        Button actionButton = ViewBindings.findChildViewById(view, id = R.id.action_button);
        if (actionButton == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        ImageView btnBack = ViewBindings.findChildViewById(view, id = R.id.btn_back);
        if (btnBack == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        ImageView btnChannels = ViewBindings.findChildViewById(view, id = R.id.btn_channels);
        if (btnChannels == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        ImageView btnClose = ViewBindings.findChildViewById(view, id = R.id.btn_close);
        if (btnClose == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        ImageView imgHeaderRemoveAds = ViewBindings.findChildViewById(view, id = R.id.img_header_remove_ads);
        if (imgHeaderRemoveAds == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        TextView txtHeaderLayoutTitle = ViewBindings.findChildViewById(view, id = R.id.txt_header_layout_title);
        if (txtHeaderLayoutTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        return new PlaybackControls((ConstraintLayout) view, imgSettingBack, btnSetting, imgHeaderRefreshData,
                imgHeaderParentalLock, imgHeaderSwitchProfile, imgWifi, imgHeaderAnnouncement,
                txtAnnouncementCount, actionButton, btnBack, btnChannels, btnClose, imgHeaderRemoveAds,
                txtHeaderLayoutTitle);
    }
}
