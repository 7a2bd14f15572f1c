package androidx.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewpager2.widget.ViewPager2;

import app.ui.binding.CardItemBinding;
import app.ui.binding.CategoryDialogBinding;
import app.ui.binding.ChannelItemBinding;
import app.ui.binding.ChannelRowBinding;
import app.ui.binding.CommonDialogBinding;
import app.ui.binding.DetailHeaderBinding;
import app.ui.binding.ExtendedHomeBinding;
import app.ui.binding.GridDetailBinding;
import app.ui.binding.InputDialogBinding;
import app.ui.binding.ListItemBinding;
import app.ui.binding.LottieLayoutBinding;
import app.ui.binding.MainScreenBinding;
import app.ui.binding.PlanDialogBinding;
import app.ui.binding.PlayerScreenBinding;
import app.ui.binding.PlaybackControls;
import app.ui.binding.SearchPanelBinding;
import app.ui.binding.SettingsRowBinding;
import app.ui.binding.SkipDialogBinding;
import app.ui.binding.VideoItemBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.alletec.player.views.FullScreenVideoView;
import com.example.purpleiptv.R;
import com.google.android.material.tabs.TabLayout;
import databinding.ActionDialogBinding;
import databinding.OnBoardingBindingImpl;
import databinding.SingleButtonDialogBinding;

/**
 * The app's data-binding registry, the class that the Android build would generate: for each layout id that a
 * data binding inflates or binds, it builds the binding class registered for that layout over the inflated tree.
 * A layout without an entry has no data binding (null). The bindings whose base class has no generated subclass
 * in the app (CardItem, ListItem, MainScreen, SearchPanel, VideoItem) get theirs here.
 */
public final class DataBinderMapperImpl {
    private DataBinderMapperImpl() {
    }

    public static ViewDataBinding getDataBinder(Object component, View root, int layoutId) {
        switch (layoutId) {
            case R.layout.card_item:
                return new CardItemBindingImpl(component, root);
            case R.layout.list_item:
                return new ListItemBindingImpl(component, root);
            case R.layout.main_screen:
                return new MainScreenBindingImpl(component, root);
            case R.layout.search_panel:
                return new SearchPanelBindingImpl(component, root);
            case R.layout.video_item:
                return new VideoItemBindingImpl(component, root);
            case R.layout.card_overlay:
                return new ChannelItemBinding((DataBindingComponent) component, root);
            case R.layout.item_detail:
                return new ChannelRowBinding((DataBindingComponent) component, root);
            case R.layout.detail_header:
                return new DetailHeaderBinding((DataBindingComponent) component, root);
            case R.layout.home_screen:
                return new ExtendedHomeBinding((DataBindingComponent) component, root);
            case R.layout.grid_panel:
                return new GridDetailBinding((DataBindingComponent) component, root);
            case R.layout.lottie_layout:
                return new LottieLayoutBinding((DataBindingComponent) component, root);
            case R.layout.player_layout:
                return new PlayerScreenBinding((DataBindingComponent) component, root);
            case R.layout.item_info:
                return new SettingsRowBinding((DataBindingComponent) component, root);
            case R.layout.action_dialog:
                return new ActionDialogBinding((DataBindingComponent) component, root);
            case R.layout.single_button_dialog:
                return new SingleButtonDialogBinding((DataBindingComponent) component, root);
            case R.layout.common_dialog:
                return new CommonDialogBinding((DataBindingComponent) component, root);
            case R.layout.input_dialog:
                return new InputDialogBinding((DataBindingComponent) component, root);
            case R.layout.plan_dialog:
                return new PlanDialogBinding((DataBindingComponent) component, root);
            case R.layout.skip_dialog:
                return new SkipDialogBinding((DataBindingComponent) component, root);
            case R.layout.category_dialog:
                return new CategoryDialogBinding((DataBindingComponent) component, root);
            case R.layout.activity_on_boarding:
                return new OnBoardingBindingImpl(component, root);
            default:
                return null;
        }
    }

    /** The concrete {@link CardItemBinding}: each view found in R.layout.card_item by the id named after its field. */
    private static final class CardItemBindingImpl extends CardItemBinding {
        private long mDirtyFlags = -1L;

