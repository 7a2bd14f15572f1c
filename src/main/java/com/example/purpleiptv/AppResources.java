package com.example.purpleiptv;

/**
 * The app's resource ids under the names that the code gives them. The settings icons and labels of
 * {@code AppConstants} are named only in hidden (shortened) form: their resources carry those names,
 * undecoded, and hold placeholders (the label is its name, the icon a solid colour). A readable name points
 * at the resource of that name or, where the code gives one resource several names, at that one resource
 * (a menu's entry and the handler that compares it read the same text).
 */
public final class AppResources {
    public static final class StringIds {
        public static final int p = R.string.p;
        public static final int g7 = R.string.g7;
        public static final int T3 = R.string.T3;
        public static final int n4 = R.string.n4;
        public static final int c2 = R.string.c2;
        public static final int t7 = R.string.t7;
        public static final int B0 = R.string.B0;
        public static final int u0 = R.string.u0;
        public static final int M4 = R.string.M4;
        public static final int z0 = R.string.z0;
        public static final int G6 = R.string.G6;
        public static final int i2 = R.string.i2;
        public static final int e5 = R.string.e5;
        public static final int o7 = R.string.o7;
        public static final int n1 = R.string.n1;
        public static final int s5 = R.string.s5;
        public static final int H7 = R.string.H7;
        public static final int I7 = R.string.I7;
        public static final int U7 = R.string.U7;
        public static final int s0 = R.string.s0;
        public static final int W = R.string.W;
        public static final int s2 = R.string.s2;
        public static final int g6 = R.string.g6;

