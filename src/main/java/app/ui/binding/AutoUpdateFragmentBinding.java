package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.purpleiptv.R;

/**
 * View binding for res/layout/auto_update_fragment.xml, as the Android build generates it: the views that the
 * screen reads, found by id below the root.
 */
public final class AutoUpdateFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout btnAutoUpdateChannel;

    @NonNull
    public final LinearLayout btnAutoUpdateMovies;

    @NonNull
    public final LinearLayout btnAutoUpdateShow;

    @NonNull
    public final LinearLayout btnAutoUpdateTVGuide;

    @NonNull
    public final ImageView radioAutoUpdateChannel;

    @NonNull
    public final ImageView radioAutoUpdateMovies;

    @NonNull
    public final ImageView radioAutoUpdateShow;

    @NonNull
    public final ImageView radioAutoUpdateTVGuide;

    @NonNull
    public final TextView txtAutoUpdateChannel;

    @NonNull
    public final TextView txtAutoUpdateMovies;

    @NonNull
    public final TextView txtAutoUpdateShow;

    @NonNull
    public final TextView txtAutoUpdateTVGuide;

    private AutoUpdateFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout btnAutoUpdateChannel, @NonNull LinearLayout btnAutoUpdateMovies, @NonNull LinearLayout btnAutoUpdateShow, @NonNull LinearLayout btnAutoUpdateTVGuide, @NonNull ImageView radioAutoUpdateChannel, @NonNull ImageView radioAutoUpdateMovies, @NonNull ImageView radioAutoUpdateShow, @NonNull ImageView radioAutoUpdateTVGuide, @NonNull TextView txtAutoUpdateChannel, @NonNull TextView txtAutoUpdateMovies, @NonNull TextView txtAutoUpdateShow, @NonNull TextView txtAutoUpdateTVGuide) {
        this.rootView = rootView;
        this.btnAutoUpdateChannel = btnAutoUpdateChannel;
        this.btnAutoUpdateMovies = btnAutoUpdateMovies;
        this.btnAutoUpdateShow = btnAutoUpdateShow;
        this.btnAutoUpdateTVGuide = btnAutoUpdateTVGuide;
        this.radioAutoUpdateChannel = radioAutoUpdateChannel;
        this.radioAutoUpdateMovies = radioAutoUpdateMovies;
        this.radioAutoUpdateShow = radioAutoUpdateShow;
        this.radioAutoUpdateTVGuide = radioAutoUpdateTVGuide;
        this.txtAutoUpdateChannel = txtAutoUpdateChannel;
        this.txtAutoUpdateMovies = txtAutoUpdateMovies;
        this.txtAutoUpdateShow = txtAutoUpdateShow;
        this.txtAutoUpdateTVGuide = txtAutoUpdateTVGuide;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AutoUpdateFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AutoUpdateFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.auto_update_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AutoUpdateFragmentBinding bind(@NonNull View rootView) {
        // The first view that is missing ends the look-up; its id names it in the message.
        int id;
        missingId: {
            id = R.id.btnAutoUpdateChannel;
            LinearLayout btnAutoUpdateChannel = ViewBindings.findChildViewById(rootView, id);
            if (btnAutoUpdateChannel == null) {
                break missingId;
            }

            id = R.id.btnAutoUpdateMovies;
            LinearLayout btnAutoUpdateMovies = ViewBindings.findChildViewById(rootView, id);
            if (btnAutoUpdateMovies == null) {
                break missingId;
            }

            id = R.id.btnAutoUpdateShow;
            LinearLayout btnAutoUpdateShow = ViewBindings.findChildViewById(rootView, id);
            if (btnAutoUpdateShow == null) {
                break missingId;
            }

            id = R.id.btnAutoUpdateTVGuide;
            LinearLayout btnAutoUpdateTVGuide = ViewBindings.findChildViewById(rootView, id);
            if (btnAutoUpdateTVGuide == null) {
                break missingId;
            }

            id = R.id.radioAutoUpdateChannel;
            ImageView radioAutoUpdateChannel = ViewBindings.findChildViewById(rootView, id);
            if (radioAutoUpdateChannel == null) {
                break missingId;
            }

            id = R.id.radioAutoUpdateMovies;
            ImageView radioAutoUpdateMovies = ViewBindings.findChildViewById(rootView, id);
            if (radioAutoUpdateMovies == null) {
                break missingId;
            }

            id = R.id.radioAutoUpdateShow;
            ImageView radioAutoUpdateShow = ViewBindings.findChildViewById(rootView, id);
            if (radioAutoUpdateShow == null) {
                break missingId;
            }

            id = R.id.radioAutoUpdateTVGuide;
            ImageView radioAutoUpdateTVGuide = ViewBindings.findChildViewById(rootView, id);
            if (radioAutoUpdateTVGuide == null) {
                break missingId;
            }

            id = R.id.txtAutoUpdateChannel;
            TextView txtAutoUpdateChannel = ViewBindings.findChildViewById(rootView, id);
            if (txtAutoUpdateChannel == null) {
                break missingId;
            }

            id = R.id.txtAutoUpdateMovies;
            TextView txtAutoUpdateMovies = ViewBindings.findChildViewById(rootView, id);
            if (txtAutoUpdateMovies == null) {
                break missingId;
            }

            id = R.id.txtAutoUpdateShow;
            TextView txtAutoUpdateShow = ViewBindings.findChildViewById(rootView, id);
            if (txtAutoUpdateShow == null) {
                break missingId;
            }

            id = R.id.txtAutoUpdateTVGuide;
            TextView txtAutoUpdateTVGuide = ViewBindings.findChildViewById(rootView, id);
            if (txtAutoUpdateTVGuide == null) {
                break missingId;
            }

            return new AutoUpdateFragmentBinding((ConstraintLayout) rootView, btnAutoUpdateChannel, btnAutoUpdateMovies, btnAutoUpdateShow, btnAutoUpdateTVGuide, radioAutoUpdateChannel, radioAutoUpdateMovies, radioAutoUpdateShow, radioAutoUpdateTVGuide, txtAutoUpdateChannel, txtAutoUpdateMovies, txtAutoUpdateShow, txtAutoUpdateTVGuide);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
