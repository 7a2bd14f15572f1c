/*
 * Holds typed references to the views of the card_item layout and provides static factories that
 * either inflate that layout or attach to a view that is already inflated. The short bind and
 * inflate forms fetch DataBindingUtil's default component and forward it as _LayoutParams to the
 * deprecated overloads. Those overloads call ViewDataBinding.bind or inflateInternal with
 * R.layout.card_item and cast the result to this type.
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

import com.example.purpleiptv.R;

public abstract class CardItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView posterImage;
    @NonNull
    public final ConstraintLayout cardContainer;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final View overlayView;
    @NonNull
    public final ImageView badgeImage;
    /**
     * The first three arguments go to ViewDataBinding. The rest are stored by position, so
     * swapping the two ImageView arguments would still compile but would exchange posterImage and
     * badgeImage.
     */
    public CardItemBinding(Object obj, View view, int i, ImageView imageView, ConstraintLayout constraintLayout, TextView textView, View view2, ImageView imageView2) {
        super(obj, view, i);
        this.posterImage = imageView;
        this.cardContainer = constraintLayout;
        this.titleText = textView;
        this.overlayView = view2;
        this.badgeImage = imageView2;
    }

    public static CardItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CardItemBinding bind(@NonNull View view, @Nullable Object _LayoutParams) {
        // The cast assumes the view was inflated from card_item. _LayoutParams is passed to the
        // library as the binding component, and it may be null.
        return (CardItemBinding) ViewDataBinding.bind(_LayoutParams, view, R.layout.card_item);
    }

    @NonNull
    public static CardItemBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CardItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CardItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object _LayoutParams) {
        return (CardItemBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.card_item, viewGroup, z, _LayoutParams);
    }

    @Deprecated
    @NonNull
    public static CardItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object _LayoutParams) {
        // This has the same effect as the four-argument form with a null parent and no attach.
        // With no parent, LayoutInflater ignores the layout_ attributes on the root.
        return (CardItemBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.card_item, (ViewGroup) null, false, _LayoutParams);
    }
}
