/*
 * Exposes every view of the player_layout layout as a public final field, grouped into players,
 * containers, frames, ConstraintLayout helpers, icons, seek bars, text views and vertical grids.
 * It also exposes three nested bindings: progressHolder, sideHolder and coverBadge. The
 * constructor takes one argument per field in a fixed order and assigns each one once, and the
 * field declarations are split around the factory methods. The bind and inflate factories follow
 * the same chain as the other bindings: the default component from DataBindingUtil is forwarded as
 * _LayoutParams to the deprecated overloads. Those overloads call ViewDataBinding.bind or
 * inflateInternal with R.layout.player_layout and cast the result.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.VerticalGridView;
import androidx.media3.ui.BluePlayerView;
import androidx.media3.ui.PlayerView;

import com.example.purpleiptv.R;
import com.alletec.player.views.FocusableCardView;

/**
 * The class is abstract, so callers never construct it directly and obtain a concrete instance
 * through bind or inflate.
 */
public abstract class PlayerLayoutBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout actionsLayout;
    @NonNull
    public final TextView captionText;
    @NonNull
    public final TextView castText;
    @NonNull
    public final TextView categoryText;
    @NonNull
    public final TextView channelText;
    @NonNull
    public final View bottomSpacer;
    @NonNull
    public final View topSpacer;
    @NonNull
    public final ImageView thumbnailImage;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final LinearLayoutCompat genresLayout;
    @NonNull
    public final Group secondaryGroup;
    @NonNull
    public final ConstraintLayout posterLayout;
    @NonNull
    public final TextView valueText;
    @NonNull
    public final AppCompatSeekBar volumeSeekBar;
    @NonNull
    public final ImageView logoImage;
    @NonNull
    public final FrameLayout rightFrame;
    @NonNull
    public final FrameLayout leftFrame;
    @NonNull
    public final EditText searchInput;
    /**
     * Arguments are matched to fields strictly by position. For example, the first PlayerView
     * becomes playerView and the second becomes secondaryPlayerView, and textView through
     * textView24 fill titleText through captionText in the order assigned below. Swapping two
     * arguments of the same type compiles but binds the wrong view, so add any new parameter at
     * the matching position in every caller.
     */
    public PlayerLayoutBinding(Object obj, View view, int i, PlayerView playerView, PlayerView playerView2, BluePlayerView bluePlayerView, ImageView imageView, FocusableCardView focusableCardView, LinearLayout linearLayout, ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, ConstraintLayout constraintLayout3, ImageView imageView2, ConstraintLayout constraintLayout4, ConstraintLayout constraintLayout5, View view2, View view3, View view4, ImageView imageView3, FrameLayout frameLayout, FrameLayout frameLayout2, FrameLayout frameLayout3, FrameLayout frameLayout4, Guideline guideline, Guideline guideline2, Group group, Group group2, ImageView imageView4, ImageView imageView5, ImageView imageView6, ImageView imageView7, ImageView imageView8, ProgressHolderBinding progressHolderBinding, ControlBarBinding controlBarBinding, CoverBadgeBinding coverBadgeBinding, ConstraintLayout constraintLayout6, ConstraintLayout constraintLayout7, LinearLayoutCompat linearLayoutCompat, LinearLayoutCompat linearLayoutCompat2, LinearLayout linearLayout2, ProgressBar progressBar, NestedScrollView nestedScrollView, EditText editText, RelativeLayout relativeLayout, AppCompatSeekBar appCompatSeekBar, AppCompatSeekBar appCompatSeekBar2, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView textView7, TextView textView8, TextView textView9, TextView textView10, TextView textView11, TextView textView12, TextView textView13, TextView textView14, TextView textView15, TextView textView16, TextView textView17, TextView textView18, TextView textView19, TextView textView20, TextView textView21, TextView textView22, TextView textView23, TextView textView24, View view5, View view6, VerticalGridView verticalGridView, VerticalGridView verticalGridView2, VerticalGridView verticalGridView3, VerticalGridView verticalGridView4, View view7) {
        // obj, view and i go unchanged to ViewDataBinding. The view is the layout root and is not
        // stored in any field of this class.
        super(obj, view, i);
        // Three separate player surfaces are kept, two typed as PlayerView and one as
        // BluePlayerView. Code that switches playback between them must pick the right field,
        // because their declared types differ.
        this.playerView = playerView;
        this.secondaryPlayerView = playerView2;
        this.bluePlayerView = bluePlayerView;
        this.thumbnailImage = imageView;
        this.focusCard = focusableCardView;
        this.controlsLayout = linearLayout;
        this.topBar = constraintLayout;
        this.bottomBar = constraintLayout2;
        this.overlayLayout = constraintLayout3;
        // The second ImageView parameter is stored as logoImage, while the first went to
        // thumbnailImage. The remaining ImageViews are assigned further down to backImage and to
        // iconOne through iconFive, in that order.
        this.logoImage = imageView2;
        this.contentLayout = constraintLayout4;
        this.headerLayout = constraintLayout5;
        // view2, view3 and view4 map to topSpacer, bottomSpacer and scrimView in that order.
        this.topSpacer = view2;
        this.bottomSpacer = view3;
        this.scrimView = view4;
        this.backImage = imageView3;
        // The four FrameLayouts are assigned in the order left, center, right, bottom.
        this.leftFrame = frameLayout;
        this.centerFrame = frameLayout2;
        this.rightFrame = frameLayout3;
        this.bottomFrame = frameLayout4;
        // Guidelines only position other views inside a ConstraintLayout and have no content of
        // their own.
        this.startGuideline = guideline;
        this.endGuideline = guideline2;
        // A ConstraintLayout Group applies its visibility to every view it references. Toggling
        // primaryGroup or secondaryGroup therefore shows or hides several views at once.
        this.primaryGroup = group;
        this.secondaryGroup = group2;
        this.iconOne = imageView4;
        this.iconTwo = imageView5;
        this.iconThree = imageView6;
        this.iconFour = imageView7;
        this.iconFive = imageView8;
        // These three arguments are bindings for included layouts. The included views are reached
        // through progressHolder, sideHolder and coverBadge, not through fields on this class.
        this.progressHolder = progressHolderBinding;
        this.sideHolder = controlBarBinding;
        this.coverBadge = coverBadgeBinding;
        this.posterLayout = constraintLayout6;
        this.detailLayout = constraintLayout7;
        this.tagsLayout = linearLayoutCompat;
        this.genresLayout = linearLayoutCompat2;
        this.actionsLayout = linearLayout2;
        this.loadingBar = progressBar;
        this.scrollContainer = nestedScrollView;
        this.searchInput = editText;
        this.emptyLayout = relativeLayout;
        // The two seek bars are told apart only by position: the first is volumeSeekBar and the
        // second is progressSeekBar.
        this.volumeSeekBar = appCompatSeekBar;
        this.progressSeekBar = appCompatSeekBar2;
        // The 24 TextView arguments fill the text fields in the order written here, from titleText
        // through captionText.
        this.titleText = textView;
        this.subtitleText = textView2;
        this.durationText = textView3;
        this.genreText = textView4;
        this.yearText = textView5;
        this.ratingText = textView6;
        this.castText = textView7;
        this.directorText = textView8;
        this.plotText = textView9;
        this.channelText = textView10;
        this.epgText = textView11;
        this.timeText = textView12;
        this.nowText = textView13;
        this.nextText = textView14;
        this.elapsedText = textView15;
        this.remainingText = textView16;
        this.categoryText = textView17;
        this.countText = textView18;
        this.statusText = textView19;
        this.errorText = textView20;
        this.hintText = textView21;
        this.labelText = textView22;
        this.valueText = textView23;
        this.captionText = textView24;
        // view5 and view6 become separatorView and footerView. The last View parameter, view7, is
        // assigned further down as bottomView.
        this.separatorView = view5;
        this.footerView = view6;
        // These four leanback grids are assigned in the order first, second, third, fourth.
        this.firstGrid = verticalGridView;
        this.secondGrid = verticalGridView2;
        this.thirdGrid = verticalGridView3;
        this.fourthGrid = verticalGridView4;
        this.bottomView = view7;
    }

    /**
     * Uses DataBindingUtil's default component. If none was set, the deprecated overload receives
     * null.
     */
    public static PlayerLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PlayerLayoutBinding bind(@NonNull View view, @Nullable Object _LayoutParams) {
        // The cast assumes the view was inflated from player_layout.
        return (PlayerLayoutBinding) ViewDataBinding.bind(_LayoutParams, view, R.layout.player_layout);
    }

    @NonNull
    public static PlayerLayoutBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PlayerLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // When z is true the inflated root is attached to viewGroup, so viewGroup should be
        // non-null in that case.
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static PlayerLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object _LayoutParams) {
        // Every inflate overload with a parent ends here, and the one below uses a null parent.
        // Both must name the same layout id.
        return (PlayerLayoutBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.player_layout, viewGroup, z, _LayoutParams);
    }

    @Deprecated
    @NonNull
    public static PlayerLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object _LayoutParams) {
        // With a null parent and false, the root's layout_ attributes from the XML are not
        // applied.
        return (PlayerLayoutBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.player_layout, (ViewGroup) null, false, _LayoutParams);
    }

    /**
     * The field declarations continue after the factory methods. Java does not depend on
     * declaration order here, because the constructor assigns every final field.
     */
    @NonNull
    public final VerticalGridView firstGrid;
    @NonNull
    public final VerticalGridView fourthGrid;
    @NonNull
    public final FrameLayout centerFrame;
    @NonNull
    public final VerticalGridView secondGrid;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final ImageView iconFive;
    @NonNull
    public final VerticalGridView thirdGrid;
    @NonNull
    public final ImageView iconFour;
    @NonNull
    public final ImageView iconThree;
    @NonNull
    public final View scrimView;
    @NonNull
    public final AppCompatSeekBar progressSeekBar;
    @NonNull
    public final TextView nextText;
    @NonNull
    public final View bottomView;
    @NonNull
    public final TextView directorText;
    @NonNull
    public final LinearLayoutCompat tagsLayout;
    @NonNull
    public final TextView ratingText;
    @NonNull
    public final TextView labelText;
    @NonNull
    public final TextView plotText;
    @NonNull
    public final ConstraintLayout detailLayout;
    @NonNull
    public final Guideline startGuideline;
    @NonNull
    public final Group primaryGroup;
    @NonNull
    public final TextView genreText;
    @NonNull
    public final ConstraintLayout headerLayout;
    @NonNull
    public final LinearLayout controlsLayout;
    @NonNull
    public final ConstraintLayout bottomBar;
    @NonNull
    public final ConstraintLayout topBar;
    @NonNull
    public final FrameLayout bottomFrame;
    @NonNull
    public final View footerView;
    /**
     * Holds the nested binding for the progress include, so its views are reached as
     * progressHolder's fields.
     */
    @NonNull
    public final ProgressHolderBinding progressHolder;
    @NonNull
    public final TextView countText;
    @NonNull
    public final TextView errorText;
    @NonNull
    public final ImageView backImage;
    @NonNull
    public final TextView remainingText;
    /**
     * This field is typed ControlBarBinding even though it is named sideHolder. The constructor
     * fills it from the controlBarBinding argument.
     */
    @NonNull
    public final ControlBarBinding sideHolder;
    @NonNull
    public final View separatorView;
    @NonNull
    public final TextView durationText;
    @NonNull
    public final TextView elapsedText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final NestedScrollView scrollContainer;
    /**
     * This field has its own view type, separate from the two PlayerView fields. Code written for
     * PlayerView cannot take it without a cast or an adapter.
     */
    @NonNull
    public final BluePlayerView bluePlayerView;
    @NonNull
    public final ImageView iconTwo;
    @NonNull
    public final TextView yearText;
    @NonNull
    public final RelativeLayout emptyLayout;
    @NonNull
    public final TextView nowText;
    @NonNull
    public final PlayerView playerView;
    @NonNull
    public final ProgressBar loadingBar;
    @NonNull
    public final FocusableCardView focusCard;
    @NonNull
    public final Guideline endGuideline;
    @NonNull
    public final ImageView iconOne;
    @NonNull
    public final TextView hintText;
    @NonNull
    public final ConstraintLayout overlayLayout;
    @NonNull
    public final PlayerView secondaryPlayerView;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView epgText;
    @NonNull
    public final TextView statusText;
    /**
     * This is the third nested binding, filled from the coverBadgeBinding argument.
     */
    @NonNull
    public final CoverBadgeBinding coverBadge;
}
