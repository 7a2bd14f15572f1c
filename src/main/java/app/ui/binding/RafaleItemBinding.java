package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.example.purpleiptv.R;

/**
 * View binding for R.layout.rafale_item, a movie or series card of ChannelListAdapter on phones, as the view-binding generator
 * writes it: bind finds each view by its id below the root.
 */
public final class RafaleItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout cardLayout;

    @NonNull
    public final ImageView imgPoster;

    @NonNull
    public final ImageView imgIconShadow;

    @NonNull
    public final ImageView imgFavoriteInRow;

    @NonNull
    public final ImageView imgLockInRow;

    @NonNull
    public final TextView txtName;

    @NonNull
    public final TextView txtInfo;

    private RafaleItemBinding(@NonNull ConstraintLayout rootView,
                              @NonNull ConstraintLayout cardLayout,
                              @NonNull ImageView imgPoster,
                              @NonNull ImageView imgIconShadow,
                              @NonNull ImageView imgFavoriteInRow,
                              @NonNull ImageView imgLockInRow,
                              @NonNull TextView txtName,
                              @NonNull TextView txtInfo) {
        this.rootView = rootView;
        this.cardLayout = cardLayout;
        this.imgPoster = imgPoster;
        this.imgIconShadow = imgIconShadow;
        this.imgFavoriteInRow = imgFavoriteInRow;
        this.imgLockInRow = imgLockInRow;
        this.txtName = txtName;
        this.txtInfo = txtInfo;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static RafaleItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RafaleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.rafale_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RafaleItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.imgPoster;
            ImageView imgPoster = ViewBindings.findChildViewById(rootView, id);
            if (imgPoster == null) {
                break missingId;
            }

            id = R.id.imgIconShadow;
            ImageView imgIconShadow = ViewBindings.findChildViewById(rootView, id);
            if (imgIconShadow == null) {
                break missingId;
            }

            id = R.id.imgFavoriteInRow;
            ImageView imgFavoriteInRow = ViewBindings.findChildViewById(rootView, id);
            if (imgFavoriteInRow == null) {
                break missingId;
            }

            id = R.id.imgLockInRow;
            ImageView imgLockInRow = ViewBindings.findChildViewById(rootView, id);
            if (imgLockInRow == null) {
                break missingId;
            }

            id = R.id.txtName;
            TextView txtName = ViewBindings.findChildViewById(rootView, id);
            if (txtName == null) {
                break missingId;
            }

            id = R.id.txtInfo;
            TextView txtInfo = ViewBindings.findChildViewById(rootView, id);
            if (txtInfo == null) {
                break missingId;
            }

            ConstraintLayout cardLayout = (ConstraintLayout) rootView;
            return new RafaleItemBinding((ConstraintLayout) rootView, cardLayout, imgPoster, imgIconShadow, imgFavoriteInRow, imgLockInRow, txtName, txtInfo);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
