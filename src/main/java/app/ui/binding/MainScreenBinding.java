/*
 * Holds a typed, final reference to each view of the main screen layout so callers reach views as
 * fields instead of looking them up by id. The static bind and inflate overloads hand that layout
 * id to the androidx ViewDataBinding helpers, which build the binding instance for it, and cast
 * the result to this abstract class. Being abstract, the class is only instantiated through a
 * subclass, which must supply every view to the constructor here; it copies each into the field of
 * the same name. Overloads without a component argument fetch DataBindingUtil's default component
 * and forward, so every path ends in ViewDataBinding.bind or inflateInternal.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import com.example.purpleiptv.AppResources;

public abstract class MainScreenBinding extends ViewDataBinding {
  @NotNull
  public final TextView titleText;
  @NotNull
  public final TextView subtitleText;
  @NotNull
  public final TextView durationText;
  @NotNull
  public final TextView ratingText;
  @NotNull
  public final TextView genreText;
  @NotNull
  public final TextView yearText;
  @NotNull
  public final TextView castText;
  @NotNull
  public final TextView directorText;
  @NotNull
  public final TextView plotText;
  /**
   * autoPlaySwitch and subtitlesSwitch are SwitchCompat toggles; their on or off state lives in
   * the views, so code reads it with isChecked() on the field rather than from this binding.
   */
  @NotNull
  public final SwitchCompat autoPlaySwitch;
  @NotNull
  public final SwitchCompat subtitlesSwitch;
  /**
   * labelOne to labelFour are plain TextViews, whereas badgeText is an AppCompatTextView; because
   * AppCompatTextView extends TextView, such fields also work wherever a TextView is expected.
   */
  @NotNull
  public final TextView labelOne;
  @NotNull
  public final TextView labelTwo;
  @NotNull
  public final TextView labelThree;
  @NotNull
  public final TextView labelFour;
  @NotNull
  public final AppCompatTextView badgeText;
  /**
   * headerLayout is a ConstraintLayout; fifteen further ConstraintLayouts appear below as panelOne
   * to panelFifteen, interleaved with rows and frames.
   */
  @NotNull
  public final ConstraintLayout headerLayout;
  /**
   * infoOne to infoEighteen are eighteen TextViews in numeric order, and the constructor takes
   * them in that same order; since all share one type, a swapped or dropped argument still
   * compiles but puts views into the wrong fields.
   */
  @NotNull
  public final TextView infoOne;
  @NotNull
  public final TextView infoTwo;
  @NotNull
  public final TextView infoThree;
  @NotNull
  public final TextView infoFour;
  @NotNull
  public final TextView infoFive;
  @NotNull
  public final TextView infoSix;
  @NotNull
  public final TextView infoSeven;
  @NotNull
  public final TextView infoEight;
  @NotNull
  public final TextView infoNine;
  @NotNull
  public final TextView infoTen;
  @NotNull
  public final TextView infoEleven;
  @NotNull
  public final TextView infoTwelve;
  @NotNull
  public final TextView infoThirteen;
  @NotNull
  public final TextView infoFourteen;
  @NotNull
  public final TextView infoFifteen;
  @NotNull
  public final TextView infoSixteen;
  @NotNull
  public final TextView infoSeventeen;
  @NotNull
  public final TextView infoEighteen;
  /**
   * detailGrid is a GridLayout, and castList is a leanback HorizontalGridView, a RecyclerView
   * subclass that lays out one horizontal row and handles D-pad focus; like any RecyclerView it
   * shows no items until an adapter is attached, which nothing in this class does.
   */
  @NotNull
  public final GridLayout detailGrid;
  @NotNull
  public final HorizontalGridView castList;
  /**
   * iconOne to iconSeven are seven ImageViews, declared and passed in numeric order.
   */
  @NotNull
  public final ImageView iconOne;
  @NotNull
  public final ImageView iconTwo;
  @NotNull
  public final ImageView iconThree;
  @NotNull
  public final ImageView iconFour;
  @NotNull
  public final ImageView iconFive;
  @NotNull
  public final ImageView iconSix;
  @NotNull
  public final ImageView iconSeven;
  /**
   * PlaybackControls has no import, so under Java name resolution it is a type from this same
   * package; the binding only stores the reference it is given.
   */
  @NotNull
  public final PlaybackControls playbackControls;
  /**
   * rowOne to rowSeventeen are seventeen LinearLayouts, mixed in with panels and frames; the field
   * order from here to rowSeventeen matches the constructor's parameter order exactly, so
   * inserting a view means adding it at the same position in both lists.
   */
  @NotNull
  public final LinearLayout rowOne;
  @NotNull
  public final LinearLayout rowTwo;
  @NotNull
  public final LinearLayout rowThree;
  @NotNull
  public final LinearLayout rowFour;
  @NotNull
  public final LinearLayout rowFive;
  @NotNull
  public final ConstraintLayout panelOne;
  @NotNull
  public final ConstraintLayout panelTwo;
  /**
   * frameOne to frameEight are eight FrameLayouts, spread across this section rather than grouped.
   */
  @NotNull
  public final FrameLayout frameOne;
  @NotNull
  public final ConstraintLayout panelThree;
  @NotNull
  public final LinearLayout rowSix;
  @NotNull
  public final LinearLayout rowSeven;
  @NotNull
  public final LinearLayout rowEight;
  @NotNull
  public final LinearLayout rowNine;
  @NotNull
  public final ConstraintLayout panelFour;
  @NotNull
  public final FrameLayout frameTwo;
  @NotNull
  public final ConstraintLayout panelFive;
  @NotNull
  public final ConstraintLayout panelSix;
  @NotNull
  public final LinearLayout rowTen;
  @NotNull
  public final ConstraintLayout panelSeven;
  @NotNull
  public final LinearLayout rowEleven;
  @NotNull
  public final FrameLayout frameThree;
  @NotNull
  public final ConstraintLayout panelEight;
  @NotNull
  public final LinearLayout rowTwelve;
  @NotNull
  public final FrameLayout frameFour;
  @NotNull
  public final ConstraintLayout panelNine;
  @NotNull
  public final FrameLayout frameFive;
  @NotNull
  public final FrameLayout frameSix;
  @NotNull
  public final FrameLayout frameSeven;
  @NotNull
  public final FrameLayout frameEight;
  @NotNull
  public final ConstraintLayout panelTen;
  @NotNull
  public final ConstraintLayout panelEleven;
  @NotNull
  public final ConstraintLayout panelTwelve;
  @NotNull
  public final LinearLayout rowThirteen;
  @NotNull
  public final ConstraintLayout panelThirteen;
  @NotNull
  public final ConstraintLayout panelFourteen;
  @NotNull
  public final ConstraintLayout panelFifteen;
  @NotNull
  public final LinearLayout rowFourteen;
  @NotNull
  public final LinearLayout rowFifteen;
  @NotNull
  public final LinearLayout rowSixteen;
  @NotNull
  public final LinearLayout rowSeventeen;
  /**
   * progressLabel and loadingBar pair a TextView with a ProgressBar; nothing in this class updates
   * either, so visibility and progress are set by callers through these fields.
   */
  @NotNull
  public final TextView progressLabel;
  @NotNull
  public final ProgressBar loadingBar;
  /**
   * imageOne to imageTen are ten ImageViews and buttonOne to buttonFour four AppCompatImageViews,
   * interleaved. An AppCompatImageView argument fits an ImageView parameter because it is a
   * subclass, so a button passed into an image slot still compiles; the reverse does not, as an
   * ImageView cannot fill an AppCompatImageView parameter.
   */
  @NotNull
  public final ImageView imageOne;
  @NotNull
  public final ImageView imageTwo;
  @NotNull
  public final AppCompatImageView buttonOne;
  @NotNull
  public final AppCompatImageView buttonTwo;
  @NotNull
  public final AppCompatImageView buttonThree;
  @NotNull
  public final ImageView imageThree;
  @NotNull
  public final ImageView imageFour;
  @NotNull
  public final ImageView imageFive;
  @NotNull
  public final AppCompatImageView buttonFour;
  @NotNull
  public final ImageView imageSix;
  @NotNull
  public final ImageView imageSeven;
  @NotNull
  public final ImageView imageEight;
  @NotNull
  public final ImageView imageNine;
  @NotNull
  public final ImageView imageTen;
  /**
   * errorText is a plain TextView and messageText an AppCompatTextView.
   */
  @NotNull
  public final TextView errorText;
  @NotNull
  public final AppCompatTextView messageText;
  /**
   * tabsMain and tabsSecondary are Material TabLayouts; a TabLayout shows no tabs until tabs are
   * added or it is linked to a pager, and this class links neither to pagerOne or pagerTwo.
   */
  @NotNull
  public final TabLayout tabsMain;
  @NotNull
  public final TabLayout tabsSecondary;
  /**
   * bottomRowOne and bottomRowTwo are two further LinearLayouts outside the numbered row sequence.
   */
  @NotNull
  public final LinearLayout bottomRowOne;
  @NotNull
  public final LinearLayout bottomRowTwo;
  /**
   * captionOne to captionFive are five TextViews.
   */
  @NotNull
  public final TextView captionOne;
  @NotNull
  public final TextView captionTwo;
  @NotNull
  public final TextView captionThree;
  @NotNull
  public final TextView captionFour;
  @NotNull
  public final TextView captionFive;
  /**
   * chipOne to chipTwelve are twelve AppCompatTextViews split into four runs: three here, chipFour
   * after the values, chipFive after the hints, and chipSix to chipTwelve after the notes; each
   * run keeps the same place in the constructor's parameters.
   */
  @NotNull
  public final AppCompatTextView chipOne;
  @NotNull
  public final AppCompatTextView chipTwo;
  @NotNull
  public final AppCompatTextView chipThree;
  /**
   * valueOne to valueSix are six TextViews.
   */
  @NotNull
  public final TextView valueOne;
  @NotNull
  public final TextView valueTwo;
  @NotNull
  public final TextView valueThree;
  @NotNull
  public final TextView valueFour;
  @NotNull
  public final TextView valueFive;
  @NotNull
  public final TextView valueSix;
  @NotNull
  public final AppCompatTextView chipFour;
  /**
   * hintOne to hintTwelve are twelve TextViews; noteOne to noteTwelve below repeat the same count
   * and type.
   */
  @NotNull
  public final TextView hintOne;
  @NotNull
  public final TextView hintTwo;
  @NotNull
  public final TextView hintThree;
  @NotNull
  public final TextView hintFour;
  @NotNull
  public final TextView hintFive;
  @NotNull
  public final TextView hintSix;
  @NotNull
  public final TextView hintSeven;
  @NotNull
  public final TextView hintEight;
  @NotNull
  public final TextView hintNine;
  @NotNull
  public final TextView hintTen;
  @NotNull
  public final TextView hintEleven;
  @NotNull
  public final TextView hintTwelve;
  @NotNull
  public final AppCompatTextView chipFive;
  @NotNull
  public final TextView noteOne;
  @NotNull
  public final TextView noteTwo;
  @NotNull
  public final TextView noteThree;
  @NotNull
  public final TextView noteFour;
  @NotNull
  public final TextView noteFive;
  @NotNull
  public final TextView noteSix;
  @NotNull
  public final TextView noteSeven;
  @NotNull
  public final TextView noteEight;
  @NotNull
  public final TextView noteNine;
  @NotNull
  public final TextView noteTen;
  @NotNull
  public final TextView noteEleven;
  @NotNull
  public final TextView noteTwelve;
  @NotNull
  public final AppCompatTextView chipSix;
  @NotNull
  public final AppCompatTextView chipSeven;
  @NotNull
  public final AppCompatTextView chipEight;
  @NotNull
  public final AppCompatTextView chipNine;
  @NotNull
  public final AppCompatTextView chipTen;
  @NotNull
  public final AppCompatTextView chipEleven;
  @NotNull
  public final AppCompatTextView chipTwelve;
  /**
   * summaryText is a single TextView.
   */
  @NotNull
  public final TextView summaryText;
  /**
   * episodeList and seasonList are leanback VerticalGridViews, RecyclerView subclasses that lay
   * items out vertically with D-pad focus handling; both need an adapter before they show content.
   */
  @NotNull
  public final VerticalGridView episodeList;
  @NotNull
  public final VerticalGridView seasonList;
  /**
   * divider is declared only as View, so only methods of the base View class are available on it
   * without a cast.
   */
  @NotNull
  public final View divider;
  /**
   * pagerOne and pagerTwo are ViewPager2 instances; each displays pages only after an adapter is
   * set, and neither is tied to a TabLayout by this class.
   */
  @NotNull
  public final ViewPager2 pagerOne;
  @NotNull
  public final ViewPager2 pagerTwo;
  /**
   * webView is a platform WebView; loading content and configuring its settings are left to
   * callers.
   */
  @NotNull
  public final WebView webView;

  /**
   * Because the class is abstract, only a subclass constructor can call this. It receives the
   * component and root view for ViewDataBinding, then one argument per field in declaration order;
   * many neighbouring parameters share a type, so callers must keep the exact order or views land
   * in the wrong fields without any compile error.
   */
  public MainScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, TextView subtitleText, TextView durationText, TextView ratingText,
      TextView genreText, TextView yearText, TextView castText, TextView directorText,
      TextView plotText, SwitchCompat autoPlaySwitch, SwitchCompat subtitlesSwitch,
      TextView labelOne, TextView labelTwo, TextView labelThree, TextView labelFour,
      AppCompatTextView badgeText, ConstraintLayout headerLayout, TextView infoOne,
      TextView infoTwo, TextView infoThree, TextView infoFour, TextView infoFive, TextView infoSix,
      TextView infoSeven, TextView infoEight, TextView infoNine, TextView infoTen,
      TextView infoEleven, TextView infoTwelve, TextView infoThirteen, TextView infoFourteen,
      TextView infoFifteen, TextView infoSixteen, TextView infoSeventeen, TextView infoEighteen,
      GridLayout detailGrid, HorizontalGridView castList, ImageView iconOne, ImageView iconTwo,
      ImageView iconThree, ImageView iconFour, ImageView iconFive, ImageView iconSix,
      ImageView iconSeven, PlaybackControls playbackControls, LinearLayout rowOne,
      LinearLayout rowTwo, LinearLayout rowThree, LinearLayout rowFour, LinearLayout rowFive,
      ConstraintLayout panelOne, ConstraintLayout panelTwo, FrameLayout frameOne,
      ConstraintLayout panelThree, LinearLayout rowSix, LinearLayout rowSeven,
      LinearLayout rowEight, LinearLayout rowNine, ConstraintLayout panelFour,
      FrameLayout frameTwo, ConstraintLayout panelFive, ConstraintLayout panelSix,
      LinearLayout rowTen, ConstraintLayout panelSeven, LinearLayout rowEleven,
      FrameLayout frameThree, ConstraintLayout panelEight, LinearLayout rowTwelve,
      FrameLayout frameFour, ConstraintLayout panelNine, FrameLayout frameFive,
      FrameLayout frameSix, FrameLayout frameSeven, FrameLayout frameEight,
      ConstraintLayout panelTen, ConstraintLayout panelEleven, ConstraintLayout panelTwelve,
      LinearLayout rowThirteen, ConstraintLayout panelThirteen, ConstraintLayout panelFourteen,
      ConstraintLayout panelFifteen, LinearLayout rowFourteen, LinearLayout rowFifteen,
      LinearLayout rowSixteen, LinearLayout rowSeventeen, TextView progressLabel,
      ProgressBar loadingBar, ImageView imageOne, ImageView imageTwo, AppCompatImageView buttonOne,
      AppCompatImageView buttonTwo, AppCompatImageView buttonThree, ImageView imageThree,
      ImageView imageFour, ImageView imageFive, AppCompatImageView buttonFour, ImageView imageSix,
      ImageView imageSeven, ImageView imageEight, ImageView imageNine, ImageView imageTen,
      TextView errorText, AppCompatTextView messageText, TabLayout tabsMain,
      TabLayout tabsSecondary, LinearLayout bottomRowOne, LinearLayout bottomRowTwo,
      TextView captionOne, TextView captionTwo, TextView captionThree, TextView captionFour,
      TextView captionFive, AppCompatTextView chipOne, AppCompatTextView chipTwo,
      AppCompatTextView chipThree, TextView valueOne, TextView valueTwo, TextView valueThree,
      TextView valueFour, TextView valueFive, TextView valueSix, AppCompatTextView chipFour,
      TextView hintOne, TextView hintTwo, TextView hintThree, TextView hintFour, TextView hintFive,
      TextView hintSix, TextView hintSeven, TextView hintEight, TextView hintNine,
      TextView hintTen, TextView hintEleven, TextView hintTwelve, AppCompatTextView chipFive,
      TextView noteOne, TextView noteTwo, TextView noteThree, TextView noteFour, TextView noteFive,
      TextView noteSix, TextView noteSeven, TextView noteEight, TextView noteNine,
      TextView noteTen, TextView noteEleven, TextView noteTwelve, AppCompatTextView chipSix,
      AppCompatTextView chipSeven, AppCompatTextView chipEight, AppCompatTextView chipNine,
      AppCompatTextView chipTen, AppCompatTextView chipEleven, AppCompatTextView chipTwelve,
      TextView summaryText, VerticalGridView episodeList, VerticalGridView seasonList,
      View divider, ViewPager2 pagerOne, ViewPager2 pagerTwo, WebView webView) {
    // Java requires this super call first; ViewDataBinding keeps the component, the root view and
    // the count of local fields it will observe.
    super(_bindingComponent, _root, _localFieldCount);
    // Each final field must be assigned exactly once before the constructor returns, or the class
    // does not compile; the order of these assignments has no effect, only which parameter goes to
    // which field.
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.durationText = durationText;
    this.ratingText = ratingText;
    this.genreText = genreText;
    this.yearText = yearText;
    this.castText = castText;
    this.directorText = directorText;
    this.plotText = plotText;
    this.autoPlaySwitch = autoPlaySwitch;
    this.subtitlesSwitch = subtitlesSwitch;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
    this.badgeText = badgeText;
    this.headerLayout = headerLayout;
    this.infoOne = infoOne;
    this.infoTwo = infoTwo;
    this.infoThree = infoThree;
    this.infoFour = infoFour;
    this.infoFive = infoFive;
    this.infoSix = infoSix;
    this.infoSeven = infoSeven;
    this.infoEight = infoEight;
    this.infoNine = infoNine;
    this.infoTen = infoTen;
    this.infoEleven = infoEleven;
    this.infoTwelve = infoTwelve;
    this.infoThirteen = infoThirteen;
    this.infoFourteen = infoFourteen;
    this.infoFifteen = infoFifteen;
    this.infoSixteen = infoSixteen;
    this.infoSeventeen = infoSeventeen;
    this.infoEighteen = infoEighteen;
    this.detailGrid = detailGrid;
    this.castList = castList;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.iconThree = iconThree;
    this.iconFour = iconFour;
    this.iconFive = iconFive;
    this.iconSix = iconSix;
    this.iconSeven = iconSeven;
    this.playbackControls = playbackControls;
    this.rowOne = rowOne;
    this.rowTwo = rowTwo;
    this.rowThree = rowThree;
    this.rowFour = rowFour;
    this.rowFive = rowFive;
    this.panelOne = panelOne;
    this.panelTwo = panelTwo;
    this.frameOne = frameOne;
    this.panelThree = panelThree;
    this.rowSix = rowSix;
    this.rowSeven = rowSeven;
    this.rowEight = rowEight;
    this.rowNine = rowNine;
    this.panelFour = panelFour;
    this.frameTwo = frameTwo;
    this.panelFive = panelFive;
    this.panelSix = panelSix;
    this.rowTen = rowTen;
    this.panelSeven = panelSeven;
    this.rowEleven = rowEleven;
    this.frameThree = frameThree;
    this.panelEight = panelEight;
    this.rowTwelve = rowTwelve;
    this.frameFour = frameFour;
    this.panelNine = panelNine;
    this.frameFive = frameFive;
    this.frameSix = frameSix;
    this.frameSeven = frameSeven;
    this.frameEight = frameEight;
    this.panelTen = panelTen;
    this.panelEleven = panelEleven;
    this.panelTwelve = panelTwelve;
    this.rowThirteen = rowThirteen;
    this.panelThirteen = panelThirteen;
    this.panelFourteen = panelFourteen;
    this.panelFifteen = panelFifteen;
    this.rowFourteen = rowFourteen;
    this.rowFifteen = rowFifteen;
    this.rowSixteen = rowSixteen;
    this.rowSeventeen = rowSeventeen;
    this.progressLabel = progressLabel;
    this.loadingBar = loadingBar;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.buttonOne = buttonOne;
    this.buttonTwo = buttonTwo;
    this.buttonThree = buttonThree;
    this.imageThree = imageThree;
    this.imageFour = imageFour;
    this.imageFive = imageFive;
    this.buttonFour = buttonFour;
    this.imageSix = imageSix;
    this.imageSeven = imageSeven;
    this.imageEight = imageEight;
    this.imageNine = imageNine;
    this.imageTen = imageTen;
    this.errorText = errorText;
    this.messageText = messageText;
    this.tabsMain = tabsMain;
    this.tabsSecondary = tabsSecondary;
    this.bottomRowOne = bottomRowOne;
    this.bottomRowTwo = bottomRowTwo;
    this.captionOne = captionOne;
    this.captionTwo = captionTwo;
    this.captionThree = captionThree;
    this.captionFour = captionFour;
    this.captionFive = captionFive;
    this.chipOne = chipOne;
    this.chipTwo = chipTwo;
    this.chipThree = chipThree;
    this.valueOne = valueOne;
    this.valueTwo = valueTwo;
    this.valueThree = valueThree;
    this.valueFour = valueFour;
    this.valueFive = valueFive;
    this.valueSix = valueSix;
    this.chipFour = chipFour;
    this.hintOne = hintOne;
    this.hintTwo = hintTwo;
    this.hintThree = hintThree;
    this.hintFour = hintFour;
    this.hintFive = hintFive;
    this.hintSix = hintSix;
    this.hintSeven = hintSeven;
    this.hintEight = hintEight;
    this.hintNine = hintNine;
    this.hintTen = hintTen;
    this.hintEleven = hintEleven;
    this.hintTwelve = hintTwelve;
    this.chipFive = chipFive;
    this.noteOne = noteOne;
    this.noteTwo = noteTwo;
    this.noteThree = noteThree;
    this.noteFour = noteFour;
    this.noteFive = noteFive;
    this.noteSix = noteSix;
    this.noteSeven = noteSeven;
    this.noteEight = noteEight;
    this.noteNine = noteNine;
    this.noteTen = noteTen;
    this.noteEleven = noteEleven;
    this.noteTwelve = noteTwelve;
    this.chipSix = chipSix;
    this.chipSeven = chipSeven;
    this.chipEight = chipEight;
    this.chipNine = chipNine;
    this.chipTen = chipTen;
    this.chipEleven = chipEleven;
    this.chipTwelve = chipTwelve;
    this.summaryText = summaryText;
    this.episodeList = episodeList;
    this.seasonList = seasonList;
    this.divider = divider;
    this.pagerOne = pagerOne;
    this.pagerTwo = pagerTwo;
    this.webView = webView;
  }

  /**
   * The view must be the root of an already inflated main screen layout.
   * DataBindingUtil.getDefaultComponent() returns whatever component was set with
   * setDefaultComponent, or null if none was, and the overload below accepts null.
   */
  public static MainScreenBinding bind(@NotNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated in favour of bind(View), which supplies the component from DataBindingUtil.
   */
  @Deprecated
  public static MainScreenBinding bind(@NotNull View view, @Nullable Object _bindingComponent) {
    // If the layout id resolves to a binding of another class, this cast throws
    // ClassCastException.
    return (MainScreenBinding)ViewDataBinding.bind(_bindingComponent, view, AppResources.LayoutIds.mainScreen);
  }

  @NotNull
  public static MainScreenBinding inflate(@NotNull LayoutInflater inflater) {
    // Forwards to the two-argument overload, which inflates with no parent and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NotNull
  public static MainScreenBinding inflate(@NotNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Supplies the default component so the four-argument overload can do the inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NotNull
  public static MainScreenBinding inflate(@NotNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object _bindingComponent) {
    // With attachToRoot true the inflated layout is added to root; with false, root only supplies
    // layout parameters for the inflated top view. When root is null there is nothing to attach to
    // and the view stays detached.
    return (MainScreenBinding)ViewDataBinding.inflateInternal(inflater, AppResources.LayoutIds.mainScreen, root, attachToRoot, _bindingComponent);
  }

  @Deprecated
  @NotNull
  public static MainScreenBinding inflate(@NotNull LayoutInflater inflater,
      @Nullable Object _bindingComponent) {
    // Same as above with a null parent: the returned binding's root is detached and no layout
    // parameters are generated for it, so the caller adds it to a parent later.
    return (MainScreenBinding)ViewDataBinding.inflateInternal(inflater, AppResources.LayoutIds.mainScreen, null, false, _bindingComponent);
  }
}
