package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.leanback.widget.VerticalGridView;
import androidx.media3.ui.BluePlayerView;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.purpleiptv.R;

/**
 * View binding for res/layout/channel_detail.xml, as the Android build generates it: the views that the
 * screen reads, found by id below the root.
 */
public final class ChannelDetailBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View adsBackground;

    @NonNull
    public final View adsOverlay;

    @NonNull
    public final PlayerView adsPlayerView;

    @NonNull
    public final ProgressHolderBinding adsTimerLayout;

    @NonNull
    public final BluePlayerView bluePlayerView;

    @NonNull
    public final ConstraintLayout brightnessLayout;

    @NonNull
    public final ProgressBar brightnessProgress;

    @NonNull
    public final TextView brightnessText;

    @NonNull
    public final ImageView btnBack;

    @NonNull
    public final ImageView btnClearSearch;

    @NonNull
    public final ImageView btnFullScreen;

    @NonNull
    public final ImageView btnHeader;

    @NonNull
    public final ImageView btnResetSearch;

    @NonNull
    public final ImageView btnSearch;

    @NonNull
    public final View channelListView;

    @NonNull
    public final ImageView channelLogo;

    @NonNull
    public final TextView channelName;

    @NonNull
    public final TextView channelNumber;

    @NonNull
    public final ConstraintLayout channelPlayerControllerLayout;

    @NonNull
    public final ConstraintLayout clBottomPanel;

    @NonNull
    public final ConstraintLayout clCategoryPanel;

    @NonNull
    public final ConstraintLayout clChannelPanel;

    @NonNull
    public final ConstraintLayout clEpgInfo;

    @NonNull
    public final ConstraintLayout clEpgPanel;

    @NonNull
    public final ConstraintLayout clPlayerContainer;

    @NonNull
    public final ImageView closeSearchButton;

    @NonNull
    public final View controllerView;

    @NonNull
    public final ConstraintLayout controlsContainer;

    @NonNull
    public final ImageView detailIcon;

    @NonNull
    public final PlayerView dummyPlayerViewLivetv;

    @NonNull
    public final View dummyViewVastLiveTv;

    @NonNull
    public final LayoutEmptyBinding emptyView;

    @NonNull
    public final LayoutEpgInfoBinding epgInfoLayout;

    @NonNull
    public final RecyclerView epgRecyclerView;

    @NonNull
    public final EditText etDialogPin;

    @NonNull
    public final EditText etSearch;

    @NonNull
    public final ImageView executeSearchButton;

    @NonNull
    public final PlayerView exoPlayerView;

    @NonNull
    public final FrameLayout flAdsContainer;

    @NonNull
    public final FrameLayout flAdsLayoutLiveTv;

    @NonNull
    public final FrameLayout flSearch;

    @NonNull
    public final View fontBg;

    @NonNull
    public final Group groupEpgDescription;

    @NonNull
    public final Group groupSchedule;

    @NonNull
    public final ImageView imgBackController;

    @NonNull
    public final ImageView imgChannelIcon;

    @NonNull
    public final ImageView imgParentalLock;

    @NonNull
    public final ControlBarBinding includeController;

    @NonNull
    public final ControlBarBinding includeControls;

    @NonNull
    public final ConstraintLayout infoLayout;

    @NonNull
    public final ImageView ivChannels;

    @NonNull
    public final ProgressHolderBinding layoutAds;

    @NonNull
    public final ConstraintLayout layoutChannelList;

    @NonNull
    public final ControlBarBinding layoutController;

    @NonNull
    public final ControlBarBinding layoutControls;

    @NonNull
    public final ConstraintLayout layoutEpg;

    @NonNull
    public final PlaybackControls layoutHeader;

    @NonNull
    public final ControlBarBinding layoutPlayerControls;

    @NonNull
    public final ConstraintLayout leftArrowLayout;

    @NonNull
    public final TextView peersText;

    @NonNull
    public final FrameLayout playerContainer;

    @NonNull
    public final ControlBarBinding playerControls;

    @NonNull
    public final ProgressBar progressEpg;

    @NonNull
    public final ProgressBar progressLoadLiveTv;

    @NonNull
    public final ProgressBar progressProgram;

    @NonNull
    public final ProgressBar progressSchedule;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final VerticalGridView rvChannels;

    @NonNull
    public final RecyclerView rvData2;

    @NonNull
    public final View searchAnchor;

    @NonNull
    public final View searchFocusView;

    @NonNull
    public final EditText searchInput;

    @NonNull
    public final EditText searchInputText;

    @NonNull
    public final View searchOpenView;

    @NonNull
    public final LayoutSideMenuBinding sideMenu;

    @NonNull
    public final TextView textError;

    @NonNull
    public final TextView tvChannelName;

    @NonNull
    public final TextView tvEndTime;

    @NonNull
    public final TextView tvProgramDesc;

    @NonNull
    public final TextView tvProgramTitle;

    @NonNull
    public final TextView tvRatioLabel;

    @NonNull
    public final TextView tvRemainingTime;

    @NonNull
    public final TextView tvScheduleDesc;

    @NonNull
    public final TextView tvScheduleRemaining;

    @NonNull
    public final TextView tvScheduleTitle;

    @NonNull
    public final TextView tvStartTime;

    @NonNull
    public final TextView txtAspectRatioExo;

    @NonNull
    public final TextView txtChannelName;

    @NonNull
    public final TextView txtChannelNumber;

    @NonNull
    public final TextView txtNoDataForSearch;

    @NonNull
    public final TextView txtNoDataforChannelVgv;

    @NonNull
    public final TextView txtPlayVideoMsg;

    @NonNull
    public final TextView txtProgramDesc;

    @NonNull
    public final TextView txtProgramName;

    @NonNull
    public final TextView txtProgramTime;

    @NonNull
    public final TextView txtProgramTitle;

    @NonNull
    public final FrameLayout vastPlayer;

    @NonNull
    public final VerticalGridView vgvCategories;

    @NonNull
    public final VerticalGridView vgvChannel;

    @NonNull
    public final VerticalGridView vgvChannelCategory;

    @NonNull
    public final VerticalGridView vgvChannelList;

    @NonNull
    public final VerticalGridView vgvChannelSearch;

    @NonNull
    public final VerticalGridView vgvChannels;

    @NonNull
    public final VerticalGridView vgvEpg;

    @NonNull
    public final VerticalGridView vgvEpgProgram;

    @NonNull
    public final PlayerView video;

    @NonNull
    public final View viewOverlayTouchBlocker;

    @NonNull
    public final View viewPlayerTouchBlocker;

    @NonNull
    public final View viewSearch;

    @NonNull
    public final FrameLayout vlcContainer;

    @NonNull
    public final ConstraintLayout volumeLayout;

    @NonNull
    public final ProgressBar volumeProgress;

    @NonNull
    public final TextView volumeText;

    @NonNull
    public final ConstraintLayout clMainLayout;

    @NonNull
    public final ConstraintLayout layoutChannels;

    @NonNull
    public final RecyclerView rvCategories;

    @NonNull
    public final VerticalGridView vgvCategory;

    private ChannelDetailBinding(@NonNull ConstraintLayout rootView, @NonNull View adsBackground, @NonNull View adsOverlay, @NonNull PlayerView adsPlayerView, @NonNull ProgressHolderBinding adsTimerLayout, @NonNull BluePlayerView bluePlayerView, @NonNull ConstraintLayout brightnessLayout, @NonNull ProgressBar brightnessProgress, @NonNull TextView brightnessText, @NonNull ImageView btnBack, @NonNull ImageView btnClearSearch, @NonNull ImageView btnFullScreen, @NonNull ImageView btnHeader, @NonNull ImageView btnResetSearch, @NonNull ImageView btnSearch, @NonNull View channelListView, @NonNull ImageView channelLogo, @NonNull TextView channelName, @NonNull TextView channelNumber, @NonNull ConstraintLayout channelPlayerControllerLayout, @NonNull ConstraintLayout clBottomPanel, @NonNull ConstraintLayout clCategoryPanel, @NonNull ConstraintLayout clChannelPanel, @NonNull ConstraintLayout clEpgInfo, @NonNull ConstraintLayout clEpgPanel, @NonNull ConstraintLayout clPlayerContainer, @NonNull ImageView closeSearchButton, @NonNull View controllerView, @NonNull ConstraintLayout controlsContainer, @NonNull ImageView detailIcon, @NonNull PlayerView dummyPlayerViewLivetv, @NonNull View dummyViewVastLiveTv, @NonNull LayoutEmptyBinding emptyView, @NonNull LayoutEpgInfoBinding epgInfoLayout, @NonNull RecyclerView epgRecyclerView, @NonNull EditText etDialogPin, @NonNull EditText etSearch, @NonNull ImageView executeSearchButton, @NonNull PlayerView exoPlayerView, @NonNull FrameLayout flAdsContainer, @NonNull FrameLayout flAdsLayoutLiveTv, @NonNull FrameLayout flSearch, @NonNull View fontBg, @NonNull Group groupEpgDescription, @NonNull Group groupSchedule, @NonNull ImageView imgBackController, @NonNull ImageView imgChannelIcon, @NonNull ImageView imgParentalLock, @NonNull ControlBarBinding includeController, @NonNull ControlBarBinding includeControls, @NonNull ConstraintLayout infoLayout, @NonNull ImageView ivChannels, @NonNull ProgressHolderBinding layoutAds, @NonNull ConstraintLayout layoutChannelList, @NonNull ControlBarBinding layoutController, @NonNull ControlBarBinding layoutControls, @NonNull ConstraintLayout layoutEpg, @NonNull PlaybackControls layoutHeader, @NonNull ControlBarBinding layoutPlayerControls, @NonNull ConstraintLayout leftArrowLayout, @NonNull TextView peersText, @NonNull FrameLayout playerContainer, @NonNull ControlBarBinding playerControls, @NonNull ProgressBar progressEpg, @NonNull ProgressBar progressLoadLiveTv, @NonNull ProgressBar progressProgram, @NonNull ProgressBar progressSchedule, @NonNull ConstraintLayout rootLayout, @NonNull VerticalGridView rvChannels, @NonNull RecyclerView rvData2, @NonNull View searchAnchor, @NonNull View searchFocusView, @NonNull EditText searchInput, @NonNull EditText searchInputText, @NonNull View searchOpenView, @NonNull LayoutSideMenuBinding sideMenu, @NonNull TextView textError, @NonNull TextView tvChannelName, @NonNull TextView tvEndTime, @NonNull TextView tvProgramDesc, @NonNull TextView tvProgramTitle, @NonNull TextView tvRatioLabel, @NonNull TextView tvRemainingTime, @NonNull TextView tvScheduleDesc, @NonNull TextView tvScheduleRemaining, @NonNull TextView tvScheduleTitle, @NonNull TextView tvStartTime, @NonNull TextView txtAspectRatioExo, @NonNull TextView txtChannelName, @NonNull TextView txtChannelNumber, @NonNull TextView txtNoDataForSearch, @NonNull TextView txtNoDataforChannelVgv, @NonNull TextView txtPlayVideoMsg, @NonNull TextView txtProgramDesc, @NonNull TextView txtProgramName, @NonNull TextView txtProgramTime, @NonNull TextView txtProgramTitle, @NonNull FrameLayout vastPlayer, @NonNull VerticalGridView vgvCategories, @NonNull VerticalGridView vgvChannel, @NonNull VerticalGridView vgvChannelCategory, @NonNull VerticalGridView vgvChannelList, @NonNull VerticalGridView vgvChannelSearch, @NonNull VerticalGridView vgvChannels, @NonNull VerticalGridView vgvEpg, @NonNull VerticalGridView vgvEpgProgram, @NonNull PlayerView video, @NonNull View viewOverlayTouchBlocker, @NonNull View viewPlayerTouchBlocker, @NonNull View viewSearch, @NonNull FrameLayout vlcContainer, @NonNull ConstraintLayout volumeLayout, @NonNull ProgressBar volumeProgress, @NonNull TextView volumeText, @NonNull ConstraintLayout clMainLayout, @NonNull ConstraintLayout layoutChannels, @NonNull RecyclerView rvCategories, @NonNull VerticalGridView vgvCategory) {
        this.rootView = rootView;
        this.adsBackground = adsBackground;
        this.adsOverlay = adsOverlay;
        this.adsPlayerView = adsPlayerView;
        this.adsTimerLayout = adsTimerLayout;
        this.bluePlayerView = bluePlayerView;
        this.brightnessLayout = brightnessLayout;
        this.brightnessProgress = brightnessProgress;
        this.brightnessText = brightnessText;
        this.btnBack = btnBack;
        this.btnClearSearch = btnClearSearch;
        this.btnFullScreen = btnFullScreen;
        this.btnHeader = btnHeader;
        this.btnResetSearch = btnResetSearch;
        this.btnSearch = btnSearch;
        this.channelListView = channelListView;
        this.channelLogo = channelLogo;
        this.channelName = channelName;
        this.channelNumber = channelNumber;
        this.channelPlayerControllerLayout = channelPlayerControllerLayout;
        this.clBottomPanel = clBottomPanel;
        this.clCategoryPanel = clCategoryPanel;
        this.clChannelPanel = clChannelPanel;
        this.clEpgInfo = clEpgInfo;
        this.clEpgPanel = clEpgPanel;
        this.clPlayerContainer = clPlayerContainer;
        this.closeSearchButton = closeSearchButton;
        this.controllerView = controllerView;
        this.controlsContainer = controlsContainer;
        this.detailIcon = detailIcon;
        this.dummyPlayerViewLivetv = dummyPlayerViewLivetv;
        this.dummyViewVastLiveTv = dummyViewVastLiveTv;
        this.emptyView = emptyView;
        this.epgInfoLayout = epgInfoLayout;
        this.epgRecyclerView = epgRecyclerView;
        this.etDialogPin = etDialogPin;
        this.etSearch = etSearch;
        this.executeSearchButton = executeSearchButton;
        this.exoPlayerView = exoPlayerView;
        this.flAdsContainer = flAdsContainer;
        this.flAdsLayoutLiveTv = flAdsLayoutLiveTv;
        this.flSearch = flSearch;
        this.fontBg = fontBg;
        this.groupEpgDescription = groupEpgDescription;
        this.groupSchedule = groupSchedule;
        this.imgBackController = imgBackController;
        this.imgChannelIcon = imgChannelIcon;
        this.imgParentalLock = imgParentalLock;
        this.includeController = includeController;
        this.includeControls = includeControls;
        this.infoLayout = infoLayout;
        this.ivChannels = ivChannels;
        this.layoutAds = layoutAds;
        this.layoutChannelList = layoutChannelList;
        this.layoutController = layoutController;
        this.layoutControls = layoutControls;
        this.layoutEpg = layoutEpg;
        this.layoutHeader = layoutHeader;
        this.layoutPlayerControls = layoutPlayerControls;
        this.leftArrowLayout = leftArrowLayout;
        this.peersText = peersText;
        this.playerContainer = playerContainer;
        this.playerControls = playerControls;
        this.progressEpg = progressEpg;
        this.progressLoadLiveTv = progressLoadLiveTv;
        this.progressProgram = progressProgram;
        this.progressSchedule = progressSchedule;
        this.rootLayout = rootLayout;
        this.rvChannels = rvChannels;
        this.rvData2 = rvData2;
        this.searchAnchor = searchAnchor;
        this.searchFocusView = searchFocusView;
        this.searchInput = searchInput;
        this.searchInputText = searchInputText;
        this.searchOpenView = searchOpenView;
        this.sideMenu = sideMenu;
        this.textError = textError;
        this.tvChannelName = tvChannelName;
        this.tvEndTime = tvEndTime;
        this.tvProgramDesc = tvProgramDesc;
        this.tvProgramTitle = tvProgramTitle;
        this.tvRatioLabel = tvRatioLabel;
        this.tvRemainingTime = tvRemainingTime;
        this.tvScheduleDesc = tvScheduleDesc;
        this.tvScheduleRemaining = tvScheduleRemaining;
        this.tvScheduleTitle = tvScheduleTitle;
        this.tvStartTime = tvStartTime;
        this.txtAspectRatioExo = txtAspectRatioExo;
        this.txtChannelName = txtChannelName;
        this.txtChannelNumber = txtChannelNumber;
        this.txtNoDataForSearch = txtNoDataForSearch;
        this.txtNoDataforChannelVgv = txtNoDataforChannelVgv;
        this.txtPlayVideoMsg = txtPlayVideoMsg;
        this.txtProgramDesc = txtProgramDesc;
        this.txtProgramName = txtProgramName;
        this.txtProgramTime = txtProgramTime;
        this.txtProgramTitle = txtProgramTitle;
        this.vastPlayer = vastPlayer;
        this.vgvCategories = vgvCategories;
        this.vgvChannel = vgvChannel;
        this.vgvChannelCategory = vgvChannelCategory;
        this.vgvChannelList = vgvChannelList;
        this.vgvChannelSearch = vgvChannelSearch;
        this.vgvChannels = vgvChannels;
        this.vgvEpg = vgvEpg;
        this.vgvEpgProgram = vgvEpgProgram;
        this.video = video;
        this.viewOverlayTouchBlocker = viewOverlayTouchBlocker;
        this.viewPlayerTouchBlocker = viewPlayerTouchBlocker;
        this.viewSearch = viewSearch;
        this.vlcContainer = vlcContainer;
        this.volumeLayout = volumeLayout;
        this.volumeProgress = volumeProgress;
        this.volumeText = volumeText;
        this.clMainLayout = clMainLayout;
        this.layoutChannels = layoutChannels;
        this.rvCategories = rvCategories;
        this.vgvCategory = vgvCategory;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChannelDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChannelDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.channel_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChannelDetailBinding bind(@NonNull View rootView) {
        // The first view that is missing ends the look-up; its id names it in the message.
        int id;
        missingId: {
            id = R.id.adsBackground;
            View adsBackground = ViewBindings.findChildViewById(rootView, id);
            if (adsBackground == null) {
                break missingId;
            }

            id = R.id.adsOverlay;
            View adsOverlay = ViewBindings.findChildViewById(rootView, id);
            if (adsOverlay == null) {
                break missingId;
            }

            id = R.id.adsPlayerView;
            PlayerView adsPlayerView = ViewBindings.findChildViewById(rootView, id);
            if (adsPlayerView == null) {
                break missingId;
            }

            id = R.id.adsTimerLayout;
            View adsTimerLayout = ViewBindings.findChildViewById(rootView, id);
            if (adsTimerLayout == null) {
                break missingId;
            }
            ProgressHolderBinding binding_adsTimerLayout = ProgressHolderBinding.bind(adsTimerLayout);

            id = R.id.bluePlayerView;
            BluePlayerView bluePlayerView = ViewBindings.findChildViewById(rootView, id);
            if (bluePlayerView == null) {
                break missingId;
            }

            id = R.id.brightnessLayout;
            ConstraintLayout brightnessLayout = ViewBindings.findChildViewById(rootView, id);
            if (brightnessLayout == null) {
                break missingId;
            }

            id = R.id.brightnessProgress;
            ProgressBar brightnessProgress = ViewBindings.findChildViewById(rootView, id);
            if (brightnessProgress == null) {
                break missingId;
            }

            id = R.id.brightnessText;
            TextView brightnessText = ViewBindings.findChildViewById(rootView, id);
            if (brightnessText == null) {
                break missingId;
            }

            id = R.id.btnBack;
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btnClearSearch;
            ImageView btnClearSearch = ViewBindings.findChildViewById(rootView, id);
            if (btnClearSearch == null) {
                break missingId;
            }

            id = R.id.btnFullScreen;
            ImageView btnFullScreen = ViewBindings.findChildViewById(rootView, id);
            if (btnFullScreen == null) {
                break missingId;
            }

            id = R.id.btnHeader;
            ImageView btnHeader = ViewBindings.findChildViewById(rootView, id);
            if (btnHeader == null) {
                break missingId;
            }

            id = R.id.btnResetSearch;
            ImageView btnResetSearch = ViewBindings.findChildViewById(rootView, id);
            if (btnResetSearch == null) {
                break missingId;
            }

            id = R.id.btnSearch;
            ImageView btnSearch = ViewBindings.findChildViewById(rootView, id);
            if (btnSearch == null) {
                break missingId;
            }

            id = R.id.channelListView;
            View channelListView = ViewBindings.findChildViewById(rootView, id);
            if (channelListView == null) {
                break missingId;
            }

            id = R.id.channelLogo;
            ImageView channelLogo = ViewBindings.findChildViewById(rootView, id);
            if (channelLogo == null) {
                break missingId;
            }

            id = R.id.channelName;
            TextView channelName = ViewBindings.findChildViewById(rootView, id);
            if (channelName == null) {
                break missingId;
            }

            id = R.id.channelNumber;
            TextView channelNumber = ViewBindings.findChildViewById(rootView, id);
            if (channelNumber == null) {
                break missingId;
            }

            id = R.id.channelPlayerControllerLayout;
            ConstraintLayout channelPlayerControllerLayout = ViewBindings.findChildViewById(rootView, id);
            if (channelPlayerControllerLayout == null) {
                break missingId;
            }

            id = R.id.clBottomPanel;
            ConstraintLayout clBottomPanel = ViewBindings.findChildViewById(rootView, id);
            if (clBottomPanel == null) {
                break missingId;
            }

            id = R.id.clCategoryPanel;
            ConstraintLayout clCategoryPanel = ViewBindings.findChildViewById(rootView, id);
            if (clCategoryPanel == null) {
                break missingId;
            }

            id = R.id.clChannelPanel;
            ConstraintLayout clChannelPanel = ViewBindings.findChildViewById(rootView, id);
            if (clChannelPanel == null) {
                break missingId;
            }

            id = R.id.clEpgInfo;
            ConstraintLayout clEpgInfo = ViewBindings.findChildViewById(rootView, id);
            if (clEpgInfo == null) {
                break missingId;
            }

            id = R.id.clEpgPanel;
            ConstraintLayout clEpgPanel = ViewBindings.findChildViewById(rootView, id);
            if (clEpgPanel == null) {
                break missingId;
            }

            id = R.id.clPlayerContainer;
            ConstraintLayout clPlayerContainer = ViewBindings.findChildViewById(rootView, id);
            if (clPlayerContainer == null) {
                break missingId;
            }

            id = R.id.closeSearchButton;
            ImageView closeSearchButton = ViewBindings.findChildViewById(rootView, id);
            if (closeSearchButton == null) {
                break missingId;
            }

            id = R.id.controllerView;
            View controllerView = ViewBindings.findChildViewById(rootView, id);
            if (controllerView == null) {
                break missingId;
            }

            id = R.id.controlsContainer;
            ConstraintLayout controlsContainer = ViewBindings.findChildViewById(rootView, id);
            if (controlsContainer == null) {
                break missingId;
            }

            id = R.id.detailIcon;
            ImageView detailIcon = ViewBindings.findChildViewById(rootView, id);
            if (detailIcon == null) {
                break missingId;
            }

            id = R.id.dummyPlayerViewLivetv;
            PlayerView dummyPlayerViewLivetv = ViewBindings.findChildViewById(rootView, id);
            if (dummyPlayerViewLivetv == null) {
                break missingId;
            }

            id = R.id.dummyViewVastLiveTv;
            View dummyViewVastLiveTv = ViewBindings.findChildViewById(rootView, id);
            if (dummyViewVastLiveTv == null) {
                break missingId;
            }

            id = R.id.emptyView;
            View emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }
            LayoutEmptyBinding binding_emptyView = LayoutEmptyBinding.bind(emptyView);

            id = R.id.epgInfoLayout;
            View epgInfoLayout = ViewBindings.findChildViewById(rootView, id);
            if (epgInfoLayout == null) {
                break missingId;
            }
            LayoutEpgInfoBinding binding_epgInfoLayout = LayoutEpgInfoBinding.bind(epgInfoLayout);

            id = R.id.epgRecyclerView;
            RecyclerView epgRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (epgRecyclerView == null) {
                break missingId;
            }

            id = R.id.etDialogPin;
            EditText etDialogPin = ViewBindings.findChildViewById(rootView, id);
            if (etDialogPin == null) {
                break missingId;
            }

            id = R.id.etSearch;
            EditText etSearch = ViewBindings.findChildViewById(rootView, id);
            if (etSearch == null) {
                break missingId;
            }

            id = R.id.executeSearchButton;
            ImageView executeSearchButton = ViewBindings.findChildViewById(rootView, id);
            if (executeSearchButton == null) {
                break missingId;
            }

            id = R.id.exoPlayerView;
            PlayerView exoPlayerView = ViewBindings.findChildViewById(rootView, id);
            if (exoPlayerView == null) {
                break missingId;
            }

            id = R.id.flAdsContainer;
            FrameLayout flAdsContainer = ViewBindings.findChildViewById(rootView, id);
            if (flAdsContainer == null) {
                break missingId;
            }

            id = R.id.flAdsLayoutLiveTv;
            FrameLayout flAdsLayoutLiveTv = ViewBindings.findChildViewById(rootView, id);
            if (flAdsLayoutLiveTv == null) {
                break missingId;
            }

            id = R.id.flSearch;
            FrameLayout flSearch = ViewBindings.findChildViewById(rootView, id);
            if (flSearch == null) {
                break missingId;
            }

            id = R.id.fontBg;
            View fontBg = ViewBindings.findChildViewById(rootView, id);
            if (fontBg == null) {
                break missingId;
            }

            id = R.id.groupEpgDescription;
            Group groupEpgDescription = ViewBindings.findChildViewById(rootView, id);
            if (groupEpgDescription == null) {
                break missingId;
            }

            id = R.id.groupSchedule;
            Group groupSchedule = ViewBindings.findChildViewById(rootView, id);
            if (groupSchedule == null) {
                break missingId;
            }

            id = R.id.imgBackController;
            ImageView imgBackController = ViewBindings.findChildViewById(rootView, id);
            if (imgBackController == null) {
                break missingId;
            }

            id = R.id.imgChannelIcon;
            ImageView imgChannelIcon = ViewBindings.findChildViewById(rootView, id);
            if (imgChannelIcon == null) {
                break missingId;
            }

            id = R.id.imgParentalLock;
            ImageView imgParentalLock = ViewBindings.findChildViewById(rootView, id);
            if (imgParentalLock == null) {
                break missingId;
            }

            id = R.id.includeController;
            View includeController = ViewBindings.findChildViewById(rootView, id);
            if (includeController == null) {
                break missingId;
            }
            ControlBarBinding binding_includeController = ControlBarBinding.bind(includeController);

            id = R.id.includeControls;
            View includeControls = ViewBindings.findChildViewById(rootView, id);
            if (includeControls == null) {
                break missingId;
            }
            ControlBarBinding binding_includeControls = ControlBarBinding.bind(includeControls);

            id = R.id.infoLayout;
            ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
            if (infoLayout == null) {
                break missingId;
            }

            id = R.id.ivChannels;
            ImageView ivChannels = ViewBindings.findChildViewById(rootView, id);
            if (ivChannels == null) {
                break missingId;
            }

            id = R.id.layoutAds;
            View layoutAds = ViewBindings.findChildViewById(rootView, id);
            if (layoutAds == null) {
                break missingId;
            }
            ProgressHolderBinding binding_layoutAds = ProgressHolderBinding.bind(layoutAds);

            id = R.id.layoutChannelList;
            ConstraintLayout layoutChannelList = ViewBindings.findChildViewById(rootView, id);
            if (layoutChannelList == null) {
                break missingId;
            }

            id = R.id.layoutController;
            View layoutController = ViewBindings.findChildViewById(rootView, id);
            if (layoutController == null) {
                break missingId;
            }
            ControlBarBinding binding_layoutController = ControlBarBinding.bind(layoutController);

            id = R.id.layoutControls;
            View layoutControls = ViewBindings.findChildViewById(rootView, id);
            if (layoutControls == null) {
                break missingId;
            }
            ControlBarBinding binding_layoutControls = ControlBarBinding.bind(layoutControls);

            id = R.id.layoutEpg;
            ConstraintLayout layoutEpg = ViewBindings.findChildViewById(rootView, id);
            if (layoutEpg == null) {
                break missingId;
            }

            id = R.id.layoutHeader;
            View layoutHeader = ViewBindings.findChildViewById(rootView, id);
            if (layoutHeader == null) {
                break missingId;
            }
            PlaybackControls binding_layoutHeader = PlaybackControls.bind(layoutHeader);

            id = R.id.layoutPlayerControls;
            View layoutPlayerControls = ViewBindings.findChildViewById(rootView, id);
            if (layoutPlayerControls == null) {
                break missingId;
            }
            ControlBarBinding binding_layoutPlayerControls = ControlBarBinding.bind(layoutPlayerControls);

            id = R.id.leftArrowLayout;
            ConstraintLayout leftArrowLayout = ViewBindings.findChildViewById(rootView, id);
            if (leftArrowLayout == null) {
                break missingId;
            }

            id = R.id.peersText;
            TextView peersText = ViewBindings.findChildViewById(rootView, id);
            if (peersText == null) {
                break missingId;
            }

            id = R.id.playerContainer;
            FrameLayout playerContainer = ViewBindings.findChildViewById(rootView, id);
            if (playerContainer == null) {
                break missingId;
            }

            id = R.id.playerControls;
            View playerControls = ViewBindings.findChildViewById(rootView, id);
            if (playerControls == null) {
                break missingId;
            }
            ControlBarBinding binding_playerControls = ControlBarBinding.bind(playerControls);

            id = R.id.progressEpg;
            ProgressBar progressEpg = ViewBindings.findChildViewById(rootView, id);
            if (progressEpg == null) {
                break missingId;
            }

            id = R.id.progressLoadLiveTv;
            ProgressBar progressLoadLiveTv = ViewBindings.findChildViewById(rootView, id);
            if (progressLoadLiveTv == null) {
                break missingId;
            }

            id = R.id.progressProgram;
            ProgressBar progressProgram = ViewBindings.findChildViewById(rootView, id);
            if (progressProgram == null) {
                break missingId;
            }

            id = R.id.progressSchedule;
            ProgressBar progressSchedule = ViewBindings.findChildViewById(rootView, id);
            if (progressSchedule == null) {
                break missingId;
            }

            id = R.id.rootLayout;
            ConstraintLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
            if (rootLayout == null) {
                break missingId;
            }

            id = R.id.rvChannels;
            VerticalGridView rvChannels = ViewBindings.findChildViewById(rootView, id);
            if (rvChannels == null) {
                break missingId;
            }

            id = R.id.rvData2;
            RecyclerView rvData2 = ViewBindings.findChildViewById(rootView, id);
            if (rvData2 == null) {
                break missingId;
            }

            id = R.id.searchAnchor;
            View searchAnchor = ViewBindings.findChildViewById(rootView, id);
            if (searchAnchor == null) {
                break missingId;
            }

            id = R.id.searchFocusView;
            View searchFocusView = ViewBindings.findChildViewById(rootView, id);
            if (searchFocusView == null) {
                break missingId;
            }

            id = R.id.searchInput;
            EditText searchInput = ViewBindings.findChildViewById(rootView, id);
            if (searchInput == null) {
                break missingId;
            }

            id = R.id.searchInputText;
            EditText searchInputText = ViewBindings.findChildViewById(rootView, id);
            if (searchInputText == null) {
                break missingId;
            }

            id = R.id.searchOpenView;
            View searchOpenView = ViewBindings.findChildViewById(rootView, id);
            if (searchOpenView == null) {
                break missingId;
            }

            id = R.id.sideMenu;
            View sideMenu = ViewBindings.findChildViewById(rootView, id);
            if (sideMenu == null) {
                break missingId;
            }
            LayoutSideMenuBinding binding_sideMenu = LayoutSideMenuBinding.bind(sideMenu);

            id = R.id.textError;
            TextView textError = ViewBindings.findChildViewById(rootView, id);
            if (textError == null) {
                break missingId;
            }

            id = R.id.tvChannelName;
            TextView tvChannelName = ViewBindings.findChildViewById(rootView, id);
            if (tvChannelName == null) {
                break missingId;
            }

            id = R.id.tvEndTime;
            TextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
            if (tvEndTime == null) {
                break missingId;
            }

            id = R.id.tvProgramDesc;
            TextView tvProgramDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvProgramDesc == null) {
                break missingId;
            }

            id = R.id.tvProgramTitle;
            TextView tvProgramTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvProgramTitle == null) {
                break missingId;
            }

            id = R.id.tvRatioLabel;
            TextView tvRatioLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvRatioLabel == null) {
                break missingId;
            }

            id = R.id.tvRemainingTime;
            TextView tvRemainingTime = ViewBindings.findChildViewById(rootView, id);
            if (tvRemainingTime == null) {
                break missingId;
            }

            id = R.id.tvScheduleDesc;
            TextView tvScheduleDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvScheduleDesc == null) {
                break missingId;
            }

            id = R.id.tvScheduleRemaining;
            TextView tvScheduleRemaining = ViewBindings.findChildViewById(rootView, id);
            if (tvScheduleRemaining == null) {
                break missingId;
            }

            id = R.id.tvScheduleTitle;
            TextView tvScheduleTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvScheduleTitle == null) {
                break missingId;
            }

            id = R.id.tvStartTime;
            TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
            if (tvStartTime == null) {
                break missingId;
            }

            id = R.id.txtAspectRatioExo;
            TextView txtAspectRatioExo = ViewBindings.findChildViewById(rootView, id);
            if (txtAspectRatioExo == null) {
                break missingId;
            }

            id = R.id.txtChannelName;
            TextView txtChannelName = ViewBindings.findChildViewById(rootView, id);
            if (txtChannelName == null) {
                break missingId;
            }

            id = R.id.txtChannelNumber;
            TextView txtChannelNumber = ViewBindings.findChildViewById(rootView, id);
            if (txtChannelNumber == null) {
                break missingId;
            }

            id = R.id.txtNoDataForSearch;
            TextView txtNoDataForSearch = ViewBindings.findChildViewById(rootView, id);
            if (txtNoDataForSearch == null) {
                break missingId;
            }

            id = R.id.txtNoDataforChannelVgv;
            TextView txtNoDataforChannelVgv = ViewBindings.findChildViewById(rootView, id);
            if (txtNoDataforChannelVgv == null) {
                break missingId;
            }

            id = R.id.txtPlayVideoMsg;
            TextView txtPlayVideoMsg = ViewBindings.findChildViewById(rootView, id);
            if (txtPlayVideoMsg == null) {
                break missingId;
            }

            id = R.id.txtProgramDesc;
            TextView txtProgramDesc = ViewBindings.findChildViewById(rootView, id);
            if (txtProgramDesc == null) {
                break missingId;
            }

            id = R.id.txtProgramName;
            TextView txtProgramName = ViewBindings.findChildViewById(rootView, id);
            if (txtProgramName == null) {
                break missingId;
            }

            id = R.id.txtProgramTime;
            TextView txtProgramTime = ViewBindings.findChildViewById(rootView, id);
            if (txtProgramTime == null) {
                break missingId;
            }

            id = R.id.txtProgramTitle;
            TextView txtProgramTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtProgramTitle == null) {
                break missingId;
            }

            id = R.id.vastPlayer;
            FrameLayout vastPlayer = ViewBindings.findChildViewById(rootView, id);
            if (vastPlayer == null) {
                break missingId;
            }

            id = R.id.vgvCategories;
            VerticalGridView vgvCategories = ViewBindings.findChildViewById(rootView, id);
            if (vgvCategories == null) {
                break missingId;
            }

            id = R.id.vgvChannel;
            VerticalGridView vgvChannel = ViewBindings.findChildViewById(rootView, id);
            if (vgvChannel == null) {
                break missingId;
            }

            id = R.id.vgvChannelCategory;
            VerticalGridView vgvChannelCategory = ViewBindings.findChildViewById(rootView, id);
            if (vgvChannelCategory == null) {
                break missingId;
            }

            id = R.id.vgvChannelList;
            VerticalGridView vgvChannelList = ViewBindings.findChildViewById(rootView, id);
            if (vgvChannelList == null) {
                break missingId;
            }

            id = R.id.vgvChannelSearch;
            VerticalGridView vgvChannelSearch = ViewBindings.findChildViewById(rootView, id);
            if (vgvChannelSearch == null) {
                break missingId;
            }

            id = R.id.vgvChannels;
            VerticalGridView vgvChannels = ViewBindings.findChildViewById(rootView, id);
            if (vgvChannels == null) {
                break missingId;
            }

            id = R.id.vgvEpg;
            VerticalGridView vgvEpg = ViewBindings.findChildViewById(rootView, id);
            if (vgvEpg == null) {
                break missingId;
            }

            id = R.id.vgvEpgProgram;
            VerticalGridView vgvEpgProgram = ViewBindings.findChildViewById(rootView, id);
            if (vgvEpgProgram == null) {
                break missingId;
            }

            id = R.id.video;
            PlayerView video = ViewBindings.findChildViewById(rootView, id);
            if (video == null) {
                break missingId;
            }

            id = R.id.viewOverlayTouchBlocker;
            View viewOverlayTouchBlocker = ViewBindings.findChildViewById(rootView, id);
            if (viewOverlayTouchBlocker == null) {
                break missingId;
            }

            id = R.id.viewPlayerTouchBlocker;
            View viewPlayerTouchBlocker = ViewBindings.findChildViewById(rootView, id);
            if (viewPlayerTouchBlocker == null) {
                break missingId;
            }

            id = R.id.viewSearch;
            View viewSearch = ViewBindings.findChildViewById(rootView, id);
            if (viewSearch == null) {
                break missingId;
            }

            id = R.id.vlcContainer;
            FrameLayout vlcContainer = ViewBindings.findChildViewById(rootView, id);
            if (vlcContainer == null) {
                break missingId;
            }

            id = R.id.volumeLayout;
            ConstraintLayout volumeLayout = ViewBindings.findChildViewById(rootView, id);
            if (volumeLayout == null) {
                break missingId;
            }

            id = R.id.volumeProgress;
            ProgressBar volumeProgress = ViewBindings.findChildViewById(rootView, id);
            if (volumeProgress == null) {
                break missingId;
            }

            id = R.id.volumeText;
            TextView volumeText = ViewBindings.findChildViewById(rootView, id);
            if (volumeText == null) {
                break missingId;
            }

            id = R.id.clMainLayout;
            ConstraintLayout clMainLayout = ViewBindings.findChildViewById(rootView, id);
            if (clMainLayout == null) {
                break missingId;
            }

            id = R.id.layoutChannels;
            ConstraintLayout layoutChannels = ViewBindings.findChildViewById(rootView, id);
            if (layoutChannels == null) {
                break missingId;
            }

            id = R.id.rvCategories;
            RecyclerView rvCategories = ViewBindings.findChildViewById(rootView, id);
            if (rvCategories == null) {
                break missingId;
            }

            id = R.id.vgvCategory;
            VerticalGridView vgvCategory = ViewBindings.findChildViewById(rootView, id);
            if (vgvCategory == null) {
                break missingId;
            }

            return new ChannelDetailBinding((ConstraintLayout) rootView, adsBackground, adsOverlay, adsPlayerView, binding_adsTimerLayout, bluePlayerView, brightnessLayout, brightnessProgress, brightnessText, btnBack, btnClearSearch, btnFullScreen, btnHeader, btnResetSearch, btnSearch, channelListView, channelLogo, channelName, channelNumber, channelPlayerControllerLayout, clBottomPanel, clCategoryPanel, clChannelPanel, clEpgInfo, clEpgPanel, clPlayerContainer, closeSearchButton, controllerView, controlsContainer, detailIcon, dummyPlayerViewLivetv, dummyViewVastLiveTv, binding_emptyView, binding_epgInfoLayout, epgRecyclerView, etDialogPin, etSearch, executeSearchButton, exoPlayerView, flAdsContainer, flAdsLayoutLiveTv, flSearch, fontBg, groupEpgDescription, groupSchedule, imgBackController, imgChannelIcon, imgParentalLock, binding_includeController, binding_includeControls, infoLayout, ivChannels, binding_layoutAds, layoutChannelList, binding_layoutController, binding_layoutControls, layoutEpg, binding_layoutHeader, binding_layoutPlayerControls, leftArrowLayout, peersText, playerContainer, binding_playerControls, progressEpg, progressLoadLiveTv, progressProgram, progressSchedule, rootLayout, rvChannels, rvData2, searchAnchor, searchFocusView, searchInput, searchInputText, searchOpenView, binding_sideMenu, textError, tvChannelName, tvEndTime, tvProgramDesc, tvProgramTitle, tvRatioLabel, tvRemainingTime, tvScheduleDesc, tvScheduleRemaining, tvScheduleTitle, tvStartTime, txtAspectRatioExo, txtChannelName, txtChannelNumber, txtNoDataForSearch, txtNoDataforChannelVgv, txtPlayVideoMsg, txtProgramDesc, txtProgramName, txtProgramTime, txtProgramTitle, vastPlayer, vgvCategories, vgvChannel, vgvChannelCategory, vgvChannelList, vgvChannelSearch, vgvChannels, vgvEpg, vgvEpgProgram, video, viewOverlayTouchBlocker, viewPlayerTouchBlocker, viewSearch, vlcContainer, volumeLayout, volumeProgress, volumeText, clMainLayout, layoutChannels, rvCategories, vgvCategory);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
