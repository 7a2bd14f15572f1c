package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.purpleiptv.R;

/**
 * View binding for res/layout/layout_player_controls.xml, as the Android build generates it: the views that the
 * screen reads, found by id below the root.
 */
public final class LayoutPlayerControlsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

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
    public final ImageView btnFavourite;

    @NonNull
    public final ImageView btnInfo;

    @NonNull
    public final ImageView btnMultiScreen;

    @NonNull
    public final ImageView btnNext;

    @NonNull
    public final ImageView btnPip;

    @NonNull
    public final ImageView btnPipMode;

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
    public final ImageView imgEpg;

    @NonNull
    public final ImageView ivVolume;

    private LayoutPlayerControlsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnAspectRatio, @NonNull ImageView btnAudio, @NonNull ImageView btnAvc, @NonNull ImageView btnCatchUp, @NonNull ImageView btnChannelList, @NonNull ImageView btnEpg, @NonNull ImageView btnEpisode, @NonNull ImageView btnFavorite, @NonNull ImageView btnFavourite, @NonNull ImageView btnInfo, @NonNull ImageView btnMultiScreen, @NonNull ImageView btnNext, @NonNull ImageView btnPip, @NonNull ImageView btnPipMode, @NonNull ImageView btnPlayPause, @NonNull ImageView btnPrevious, @NonNull ImageView btnRecord, @NonNull ImageView btnReportError, @NonNull ImageView btnSettings, @NonNull ImageView btnSleepTimer, @NonNull ImageView btnSubtitle, @NonNull ImageView btnSwitchPlayer, @NonNull ImageView btnTracks, @NonNull ImageView btnVideoQuality, @NonNull ImageView btnVolume, @NonNull ImageView imgEpg, @NonNull ImageView ivVolume) {
        this.rootView = rootView;
        this.btnAspectRatio = btnAspectRatio;
        this.btnAudio = btnAudio;
        this.btnAvc = btnAvc;
        this.btnCatchUp = btnCatchUp;
        this.btnChannelList = btnChannelList;
        this.btnEpg = btnEpg;
        this.btnEpisode = btnEpisode;
        this.btnFavorite = btnFavorite;
        this.btnFavourite = btnFavourite;
        this.btnInfo = btnInfo;
        this.btnMultiScreen = btnMultiScreen;
        this.btnNext = btnNext;
        this.btnPip = btnPip;
        this.btnPipMode = btnPipMode;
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
        this.imgEpg = imgEpg;
        this.ivVolume = ivVolume;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutPlayerControlsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPlayerControlsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_player_controls, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPlayerControlsBinding bind(@NonNull View rootView) {
        // The first view that is missing ends the look-up; its id names it in the message.
        int id;
        missingId: {
            id = R.id.btnAspectRatio;
            ImageView btnAspectRatio = ViewBindings.findChildViewById(rootView, id);
            if (btnAspectRatio == null) {
                break missingId;
            }

            id = R.id.btnAudio;
            ImageView btnAudio = ViewBindings.findChildViewById(rootView, id);
            if (btnAudio == null) {
                break missingId;
            }

            id = R.id.btnAvc;
            ImageView btnAvc = ViewBindings.findChildViewById(rootView, id);
            if (btnAvc == null) {
                break missingId;
            }

            id = R.id.btnCatchUp;
            ImageView btnCatchUp = ViewBindings.findChildViewById(rootView, id);
            if (btnCatchUp == null) {
                break missingId;
            }

            id = R.id.btnChannelList;
            ImageView btnChannelList = ViewBindings.findChildViewById(rootView, id);
            if (btnChannelList == null) {
                break missingId;
            }

            id = R.id.btnEpg;
            ImageView btnEpg = ViewBindings.findChildViewById(rootView, id);
            if (btnEpg == null) {
                break missingId;
            }

            id = R.id.btnEpisode;
            ImageView btnEpisode = ViewBindings.findChildViewById(rootView, id);
            if (btnEpisode == null) {
                break missingId;
            }

            id = R.id.btnFavorite;
            ImageView btnFavorite = ViewBindings.findChildViewById(rootView, id);
            if (btnFavorite == null) {
                break missingId;
            }

            id = R.id.btnFavourite;
            ImageView btnFavourite = ViewBindings.findChildViewById(rootView, id);
            if (btnFavourite == null) {
                break missingId;
            }

            id = R.id.btnInfo;
            ImageView btnInfo = ViewBindings.findChildViewById(rootView, id);
            if (btnInfo == null) {
                break missingId;
            }

            id = R.id.btnMultiScreen;
            ImageView btnMultiScreen = ViewBindings.findChildViewById(rootView, id);
            if (btnMultiScreen == null) {
                break missingId;
            }

            id = R.id.btnNext;
            ImageView btnNext = ViewBindings.findChildViewById(rootView, id);
            if (btnNext == null) {
                break missingId;
            }

            id = R.id.btnPip;
            ImageView btnPip = ViewBindings.findChildViewById(rootView, id);
            if (btnPip == null) {
                break missingId;
            }

            id = R.id.btnPipMode;
            ImageView btnPipMode = ViewBindings.findChildViewById(rootView, id);
            if (btnPipMode == null) {
                break missingId;
            }

            id = R.id.btnPlayPause;
            ImageView btnPlayPause = ViewBindings.findChildViewById(rootView, id);
            if (btnPlayPause == null) {
                break missingId;
            }

            id = R.id.btnPrevious;
            ImageView btnPrevious = ViewBindings.findChildViewById(rootView, id);
            if (btnPrevious == null) {
                break missingId;
            }

            id = R.id.btnRecord;
            ImageView btnRecord = ViewBindings.findChildViewById(rootView, id);
            if (btnRecord == null) {
                break missingId;
            }

            id = R.id.btnReportError;
            ImageView btnReportError = ViewBindings.findChildViewById(rootView, id);
            if (btnReportError == null) {
                break missingId;
            }

            id = R.id.btnSettings;
            ImageView btnSettings = ViewBindings.findChildViewById(rootView, id);
            if (btnSettings == null) {
                break missingId;
            }

            id = R.id.btnSleepTimer;
            ImageView btnSleepTimer = ViewBindings.findChildViewById(rootView, id);
            if (btnSleepTimer == null) {
                break missingId;
            }

            id = R.id.btnSubtitle;
            ImageView btnSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (btnSubtitle == null) {
                break missingId;
            }

            id = R.id.btnSwitchPlayer;
            ImageView btnSwitchPlayer = ViewBindings.findChildViewById(rootView, id);
            if (btnSwitchPlayer == null) {
                break missingId;
            }

            id = R.id.btnTracks;
            ImageView btnTracks = ViewBindings.findChildViewById(rootView, id);
            if (btnTracks == null) {
                break missingId;
            }

            id = R.id.btnVideoQuality;
            ImageView btnVideoQuality = ViewBindings.findChildViewById(rootView, id);
            if (btnVideoQuality == null) {
                break missingId;
            }

            id = R.id.btnVolume;
            ImageView btnVolume = ViewBindings.findChildViewById(rootView, id);
            if (btnVolume == null) {
                break missingId;
            }

            id = R.id.imgEpg;
            ImageView imgEpg = ViewBindings.findChildViewById(rootView, id);
            if (imgEpg == null) {
                break missingId;
            }

            id = R.id.ivVolume;
            ImageView ivVolume = ViewBindings.findChildViewById(rootView, id);
            if (ivVolume == null) {
                break missingId;
            }

            return new LayoutPlayerControlsBinding((ConstraintLayout) rootView, btnAspectRatio, btnAudio, btnAvc, btnCatchUp, btnChannelList, btnEpg, btnEpisode, btnFavorite, btnFavourite, btnInfo, btnMultiScreen, btnNext, btnPip, btnPipMode, btnPlayPause, btnPrevious, btnRecord, btnReportError, btnSettings, btnSleepTimer, btnSubtitle, btnSwitchPlayer, btnTracks, btnVideoQuality, btnVolume, imgEpg, ivVolume);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
