package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.purpleiptv.R;

/**
 * View binding for res/layout/parental_control_set_password.xml, as the Android build generates it: the views that the
 * screen reads, found by id below the root.
 */
public final class ParentalControlSetPasswordBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnCancel;

    @NonNull
    public final Button btnSubmit;

    @NonNull
    public final EditText edtConfirmPwd;

    @NonNull
    public final EditText edtPwd;

    private ParentalControlSetPasswordBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCancel, @NonNull Button btnSubmit, @NonNull EditText edtConfirmPwd, @NonNull EditText edtPwd) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnSubmit = btnSubmit;
        this.edtConfirmPwd = edtConfirmPwd;
        this.edtPwd = edtPwd;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ParentalControlSetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ParentalControlSetPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.parental_control_set_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ParentalControlSetPasswordBinding bind(@NonNull View rootView) {
        // The first view that is missing ends the look-up; its id names it in the message.
        int id;
        missingId: {
            id = R.id.btnCancel;
            Button btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btnSubmit;
            Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
            if (btnSubmit == null) {
                break missingId;
            }

            id = R.id.edtConfirmPwd;
            EditText edtConfirmPwd = ViewBindings.findChildViewById(rootView, id);
            if (edtConfirmPwd == null) {
                break missingId;
            }

            id = R.id.edtPwd;
            EditText edtPwd = ViewBindings.findChildViewById(rootView, id);
            if (edtPwd == null) {
                break missingId;
            }

            return new ParentalControlSetPasswordBinding((ConstraintLayout) rootView, btnCancel, btnSubmit, edtConfirmPwd, edtPwd);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
