/*
 * View binding for the player card layout. It holds nine references: the root and content
 * ConstraintLayouts, four images, a SkyRoundCornerLayout and two text views. Inflation creates the
 * root detached, adds it to the parent only on request, and passes it to bind. bind casts the
 * given view to ConstraintLayout and finds seven children by id, throwing on the first one
 * missing. It then builds the binding with that one root view passed as both rootLayout and
 * contentLayout.
 */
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

import com.example.purpleiptv.AppResources;
import com.alletec.player.customviews.SkyRoundCornerLayout;

/**
 * View binding for the player card layout.
 */
public final class PlayerCardBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView backgroundImage;

    @NonNull
    public final TextView infoText;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final ImageView logoImage;

    /**
     * bind sets this to the same view as rootLayout, so when built through bind both fields
     * reference one ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * Found by the CORNER_LAYOUT id and cast in bind; a view of another type there makes bind
     * throw ClassCastException.
     */
    @NonNull
    public final SkyRoundCornerLayout cornerLayout;

    @NonNull
    public final ImageView thumbImage;

    @NonNull
    public final ImageView iconImage;

    /**
     * Stores the views as given, without checks; bind is the path that ensures each child exists.
     */
    public PlayerCardBinding(@NonNull ConstraintLayout rootLayout,
                             @NonNull ConstraintLayout contentLayout,
                             @NonNull ImageView logoImage,
                             @NonNull ImageView backgroundImage,
                             @NonNull ImageView thumbImage,
                             @NonNull ImageView iconImage,
                             @NonNull SkyRoundCornerLayout cornerLayout,
                             @NonNull TextView nameText,
                             @NonNull TextView infoText) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.logoImage = logoImage;
        this.backgroundImage = backgroundImage;
        this.thumbImage = thumbImage;
        this.iconImage = iconImage;
        this.cornerLayout = cornerLayout;
        this.nameText = nameText;
        this.infoText = infoText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns rootLayout, which is the same view as contentLayout when built by bind.
        return rootLayout;
    }

    @NonNull
    public static PlayerCardBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching, so the card root is returned detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlayerCardBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        // attach false keeps the returned view as the card root even when a parent is given, while
        // the parent's layout params still apply. The view is added by hand afterwards, which
        // requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(AppResources.LayoutIds.PLAYER_CARD, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlayerCardBinding bind(@NonNull View view) {
        // The view itself is the root and must be a ConstraintLayout, or this cast throws before
        // any child lookup.
        ConstraintLayout contentLayout = (ConstraintLayout) view;

        // id is reassigned in each lookup so the exception message names the id that was not
        // found. Lookups run logo, background, thumb, icon, corner, name, info. With only
        // INFO_TEXT missing, six lookups pass and the seventh throws.
        int id;
        // ViewBindings.findChildViewById searches the root's children, not the root itself, so
        // none of these ids may sit on the root view.
        ImageView logoImage = (ImageView) ViewBindings.findChildViewById(view, id = AppResources.Ids.LOGO_IMAGE);
        if (logoImage == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        ImageView backgroundImage = (ImageView) ViewBindings.findChildViewById(view, id = AppResources.Ids.BACKGROUND_IMAGE);
        if (backgroundImage == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        ImageView thumbImage = (ImageView) ViewBindings.findChildViewById(view, id = AppResources.Ids.THUMB_IMAGE);
        if (thumbImage == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        ImageView iconImage = (ImageView) ViewBindings.findChildViewById(view, id = AppResources.Ids.ICON_IMAGE);
        if (iconImage == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        SkyRoundCornerLayout cornerLayout = (SkyRoundCornerLayout) ViewBindings.findChildViewById(view, id = AppResources.Ids.CORNER_LAYOUT);
        if (cornerLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        TextView nameText = (TextView) ViewBindings.findChildViewById(view, id = AppResources.Ids.BADGE_TEXT);
        if (nameText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        TextView infoText = (TextView) ViewBindings.findChildViewById(view, id = AppResources.Ids.INFO_TEXT);
        if (infoText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // contentLayout is passed for both the root and the content parameter, so getRoot and the
        // contentLayout field return the same view.
        return new PlayerCardBinding(
                contentLayout,
                contentLayout,
                logoImage,
                backgroundImage,
                thumbImage,
                iconImage,
                cornerLayout,
                nameText,
                infoText
        );
    }
}
