package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.HorizontalGridView;

import com.example.purpleiptv.AppResources;

/**
 * Base binding class for home screen layouts.
 * Extended by ExtendedHomeBinding.
 */
public abstract class HomeScreenBinding extends ViewDataBinding {

    @x.o0_2
    public final ImageView poster;

    @x.o0_2
    public final TextView caption;

    @x.o0_2
    public final TextView heading;

    @x.o0_2
    public final ImageView logo;

    @x.o0_2
    public final TextView footer;

    @x.o0_2
    public final ImageView arrowEnd;

    @x.o0_2
    public final ImageView arrowStart;

    @x.o0_2
    public final TextView badge;

    @x.o0_2
    public final ImageView background;

    @x.o0_2
    public final TextView subtitle;

    @x.o0_2
    public final ConstraintLayout contentContainer;

    @x.o0_2
    public final Guideline guideline;

    /**
     * The three rows share the HorizontalGridView type, so only argument position tells rowOne,
     * rowTwo and rowThree apart.
     */
    @x.o0_2
    public final HorizontalGridView rowTwo;

    @x.o0_2
    public final HorizontalGridView rowOne;

    @x.o0_2
    public final NestedScrollView scroller;

    @x.o0_2
    public final View scrim;

    @x.o0_2
    public final HorizontalGridView rowThree;

    /**
     * Seventeen views are passed by position, and many share a type: five ImageViews, five
     * TextViews and three HorizontalGridViews. A swap among them compiles and silently binds the
     * wrong view. The order here also differs from the field order above, so match arguments by
     * parameter name, not by declaration.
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

    @x.o0_2
    public static HomeScreenBinding inflate(@x.o0_2 LayoutInflater inflater) {
        return inflate(inflater, h3.j_2.i());
    }

    @x.o0_2
    public static HomeScreenBinding inflate(@x.o0_2 LayoutInflater inflater,
                                            @x.q0_2 ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, h3.j_2.i());
    }

    @Deprecated
    @x.o0_2
    public static HomeScreenBinding inflate(@x.o0_2 LayoutInflater inflater,
                                            @x.q0_2 ViewGroup parent, boolean attachToParent,
                                            @x.q0_2 Object unusedComponent) {
        return (HomeScreenBinding) inflateInternal(inflater, AppResources.LayoutIds.HOME_SCREEN,
                parent, attachToParent, unusedComponent);
    }

    @Deprecated
    @x.o0_2
    public static HomeScreenBinding inflate(@x.o0_2 LayoutInflater inflater,
                                            @x.q0_2 Object unusedComponent) {
        // With a null parent the root comes back unattached, and its layout_* attributes have no
        // parent to resolve against.
        return (HomeScreenBinding) inflateInternal(inflater, AppResources.LayoutIds.HOME_SCREEN,
                null, false, unusedComponent);
    }

    public static HomeScreenBinding bind(@x.o0_2 View view) {
        return bind(view, h3.j_2.i());
    }

    @Deprecated
    public static HomeScreenBinding bind(@x.o0_2 View view, @x.q0_2 Object unusedComponent) {
        // The cast throws ClassCastException if the binding made for this view and layout id is
        // not a HomeScreenBinding.
        return (HomeScreenBinding) bind(unusedComponent, view, AppResources.LayoutIds.HOME_SCREEN);
    }
}
