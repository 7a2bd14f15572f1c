package com.alletec.player.utils;

import com.example.purpleiptv.AppResources;
import com.dorvobex.purplesdk.sdknums.PSStreamType;

import util.DeviceUtils;

/**
 * Application-wide constants.
 */
public final class AppConstants {

    /**
     * Shared instance.
     */
    public static final AppConstants instance = new AppConstants();

    public static final String DEFAULT_PIN = "1234";

    public final static long DEBOUNCE_MS = 500L;

    public static final long HALF_SECOND_MS = 500L;        // 0.5 seconds
    public static final long SHORT_DELAY_MS = 700L;
    public static final long MEDIUM_DELAY_MS = 1_500L;

    public static final long ONE_SECOND_MS = 1_000L;       // 1 seconds
    public static final long TWO_SECONDS_MS = 2_000L;      // 2 seconds

    public final static float SCALE_NORMAL = 1.0f;
    public final static float SCALE_UP_SMALL = 1.1f;
    public final static float SCALE_UP_MEDIUM = 1.2f;
    public final static float SCALE_UP_LARGE = 1.4f;
    public final static double SEEK_STEP_PERCENT = 50.0;

    public final static double VOLUME_DEFAULT_PERCENT = 50.0;

    public final static long FAST_DELAY_MS = 200L;
    /**
     * Mutable and static, starting at true. setFeatureEnabled on any instance changes it for every
     * reader.
     */
    public static boolean featureEnabled = true;

    /**
     * LONG_TIMEOUT_MS and EXTENDED_TIMEOUT_MS are both 10 000 ms but are independent constants;
     * changing one leaves the other.
     */
    public static final long LONG_TIMEOUT_MS = 10_000L;
    public static final long EXTENDED_TIMEOUT_MS = 10_000L;

    /**
     * Unlike the other millisecond values, this one is an int rather than a long.
     */
    public final static int DEFAULT_TIMEOUT_MS = 5000;

    public static final int DEFAULT_PAGE_SIZE = 25;

    /**
     * OPTION_B0_ZERO, OPTION_C0_ONE and OPTION_D0_TWO do not equal OPTION_B0, OPTION_C0 and
     * OPTION_D0, which are 1, 2 and 3.
     */
    public static final int OPTION_B0_ZERO = 0;
    public static final int OPTION_C0_ONE = 1;

    public final static int OPTION_D0_TWO = 2;

    public static final long POLL_INTERVAL_MS = 1_000L;
    /**
     * Default language code.
     */
    public static final String DEFAULT_LANGUAGE = "en";
    public static final int SCREEN_WIDTH_FHD = 1920;
    public static final int SCREEN_HEIGHT_FHD = 1080;
    /**
     * Platform name.
     */
    public final static String APP_PLATFORM_NAME = "PurpleSmartTVAndroid";
    /**
     * OPTION_A0 through OPTION_W0 run from 0 to 22 in steps of one, spread across this class.
     */
    public static final int OPTION_A0 = 0;
    public static final int OPTION_B0 = 1;
    public static final int OPTION_C0 = 2;
    public final static int OPTION_D0 = 3;
    public final static int OPTION_E0 = 4;
    public final static int OPTION_F0 = 5;
    public final static int OPTION_G0 = 6;
    public final static int OPTION_H0 = 7;
    public final static int OPTION_I0 = 8;
    public static final int OPTION_J0 = 9;
    public static final int OPTION_K0 = 10;
    public static final int OPTION_L0 = 11;
    public static final int OPTION_M0 = 12;
    public static final int OPTION_N0 = 13;

    public static final int OPTION_O0 = 14;
    /** Durations in milliseconds. */
    public static final long AD_DURATION_MS = 5_000L;
    public static final long MIN_DURATION_MS = 10L;
    public static final int OPTION_P0 = 15;
    /** Dot separator. */
    public static final String SEPARATOR_DOT = "  \u2022  ";
    public static final String ADD_PLAYLIST_LABEL = "Add Playlist";
    public static final int OPTION_Q0 = 16;

