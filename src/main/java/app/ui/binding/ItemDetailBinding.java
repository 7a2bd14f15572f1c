/*
 * Gives typed access to the views of the item_detail layout. One of these, badgeLayout, is a
 * CoverBadgeBinding for an included layout rather than a plain view. Instances come from bind on
 * an existing view or from inflate. Each shorter overload fills in DataBindingUtil's default
 * component and forwards to the deprecated form that takes it as _LayoutParams. That form calls
 * ViewDataBinding.bind or inflateInternal with R.layout.item_detail and casts the result.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.purpleiptv.R;

public abstract class ItemDetailBinding extends ViewDataBinding {
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final ImageView coverImage;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final CoverBadgeBinding badgeLayout;
    @NonNull
    public final TextView infoText;
    @NonNull
    public final TextView detailText;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final TextView countText;
    @NonNull
    public final View dividerView;
    /**
     * Arguments map to fields by position. The five TextView arguments after coverBadgeBinding go,
     * in order, to infoText, detailText, timeText, statusText and countText, and reordering them
     * compiles silently but binds the wrong views. Each final field must be assigned exactly once
     * here, so any new field needs both a parameter and an assignment.
     */
    public ItemDetailBinding(Object obj, View view, int i, TextView textView, TextView textView2, ImageView imageView, ImageView imageView2, CoverBadgeBinding coverBadgeBinding, TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView textView7, View view2) {
        super(obj, view, i);
        this.titleText = textView;
        this.subtitleText = textView2;
        this.coverImage = imageView;
        this.iconImage = imageView2;
        // This stores a binding object, not a View. Callers reach the included layout's views
        // through it.
        this.badgeLayout = coverBadgeBinding;
        this.infoText = textView3;
        this.detailText = textView4;
        this.timeText = textView5;
        this.statusText = textView6;
        this.countText = textView7;
        this.dividerView = view2;
    }

    public static ItemDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemDetailBinding bind(@NonNull View view, @Nullable Object _LayoutParams) {
        return (ItemDetailBinding) ViewDataBinding.bind(_LayoutParams, view, R.layout.item_detail);
    }

    @NonNull
    public static ItemDetailBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemDetailBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // When viewGroup is non-null and z is false, the parent only supplies the layout params
        // for the inflated root and does not receive the view.
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemDetailBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object _LayoutParams) {
        // R.layout.item_detail fixes which layout is inflated. The cast holds only because the
        // library builds the binding class registered for that layout.
        return (ItemDetailBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_detail, viewGroup, z, _LayoutParams);
    }

    @Deprecated
    @NonNull
    public static ItemDetailBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object _LayoutParams) {
        return (ItemDetailBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_detail, (ViewGroup) null, false, _LayoutParams);
    }
}
