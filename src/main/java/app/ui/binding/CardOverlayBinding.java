/*
 * Abstract data-binding base for the card overlay layout. It holds six view references: image,
 * overlay, divider, container, title and subtitle. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with AppResources.LayoutIds.CARD_OVERLAY, and every bind
 * overload ends in ViewDataBinding.bind with the same id. The non-deprecated forms fill in
 * DataBindingUtil's default component. A subclass supplies the views once through the constructor,
 * and the final fields are never reassigned.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.purpleiptv.AppResources;

/**
 * Base binding class for card overlay layouts.
 * Extended by ChannelItemBinding.
 */
public abstract class CardOverlayBinding extends ViewDataBinding {

    @NonNull
    public final ImageView image;

    @NonNull
    public final View overlay;

    @NonNull
    public final View divider;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView subtitle;

    /**
     * Stores each view as passed, with no null or type check. The parameter order differs from the
     * field order, so a subclass must pass views in exactly this order. localFieldCount goes
     * straight to ViewDataBinding.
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

    @NonNull
    public static CardOverlayBinding inflate(@NonNull LayoutInflater inflater) {
        // Goes through the deprecated two-argument overload, so the root is created with no parent
        // and is not attached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CardOverlayBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // Keeps the caller's parent and attach choice and fills in only the default component.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CardOverlayBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent,
                                              @Nullable Object unusedComponent) {
        // The cast succeeds only if the binding the library creates for CARD_OVERLAY is this class
        // or a subclass.
        return (CardOverlayBinding) inflateInternal(inflater, AppResources.LayoutIds.CARD_OVERLAY,
                parent, attachToParent, unusedComponent);
    }

    @Deprecated
    @NonNull
    public static CardOverlayBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable Object unusedComponent) {
        // A null parent with attach false returns a detached root that got no layout params from a
        // parent.
        return (CardOverlayBinding) inflateInternal(inflater, AppResources.LayoutIds.CARD_OVERLAY,
                null, false, unusedComponent);
    }

    public static CardOverlayBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CardOverlayBinding bind(@NonNull View view, @Nullable Object unusedComponent) {
        // Binds an already inflated view. The layout id is passed so the library can pick the
        // binding class for that view.
        return (CardOverlayBinding) bind(unusedComponent, view, AppResources.LayoutIds.CARD_OVERLAY);
    }
}
