package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.VerticalGridView;
import androidx.media3.ui.BluePlayerView;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.purpleiptv.R;

/**
 * View binding for res/layout/activity_player.xml, as the Android build generates it: the views that the
 * screen reads, found by id below the root.
 */
public final class PlayerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ProgressHolderBinding adsLayout;

    @NonNull
    public final View adsOverlay;

    @NonNull
    public final ConstraintLayout adsPlayerContainer;

    @NonNull
    public final PlayerView adsPlayerView;

    @NonNull
    public final BluePlayerView bluePlayerView;

    @NonNull
    public final SeekBar brightnessBar;

    @NonNull
    public final ConstraintLayout brightnessLayout;

    @NonNull
    public final TextView brightnessText;

    @NonNull
    public final ImageView btnAudio;

    @NonNull
    public final ImageView btnFastForward;

    @NonNull
    public final ImageView btnForward;

    @NonNull
    public final ImageView btnNext;

    @NonNull
    public final ImageView btnPlayPause;

    @NonNull
    public final ImageView btnPrevious;

    @NonNull
    public final ImageView btnRewind;

    @NonNull
    public final ImageView btnSubtitle;

    @NonNull
    public final ConstraintLayout clEpisode;

    @NonNull
    public final ConstraintLayout clNavigationControlExo;

    @NonNull
    public final View controlTracks;

    @NonNull
    public final ConstraintLayout controlsLayout;

    @NonNull
    public final TextView currentTime;

    @NonNull
    public final View defaultFocusView;

    @NonNull
    public final PlayerView dummyPlayerView;

    @NonNull
    public final View dummyViewVast;

    @NonNull
    public final TextView durationText;

    @NonNull
    public final ConstraintLayout episodeLeftPanel;

    @NonNull
    public final ConstraintLayout episodeRightPanel;

    @NonNull
    public final ConstraintLayout episodesLayout;

    @NonNull
    public final FrameLayout flAdsContainer;

    @NonNull
    public final FrameLayout flAdsLayout;

    @NonNull
    public final FrameLayout flPlayerContainer;

    @NonNull
    public final LayoutGestureBinding gestureLayout;

    @NonNull
    public final ImageView imgBackController;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ProgressHolderBinding layoutAds;

    @NonNull
    public final ProgressHolderBinding layoutAdsOverlay;

    @NonNull
    public final ConstraintLayout layoutBottomPanel;

    @NonNull
    public final ControlBarBinding layoutControls;

    @NonNull
    public final ConstraintLayout layoutSidePanel;

    @NonNull
    public final ControlBarBinding layoutTopBar;

    @NonNull
    public final LinearLayout llNextEpisode;

    @NonNull
    public final ImageView playPauseButton;

    @NonNull
    public final ConstraintLayout playerContainer;

    @NonNull
    public final View playerRoot;

    @NonNull
    public final PlayerView playerView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final View rewindButton;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final TextView textError;

    @NonNull
    public final TextView totalTime;

    @NonNull
    public final TextView tvCurrentTime;

    @NonNull
    public final TextView txtAspectRatio;

    @NonNull
    public final TextView txtAspectRatioExo;

    @NonNull
    public final TextView txtCurrentPlayer;

    @NonNull
    public final TextView txtCurrentTime;

    @NonNull
    public final TextView txtDuration;

    @NonNull
    public final TextView txtEpisodeTitle;

    @NonNull
    public final TextView txtMediaDesc;

    @NonNull
    public final TextView txtMediaDescription;

    @NonNull
    public final TextView txtMediaSeasonEpisodeTitle;

    @NonNull
    public final TextView txtMediaTitle;

    @NonNull
    public final TextView txtMediaType;

    @NonNull
    public final TextView txtProgressBig;

    @NonNull
    public final TextView txtSeasonEpisode;

    @NonNull
    public final TextView txtSeriesName;

    @NonNull
    public final VerticalGridView vgvEpisodes;

    @NonNull
    public final VerticalGridView vgvSeasons;

    @NonNull
    public final SeekBar volumeBar;

    @NonNull
    public final ConstraintLayout volumeLayout;

    @NonNull
    public final TextView volumeText;

    @NonNull
    public final RecyclerView rvSeasons;

    private PlayerBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressHolderBinding adsLayout, @NonNull View adsOverlay, @NonNull ConstraintLayout adsPlayerContainer, @NonNull PlayerView adsPlayerView, @NonNull BluePlayerView bluePlayerView, @NonNull SeekBar brightnessBar, @NonNull ConstraintLayout brightnessLayout, @NonNull TextView brightnessText, @NonNull ImageView btnAudio, @NonNull ImageView btnFastForward, @NonNull ImageView btnForward, @NonNull ImageView btnNext, @NonNull ImageView btnPlayPause, @NonNull ImageView btnPrevious, @NonNull ImageView btnRewind, @NonNull ImageView btnSubtitle, @NonNull ConstraintLayout clEpisode, @NonNull ConstraintLayout clNavigationControlExo, @NonNull View controlTracks, @NonNull ConstraintLayout controlsLayout, @NonNull TextView currentTime, @NonNull View defaultFocusView, @NonNull PlayerView dummyPlayerView, @NonNull View dummyViewVast, @NonNull TextView durationText, @NonNull ConstraintLayout episodeLeftPanel, @NonNull ConstraintLayout episodeRightPanel, @NonNull ConstraintLayout episodesLayout, @NonNull FrameLayout flAdsContainer, @NonNull FrameLayout flAdsLayout, @NonNull FrameLayout flPlayerContainer, @NonNull LayoutGestureBinding gestureLayout, @NonNull ImageView imgBackController, @NonNull ImageView ivBack, @NonNull ProgressHolderBinding layoutAds, @NonNull ProgressHolderBinding layoutAdsOverlay, @NonNull ConstraintLayout layoutBottomPanel, @NonNull ControlBarBinding layoutControls, @NonNull ConstraintLayout layoutSidePanel, @NonNull ControlBarBinding layoutTopBar, @NonNull LinearLayout llNextEpisode, @NonNull ImageView playPauseButton, @NonNull ConstraintLayout playerContainer, @NonNull View playerRoot, @NonNull PlayerView playerView, @NonNull ProgressBar progressBar, @NonNull View rewindButton, @NonNull SeekBar seekBar, @NonNull TextView textError, @NonNull TextView totalTime, @NonNull TextView tvCurrentTime, @NonNull TextView txtAspectRatio, @NonNull TextView txtAspectRatioExo, @NonNull TextView txtCurrentPlayer, @NonNull TextView txtCurrentTime, @NonNull TextView txtDuration, @NonNull TextView txtEpisodeTitle, @NonNull TextView txtMediaDesc, @NonNull TextView txtMediaDescription, @NonNull TextView txtMediaSeasonEpisodeTitle, @NonNull TextView txtMediaTitle, @NonNull TextView txtMediaType, @NonNull TextView txtProgressBig, @NonNull TextView txtSeasonEpisode, @NonNull TextView txtSeriesName, @NonNull VerticalGridView vgvEpisodes, @NonNull VerticalGridView vgvSeasons, @NonNull SeekBar volumeBar, @NonNull ConstraintLayout volumeLayout, @NonNull TextView volumeText, @NonNull RecyclerView rvSeasons) {
        this.rootView = rootView;
        this.adsLayout = adsLayout;
        this.adsOverlay = adsOverlay;
        this.adsPlayerContainer = adsPlayerContainer;
        this.adsPlayerView = adsPlayerView;
        this.bluePlayerView = bluePlayerView;
        this.brightnessBar = brightnessBar;
        this.brightnessLayout = brightnessLayout;
        this.brightnessText = brightnessText;
        this.btnAudio = btnAudio;
        this.btnFastForward = btnFastForward;
        this.btnForward = btnForward;
        this.btnNext = btnNext;
        this.btnPlayPause = btnPlayPause;
        this.btnPrevious = btnPrevious;
        this.btnRewind = btnRewind;
        this.btnSubtitle = btnSubtitle;
        this.clEpisode = clEpisode;
        this.clNavigationControlExo = clNavigationControlExo;
        this.controlTracks = controlTracks;
        this.controlsLayout = controlsLayout;
        this.currentTime = currentTime;
        this.defaultFocusView = defaultFocusView;
        this.dummyPlayerView = dummyPlayerView;
        this.dummyViewVast = dummyViewVast;
        this.durationText = durationText;
        this.episodeLeftPanel = episodeLeftPanel;
        this.episodeRightPanel = episodeRightPanel;
        this.episodesLayout = episodesLayout;
        this.flAdsContainer = flAdsContainer;
        this.flAdsLayout = flAdsLayout;
        this.flPlayerContainer = flPlayerContainer;
        this.gestureLayout = gestureLayout;
        this.imgBackController = imgBackController;
        this.ivBack = ivBack;
        this.layoutAds = layoutAds;
        this.layoutAdsOverlay = layoutAdsOverlay;
        this.layoutBottomPanel = layoutBottomPanel;
        this.layoutControls = layoutControls;
        this.layoutSidePanel = layoutSidePanel;
        this.layoutTopBar = layoutTopBar;
        this.llNextEpisode = llNextEpisode;
        this.playPauseButton = playPauseButton;
        this.playerContainer = playerContainer;
        this.playerRoot = playerRoot;
        this.playerView = playerView;
        this.progressBar = progressBar;
        this.rewindButton = rewindButton;
        this.seekBar = seekBar;
        this.textError = textError;
        this.totalTime = totalTime;
        this.tvCurrentTime = tvCurrentTime;
        this.txtAspectRatio = txtAspectRatio;
        this.txtAspectRatioExo = txtAspectRatioExo;
        this.txtCurrentPlayer = txtCurrentPlayer;
        this.txtCurrentTime = txtCurrentTime;
        this.txtDuration = txtDuration;
        this.txtEpisodeTitle = txtEpisodeTitle;
        this.txtMediaDesc = txtMediaDesc;
        this.txtMediaDescription = txtMediaDescription;
        this.txtMediaSeasonEpisodeTitle = txtMediaSeasonEpisodeTitle;
        this.txtMediaTitle = txtMediaTitle;
        this.txtMediaType = txtMediaType;
        this.txtProgressBig = txtProgressBig;
        this.txtSeasonEpisode = txtSeasonEpisode;
        this.txtSeriesName = txtSeriesName;
        this.vgvEpisodes = vgvEpisodes;
        this.vgvSeasons = vgvSeasons;
        this.volumeBar = volumeBar;
        this.volumeLayout = volumeLayout;
        this.volumeText = volumeText;
        this.rvSeasons = rvSeasons;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PlayerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlayerBinding bind(@NonNull View rootView) {
        // The first view that is missing ends the look-up; its id names it in the message.
        int id;
        missingId: {
            id = R.id.adsLayout;
            View adsLayout = ViewBindings.findChildViewById(rootView, id);
            if (adsLayout == null) {
                break missingId;
            }
            ProgressHolderBinding binding_adsLayout = ProgressHolderBinding.bind(adsLayout);

            id = R.id.adsOverlay;
            View adsOverlay = ViewBindings.findChildViewById(rootView, id);
            if (adsOverlay == null) {
                break missingId;
            }

            id = R.id.adsPlayerContainer;
            ConstraintLayout adsPlayerContainer = ViewBindings.findChildViewById(rootView, id);
            if (adsPlayerContainer == null) {
                break missingId;
            }

            id = R.id.adsPlayerView;
            PlayerView adsPlayerView = ViewBindings.findChildViewById(rootView, id);
            if (adsPlayerView == null) {
                break missingId;
            }

            id = R.id.bluePlayerView;
            BluePlayerView bluePlayerView = ViewBindings.findChildViewById(rootView, id);
            if (bluePlayerView == null) {
                break missingId;
            }

            id = R.id.brightnessBar;
            SeekBar brightnessBar = ViewBindings.findChildViewById(rootView, id);
            if (brightnessBar == null) {
                break missingId;
            }

            id = R.id.brightnessLayout;
            ConstraintLayout brightnessLayout = ViewBindings.findChildViewById(rootView, id);
            if (brightnessLayout == null) {
                break missingId;
            }

            id = R.id.brightnessText;
            TextView brightnessText = ViewBindings.findChildViewById(rootView, id);
            if (brightnessText == null) {
                break missingId;
            }

            id = R.id.btnAudio;
            ImageView btnAudio = ViewBindings.findChildViewById(rootView, id);
            if (btnAudio == null) {
                break missingId;
            }

            id = R.id.btnFastForward;
            ImageView btnFastForward = ViewBindings.findChildViewById(rootView, id);
            if (btnFastForward == null) {
                break missingId;
            }

            id = R.id.btnForward;
            ImageView btnForward = ViewBindings.findChildViewById(rootView, id);
            if (btnForward == null) {
                break missingId;
            }

            id = R.id.btnNext;
            ImageView btnNext = ViewBindings.findChildViewById(rootView, id);
            if (btnNext == null) {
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

            id = R.id.btnRewind;
            ImageView btnRewind = ViewBindings.findChildViewById(rootView, id);
            if (btnRewind == null) {
                break missingId;
            }

            id = R.id.btnSubtitle;
            ImageView btnSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (btnSubtitle == null) {
                break missingId;
            }

            id = R.id.clEpisode;
            ConstraintLayout clEpisode = ViewBindings.findChildViewById(rootView, id);
            if (clEpisode == null) {
                break missingId;
            }

            id = R.id.clNavigationControlExo;
            ConstraintLayout clNavigationControlExo = ViewBindings.findChildViewById(rootView, id);
            if (clNavigationControlExo == null) {
                break missingId;
            }

            id = R.id.controlTracks;
            View controlTracks = ViewBindings.findChildViewById(rootView, id);
            if (controlTracks == null) {
                break missingId;
            }

            id = R.id.controlsLayout;
            ConstraintLayout controlsLayout = ViewBindings.findChildViewById(rootView, id);
            if (controlsLayout == null) {
                break missingId;
            }

            id = R.id.currentTime;
            TextView currentTime = ViewBindings.findChildViewById(rootView, id);
            if (currentTime == null) {
                break missingId;
            }

            id = R.id.defaultFocusView;
            View defaultFocusView = ViewBindings.findChildViewById(rootView, id);
            if (defaultFocusView == null) {
                break missingId;
            }

            id = R.id.dummyPlayerView;
            PlayerView dummyPlayerView = ViewBindings.findChildViewById(rootView, id);
            if (dummyPlayerView == null) {
                break missingId;
            }

            id = R.id.dummyViewVast;
            View dummyViewVast = ViewBindings.findChildViewById(rootView, id);
            if (dummyViewVast == null) {
                break missingId;
            }

            id = R.id.durationText;
            TextView durationText = ViewBindings.findChildViewById(rootView, id);
            if (durationText == null) {
                break missingId;
            }

            id = R.id.episodeLeftPanel;
            ConstraintLayout episodeLeftPanel = ViewBindings.findChildViewById(rootView, id);
            if (episodeLeftPanel == null) {
                break missingId;
            }

            id = R.id.episodeRightPanel;
            ConstraintLayout episodeRightPanel = ViewBindings.findChildViewById(rootView, id);
            if (episodeRightPanel == null) {
                break missingId;
            }

            id = R.id.episodesLayout;
            ConstraintLayout episodesLayout = ViewBindings.findChildViewById(rootView, id);
            if (episodesLayout == null) {
                break missingId;
            }

            id = R.id.flAdsContainer;
            FrameLayout flAdsContainer = ViewBindings.findChildViewById(rootView, id);
            if (flAdsContainer == null) {
                break missingId;
            }

            id = R.id.flAdsLayout;
            FrameLayout flAdsLayout = ViewBindings.findChildViewById(rootView, id);
            if (flAdsLayout == null) {
                break missingId;
            }

            id = R.id.flPlayerContainer;
            FrameLayout flPlayerContainer = ViewBindings.findChildViewById(rootView, id);
            if (flPlayerContainer == null) {
                break missingId;
            }

            id = R.id.gestureLayout;
            View gestureLayout = ViewBindings.findChildViewById(rootView, id);
            if (gestureLayout == null) {
                break missingId;
            }
            LayoutGestureBinding binding_gestureLayout = LayoutGestureBinding.bind(gestureLayout);

            id = R.id.imgBackController;
            ImageView imgBackController = ViewBindings.findChildViewById(rootView, id);
            if (imgBackController == null) {
                break missingId;
            }

            id = R.id.ivBack;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.layoutAds;
            View layoutAds = ViewBindings.findChildViewById(rootView, id);
            if (layoutAds == null) {
                break missingId;
            }
            ProgressHolderBinding binding_layoutAds = ProgressHolderBinding.bind(layoutAds);

            id = R.id.layoutAdsOverlay;
            View layoutAdsOverlay = ViewBindings.findChildViewById(rootView, id);
            if (layoutAdsOverlay == null) {
                break missingId;
            }
            ProgressHolderBinding binding_layoutAdsOverlay = ProgressHolderBinding.bind(layoutAdsOverlay);

            id = R.id.layoutBottomPanel;
            ConstraintLayout layoutBottomPanel = ViewBindings.findChildViewById(rootView, id);
            if (layoutBottomPanel == null) {
                break missingId;
            }

            id = R.id.layoutControls;
            View layoutControls = ViewBindings.findChildViewById(rootView, id);
            if (layoutControls == null) {
                break missingId;
            }
            ControlBarBinding binding_layoutControls = ControlBarBinding.bind(layoutControls);

            id = R.id.layoutSidePanel;
            ConstraintLayout layoutSidePanel = ViewBindings.findChildViewById(rootView, id);
            if (layoutSidePanel == null) {
                break missingId;
            }

            id = R.id.layoutTopBar;
            View layoutTopBar = ViewBindings.findChildViewById(rootView, id);
            if (layoutTopBar == null) {
                break missingId;
            }
            ControlBarBinding binding_layoutTopBar = ControlBarBinding.bind(layoutTopBar);

            id = R.id.llNextEpisode;
            LinearLayout llNextEpisode = ViewBindings.findChildViewById(rootView, id);
            if (llNextEpisode == null) {
                break missingId;
            }

            id = R.id.playPauseButton;
            ImageView playPauseButton = ViewBindings.findChildViewById(rootView, id);
            if (playPauseButton == null) {
                break missingId;
            }

            id = R.id.playerContainer;
            ConstraintLayout playerContainer = ViewBindings.findChildViewById(rootView, id);
            if (playerContainer == null) {
                break missingId;
            }

            id = R.id.playerRoot;
            View playerRoot = ViewBindings.findChildViewById(rootView, id);
            if (playerRoot == null) {
                break missingId;
            }

            id = R.id.playerView;
            PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
            if (playerView == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.rewindButton;
            View rewindButton = ViewBindings.findChildViewById(rootView, id);
            if (rewindButton == null) {
                break missingId;
            }

            id = R.id.seekBar;
            SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }

            id = R.id.textError;
            TextView textError = ViewBindings.findChildViewById(rootView, id);
            if (textError == null) {
                break missingId;
            }

            id = R.id.totalTime;
            TextView totalTime = ViewBindings.findChildViewById(rootView, id);
            if (totalTime == null) {
                break missingId;
            }

            id = R.id.tvCurrentTime;
            TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, id);
            if (tvCurrentTime == null) {
                break missingId;
            }

            id = R.id.txtAspectRatio;
            TextView txtAspectRatio = ViewBindings.findChildViewById(rootView, id);
            if (txtAspectRatio == null) {
                break missingId;
            }

            id = R.id.txtAspectRatioExo;
            TextView txtAspectRatioExo = ViewBindings.findChildViewById(rootView, id);
            if (txtAspectRatioExo == null) {
                break missingId;
            }

            id = R.id.txtCurrentPlayer;
            TextView txtCurrentPlayer = ViewBindings.findChildViewById(rootView, id);
            if (txtCurrentPlayer == null) {
                break missingId;
            }

            id = R.id.txtCurrentTime;
            TextView txtCurrentTime = ViewBindings.findChildViewById(rootView, id);
            if (txtCurrentTime == null) {
                break missingId;
            }

            id = R.id.txtDuration;
            TextView txtDuration = ViewBindings.findChildViewById(rootView, id);
            if (txtDuration == null) {
                break missingId;
            }

            id = R.id.txtEpisodeTitle;
            TextView txtEpisodeTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtEpisodeTitle == null) {
                break missingId;
            }

            id = R.id.txtMediaDesc;
            TextView txtMediaDesc = ViewBindings.findChildViewById(rootView, id);
            if (txtMediaDesc == null) {
                break missingId;
            }

            id = R.id.txtMediaDescription;
            TextView txtMediaDescription = ViewBindings.findChildViewById(rootView, id);
            if (txtMediaDescription == null) {
                break missingId;
            }

            id = R.id.txtMediaSeasonEpisodeTitle;
            TextView txtMediaSeasonEpisodeTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtMediaSeasonEpisodeTitle == null) {
                break missingId;
            }

            id = R.id.txtMediaTitle;
            TextView txtMediaTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtMediaTitle == null) {
                break missingId;
            }

            id = R.id.txtMediaType;
            TextView txtMediaType = ViewBindings.findChildViewById(rootView, id);
            if (txtMediaType == null) {
                break missingId;
            }

            id = R.id.txtProgressBig;
            TextView txtProgressBig = ViewBindings.findChildViewById(rootView, id);
            if (txtProgressBig == null) {
                break missingId;
            }

            id = R.id.txtSeasonEpisode;
            TextView txtSeasonEpisode = ViewBindings.findChildViewById(rootView, id);
            if (txtSeasonEpisode == null) {
                break missingId;
            }

            id = R.id.txtSeriesName;
            TextView txtSeriesName = ViewBindings.findChildViewById(rootView, id);
            if (txtSeriesName == null) {
                break missingId;
            }

            id = R.id.vgvEpisodes;
            VerticalGridView vgvEpisodes = ViewBindings.findChildViewById(rootView, id);
            if (vgvEpisodes == null) {
                break missingId;
            }

            id = R.id.vgvSeasons;
            VerticalGridView vgvSeasons = ViewBindings.findChildViewById(rootView, id);
            if (vgvSeasons == null) {
                break missingId;
            }

            id = R.id.volumeBar;
            SeekBar volumeBar = ViewBindings.findChildViewById(rootView, id);
            if (volumeBar == null) {
                break missingId;
            }

            id = R.id.volumeLayout;
            ConstraintLayout volumeLayout = ViewBindings.findChildViewById(rootView, id);
            if (volumeLayout == null) {
                break missingId;
            }

            id = R.id.volumeText;
            TextView volumeText = ViewBindings.findChildViewById(rootView, id);
            if (volumeText == null) {
                break missingId;
            }

            id = R.id.rvSeasons;
            RecyclerView rvSeasons = ViewBindings.findChildViewById(rootView, id);
            if (rvSeasons == null) {
                break missingId;
            }

            return new PlayerBinding((ConstraintLayout) rootView, binding_adsLayout, adsOverlay, adsPlayerContainer, adsPlayerView, bluePlayerView, brightnessBar, brightnessLayout, brightnessText, btnAudio, btnFastForward, btnForward, btnNext, btnPlayPause, btnPrevious, btnRewind, btnSubtitle, clEpisode, clNavigationControlExo, controlTracks, controlsLayout, currentTime, defaultFocusView, dummyPlayerView, dummyViewVast, durationText, episodeLeftPanel, episodeRightPanel, episodesLayout, flAdsContainer, flAdsLayout, flPlayerContainer, binding_gestureLayout, imgBackController, ivBack, binding_layoutAds, binding_layoutAdsOverlay, layoutBottomPanel, binding_layoutControls, layoutSidePanel, binding_layoutTopBar, llNextEpisode, playPauseButton, playerContainer, playerRoot, playerView, progressBar, rewindButton, seekBar, textError, totalTime, tvCurrentTime, txtAspectRatio, txtAspectRatioExo, txtCurrentPlayer, txtCurrentTime, txtDuration, txtEpisodeTitle, txtMediaDesc, txtMediaDescription, txtMediaSeasonEpisodeTitle, txtMediaTitle, txtMediaType, txtProgressBig, txtSeasonEpisode, txtSeriesName, vgvEpisodes, vgvSeasons, volumeBar, volumeLayout, volumeText, rvSeasons);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
