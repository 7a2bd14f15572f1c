package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.VerticalGridView;

import com.airbnb.lottie.LottieAnimationView;
import com.example.purpleiptv.R;

/**
 * Abstract binding for R.layout.lottie_layout, extended by LottieLayoutBinding. Its fields are
 * final, and each is assigned once in the constructor.
 */
public abstract class BaseLottieBinding extends ViewDataBinding {
    @NonNull
    public final View headerView;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final ImageView backgroundImage;
    @NonNull
    public final ImageView overlayImage;
    @NonNull
    public final LottieAnimationView lottieView;
    @NonNull
    public final EditText searchInput;
    @Nullable
    public final CoverBadgeBinding coverBadge;
    @NonNull
    public final View bottomView;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final View dividerView;
    @NonNull
    public final ProgressBar loadingBar;
    @NonNull
    public final TextView captionText;
    @NonNull
    public final TextView countText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final VerticalGridView leftGrid;
    @NonNull
    public final VerticalGridView rightGrid;
    @NonNull
    public final VerticalGridView listGrid;

    public BaseLottieBinding(Object obj, View view, int i, View headerView, ImageView iconImage, ImageView backgroundImage, ImageView overlayImage, LottieAnimationView lottieView, EditText searchInput, CoverBadgeBinding coverBadge, View bottomView, LinearLayout contentLayout, ConstraintLayout rootLayout, View dividerView, ProgressBar loadingBar, TextView captionText, TextView countText, TextView subtitleText, VerticalGridView leftGrid, VerticalGridView rightGrid, VerticalGridView listGrid) {
        super(obj, view, i);
        this.headerView = headerView;
        this.iconImage = iconImage;
        this.backgroundImage = backgroundImage;
        this.overlayImage = overlayImage;
        this.lottieView = lottieView;
        this.searchInput = searchInput;
        this.coverBadge = coverBadge;
        this.bottomView = bottomView;
        this.contentLayout = contentLayout;
        this.rootLayout = rootLayout;
        this.dividerView = dividerView;
        this.loadingBar = loadingBar;
        this.captionText = captionText;
        this.countText = countText;
        this.subtitleText = subtitleText;
        this.leftGrid = leftGrid;
        this.rightGrid = rightGrid;
        this.listGrid = listGrid;
    }

    @NonNull
    public static BaseLottieBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static BaseLottieBinding bind(@NonNull View view, @Nullable Object _LayoutParams) {
        return (BaseLottieBinding) ViewDataBinding.bind(_LayoutParams, view, R.layout.lottie_layout);
    }

    @NonNull
    public static BaseLottieBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BaseLottieBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static BaseLottieBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object _LayoutParams) {
        return (BaseLottieBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.lottie_layout, viewGroup, z, _LayoutParams);
    }

    @Deprecated
    @NonNull
    public static BaseLottieBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object _LayoutParams) {
        return (BaseLottieBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.lottie_layout, (ViewGroup) null, false, _LayoutParams);
    }
}