    public static final int OPTION_R0 = 17;

    public static final long NO_VALUE_LONG = -1L;
    public static final long TIMEOUT_TWO_HOURS_MS = 2L * 60 * 60 * 1000;  // 7,200,000
    public static final long TIMEOUT_FOUR_HOURS_MS = 4L * 60 * 60 * 1000; // 14,400,000
    public static final long TIMEOUT_SIX_HOURS_MS = 6L * 60 * 60 * 1000;  // 21,600,000

    public final static int SEEK_MODE_ZERO = 0;
    public static final int SEEK_MODE_ONE = 1;
    public final static int SEEK_MODE_TWO = 2;
    public final static int SEEK_MODE_THREE = 3;
    public final static int SEEK_MODE_FOUR = 4;
    public final static int SEEK_MODE_FIVE = 5;
    public final static int SEEK_MODE_SIX = 6;
    public final static int SEEK_MODE_SEVEN = 7;
    public final static int SEEK_MODE_EIGHT = 8;
    public final static int SEEK_MODE_NINE = 9;
    public final static int SEEK_MODE_TEN = 10;
    public final static int SEEK_MODE_ELEVEN = 11;
    public final static int SEEK_MODE_TWELVE = 12;
    public static final int SEEK_MODE_THIRTEEN = 13;

    public static final int ITEM_INDEX_ZERO = 0;
    public static final int ITEM_INDEX_ONE = 1;
    public static final int ITEM_INDEX_TWO = 2;
    public static final int ITEM_INDEX_THREE = 3;
    public static final int ITEM_INDEX_FOUR = 4;
    public static final int ITEM_INDEX_FIVE = 5;
    public static final int ITEM_INDEX_SIX = 6;
    public static final int ITEM_INDEX_SEVEN = 7;
    public static final int ITEM_INDEX_EIGHT = 8;
    public static final int ITEM_INDEX_NINE = 9;
    public static final int ITEM_INDEX_TEN = 10;
    /** Subscription plan identifiers. */
    public static final String PLAN_SIX_MONTH = "sixmonth";
    public static final String PLAN_YEARLY = "yearly";
    public static final String PLAN_LIFETIME = "lifetime";
    public static final int GRID_COLUMNS_SMALL = 20;
    public static final int GRID_COLUMNS_LARGE = 30;
    /**
     * Same value as NO_VALUE_LONG, but the two are not linked, so changing one leaves the other.
     */
    public static final long NO_VALUE_LONG_ALT = -1L;
    public static final String VALUE_ONE = "1";
    public static final String VALUE_TWO = "2";
    public static final String NOT_AVAILABLE = "N/A";

    public static final int OPTION_S0 = 18;
    public static final String TRUE_STRING = "true";
    public static final String FALSE_STRING = "false";
    // Category labels
    public static final String CATEGORY_UNCATEGORIZED = "Uncategorized";
    public static final String CATEGORY_ALL = "All";
    public static final String CATEGORY_FAVORITES = "Favorites";
    public static final String CATEGORY_RECENTLY_ADDED = "Recently Added";
    public static final String CATEGORY_RECENTLY_WATCHED = "Recently Watched";
    /**
     * Single spaces around the star, unlike the two spaces in SEPARATOR_DOT.
     */
    public final static String STAR_SEPARATOR = " \u2B50 ";

    public static final int OPTION_T0 = 19;
    public static final String DEVICE_MOBILE = "Mobile";
    public final static String TYPE_LIVE_TV = "TV";
    public static final int SORT_MODE_ZERO = 0;

    public static final int OPTION_U0 = 20;
    public static final int MAX_ITEMS = 30;
    public static final int SORT_MODE_ONE = 1;

