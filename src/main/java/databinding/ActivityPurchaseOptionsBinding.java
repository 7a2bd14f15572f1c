package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
 * View binding for res/layout/activity_purchase_options.xml, as the Android build generates it: the views that the
 * screen reads, found by id below the root.
 */
public final class ActivityPurchaseOptionsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnActivate;

    @NonNull
    public final ConstraintLayout constraintQrCode;

    @NonNull
    public final EditText etActivationCode;

    @NonNull
    public final ImageView imgQrCode;

    @NonNull
    public final LayoutDialogButtonsBinding includedButtons;

    @NonNull
    public final LinearLayout llActivateCode;

    @NonNull
    public final TextView txtActivateTitle;

    @NonNull
    public final TextView txtLink;

    @NonNull
    public final TextView txtStepNumber1;

    @NonNull
    public final TextView txtStepNumber2;

    @NonNull
    public final TextView txtStepNumber3;

    @NonNull
    public final TextView txtStepNumber4;

    @NonNull
    public final TextView txtStepText1;

    @NonNull
    public final TextView txtStepText2;

    @NonNull
    public final TextView txtStepText3;

    @NonNull
    public final View viewDivider;

    private ActivityPurchaseOptionsBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnActivate, @NonNull ConstraintLayout constraintQrCode, @NonNull EditText etActivationCode, @NonNull ImageView imgQrCode, @NonNull LayoutDialogButtonsBinding includedButtons, @NonNull LinearLayout llActivateCode, @NonNull TextView txtActivateTitle, @NonNull TextView txtLink, @NonNull TextView txtStepNumber1, @NonNull TextView txtStepNumber2, @NonNull TextView txtStepNumber3, @NonNull TextView txtStepNumber4, @NonNull TextView txtStepText1, @NonNull TextView txtStepText2, @NonNull TextView txtStepText3, @NonNull View viewDivider) {
        this.rootView = rootView;
        this.btnActivate = btnActivate;
        this.constraintQrCode = constraintQrCode;
        this.etActivationCode = etActivationCode;
        this.imgQrCode = imgQrCode;
        this.includedButtons = includedButtons;
        this.llActivateCode = llActivateCode;
        this.txtActivateTitle = txtActivateTitle;
        this.txtLink = txtLink;
        this.txtStepNumber1 = txtStepNumber1;
        this.txtStepNumber2 = txtStepNumber2;
        this.txtStepNumber3 = txtStepNumber3;
        this.txtStepNumber4 = txtStepNumber4;
        this.txtStepText1 = txtStepText1;
        this.txtStepText2 = txtStepText2;
        this.txtStepText3 = txtStepText3;
        this.viewDivider = viewDivider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPurchaseOptionsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPurchaseOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_purchase_options, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPurchaseOptionsBinding bind(@NonNull View rootView) {
        // The first view that is missing ends the look-up; its id names it in the message.
        int id;
        missingId: {
            id = R.id.btnActivate;
            Button btnActivate = ViewBindings.findChildViewById(rootView, id);
            if (btnActivate == null) {
                break missingId;
            }

            id = R.id.constraintQrCode;
            ConstraintLayout constraintQrCode = ViewBindings.findChildViewById(rootView, id);
            if (constraintQrCode == null) {
                break missingId;
            }

            id = R.id.etActivationCode;
            EditText etActivationCode = ViewBindings.findChildViewById(rootView, id);
            if (etActivationCode == null) {
                break missingId;
            }

            id = R.id.imgQrCode;
            ImageView imgQrCode = ViewBindings.findChildViewById(rootView, id);
            if (imgQrCode == null) {
                break missingId;
            }

            id = R.id.includedButtons;
            View includedButtons = ViewBindings.findChildViewById(rootView, id);
            if (includedButtons == null) {
                break missingId;
            }
            LayoutDialogButtonsBinding binding_includedButtons = LayoutDialogButtonsBinding.bind(includedButtons);

            id = R.id.llActivateCode;
            LinearLayout llActivateCode = ViewBindings.findChildViewById(rootView, id);
            if (llActivateCode == null) {
                break missingId;
            }

            id = R.id.txtActivateTitle;
            TextView txtActivateTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtActivateTitle == null) {
                break missingId;
            }

            id = R.id.txtLink;
            TextView txtLink = ViewBindings.findChildViewById(rootView, id);
            if (txtLink == null) {
                break missingId;
            }

            id = R.id.txtStepNumber1;
            TextView txtStepNumber1 = ViewBindings.findChildViewById(rootView, id);
            if (txtStepNumber1 == null) {
                break missingId;
            }

            id = R.id.txtStepNumber2;
            TextView txtStepNumber2 = ViewBindings.findChildViewById(rootView, id);
            if (txtStepNumber2 == null) {
                break missingId;
            }

            id = R.id.txtStepNumber3;
            TextView txtStepNumber3 = ViewBindings.findChildViewById(rootView, id);
            if (txtStepNumber3 == null) {
                break missingId;
            }

            id = R.id.txtStepNumber4;
            TextView txtStepNumber4 = ViewBindings.findChildViewById(rootView, id);
            if (txtStepNumber4 == null) {
                break missingId;
            }

            id = R.id.txtStepText1;
            TextView txtStepText1 = ViewBindings.findChildViewById(rootView, id);
            if (txtStepText1 == null) {
                break missingId;
            }

            id = R.id.txtStepText2;
            TextView txtStepText2 = ViewBindings.findChildViewById(rootView, id);
            if (txtStepText2 == null) {
                break missingId;
            }

            id = R.id.txtStepText3;
            TextView txtStepText3 = ViewBindings.findChildViewById(rootView, id);
            if (txtStepText3 == null) {
                break missingId;
            }

            id = R.id.viewDivider;
            View viewDivider = ViewBindings.findChildViewById(rootView, id);
            if (viewDivider == null) {
                break missingId;
            }

            return new ActivityPurchaseOptionsBinding((ConstraintLayout) rootView, btnActivate, constraintQrCode, etActivationCode, imgQrCode, binding_includedButtons, llActivateCode, txtActivateTitle, txtLink, txtStepNumber1, txtStepNumber2, txtStepNumber3, txtStepNumber4, txtStepText1, txtStepText2, txtStepText3, viewDivider);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
