package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.example.purpleiptv.R;

/**
 * View binding for R.layout.item_episode, an episode card of app.app.adapters.EpisodeAdapter, as the view-binding generator
 * writes it: bind finds each view by its id below the root.
 */
public final class EpisodeItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ConstraintLayout card;

    @NonNull
    public final ImageView poster;

    @NonNull
    public final ImageView progressIcon;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView episodeNumber;

    @NonNull
    public final TextView duration;

    private EpisodeItemBinding(@NonNull FrameLayout rootView,
                               @NonNull ConstraintLayout card,
                               @NonNull ImageView poster,
                               @NonNull ImageView progressIcon,
                               @NonNull TextView title,
                               @NonNull TextView episodeNumber,
                               @NonNull TextView duration) {
        this.rootView = rootView;
        this.card = card;
        this.poster = poster;
        this.progressIcon = progressIcon;
        this.title = title;
        this.episodeNumber = episodeNumber;
        this.duration = duration;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static EpisodeItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EpisodeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_episode, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EpisodeItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.card;
            ConstraintLayout card = ViewBindings.findChildViewById(rootView, id);
            if (card == null) {
                break missingId;
            }

            id = R.id.poster;
            ImageView poster = ViewBindings.findChildViewById(rootView, id);
            if (poster == null) {
                break missingId;
            }

            id = R.id.progressIcon;
            ImageView progressIcon = ViewBindings.findChildViewById(rootView, id);
            if (progressIcon == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.episodeNumber;
            TextView episodeNumber = ViewBindings.findChildViewById(rootView, id);
            if (episodeNumber == null) {
                break missingId;
            }

            id = R.id.duration;
            TextView duration = ViewBindings.findChildViewById(rootView, id);
            if (duration == null) {
                break missingId;
            }

            return new EpisodeItemBinding((FrameLayout) rootView, card, poster, progressIcon, title, episodeNumber, duration);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
