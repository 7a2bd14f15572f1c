package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.purpleiptv.AppResources;

/**
 * Base binding class for the detail header layout.
 * Extended by DetailHeaderBinding.
 */
public abstract class DetailHeaderBaseBinding extends ViewDataBinding {

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @Nullable
    public final CoverBadgeBinding badgeLayout;

    @NonNull
    public final TextView yearText;

    @NonNull
    public final TextView ratingText;

    @NonNull
    public final TextView genreText;

    @NonNull
    public final TextView durationText;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final TextView metaText;

    @NonNull
    public final View dividerView;

    public DetailHeaderBaseBinding(Object bindingComponent, View root, int localFieldCount,
                                   TextView titleText, TextView subtitleText,
                                   CoverBadgeBinding badgeLayout, TextView yearText,
                                   TextView ratingText, TextView genreText, TextView durationText,
                                   TextView descriptionText, TextView metaText, View dividerView) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.badgeLayout = badgeLayout;
        this.yearText = yearText;
        this.ratingText = ratingText;
        this.genreText = genreText;
        this.durationText = durationText;
        this.descriptionText = descriptionText;
        this.metaText = metaText;
        this.dividerView = dividerView;
    }

    @NonNull
    public static DetailHeaderBaseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DetailHeaderBaseBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DetailHeaderBaseBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent,
                                                  @Nullable Object unusedComponent) {
        return (DetailHeaderBaseBinding) inflateInternal(inflater, AppResources.LayoutIds.DETAIL_HEADER,
                parent, attachToParent, unusedComponent);
    }

    @Deprecated
    @NonNull
    public static DetailHeaderBaseBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable Object unusedComponent) {
        return (DetailHeaderBaseBinding) inflateInternal(inflater, AppResources.LayoutIds.DETAIL_HEADER,
                null, false, unusedComponent);
    }

    public static DetailHeaderBaseBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DetailHeaderBaseBinding bind(@NonNull View view, @Nullable Object unusedComponent) {
        return (DetailHeaderBaseBinding) bind(unusedComponent, view, AppResources.LayoutIds.DETAIL_HEADER);
    }
}
