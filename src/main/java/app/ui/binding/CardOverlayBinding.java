package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.example.purpleiptv.AppResources;

/**
 * Base binding class for card overlay layouts.
 * Extended by ChannelItemBinding.
 */
public abstract class CardOverlayBinding extends ViewDataBinding {

    /**
     * Subclasses fill these fields through the constructor below, whose parameter order differs
     * from the declaration order here.
     */
    @x.o0_2
    public final ImageView image;

    @x.o0_2
    public final View overlay;

    @x.o0_2
    public final View divider;

    @x.o0_2
    public final ConstraintLayout container;

    @x.o0_2
    public final TextView title;

    @x.o0_2
    public final TextView subtitle;

    /**
     * Views arrive in the order image, container, title, subtitle, divider, overlay. Divider and
     * overlay are both plain Views, so swapping them still compiles but wires the wrong view.
     */
    public CardOverlayBinding(Object bindingComponent, View root, int localFieldCount,
                              ImageView image, ConstraintLayout container, TextView title,
                              TextView subtitle, View divider, View overlay) {
        super(bindingComponent, root, localFieldCount);
        this.image = image;
        this.container = container;
        this.title = title;
        this.subtitle = subtitle;
        this.divider = divider;
        this.overlay = overlay;
    }

    @x.o0_2
    public static CardOverlayBinding inflate(@x.o0_2 LayoutInflater inflater) {
        return inflate(inflater, h3.j_2.i());
    }

    @x.o0_2
    public static CardOverlayBinding inflate(@x.o0_2 LayoutInflater inflater,
                                              @x.q0_2 ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, h3.j_2.i());
    }

    @Deprecated
    @x.o0_2
    public static CardOverlayBinding inflate(@x.o0_2 LayoutInflater inflater,
                                              @x.q0_2 ViewGroup parent, boolean attachToParent,
                                              @x.q0_2 Object unusedComponent) {
        return (CardOverlayBinding) inflateInternal(inflater, AppResources.LayoutIds.CARD_OVERLAY,
                parent, attachToParent, unusedComponent);
    }

    @Deprecated
    @x.o0_2
    public static CardOverlayBinding inflate(@x.o0_2 LayoutInflater inflater,
                                              @x.q0_2 Object unusedComponent) {
        // With a null parent the root comes back unattached, and its layout_* attributes have no
        // parent to resolve against.
        return (CardOverlayBinding) inflateInternal(inflater, AppResources.LayoutIds.CARD_OVERLAY,
                null, false, unusedComponent);
    }

    public static CardOverlayBinding bind(@x.o0_2 View view) {
        return bind(view, h3.j_2.i());
    }

    @Deprecated
    public static CardOverlayBinding bind(@x.o0_2 View view, @x.q0_2 Object unusedComponent) {
        // The cast throws ClassCastException if the binding made for this view and layout id is
        // not a CardOverlayBinding.
        return (CardOverlayBinding) bind(unusedComponent, view, AppResources.LayoutIds.CARD_OVERLAY);
    }
}
