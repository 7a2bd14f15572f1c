package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.purpleiptv.R;

/**
 * View binding for res/layout/parental_control_select_option.xml, as the Android build generates it: the views that the
 * screen reads, found by id below the root.
 */
public final class ParentalControlSelectOptionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnOptionCancel;

    @NonNull
    public final Button btnOptionLoadCategory;

    @NonNull
    public final Button btnOptionLoadChannel;

    private ParentalControlSelectOptionBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnOptionCancel, @NonNull Button btnOptionLoadCategory, @NonNull Button btnOptionLoadChannel) {
        this.rootView = rootView;
        this.btnOptionCancel = btnOptionCancel;
        this.btnOptionLoadCategory = btnOptionLoadCategory;
        this.btnOptionLoadChannel = btnOptionLoadChannel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ParentalControlSelectOptionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ParentalControlSelectOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.parental_control_select_option, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ParentalControlSelectOptionBinding bind(@NonNull View rootView) {
        // The first view that is missing ends the look-up; its id names it in the message.
        int id;
        missingId: {
            id = R.id.btnOptionCancel;
            Button btnOptionCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnOptionCancel == null) {
                break missingId;
            }

            id = R.id.btnOptionLoadCategory;
            Button btnOptionLoadCategory = ViewBindings.findChildViewById(rootView, id);
            if (btnOptionLoadCategory == null) {
                break missingId;
            }

            id = R.id.btnOptionLoadChannel;
            Button btnOptionLoadChannel = ViewBindings.findChildViewById(rootView, id);
            if (btnOptionLoadChannel == null) {
                break missingId;
            }

            return new ParentalControlSelectOptionBinding((ConstraintLayout) rootView, btnOptionCancel, btnOptionLoadCategory, btnOptionLoadChannel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
