/*
 * Abstract data-binding base for the home screen layout, holding seventeen view references. These
 * are the background and scrim; the poster, logo and heading; a nested scroller with its content
 * container and guideline; three horizontal grid rows with start and end arrows; and four further
 * text views. Inflate overloads end in ViewDataBinding.inflateInternal and bind overloads in
 * ViewDataBinding.bind, all with AppResources.LayoutIds.HOME_SCREEN. The non-deprecated overloads
 * fill in DataBindingUtil's default component. A subclass supplies every view once through the
 * constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.HorizontalGridView;

import com.example.purpleiptv.AppResources;

/**
 * Base binding class for home screen layouts.
 * Extended by ExtendedHomeBinding.
 */
public abstract class HomeScreenBinding extends ViewDataBinding {

    @NonNull
    public final ImageView poster;

    @NonNull
    public final TextView caption;

    @NonNull
    public final TextView heading;

    @NonNull
    public final ImageView logo;

    @NonNull
    public final TextView footer;

    @NonNull
    public final ImageView arrowEnd;

    @NonNull
    public final ImageView arrowStart;

    @NonNull
    public final TextView badge;

    @NonNull
    public final ImageView background;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final ConstraintLayout contentContainer;

    /**
     * A ConstraintLayout Guideline serves as an anchor for other views' constraints and draws
     * nothing itself.
     */
    @NonNull
    public final Guideline guideline;

    /**
     * The rows are declared out of order here. The constructor assigns rowOne, rowTwo and rowThree
     * from its ninth, tenth and eleventh view parameters.
     */
    @NonNull
    public final HorizontalGridView rowTwo;

    @NonNull
    public final HorizontalGridView rowOne;

    @NonNull
    public final NestedScrollView scroller;

    @NonNull
    public final View scrim;

    @NonNull
    public final HorizontalGridView rowThree;

    /**
     * Every view is stored as passed, with no null or type check, so a subclass must keep this
     * parameter order. Swapping two adjacent ImageViews or TextViews would still compile and put a
     * view in the wrong field.
     */
    public HomeScreenBinding(Object bindingComponent, View root, int localFieldCount,
                             ImageView background, View scrim, ImageView poster, ImageView logo,
                             TextView heading, NestedScrollView scroller,
                             ConstraintLayout contentContainer, Guideline guideline,
                             HorizontalGridView rowOne, HorizontalGridView rowTwo,
                             HorizontalGridView rowThree, ImageView arrowStart,
                             ImageView arrowEnd, TextView caption, TextView subtitle,
                             TextView badge, TextView footer) {
        super(bindingComponent, root, localFieldCount);
        this.background = background;
        this.scrim = scrim;
        this.poster = poster;
        this.logo = logo;
        this.heading = heading;
        this.scroller = scroller;
        this.contentContainer = contentContainer;
        this.guideline = guideline;
        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.rowThree = rowThree;
        this.arrowStart = arrowStart;
        this.arrowEnd = arrowEnd;
        this.caption = caption;
        this.subtitle = subtitle;
        this.badge = badge;
        this.footer = footer;
    }

    @NonNull
    public static HomeScreenBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates to the deprecated two-argument form, so the root is created without a parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeScreenBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // Fills in the default component and keeps the caller's parent and attach choice.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static HomeScreenBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent, boolean attachToParent,
                                            @Nullable Object unusedComponent) {
        // The cast succeeds only if the binding created for HOME_SCREEN is a HomeScreenBinding or
        // a subclass.
        return (HomeScreenBinding) inflateInternal(inflater, AppResources.LayoutIds.HOME_SCREEN,
                parent, attachToParent, unusedComponent);
    }

    @Deprecated
    @NonNull
    public static HomeScreenBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable Object unusedComponent) {
        // A null parent with false means the root gets no parent layout params and stays detached.
        return (HomeScreenBinding) inflateInternal(inflater, AppResources.LayoutIds.HOME_SCREEN,
                null, false, unusedComponent);
    }

    public static HomeScreenBinding bind(@NonNull View view) {
        // Binds an already inflated home screen view using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HomeScreenBinding bind(@NonNull View view, @Nullable Object unusedComponent) {
        // The layout id lets the library select the binding class for the given view.
        return (HomeScreenBinding) bind(unusedComponent, view, AppResources.LayoutIds.HOME_SCREEN);
    }
}