    public final static int OPTION_V0 = 21;
    public static final int SORT_MODE_TWO = 2;
    public static final int OPTION_W0 = 22;
    public final static int SORT_MODE_THREE = 3;
    public static final int SORT_MODE_FOUR = 4;
    /**
     * Currently selected stream type.
     */
    public static PSStreamType currentStreamType = PSStreamType.LIVE;
    /**
     * Resource IDs paired by index with {@link #SETTINGS_LABEL_IDS}.
     */
    public static final Integer[] TAB_TITLE_IDS = {
            AppResources.DrawableIds.L1,
            AppResources.DrawableIds.a2,
            AppResources.DrawableIds.U1,
            AppResources.DrawableIds.V1,
            AppResources.DrawableIds.R1,
            AppResources.DrawableIds.c2,
            AppResources.DrawableIds.P1,
            AppResources.DrawableIds.N1,
            AppResources.DrawableIds.W1,
            AppResources.DrawableIds.O1,
            AppResources.DrawableIds.Z1,
            AppResources.DrawableIds.T1,
            AppResources.DrawableIds.X1,
            AppResources.DrawableIds.b2,
            AppResources.DrawableIds.Q1,
            AppResources.DrawableIds.T1,
            AppResources.DrawableIds.d2,
            AppResources.DrawableIds.e2,
            AppResources.DrawableIds.f2,
            AppResources.DrawableIds.u0,
            AppResources.DrawableIds.M1,
            AppResources.DrawableIds.d2,
            AppResources.DrawableIds.L0
    };
    /**
     * String resource IDs for the labels.
     */
    public static final Integer[] SETTINGS_LABEL_IDS = {
            AppResources.StringIds.p,
            AppResources.StringIds.g7,
            AppResources.StringIds.T3,
            AppResources.StringIds.n4,
            AppResources.StringIds.c2,
            AppResources.StringIds.t7,
            AppResources.StringIds.B0,
            AppResources.StringIds.u0,
            AppResources.StringIds.M4,
            AppResources.StringIds.z0,
            AppResources.StringIds.G6,
            AppResources.StringIds.i2,
            AppResources.StringIds.e5,
            AppResources.StringIds.o7,
            AppResources.StringIds.n1,
            AppResources.StringIds.s5,
            AppResources.StringIds.H7,
            AppResources.StringIds.I7,
            AppResources.StringIds.U7,
            AppResources.StringIds.s0,
            AppResources.StringIds.W,
            AppResources.StringIds.s2,
            AppResources.StringIds.g6
    };
   /**
     * ExoPlayer engine name.
     */
    public static final String PLAYER_ENGINE_EXO = "EXO";
    public static final String MX_PLAYER_PLUGIN_PACKAGE = "com.dorvobex.mxplayer.plugin";
    public static final String YOUTUBE_RECORD_PLUGIN_PACKAGE = "com.dorvobex.video.record.plugin";
    /**
     * YouTube app package names.
     */
    public static final String[] YOUTUBE_PACKAGES = {
            "com.google.android.youtube.tv",
            "com.google.android.youtube",
            "com.amazon.firetv.youtube"
    };
    /**
     * Player build identifiers.
     */
    public static final String PLAYER_BUILD = DeviceUtils.isPlayStoreBuild() ? "gp" : "rb";
    /**
     * Negating the condition and swapping the branches gives the same value as PLAYER_BUILD: "gp"
     * on a Play Store build, "rb" otherwise. Both are fixed once when the class initializes.
     */
    public static final String ALTERNATE_PLAYER_BUILD = !DeviceUtils.isPlayStoreBuild() ? "rb" : "gp";
    /**
     * Stored screen dimensions.
     */
    public static int screenHeight = 1080;
    /**
     * Mutable defaults equal to SCREEN_WIDTH_FHD and SCREEN_HEIGHT_FHD. setScreenWidth and
     * setScreenHeight change them for every reader.
     */
    public static int screenWidth = 1920;
    /**
     * Stored referrer, or null.
     */
    public static String referrer;

