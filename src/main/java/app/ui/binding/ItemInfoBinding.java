/*
 * Exposes the views of the item_info layout as public final fields and provides the usual bind and
 * inflate entry points. Calls that omit a component use DataBindingUtil's default component and
 * forward it as _LayoutParams. The deprecated forms then call ViewDataBinding with
 * R.layout.item_info and cast the returned binding to this type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.purpleiptv.R;

public abstract class ItemInfoBinding extends ViewDataBinding {
    @NonNull
    public final View topDivider;
    @NonNull
    public final View bottomDivider;
    @NonNull
    public final LinearLayout leftPanel;
    @NonNull
    public final LinearLayout rightPanel;
    @NonNull
    public final ImageView leftIcon;
    @NonNull
    public final ImageView rightIcon;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView valueText;
    @NonNull
    public final TextView extraText;
    @NonNull
    public final TextView footerText;
    /**
     * The first View argument is the layout root and goes to super. view2 and view3 are stored as
     * topDivider and bottomDivider, and the two LinearLayouts and two ImageViews are assigned left
     * then right. Because many parameters share a type, the compiler cannot catch an argument
     * placed in the wrong position.
     */
    public ItemInfoBinding(Object obj, View view, int i, View view2, View view3, LinearLayout linearLayout, LinearLayout linearLayout2, ImageView imageView, ImageView imageView2, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5) {
        super(obj, view, i);
        this.topDivider = view2;
        this.bottomDivider = view3;
        this.leftPanel = linearLayout;
        this.rightPanel = linearLayout2;
        this.leftIcon = imageView;
        this.rightIcon = imageView2;
        this.titleText = textView;
        this.subtitleText = textView2;
        this.valueText = textView3;
        this.extraText = textView4;
        this.footerText = textView5;
    }

    /**
     * Attaches to a view that is already inflated instead of creating a new one.
     */
    public static ItemInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemInfoBinding bind(@NonNull View view, @Nullable Object _LayoutParams) {
        return (ItemInfoBinding) ViewDataBinding.bind(_LayoutParams, view, R.layout.item_info);
    }

    @NonNull
    public static ItemInfoBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemInfoBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Here z is the usual attachToRoot flag. When it is true and viewGroup is set, the
        // inflated root is added to viewGroup.
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemInfoBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object _LayoutParams) {
        // Every inflate path ends here or in the overload below, so changing the layout id in only
        // one place would make the factories disagree.
        return (ItemInfoBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_info, viewGroup, z, _LayoutParams);
    }

    @Deprecated
    @NonNull
    public static ItemInfoBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object _LayoutParams) {
        // This passes a null parent and false, so the root is not attached and its layout_
        // attributes from the XML are not applied.
        return (ItemInfoBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_info, (ViewGroup) null, false, _LayoutParams);
    }
}
