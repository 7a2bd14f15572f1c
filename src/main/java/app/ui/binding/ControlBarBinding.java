package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.purpleiptv.R;

/**
 * View binding for R.layout.control_bar, the side controls that the player layout includes; its root is contentLayout.
 */
public final class ControlBarBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final ImageView imgEpg;
    @NonNull
    public final ImageView btnPipMode;
    @NonNull
    public final ImageView btnFavourite;

    private ControlBarBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout contentLayout, @NonNull ImageView imgEpg, @NonNull ImageView btnPipMode, @NonNull ImageView btnFavourite) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.imgEpg = imgEpg;
        this.btnPipMode = btnPipMode;
        this.btnFavourite = btnFavourite;
    }

    @Override  // ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ControlBarBinding bind(@NonNull View view) {
        int id;
        ImageView imgEpg = ViewBindings.findChildViewById(view, id = R.id.img_epg);
        if (imgEpg == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        ImageView btnPipMode = ViewBindings.findChildViewById(view, id = R.id.btn_pip_mode);
        if (btnPipMode == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        ImageView btnFavourite = ViewBindings.findChildViewById(view, id = R.id.btn_favourite);
        if (btnFavourite == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        return new ControlBarBinding((ConstraintLayout) view, (ConstraintLayout) view, imgEpg, btnPipMode, btnFavourite);
    }
}
