package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.purpleiptv.R;

/**
 * View binding for res/layout/layout_side_menu.xml, as the Android build generates it: the views that the
 * screen reads, found by id below the root.
 */
public final class LayoutSideMenuBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView menuAccount;

    @NonNull
    public final TextView menuCatchUp;

    @NonNull
    public final TextView menuEpg;

    @NonNull
    public final TextView menuExit;

    @NonNull
    public final TextView menuFavourites;

    @NonNull
    public final TextView menuLive;

    @NonNull
    public final TextView menuMovies;

    @NonNull
    public final TextView menuMultiScreen;

    @NonNull
    public final TextView menuRecordings;

    @NonNull
    public final TextView menuSearch;

    @NonNull
    public final TextView menuSeries;

    @NonNull
    public final TextView menuSettings;

    private LayoutSideMenuBinding(@NonNull ConstraintLayout rootView, @NonNull TextView menuAccount, @NonNull TextView menuCatchUp, @NonNull TextView menuEpg, @NonNull TextView menuExit, @NonNull TextView menuFavourites, @NonNull TextView menuLive, @NonNull TextView menuMovies, @NonNull TextView menuMultiScreen, @NonNull TextView menuRecordings, @NonNull TextView menuSearch, @NonNull TextView menuSeries, @NonNull TextView menuSettings) {
        this.rootView = rootView;
        this.menuAccount = menuAccount;
        this.menuCatchUp = menuCatchUp;
        this.menuEpg = menuEpg;
        this.menuExit = menuExit;
        this.menuFavourites = menuFavourites;
        this.menuLive = menuLive;
        this.menuMovies = menuMovies;
        this.menuMultiScreen = menuMultiScreen;
        this.menuRecordings = menuRecordings;
        this.menuSearch = menuSearch;
        this.menuSeries = menuSeries;
        this.menuSettings = menuSettings;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutSideMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutSideMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_side_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutSideMenuBinding bind(@NonNull View rootView) {
        // The first view that is missing ends the look-up; its id names it in the message.
        int id;
        missingId: {
            id = R.id.menuAccount;
            TextView menuAccount = ViewBindings.findChildViewById(rootView, id);
            if (menuAccount == null) {
                break missingId;
            }

            id = R.id.menuCatchUp;
            TextView menuCatchUp = ViewBindings.findChildViewById(rootView, id);
            if (menuCatchUp == null) {
                break missingId;
            }

            id = R.id.menuEpg;
            TextView menuEpg = ViewBindings.findChildViewById(rootView, id);
            if (menuEpg == null) {
                break missingId;
            }

            id = R.id.menuExit;
            TextView menuExit = ViewBindings.findChildViewById(rootView, id);
            if (menuExit == null) {
                break missingId;
            }

            id = R.id.menuFavourites;
            TextView menuFavourites = ViewBindings.findChildViewById(rootView, id);
            if (menuFavourites == null) {
                break missingId;
            }

            id = R.id.menuLive;
            TextView menuLive = ViewBindings.findChildViewById(rootView, id);
            if (menuLive == null) {
                break missingId;
            }

            id = R.id.menuMovies;
            TextView menuMovies = ViewBindings.findChildViewById(rootView, id);
            if (menuMovies == null) {
                break missingId;
            }

            id = R.id.menuMultiScreen;
            TextView menuMultiScreen = ViewBindings.findChildViewById(rootView, id);
            if (menuMultiScreen == null) {
                break missingId;
            }

            id = R.id.menuRecordings;
            TextView menuRecordings = ViewBindings.findChildViewById(rootView, id);
            if (menuRecordings == null) {
                break missingId;
            }

            id = R.id.menuSearch;
            TextView menuSearch = ViewBindings.findChildViewById(rootView, id);
            if (menuSearch == null) {
                break missingId;
            }

            id = R.id.menuSeries;
            TextView menuSeries = ViewBindings.findChildViewById(rootView, id);
            if (menuSeries == null) {
                break missingId;
            }

            id = R.id.menuSettings;
            TextView menuSettings = ViewBindings.findChildViewById(rootView, id);
            if (menuSettings == null) {
                break missingId;
            }

            return new LayoutSideMenuBinding((ConstraintLayout) rootView, menuAccount, menuCatchUp, menuEpg, menuExit, menuFavourites, menuLive, menuMovies, menuMultiScreen, menuRecordings, menuSearch, menuSeries, menuSettings);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