        CardItemBindingImpl(Object component, View root) {
            super(component, root, 0,
                    (ImageView) root.findViewById(R.id.poster_image),
                    (ConstraintLayout) root.findViewById(R.id.card_container),
                    (TextView) root.findViewById(R.id.title_text),
                    (View) root.findViewById(R.id.overlay_view),
                    (ImageView) root.findViewById(R.id.badge_image));
            setRootTag(root);
            invalidateAll();
        }

        @Override
        protected void executeBindings() {
            synchronized (this) {
                mDirtyFlags = 0L;
            }
        }

        @Override
        public boolean hasPendingBindings() {
            synchronized (this) {
                return mDirtyFlags != 0L;
            }
        }

        @Override
        public void invalidateAll() {
            synchronized (this) {
                mDirtyFlags = 1L;
            }
            requestRebind();
        }

        @Override
        public boolean setVariable(int variableId, Object value) {
            return false;
        }

        @Override
        protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            return false;
        }
    }

    /** The concrete {@link ListItemBinding}: each view found in R.layout.list_item by the id named after its field. */
    private static final class ListItemBindingImpl extends ListItemBinding {
        private long mDirtyFlags = -1L;

        ListItemBindingImpl(Object component, View root) {
            super(component, root, 0,
                    (ConstraintLayout) root.findViewById(R.id.root_layout),
                    (View) root.findViewById(R.id.divider),
                    (TextView) root.findViewById(R.id.title_text));
            setRootTag(root);
            invalidateAll();
        }

        @Override
        protected void executeBindings() {
            synchronized (this) {
                mDirtyFlags = 0L;
            }
        }

        @Override
        public boolean hasPendingBindings() {
            synchronized (this) {
                return mDirtyFlags != 0L;
            }
        }

        @Override
        public void invalidateAll() {
            synchronized (this) {
                mDirtyFlags = 1L;
            }
            requestRebind();
        }

        @Override
        public boolean setVariable(int variableId, Object value) {
            return false;
        }

        @Override
        protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            return false;
        }
    }

    /** The concrete {@link MainScreenBinding}: each view found in R.layout.main_screen by the id named after its field. */
    private static final class MainScreenBindingImpl extends MainScreenBinding {
        private long mDirtyFlags = -1L;

        MainScreenBindingImpl(Object component, View root) {
            super(component, root, 0,
                    (TextView) root.findViewById(R.id.title_text),
                    (TextView) root.findViewById(R.id.subtitle_text),
                    (TextView) root.findViewById(R.id.duration_text),
                    (TextView) root.findViewById(R.id.rating_text),
                    (TextView) root.findViewById(R.id.genre_text),
                    (TextView) root.findViewById(R.id.year_text),
                    (TextView) root.findViewById(R.id.cast_text),
                    (TextView) root.findViewById(R.id.director_text),
                    (TextView) root.findViewById(R.id.plot_text),
                    (SwitchCompat) root.findViewById(R.id.auto_play_switch),
                    (SwitchCompat) root.findViewById(R.id.subtitles_switch),
                    (TextView) root.findViewById(R.id.label_one),
                    (TextView) root.findViewById(R.id.label_two),
                    (TextView) root.findViewById(R.id.label_three),
                    (TextView) root.findViewById(R.id.label_four),
                    (AppCompatTextView) root.findViewById(R.id.badge_text),
                    (ConstraintLayout) root.findViewById(R.id.header_layout),
                    (TextView) root.findViewById(R.id.info_one),
                    (TextView) root.findViewById(R.id.info_two),
                    (TextView) root.findViewById(R.id.info_three),
                    (TextView) root.findViewById(R.id.info_four),
                    (TextView) root.findViewById(R.id.info_five),
                    (TextView) root.findViewById(R.id.info_six),
                    (TextView) root.findViewById(R.id.info_seven),
                    (TextView) root.findViewById(R.id.info_eight),
                    (TextView) root.findViewById(R.id.info_nine),
                    (TextView) root.findViewById(R.id.info_ten),
                    (TextView) root.findViewById(R.id.info_eleven),
                    (TextView) root.findViewById(R.id.info_twelve),
                    (TextView) root.findViewById(R.id.info_thirteen),
                    (TextView) root.findViewById(R.id.info_fourteen),
                    (TextView) root.findViewById(R.id.info_fifteen),
                    (TextView) root.findViewById(R.id.info_sixteen),
                    (TextView) root.findViewById(R.id.info_seventeen),
                    (TextView) root.findViewById(R.id.info_eighteen),
                    (GridLayout) root.findViewById(R.id.detail_grid),
                    (HorizontalGridView) root.findViewById(R.id.cast_list),
                    (ImageView) root.findViewById(R.id.icon_one),
                    (ImageView) root.findViewById(R.id.icon_two),
                    (ImageView) root.findViewById(R.id.icon_three),
                    (ImageView) root.findViewById(R.id.icon_four),
                    (ImageView) root.findViewById(R.id.icon_five),
                    (ImageView) root.findViewById(R.id.icon_six),
                    (ImageView) root.findViewById(R.id.icon_seven),
                    PlaybackControls.bind(root.findViewById(R.id.playback_controls)),
                    (LinearLayout) root.findViewById(R.id.row_one),
                    (LinearLayout) root.findViewById(R.id.row_two),
                    (LinearLayout) root.findViewById(R.id.row_three),
                    (LinearLayout) root.findViewById(R.id.row_four),
                    (LinearLayout) root.findViewById(R.id.row_five),
                    (ConstraintLayout) root.findViewById(R.id.panel_one),
                    (ConstraintLayout) root.findViewById(R.id.panel_two),
                    (FrameLayout) root.findViewById(R.id.frame_one),
                    (ConstraintLayout) root.findViewById(R.id.panel_three),
                    (LinearLayout) root.findViewById(R.id.row_six),
                    (LinearLayout) root.findViewById(R.id.row_seven),
                    (LinearLayout) root.findViewById(R.id.row_eight),
                    (LinearLayout) root.findViewById(R.id.row_nine),
                    (ConstraintLayout) root.findViewById(R.id.panel_four),
                    (FrameLayout) root.findViewById(R.id.frame_two),
                    (ConstraintLayout) root.findViewById(R.id.panel_five),
                    (ConstraintLayout) root.findViewById(R.id.panel_six),
                    (LinearLayout) root.findViewById(R.id.row_ten),
                    (ConstraintLayout) root.findViewById(R.id.panel_seven),
                    (LinearLayout) root.findViewById(R.id.row_eleven),
                    (FrameLayout) root.findViewById(R.id.frame_three),
                    (ConstraintLayout) root.findViewById(R.id.panel_eight),
                    (LinearLayout) root.findViewById(R.id.row_twelve),
                    (FrameLayout) root.findViewById(R.id.frame_four),
                    (ConstraintLayout) root.findViewById(R.id.panel_nine),
                    (FrameLayout) root.findViewById(R.id.frame_five),
                    (FrameLayout) root.findViewById(R.id.frame_six),
                    (FrameLayout) root.findViewById(R.id.frame_seven),
                    (FrameLayout) root.findViewById(R.id.frame_eight),
                    (ConstraintLayout) root.findViewById(R.id.panel_ten),
                    (ConstraintLayout) root.findViewById(R.id.panel_eleven),
                    (ConstraintLayout) root.findViewById(R.id.panel_twelve),
                    (LinearLayout) root.findViewById(R.id.row_thirteen),
                    (ConstraintLayout) root.findViewById(R.id.panel_thirteen),
                    (ConstraintLayout) root.findViewById(R.id.panel_fourteen),
                    (ConstraintLayout) root.findViewById(R.id.panel_fifteen),
                    (LinearLayout) root.findViewById(R.id.row_fourteen),
                    (LinearLayout) root.findViewById(R.id.row_fifteen),
                    (LinearLayout) root.findViewById(R.id.row_sixteen),
                    (LinearLayout) root.findViewById(R.id.row_seventeen),
                    (TextView) root.findViewById(R.id.progress_label),
                    (ProgressBar) root.findViewById(R.id.loading_bar),
                    (ImageView) root.findViewById(R.id.image_one),
                    (ImageView) root.findViewById(R.id.image_two),
                    (AppCompatImageView) root.findViewById(R.id.button_one),
                    (AppCompatImageView) root.findViewById(R.id.button_two),
                    (AppCompatImageView) root.findViewById(R.id.button_three),
                    (ImageView) root.findViewById(R.id.image_three),
                    (ImageView) root.findViewById(R.id.image_four),
                    (ImageView) root.findViewById(R.id.image_five),
                    (AppCompatImageView) root.findViewById(R.id.button_four),
                    (ImageView) root.findViewById(R.id.image_six),
                    (ImageView) root.findViewById(R.id.image_seven),
                    (ImageView) root.findViewById(R.id.image_eight),
                    (ImageView) root.findViewById(R.id.image_nine),
                    (ImageView) root.findViewById(R.id.image_ten),
                    (TextView) root.findViewById(R.id.error_text),
                    (AppCompatTextView) root.findViewById(R.id.message_text),
                    (TabLayout) root.findViewById(R.id.tabs_main),
                    (TabLayout) root.findViewById(R.id.tabs_secondary),
                    (LinearLayout) root.findViewById(R.id.bottom_row_one),
                    (LinearLayout) root.findViewById(R.id.bottom_row_two),
                    (TextView) root.findViewById(R.id.caption_one),
                    (TextView) root.findViewById(R.id.caption_two),
                    (TextView) root.findViewById(R.id.caption_three),
                    (TextView) root.findViewById(R.id.caption_four),
                    (TextView) root.findViewById(R.id.caption_five),
                    (AppCompatTextView) root.findViewById(R.id.chip_one),
                    (AppCompatTextView) root.findViewById(R.id.chip_two),
                    (AppCompatTextView) root.findViewById(R.id.chip_three),
                    (TextView) root.findViewById(R.id.value_one),
                    (TextView) root.findViewById(R.id.value_two),
                    (TextView) root.findViewById(R.id.value_three),
                    (TextView) root.findViewById(R.id.value_four),
                    (TextView) root.findViewById(R.id.value_five),
                    (TextView) root.findViewById(R.id.value_six),
                    (AppCompatTextView) root.findViewById(R.id.chip_four),
                    (TextView) root.findViewById(R.id.hint_one),
                    (TextView) root.findViewById(R.id.hint_two),
                    (TextView) root.findViewById(R.id.hint_three),
                    (TextView) root.findViewById(R.id.hint_four),
                    (TextView) root.findViewById(R.id.hint_five),
                    (TextView) root.findViewById(R.id.hint_six),
                    (TextView) root.findViewById(R.id.hint_seven),
                    (TextView) root.findViewById(R.id.hint_eight),
                    (TextView) root.findViewById(R.id.hint_nine),
                    (TextView) root.findViewById(R.id.hint_ten),
                    (TextView) root.findViewById(R.id.hint_eleven),
                    (TextView) root.findViewById(R.id.hint_twelve),
                    (AppCompatTextView) root.findViewById(R.id.chip_five),
                    (TextView) root.findViewById(R.id.note_one),
                    (TextView) root.findViewById(R.id.note_two),
                    (TextView) root.findViewById(R.id.note_three),
                    (TextView) root.findViewById(R.id.note_four),
                    (TextView) root.findViewById(R.id.note_five),
                    (TextView) root.findViewById(R.id.note_six),
                    (TextView) root.findViewById(R.id.note_seven),
                    (TextView) root.findViewById(R.id.note_eight),
                    (TextView) root.findViewById(R.id.note_nine),
                    (TextView) root.findViewById(R.id.note_ten),
                    (TextView) root.findViewById(R.id.note_eleven),
                    (TextView) root.findViewById(R.id.note_twelve),
                    (AppCompatTextView) root.findViewById(R.id.chip_six),
                    (AppCompatTextView) root.findViewById(R.id.chip_seven),
                    (AppCompatTextView) root.findViewById(R.id.chip_eight),
                    (AppCompatTextView) root.findViewById(R.id.chip_nine),
                    (AppCompatTextView) root.findViewById(R.id.chip_ten),
                    (AppCompatTextView) root.findViewById(R.id.chip_eleven),
                    (AppCompatTextView) root.findViewById(R.id.chip_twelve),
                    (TextView) root.findViewById(R.id.summary_text),
                    (VerticalGridView) root.findViewById(R.id.episode_list),
                    (VerticalGridView) root.findViewById(R.id.season_list),
                    (View) root.findViewById(R.id.divider),
                    (ViewPager2) root.findViewById(R.id.pager_one),
                    (ViewPager2) root.findViewById(R.id.pager_two),
                    (WebView) root.findViewById(R.id.web_view));
            setRootTag(root);
            invalidateAll();
        }

        @Override
        protected void executeBindings() {
            synchronized (this) {
                mDirtyFlags = 0L;
            }
        }

        @Override
        public boolean hasPendingBindings() {
            synchronized (this) {
                return mDirtyFlags != 0L;
            }
        }

        @Override
        public void invalidateAll() {
            synchronized (this) {
                mDirtyFlags = 1L;
            }
            requestRebind();
        }

        @Override
        public boolean setVariable(int variableId, Object value) {
            return false;
        }

        @Override
        protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            return false;
        }
    }

    /** The concrete {@link SearchPanelBinding}: each view found in R.layout.search_panel by the id named after its field. */
    private static final class SearchPanelBindingImpl extends SearchPanelBinding {
        private long mDirtyFlags = -1L;

        SearchPanelBindingImpl(Object component, View root) {
            super(component, root, 0,
                    (ConstraintLayout) root.findViewById(R.id.root_layout),
                    (ImageView) root.findViewById(R.id.icon_back),
                    (ImageView) root.findViewById(R.id.icon_search),
                    (ImageView) root.findViewById(R.id.icon_clear),
                    (ConstraintLayout) root.findViewById(R.id.search_bar),
                    (EditText) root.findViewById(R.id.search_input),
                    (LinearLayout) root.findViewById(R.id.filter_row),
                    (LinearLayout) root.findViewById(R.id.sort_row),
                    (LinearLayout) root.findViewById(R.id.result_row),
                    (TextView) root.findViewById(R.id.title_text),
                    (TextView) root.findViewById(R.id.count_text),
                    (TextView) root.findViewById(R.id.empty_text),
                    (AppCompatTextView) root.findViewById(R.id.status_text),
                    (VerticalGridView) root.findViewById(R.id.item_list));
            setRootTag(root);
            invalidateAll();
        }

        @Override
        protected void executeBindings() {
            synchronized (this) {
                mDirtyFlags = 0L;
            }
        }

        @Override
        public boolean hasPendingBindings() {
            synchronized (this) {
                return mDirtyFlags != 0L;
            }
        }

        @Override
        public void invalidateAll() {
            synchronized (this) {
                mDirtyFlags = 1L;
            }
            requestRebind();
        }

        @Override
        public boolean setVariable(int variableId, Object value) {
            return false;
        }

        @Override
        protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            return false;
        }
    }

    /** The concrete {@link VideoItemBinding}: each view found in R.layout.video_item by the id named after its field. */
    private static final class VideoItemBindingImpl extends VideoItemBinding {
        private long mDirtyFlags = -1L;

        VideoItemBindingImpl(Object component, View root) {
            super(component, root, 0,
                    (TextView) root.findViewById(R.id.subtitle_text),
                    (TextView) root.findViewById(R.id.title_text),
                    (AppCompatCheckBox) root.findViewById(R.id.select_check_box),
                    (FrameLayout) root.findViewById(R.id.badge_container),
                    (ConstraintLayout) root.findViewById(R.id.item_root),
                    (ImageView) root.findViewById(R.id.thumb_image),
                    (ImageView) root.findViewById(R.id.icon_image),
                    (ImageView) root.findViewById(R.id.arrow_image),
                    (LottieAnimationView) root.findViewById(R.id.loading_animation),
                    (LottieAnimationView) root.findViewById(R.id.favorite_animation),
                    (TextView) root.findViewById(R.id.duration_text),
                    (TextView) root.findViewById(R.id.info_text),
                    (TextView) root.findViewById(R.id.status_text),
                    (TextView) root.findViewById(R.id.counter_text),
                    (FullScreenVideoView) root.findViewById(R.id.preview_video));
            setRootTag(root);
            invalidateAll();
        }

        @Override
        protected void executeBindings() {
            synchronized (this) {
                mDirtyFlags = 0L;
            }
        }

        @Override
        public boolean hasPendingBindings() {
            synchronized (this) {
                return mDirtyFlags != 0L;
            }
        }

        @Override
        public void invalidateAll() {
            synchronized (this) {
                mDirtyFlags = 1L;
            }
            requestRebind();
        }

        @Override
        public boolean setVariable(int variableId, Object value) {
            return false;
        }

        @Override
        protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            return false;
        }
    }
}
