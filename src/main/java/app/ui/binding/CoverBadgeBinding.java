package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.example.purpleiptv.R;

/**
 * View binding for R.layout.cover_badge, the badge layout that the detail, row and player layouts include.
 */
public final class CoverBadgeBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private CoverBadgeBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override  // ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CoverBadgeBinding bind(@NonNull View view) {
        return new CoverBadgeBinding((FrameLayout) view);
    }
}