        public static final int activation_message = R.string.activation_message;
        public static final int add_to_favourite = R.string.add_to_favourite;
        public static final int addedToFavourites = R.string.added_to_favourite;
        public static final int addPlaylist = R.string.add_playlist;
        public static final int adsAppName = R.string.ads_app_name;
        public static final int all = R.string.all;
        public static final int buffer_10_seconds = R.string.buffer_10_seconds;
        public static final int buffer_20_seconds = R.string.buffer_20_seconds;
        public static final int buffer_30_seconds = R.string.buffer_30_seconds;
        public static final int buffer_40_seconds = R.string.buffer_40_seconds;
        public static final int buffer_50_seconds = R.string.buffer_50_seconds;
        public static final int cancel = R.string.cancel;
        public static final int cancel_download = R.string.cancel_download;
        public static final int cancel_download_message = R.string.cancel_download_message;
        public static final int close = R.string.Close;
        public static final int confirm = R.string.confirm;
        public static final int default_error_message = R.string.default_error_message;
        public static final int delete_download = R.string.delete_download;
        public static final int delete_download_message = R.string.delete_download_message;
        public static final int delete_playlist_message = R.string.delete_playlist_message;
        public static final int delete_playlist_title = R.string.delete_playlist_title;
        public static final int dialogCancel = R.string.dialog_cancel;
        public static final int dialogConfirm = R.string.dialog_confirm;
        public static final int dialogMessage = R.string.dialog_message;
        public static final int dialogTitle = R.string.dialog_title;
        public static final int download_delete_failed = R.string.download_delete_failed;
        public static final int download_deleted = R.string.download_deleted;
        public static final int downloads = R.string.downloads;
        public static final int enterParentalPassword = R.string.enter_parental_password;
        public static final int error_access_denied = R.string.error_access_denied;
        public static final int error_dns_not_resolved = R.string.error_dns_not_resolved;
        public static final int error_switch_profile = R.string.error_switch_profile;
        public static final int exit = R.string.exit;
        public static final int exit_app_message = R.string.exit_app_message;
        public static final int exit_app_title = R.string.exit_app_title;
        public static final int exitConfirmation = R.string.exit_confirmation;
        public static final int exo_track_selection_auto = R.string.exo_track_selection_auto;
        public static final int exo_track_selection_none = R.string.exo_track_selection_none;
        public static final int external_player_error = R.string.external_player_error;
        public static final int favorites = R.string.favorites;
        public static final int FILL_ALL_FIELDS = R.string.fill_all_fields;
        public static final int go_premium = R.string.go_premium;
        public static final int hardware_decoder = R.string.hardware_decoder;
        public static final int infaticaConsentText = R.string.infatica_consent_text;
        public static final int logoutCodeMessage = R.string.logout_code_message;
        public static final int logoutCodeTitle = R.string.logout_code_title;
        public static final int logoutMessage = R.string.logout_message;
        public static final int logoutTitle = R.string.logout_title;
        public static final int no = R.string.no;
        public static final int no_internet_connection = R.string.no_internet_connection;
        public static final int noChannelsAvailable = R.string.no_channels_available;
        public static final int noChannelsFound = R.string.no_channels_found;
        public static final int noDataOverride = R.string.no_data_override;
        public static final int noFavoriteChannels = R.string.no_favourite_channels;
        public static final int noFavouriteChannels = R.string.no_favourite_channels;
        public static final int noSearchResults = R.string.no_search_results;
        public static final int noTracksFound = R.string.no_tracks_found;
        public static final int openingDeviceSettings = R.string.opening_device_settings;
        public static final int parentalControlDisabled = R.string.parental_control_disabled;
        public static final int parentalControlEnabled = R.string.parental_control_enabled;
        public static final int parentalControlOptions = R.string.parental_control_options;
        public static final int pip_not_supported = R.string.pip_not_supported;
        public static final int pipMode = R.string.pip_mode;
        public static final int pipNotSupported = R.string.pip_not_supported;
        public static final int play = R.string.play;
        public static final int privacyPolicyUnavailable = R.string.privacy_policy_unavailable;
        public static final int ProfileSettingsDialog = R.string.profile_settings_dialog;
        public static final int recentlyAdded = R.string.recently_added;
        public static final int recentlyWatched = R.string.recently_watched;
        public static final int refreshPlaylistTitle = R.string.refresh_playlist_title;
        public static final int remove_from_favourite = R.string.remove_from_favourite;
        public static final int remove_from_history = R.string.remove_from_recent;
        public static final int removedFromFavourites = R.string.removed_from_favourite;
        public static final int resume = R.string.resume;
        public static final int resume_message = R.string.resume_message;
        public static final int resume_title = R.string.resume_title;
        public static final int setParentalPassword = R.string.set_parental_password;
        public static final int SKIP_LABEL = R.string.skip_label;
        public static final int software_decoder = R.string.software_decoder;
        public static final int start_over = R.string.start_over;
        public static final int stream_format_hls = R.string.stream_format_hls;
        public static final int stream_format_ts = R.string.stream_format_ts;
        public static final int titleFullScreen = R.string.title_full_screen;
        public static final int titleLiveTv = R.string.title_live_tv;
        public static final int toastMessage = R.string.toast_message;
        public static final int trackSelectionUnavailable = R.string.track_selection_unavailable;
        public static final int vpn_config_empty = R.string.vpn_config_empty;
        public static final int vpn_connect_timeout = R.string.vpn_connect_timeout;
        public static final int vpnUnavailable = R.string.vpn_unavailable;
        public static final int yes = R.string.yes;
    }

    public static final class string {
        public static final int add_to_favourites = R.string.add_to_favourite;
        public static final int remove_from_favourites = R.string.remove_from_favourite;
    }

    public static final class DrawableIds {
        public static final int L1 = R.drawable.L1;
        public static final int a2 = R.drawable.a2;
        public static final int U1 = R.drawable.U1;
        public static final int V1 = R.drawable.V1;
        public static final int R1 = R.drawable.R1;
        public static final int c2 = R.drawable.c2;
        public static final int P1 = R.drawable.P1;
        public static final int N1 = R.drawable.N1;
        public static final int W1 = R.drawable.W1;
        public static final int O1 = R.drawable.O1;
        public static final int Z1 = R.drawable.Z1;
        public static final int T1 = R.drawable.T1;
        public static final int X1 = R.drawable.X1;
        public static final int b2 = R.drawable.b2;
        public static final int Q1 = R.drawable.Q1;
        public static final int d2 = R.drawable.d2;
        public static final int e2 = R.drawable.e2;
        public static final int f2 = R.drawable.f2;
        public static final int u0 = R.drawable.u0;
        public static final int M1 = R.drawable.M1;
        public static final int L0 = R.drawable.L0;

