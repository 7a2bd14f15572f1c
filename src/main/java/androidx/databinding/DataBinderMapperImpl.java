package androidx.databinding;

import android.view.View;

import com.example.purpleiptv.R;

import databinding.OnBoardingBindingImpl;

/**
 * The app's data-binding registry, the class that the Android build would generate: for each layout id that a
 * data binding inflates or binds, it builds the binding class registered for that layout over the inflated tree.
 * Each entry is one {@code if (layoutId == ...)} line below; a layout without an entry has no data binding (null).
 */
public final class DataBinderMapperImpl {
    private DataBinderMapperImpl() {
    }

    public static ViewDataBinding getDataBinder(Object component, View root, int layoutId) {
        if (layoutId == R.layout.activity_on_boarding) return new OnBoardingBindingImpl(component, root);
        return null;
    }
}
