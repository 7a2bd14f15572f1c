package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.purpleiptv.AppResources;
import com.alletec.player.customviews.SkyRoundCornerLayout;

/**
 * View binding for the player card layout.
 */
public final class PlayerCardBinding implements ua.b_2 {

    /**
     * Holds the same object as contentLayout, because bind passes the root for both.
     */
    @x.o0_2
    public final ConstraintLayout rootLayout;

    @x.o0_2
    public final ImageView backgroundImage;

    @x.o0_2
    public final TextView infoText;

    @x.o0_2
    public final TextView nameText;

    @x.o0_2
    public final ImageView logoImage;

    @x.o0_2
    public final ConstraintLayout contentLayout;

    @x.o0_2
    public final SkyRoundCornerLayout cornerLayout;

    @x.o0_2
    public final ImageView thumbImage;

    @x.o0_2
    public final ImageView iconImage;

    public PlayerCardBinding(@x.o0_2 ConstraintLayout rootLayout,
                             @x.o0_2 ConstraintLayout contentLayout,
                             @x.o0_2 ImageView logoImage,
                             @x.o0_2 ImageView backgroundImage,
                             @x.o0_2 ImageView thumbImage,
                             @x.o0_2 ImageView iconImage,
                             @x.o0_2 SkyRoundCornerLayout cornerLayout,
                             @x.o0_2 TextView nameText,
                             @x.o0_2 TextView infoText) {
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
    @x.o0_2
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @x.o0_2
    public static PlayerCardBinding inflate(@x.o0_2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @x.o0_2
    public static PlayerCardBinding inflate(@x.o0_2 LayoutInflater inflater,
                                            @x.q0_2 ViewGroup parent,
                                            boolean attachToParent) {
        // The parent is passed so layout params come from it, but attaching is done by hand below.
        // The returned root is therefore always the inflated view itself.
        View root = inflater.inflate(AppResources.LayoutIds.PLAYER_CARD, parent, false);
        // attachToParent true with a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @x.o0_2
    public static PlayerCardBinding bind(@x.o0_2 View view) {
        // The root must be a ConstraintLayout or this throws ClassCastException. It is used both
        // as the root and as contentLayout.
        ConstraintLayout contentLayout = (ConstraintLayout) view;

        // id always holds the id just looked up, so each message names the missing view. The first
        // missing view aborts binding, and later ones are never checked.
        int id;
        ImageView logoImage = (ImageView) ua.c_2.a(view, id = AppResources.Ids.LOGO_IMAGE);
        if (logoImage == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        ImageView backgroundImage = (ImageView) ua.c_2.a(view, id = AppResources.Ids.BACKGROUND_IMAGE);
        if (backgroundImage == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        ImageView thumbImage = (ImageView) ua.c_2.a(view, id = AppResources.Ids.THUMB_IMAGE);
        if (thumbImage == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        ImageView iconImage = (ImageView) ua.c_2.a(view, id = AppResources.Ids.ICON_IMAGE);
        if (iconImage == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        SkyRoundCornerLayout cornerLayout = (SkyRoundCornerLayout) ua.c_2.a(view, id = AppResources.Ids.CORNER_LAYOUT);
        if (cornerLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // nameText is found under BADGE_TEXT, the same id ExtendedHomeBinding maps to its badge
        // slot. Renaming that id affects both.
        TextView nameText = (TextView) ua.c_2.a(view, id = AppResources.Ids.BADGE_TEXT);
        if (nameText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        TextView infoText = (TextView) ua.c_2.a(view, id = AppResources.Ids.INFO_TEXT);
        if (infoText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // The first two arguments are the same view, so getRoot() and contentLayout return one
        // object.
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
