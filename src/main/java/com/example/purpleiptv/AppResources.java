package com.example.purpleiptv;

/**
 * The app's resource ids under the names that the code gives them. The settings icons and labels of
 * {@code AppConstants} are named only in hidden (shortened) form: their resources carry those names,
 * undecoded, and hold placeholders (the label is its name, the icon a solid colour).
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
    }

    /** The view ids of the bindings' layouts, under the names that the bindings give them. */
    public static final class Ids {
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