    /**
     * Supported application languages.
     */
    public enum Language {
        /**
         * Codes are two-letter lowercase ISO 639-1 language codes.
         */
        LANGUAGE_ENGLISH("English", "en"),
        LANGUAGE_HINDI("Hindi", "hi"),
        LANGUAGE_GUJARATI("Gujarati", "gu"),
        LANGUAGE_FRENCH("French", "fr"),
        LANGUAGE_SPANISH("Spanish", "es"),
        LANGUAGE_CHINESE("Chinese", "zh"),
        LANGUAGE_ARABIC("Arabic", "ar"),
        LANGUAGE_PORTUGUESE("Portuguese", "pt"),
        LANGUAGE_GERMAN("German", "de"),
        LANGUAGE_ROMANIAN("Romanian", "ro"),
        LANGUAGE_ITALIAN("Italian", "it"),
        LANGUAGE_DUTCH("Dutch", "nl"),
        LANGUAGE_CROATIAN("Croatian", "hr"),
        LANGUAGE_TURKISH("Turkish", "tr");


        /**
         * Built once from values() when the class initializes; getEntries hands out this same
         * object on every call.
         */
        private static final kotlin.enums.EnumEntries<Language> entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
        private final String languageName;
        private final String languageCode;

        Language(String languageName, String languageCode) {
            this.languageName = languageName;
            this.languageCode = languageCode;
        }


        public static kotlin.enums.EnumEntries<Language> getEntries() {
            return entries;
        }

        /**
         * Returns the display name of the language.
         */
        public final String getLanguageName() {
            return languageName;
        }

        /**
         * Returns the ISO language code.
         */
        public final String getLanguageCode() {
            return languageCode;
        }
    }

    /**
     * Returns the feature enabled state.
     */
    public static boolean isFeatureEnabled() {
        return featureEnabled;
    }

    /**
     * Returns the alternate player build identifier.
     */
    public final String getAlternatePlayerBuild() {
        return ALTERNATE_PLAYER_BUILD;
    }

    /**
     * Returns the current player build string.
     */
    public final String getPlayerBuild() {
        return PLAYER_BUILD;
    }

    /**
     * Returns the stored referrer, or null.
     */
    public final String getReferrer() {
        return referrer;
    }

    /**
     * Returns the player engine name ("EXO").
     */
    public static String getEngineName() {
        return PLAYER_ENGINE_EXO;
    }

    /**
     * Returns a value representing "N/A" or unavailable state.
     */
    public final String getNotAvailable() {
        return NOT_AVAILABLE;
    }

    /**
     * Returns the configured screen width.
     */
    public final int getScreenWidth() {
        return screenWidth;
    }

    /**
     * Returns the configured screen height.
     */
    public static int getScreenHeight() {
        return screenHeight;
    }

    /**
     * Sets the feature enabled state.
     *
     * @param featureEnabled true to enable feature, false to disable.
     */
    public final void setFeatureEnabled(boolean featureEnabled) {
        // Writes the static field, so it makes no difference which instance this is called on.
        AppConstants.featureEnabled = featureEnabled;
    }

    /**
     * Sets the stored referrer.
     */
    public final void setReferrer(String referrer) {
        AppConstants.referrer = referrer;
    }

    /**
     * Overrides the stored screen width.
     * @param screenWidth width in pixels to set.
     */
    public final void setScreenWidth(int screenWidth) {
        AppConstants.screenWidth = screenWidth;
    }

    /**
     * Overrides the stored screen height.
     */
    public final void setScreenHeight(int screenHeight) {
        AppConstants.screenHeight = screenHeight;
    }

    /**
     * Returns the "1" value.
     */
    public final String getValueOne() {
        return VALUE_ONE;
    }

    /**
     * Returns the "2" value.
     */
    public final String getValueTwo() {
        return VALUE_TWO;
    }

    /**
     * Returns the resource IDs of {@link #TAB_TITLE_IDS}.
     */
    public final Integer[] getTabTitleIds() {
        // Returns the shared array itself, so writing into it changes it for every caller. It
        // holds drawable ids, and position i pairs with position i of SETTINGS_LABEL_IDS. Both
        // arrays hold 23 entries, with T1 and d2 each appearing twice here.
        return TAB_TITLE_IDS;
    }