        public static final int liveIcon = R.drawable.live_icon;
        public static final int seriesIcon = R.drawable.series_icon;
        public static final int vodIcon = R.drawable.vod_icon;
    }

    public static final class Drawables {
        public static final int addPlaylistIcon = R.drawable.add_playlist_icon;
        public static final int defaultIcon = R.drawable.default_icon;
        public static final int listBackground = R.drawable.list_background;
        public static final int refreshIconBackground = R.drawable.refresh_icon_background;
        public static final int xstreamIcon = R.drawable.xstream_icon;
    }

    public static final class Drawable {
        public static final int pauseIcon = R.drawable.pauseIcon;
        public static final int playIcon = R.drawable.playIcon;
    }

    public static final class drawable {
        public static final int bg_language = R.drawable.bg_language;
        public static final int bg_language_selectable = R.drawable.bg_language_selectable;
        public static final int ic_channel_placeholder = R.drawable.ic_channel_placeholder;
        public static final int ic_download = R.drawable.ic_download;
        public static final int ic_download_cancelled = R.drawable.ic_download_cancelled;
        public static final int ic_download_completed = R.drawable.ic_download_done;
        public static final int ic_download_done = R.drawable.ic_download_done;
        public static final int ic_download_queued = R.drawable.ic_download_pending;
        public static final int ic_pause = R.drawable.pauseIcon;
        public static final int onboarding_image = R.drawable.onboarding_image;
        public static final int placeholder_cast = R.drawable.placeholder_cast;
        public static final int placeholder_episode = R.drawable.placeholder_episode;
        public static final int placeholder_movie = R.drawable.placeholder_movie;
    }

    public static final class Styles {
        public static final int CATEGORY_DIALOG_THEME = R.style.DialogTheme;
    }

    public static final class ThemeIds {
        public static final int DIALOG_THEME = R.style.DialogTheme;
        public static final int WINDOW_ANIMATIONS = R.style.DialogAnimation;
    }

    public static final class DialogStyles {
        public static final int THEME = R.style.DialogTheme;
        public static final int ANIMATION = R.style.DialogAnimation;
    }

    public static final class Animations {
        public static final int layoutAnimation = R.anim.layout_animation;
    }

    public static final class anim {
        public static final int layout_animation_episodes = R.anim.layout_animation_episodes;
    }

    public static final class ColorIds {
        public static final int m = R.color.m;
    }

    public static final class color {
        public static final int onboarding_accent = R.color.onboarding_accent;
    }

