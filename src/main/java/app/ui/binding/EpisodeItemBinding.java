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
 * View binding for R.layout.episode_item, an episode row of EpisodeAdapter2, as the view-binding generator
 * writes it: bind finds each view by its id below the root.
 */
public final class EpisodeItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View topMargin;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final ImageView poster;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView episodeNum;

    @NonNull
    public final TextView duration;

    @NonNull
    public final TextView plot;

    private EpisodeItemBinding(@NonNull LinearLayout rootView,
                               @NonNull View topMargin,
                               @NonNull ConstraintLayout container,
                               @NonNull ImageView poster,
                               @NonNull TextView nameText,
                               @NonNull TextView episodeNum,
                               @NonNull TextView duration,
                               @NonNull TextView plot) {
        this.rootView = rootView;
        this.topMargin = topMargin;
        this.container = container;
        this.poster = poster;
        this.nameText = nameText;
        this.episodeNum = episodeNum;
        this.duration = duration;
        this.plot = plot;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static EpisodeItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EpisodeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.episode_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EpisodeItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.topMargin;
            View topMargin = ViewBindings.findChildViewById(rootView, id);
            if (topMargin == null) {
                break missingId;
            }

            id = R.id.container;
            ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.poster;
            ImageView poster = ViewBindings.findChildViewById(rootView, id);
            if (poster == null) {
                break missingId;
            }

            id = R.id.nameText;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = R.id.episodeNum;
            TextView episodeNum = ViewBindings.findChildViewById(rootView, id);
            if (episodeNum == null) {
                break missingId;
            }

            id = R.id.duration;
            TextView duration = ViewBindings.findChildViewById(rootView, id);
            if (duration == null) {
                break missingId;
            }

            id = R.id.plot;
            TextView plot = ViewBindings.findChildViewById(rootView, id);
            if (plot == null) {
                break missingId;
            }

            return new EpisodeItemBinding((LinearLayout) rootView, topMargin, container, poster, nameText, episodeNum, duration, plot);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
