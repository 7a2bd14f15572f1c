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
 * View binding for res/layout/parental_control_change_password.xml, as the Android build generates it: the views that the
 * screen reads, found by id below the root.
 */
public final class ParentalControlChangePasswordBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnCancel;

    @NonNull
    public final Button btnSubmit;

    @NonNull
    public final EditText edtConfirmPwd;

    @NonNull
    public final EditText edtNewPwd;

    @NonNull
    public final EditText edtOldPwd;

    private ParentalControlChangePasswordBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCancel, @NonNull Button btnSubmit, @NonNull EditText edtConfirmPwd, @NonNull EditText edtNewPwd, @NonNull EditText edtOldPwd) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnSubmit = btnSubmit;
        this.edtConfirmPwd = edtConfirmPwd;
        this.edtNewPwd = edtNewPwd;
        this.edtOldPwd = edtOldPwd;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ParentalControlChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ParentalControlChangePasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.parental_control_change_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ParentalControlChangePasswordBinding bind(@NonNull View rootView) {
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

            id = R.id.edtNewPwd;
            EditText edtNewPwd = ViewBindings.findChildViewById(rootView, id);
            if (edtNewPwd == null) {
                break missingId;
            }

            id = R.id.edtOldPwd;
            EditText edtOldPwd = ViewBindings.findChildViewById(rootView, id);
            if (edtOldPwd == null) {
                break missingId;
            }

            return new ParentalControlChangePasswordBinding((ConstraintLayout) rootView, btnCancel, btnSubmit, edtConfirmPwd, edtNewPwd, edtOldPwd);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