    /** The view ids of the bindings' layouts, under the names that the bindings give them. */
    public static final class Ids {
        // the header views that BaseActivity looks up in each screen's layout (a screen without one skips it)
        public static final int appLogo = R.id.appLogo;
        public static final int appLogoHeader = R.id.appLogoHeader;
        public static final int appLogoToolbar = R.id.appLogoToolbar;
        public static final int dateText = R.id.dateText;
        public static final int headerTitle = R.id.headerTitle;
        public static final int logoutIcon = R.id.logoutIcon;
        public static final int mobileHomeIcon = R.id.mobileHomeIcon;
        public static final int mobileMenuIcon = R.id.mobileMenuIcon;
        public static final int mobileNavIcon = R.id.mobileNavIcon;
        public static final int notificationBadge = R.id.notificationBadge;
        public static final int notificationIcon = R.id.notificationIcon;
        public static final int parentalControlIcon = R.id.parentalControlIcon;
        public static final int refreshIcon = R.id.refreshIcon;
        public static final int searchIcon = R.id.searchIcon;
        public static final int settingsIcon = R.id.settingsIcon;
        public static final int subtitleText = R.id.subtitleText;
        public static final int timeText = R.id.timeText;
        public static final int titleText = R.id.titleText;
        public static final int wifiIcon = R.id.wifiIcon;
        public static final int yearText = R.id.yearText;
        public static final int ARROW_END = R.id.arrow_end;
        public static final int ARROW_START = R.id.arrow_start;
        public static final int BACKGROUND = R.id.background;
        public static final int BACKGROUND_IMAGE = R.id.background_image;
        public static final int BADGE_TEXT = R.id.badge_text;
        public static final int BOTTOM_PANEL = R.id.bottom_panel;
        public static final int CAPTION = R.id.caption;
        public static final int CARD_DIVIDER = R.id.card_divider;
        public static final int CARD_IMAGE = R.id.card_image;
        public static final int CARD_OVERLAY = R.id.card_overlay;
        public static final int CARD_SUBTITLE = R.id.card_subtitle;
        public static final int CARD_TITLE = R.id.card_title;
        public static final int CONTENT_CONTAINER = R.id.content_container;
        public static final int CONTENT_PANEL = R.id.content_panel;
        public static final int CORNER_LAYOUT = R.id.corner_layout;
        public static final int DESCRIPTION_TEXT = R.id.description_text;
        public static final int DETAIL_DIVIDER = R.id.detail_divider;
        public static final int DETAIL_SUBTITLE = R.id.detail_subtitle;
        public static final int DETAIL_TITLE = R.id.detail_title;
        public static final int DURATION_TEXT = R.id.duration_text;
        public static final int FOOTER = R.id.footer;
        public static final int GENRE_TEXT = R.id.genre_text;
        public static final int GUIDELINE = R.id.guideline;
        public static final int HEADING = R.id.heading;
        public static final int ICON_IMAGE = R.id.icon_image;
        public static final int INCLUDE_SLOT = R.id.include_slot;
        public static final int INFO_TEXT = R.id.info_text;
        public static final int LABEL = R.id.label;
        public static final int LEFT_PANEL = R.id.left_panel;
        public static final int LIST = R.id.list;
        public static final int LOGO = R.id.logo;
        public static final int LOGO_IMAGE = R.id.logo_image;
        public static final int MESSAGE_TEXT = R.id.message_text;
        public static final int META_TEXT = R.id.meta_text;
        public static final int POSTER = R.id.poster;
        public static final int PROGRESS = R.id.progress;
        public static final int RATING_TEXT = R.id.rating_text;
        public static final int RETRY_TEXT = R.id.retry_text;
        public static final int RIGHT_PANEL = R.id.right_panel;
        public static final int ROW_ONE = R.id.row_one;
        public static final int ROW_THREE = R.id.row_three;
        public static final int ROW_TWO = R.id.row_two;
        public static final int SCRIM = R.id.scrim;
        public static final int SCROLLER = R.id.scroller;
        public static final int SUBTITLE = R.id.subtitle;
        public static final int THUMB_IMAGE = R.id.thumb_image;
        public static final int TITLE_TEXT = R.id.title_text;
        public static final int YEAR_TEXT = R.id.year_text;
    }

    /** The layouts that the bindings and dialogs inflate. */
    public static final class LayoutIds {
        public static final int CARD_OVERLAY = R.layout.card_overlay;
        public static final int DETAIL_HEADER = R.layout.detail_header;
        public static final int DIALOG_COMMON = R.layout.common_dialog;
        public static final int DIALOG_INPUT = R.layout.input_dialog;
        public static final int GRID_PANEL = R.layout.grid_panel;
        public static final int HOME_SCREEN = R.layout.home_screen;
        public static final int LOADING_STATE = R.layout.loading_state;
        public static final int PLAN_DIALOG = R.layout.plan_dialog;
        public static final int PLAYER_CARD = R.layout.player_card;
        public static final int SKIP_DIALOG = R.layout.skip_dialog;
        public static final int listItem = R.layout.list_item;
        public static final int mainScreen = R.layout.main_screen;
        public static final int searchPanel = R.layout.search_panel;
    }

    public static final class Layouts {
        public static final int CATEGORY_DIALOG = R.layout.category_dialog;
    }
}
