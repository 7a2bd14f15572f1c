package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.purpleiptv.R;

/**
 * Data binding for res/layout/activity_on_boarding.xml, as the Android build generates it. The layout declares no
 * variables and no views with ids; the registry builds {@link OnBoardingBindingImpl} for it.
 */
public abstract class OnBoardingBinding extends ViewDataBinding {
    protected OnBoardingBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static OnBoardingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static OnBoardingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        return (OnBoardingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_on_boarding, root,
                attachToRoot, component);
    }

    @NonNull
    public static OnBoardingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static OnBoardingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static OnBoardingBinding bind(@NonNull View view, @Nullable Object component) {
        return (OnBoardingBinding) bind(component, view, R.layout.activity_on_boarding);
    }
}
