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
 * View binding for R.layout.item_language, a language row of LanguageAdapter, as the view-binding generator
 * writes it: bind finds each view by its id below the root.
 */
public final class ItemLanguageBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout languageItem;

    @NonNull
    public final TextView txtLanguageName;

    @NonNull
    public final ImageView imgLanguageSelector;

    private ItemLanguageBinding(@NonNull ConstraintLayout rootView,
                                @NonNull ConstraintLayout languageItem,
                                @NonNull TextView txtLanguageName,
                                @NonNull ImageView imgLanguageSelector) {
        this.rootView = rootView;
        this.languageItem = languageItem;
        this.txtLanguageName = txtLanguageName;
        this.imgLanguageSelector = imgLanguageSelector;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_language, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLanguageBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.txtLanguageName;
            TextView txtLanguageName = ViewBindings.findChildViewById(rootView, id);
            if (txtLanguageName == null) {
                break missingId;
            }

            id = R.id.imgLanguageSelector;
            ImageView imgLanguageSelector = ViewBindings.findChildViewById(rootView, id);
            if (imgLanguageSelector == null) {
                break missingId;
            }

            ConstraintLayout languageItem = (ConstraintLayout) rootView;
            return new ItemLanguageBinding((ConstraintLayout) rootView, languageItem, txtLanguageName, imgLanguageSelector);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