    /**
     * Returns the label string resource IDs.
     */
    public final Integer[] getSettingsLabelIds() {
        // Returns the shared array itself, whose order must stay in step with TAB_TITLE_IDS.
        return SETTINGS_LABEL_IDS;
    }

    /**
     * Returns list of known YouTube package names.
     */
    public final String[] getYoutubePackages() {
        // Returns the shared array itself, not a copy.
        return YOUTUBE_PACKAGES;
    }

    /**
     * Returns the currently selected {@link PSStreamType}.
     */
    public final PSStreamType getStreamType() {
        return currentStreamType;
    }

    /**
     * Updates the current stream type.
     *
     * @param streamType new stream type to use.
     */
    public static void setStreamType(PSStreamType streamType) {
        // Static, so the new type is seen by every caller of getStreamType.
        currentStreamType = streamType;
    }

    /**
     * Same arrays as SETTINGS_LABEL_IDS and TAB_TITLE_IDS, under the names the settings list reads.
     */
    public static final Integer[] settingsLabelIds = SETTINGS_LABEL_IDS;
    public static final Integer[] tabTitleIds = TAB_TITLE_IDS;

    /**
     * The shared instance under the name Java callers use; the values behind it are static.
     */
    public static final AppConstants catalogAccessor = instance;

    /**
     * The values Kotlin callers read as AppConstants.CatalogAccessor.x.
     */
    public static final class CatalogAccessor {
        public static final Integer[] settingsLabelIds = SETTINGS_LABEL_IDS;

        private CatalogAccessor() {
        }

        public static String getEngineName() {
            return AppConstants.getEngineName();
        }

        public static int getScreenHeight() {
            return AppConstants.getScreenHeight();
        }

        public static String getPlayerBuild() {
            return PLAYER_BUILD;
        }

        public static String getDefaultPlayer() {
            return AppConstants.getDefaultPlayer();
        }

        public static String getAdsTag() {
            return AppConstants.getAdsTag();
        }

        /** The ads tag, as the player's ad calls read it (the others pass getAdsTag()). */
        public static String getValue() {
            return AppConstants.getAdsTag();
        }
    }

    public static int screenHeight() {
        return screenHeight;
    }

    /**
     * End radius of the search reveal: the stored screen height, as MovieSeriesCategoryActivity
     * passes it.
     */
    public static float getRevealRadius() {
        return screenHeight;
    }

    /**
     * The player a stream type uses until the user picks one: ExoPlayer ("EXO").
     */
    public static String getDefaultPlayer() {
        return PLAYER_ENGINE_EXO;
    }

    public static String getDefaultPlayerType() {
        return PLAYER_ENGINE_EXO;
    }

    public static String getPlayerType() {
        return PLAYER_ENGINE_EXO;
    }

    /**
     * The live screens keep their player choice in a field named userAgent, which starts from the
     * default player.
     */
    public static String getDefaultUserAgent() {
        return PLAYER_ENGINE_EXO;
    }

    public static String defaultUserAgent() {
        return PLAYER_ENGINE_EXO;
    }

    /**
     * No category chosen yet.
     */
    public static String getDefaultCategory() {
        return "";
    }

    public static String defaultCategoryId() {
        return "";
    }

    /**
     * Whether daily refresh of channels, movies, shows and the TV guide is on before the user sets
     * it: the same default the auto-update settings show.
     */
    public static boolean isDailyRefreshDefault() {
        return isFeatureEnabled();
    }

    /**
     * The build flavour ("gp" or "rb") that the ad player is given.
     */
    public static String getAdsTag() {
        return PLAYER_BUILD;
    }

    public static String getAdId() {
        return PLAYER_BUILD;
    }

    public static String getBluePlayerParam() {
        return PLAYER_BUILD;
    }

    public static String[] youtubePackages() {
        return YOUTUBE_PACKAGES;
    }

}
