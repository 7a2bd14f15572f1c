/*
 * Holds the view fields for the video item layout and provides the bind and inflate entry points,
 * which turn a view or a LayoutInflater into a VideoItemBinding. The abstract class only stores
 * the fifteen views its constructor receives, and the concrete subclass the data binding library
 * picks for R.layout.video_item supplies them. Each overload without a component fills in
 * DataBindingUtil.getDefaultComponent() and delegates to a deprecated overload that calls
 * ViewDataBinding directly.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.example.purpleiptv.R;
import com.alletec.player.views.FullScreenVideoView;

public abstract class VideoItemBinding extends ViewDataBinding {

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final AppCompatCheckBox selectCheckBox;

    @NonNull
    public final FrameLayout badgeContainer;

    @NonNull
    public final ConstraintLayout itemRoot;

    @NonNull
    public final ImageView thumbImage;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final ImageView arrowImage;

    @NonNull
    public final LottieAnimationView loadingAnimation;

    @NonNull
    public final LottieAnimationView favoriteAnimation;

    @NonNull
    public final TextView durationText;

    @NonNull
    public final TextView infoText;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final TextView counterText;

    @NonNull
    public final FullScreenVideoView previewVideo;

    /**
     * Parameter names do not match the fields they fill, so a subclass must pass views in this
     * exact order. The first TextView, badgeText, is stored in subtitleText, and the second,
     * title, in titleText. The remaining thirteen views land in fields in their declared order.
     */
    public VideoItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                               TextView badgeText, TextView title, AppCompatCheckBox itemBoxCheck,
                               FrameLayout itemIconBadgeContainer, ConstraintLayout itemRoot,
                               ImageView backgroundImage, ImageView itemCategoryCogwheelImage,
                               ImageView categoryImage, LottieAnimationView loaderAnim,
                               LottieAnimationView liveTvCategoryRootLock, TextView channelListFilterIcon,
                               TextView editImageVarient, TextView editTxtFilterVarient, TextView textCountVarient,
                               FullScreenVideoView mPlayerVideoView) {
        // The view fields are assigned only after super returns, so the superclass constructor
        // would see every one of them as null.
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = title;
        this.subtitleText = badgeText;
        this.selectCheckBox = itemBoxCheck;
        this.badgeContainer = itemIconBadgeContainer;
        this.itemRoot = itemRoot;
        this.thumbImage = backgroundImage;
        this.iconImage = itemCategoryCogwheelImage;
        this.arrowImage = categoryImage;
        this.loadingAnimation = loaderAnim;
        this.favoriteAnimation = liveTvCategoryRootLock;
        this.durationText = channelListFilterIcon;
        this.infoText = editImageVarient;
        this.statusText = editTxtFilterVarient;
        this.counterText = textCountVarient;
        this.previewVideo = mPlayerVideoView;
    }

    public static VideoItemBinding bind(@NonNull final View view) {
        // Uses the app-wide default component; a different component can be passed only through
        // the deprecated overload.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static VideoItemBinding bind(@NonNull final View view, @Nullable final Object component) {
        // The cast assumes the binding the library builds for R.layout.video_item is a
        // VideoItemBinding, so the view passed should be the root of that layout.
        return (VideoItemBinding) ViewDataBinding.bind(component, view, R.layout.video_item);
    }

    @NonNull
    public static VideoItemBinding inflate(@NonNull final LayoutInflater inflater,
                                           @Nullable final ViewGroup root, final boolean attachToRoot) {
        // root supplies the new view's layout parameters and, when attachToRoot is true, also
        // becomes its parent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static VideoItemBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static VideoItemBinding inflate(@NonNull final LayoutInflater inflater,
                                           @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final Object component) {
        return (VideoItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.video_item, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static VideoItemBinding inflate(@NonNull final LayoutInflater inflater,
                                           @Nullable final Object component) {
        // With no parent and attachToRoot false, the new view stays detached, and layout_
        // attributes on its root are not turned into layout parameters until the caller adds it to
        // a parent.
        return (VideoItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.video_item, null, false, component);
    }
}
