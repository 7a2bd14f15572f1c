package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.purpleiptv.R;

/**
 * View binding for R.layout.control_bar, the player controls that the player layouts (live TV, player, channel
 * detail) include; its root is contentLayout.
 */
public final class ControlBarBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final ImageView imgEpg;
    @NonNull
    public final ImageView btnPipMode;
    @NonNull
    public final ImageView btnFavourite;
    @NonNull
    public final ImageView btnAspectRatio;
    @NonNull
    public final ImageView btnAudio;
    @NonNull
    public final ImageView btnAvc;
    @NonNull
    public final ImageView btnCatchUp;
    @NonNull
    public final ImageView btnChannelList;
    @NonNull
    public final ImageView btnEpg;
    @NonNull
    public final ImageView btnEpisode;
    @NonNull
    public final ImageView btnFavorite;
    @NonNull
    public final ImageView btnInfo;
    @NonNull
    public final ImageView btnMultiScreen;
    @NonNull
    public final ImageView btnNext;
    @NonNull
    public final ImageView btnPip;
    @NonNull
    public final ImageView btnPlayPause;
    @NonNull
    public final ImageView btnPrevious;
    @NonNull
    public final ImageView btnRecord;
    @NonNull
    public final ImageView btnReportError;
    @NonNull
    public final ImageView btnSettings;
    @NonNull
    public final ImageView btnSleepTimer;
    @NonNull
    public final ImageView btnSubtitle;
    @NonNull
    public final ImageView btnSwitchPlayer;
    @NonNull
    public final ImageView btnTracks;
    @NonNull
    public final ImageView btnVideoQuality;
    @NonNull
    public final ImageView btnVolume;
    @NonNull
    public final ImageView ivVolume;

    private ControlBarBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout contentLayout,
            @NonNull ImageView imgEpg, @NonNull ImageView btnPipMode, @NonNull ImageView btnFavourite,
            @NonNull ImageView btnAspectRatio, @NonNull ImageView btnAudio, @NonNull ImageView btnAvc,
            @NonNull ImageView btnCatchUp, @NonNull ImageView btnChannelList, @NonNull ImageView btnEpg,
            @NonNull ImageView btnEpisode, @NonNull ImageView btnFavorite, @NonNull ImageView btnInfo,
            @NonNull ImageView btnMultiScreen, @NonNull ImageView btnNext, @NonNull ImageView btnPip,
            @NonNull ImageView btnPlayPause, @NonNull ImageView btnPrevious, @NonNull ImageView btnRecord,
            @NonNull ImageView btnReportError, @NonNull ImageView btnSettings, @NonNull ImageView btnSleepTimer,
            @NonNull ImageView btnSubtitle, @NonNull ImageView btnSwitchPlayer, @NonNull ImageView btnTracks,
            @NonNull ImageView btnVideoQuality, @NonNull ImageView btnVolume, @NonNull ImageView ivVolume) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.imgEpg = imgEpg;
        this.btnPipMode = btnPipMode;
        this.btnFavourite = btnFavourite;
        this.btnAspectRatio = btnAspectRatio;
        this.btnAudio = btnAudio;
        this.btnAvc = btnAvc;
        this.btnCatchUp = btnCatchUp;
        this.btnChannelList = btnChannelList;
        this.btnEpg = btnEpg;
        this.btnEpisode = btnEpisode;
        this.btnFavorite = btnFavorite;
        this.btnInfo = btnInfo;
        this.btnMultiScreen = btnMultiScreen;
        this.btnNext = btnNext;
        this.btnPip = btnPip;
        this.btnPlayPause = btnPlayPause;
        this.btnPrevious = btnPrevious;
        this.btnRecord = btnRecord;
        this.btnReportError = btnReportError;
        this.btnSettings = btnSettings;
        this.btnSleepTimer = btnSleepTimer;
        this.btnSubtitle = btnSubtitle;
        this.btnSwitchPlayer = btnSwitchPlayer;
        this.btnTracks = btnTracks;
        this.btnVideoQuality = btnVideoQuality;
        this.btnVolume = btnVolume;
        this.ivVolume = ivVolume;
    }

    @Override  // ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ControlBarBinding bind(@NonNull View view) {
        int id;
        ImageView imgEpg = ViewBindings.findChildViewById(view, id = R.id.img_epg);
        if (imgEpg == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        ImageView btnPipMode = ViewBindings.findChildViewById(view, id = R.id.btn_pip_mode);
        if (btnPipMode == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        ImageView btnFavourite = ViewBindings.findChildViewById(view, id = R.id.btn_favourite);
        if (btnFavourite == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        ImageView btnAspectRatio = ViewBindings.findChildViewById(view, id = R.id.btn_aspect_ratio);
        if (btnAspectRatio == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        ImageView btnAudio = ViewBindings.findChildViewById(view, id = R.id.btn_audio);
        if (btnAudio == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        ImageView btnAvc = ViewBindings.findChildViewById(view, id = R.id.btn_avc);
        if (btnAvc == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        ImageView btnCatchUp = ViewBindings.findChildViewById(view, id = R.id.btn_catch_up);
        if (btnCatchUp == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        ImageView btnChannelList = ViewBindings.findChildViewById(view, id = R.id.btn_channel_list);
        if (btnChannelList == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        ImageView btnEpg = ViewBindings.findChildViewById(view, id = R.id.btn_epg);
        if (btnEpg == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        ImageView btnEpisode = ViewBindings.findChildViewById(view, id = R.id.btn_episode);
        if (btnEpisode == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        ImageView btnFavorite = ViewBindings.findChildViewById(view, id = R.id.btn_favorite);
        if (btnFavorite == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        ImageView btnInfo = ViewBindings.findChildViewById(view, id = R.id.btn_info);
        if (btnInfo == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        ImageView btnMultiScreen = ViewBindings.findChildViewById(view, id = R.id.btn_multi_screen);
        if (btnMultiScreen == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        ImageView btnNext = ViewBindings.findChildViewById(view, id = R.id.btn_next);
        if (btnNext == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        ImageView btnPip = ViewBindings.findChildViewById(view, id = R.id.btn_pip);
        if (btnPip == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        ImageView btnPlayPause = ViewBindings.findChildViewById(view, id = R.id.btn_play_pause);
        if (btnPlayPause == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        ImageView btnPrevious = ViewBindings.findChildViewById(view, id = R.id.btn_previous);
        if (btnPrevious == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        ImageView btnRecord = ViewBindings.findChildViewById(view, id = R.id.btn_record);
        if (btnRecord == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        ImageView btnReportError = ViewBindings.findChildViewById(view, id = R.id.btn_report_error);
        if (btnReportError == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        ImageView btnSettings = ViewBindings.findChildViewById(view, id = R.id.btn_settings);
        if (btnSettings == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        ImageView btnSleepTimer = ViewBindings.findChildViewById(view, id = R.id.btn_sleep_timer);
        if (btnSleepTimer == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        ImageView btnSubtitle = ViewBindings.findChildViewById(view, id = R.id.btn_subtitle);
        if (btnSubtitle == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        ImageView btnSwitchPlayer = ViewBindings.findChildViewById(view, id = R.id.btn_switch_player);
        if (btnSwitchPlayer == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        ImageView btnTracks = ViewBindings.findChildViewById(view, id = R.id.btn_tracks);
        if (btnTracks == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        ImageView btnVideoQuality = ViewBindings.findChildViewById(view, id = R.id.btn_video_quality);
        if (btnVideoQuality == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        ImageView btnVolume = ViewBindings.findChildViewById(view, id = R.id.btn_volume);
        if (btnVolume == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        ImageView ivVolume = ViewBindings.findChildViewById(view, id = R.id.iv_volume);
        if (ivVolume == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        return new ControlBarBinding((ConstraintLayout) view, (ConstraintLayout) view, imgEpg, btnPipMode,
                btnFavourite, btnAspectRatio, btnAudio, btnAvc, btnCatchUp, btnChannelList, btnEpg, btnEpisode,
                btnFavorite, btnInfo, btnMultiScreen, btnNext, btnPip, btnPlayPause, btnPrevious, btnRecord,
                btnReportError, btnSettings, btnSleepTimer, btnSubtitle, btnSwitchPlayer, btnTracks,
                btnVideoQuality, btnVolume, ivVolume);
    }
}
