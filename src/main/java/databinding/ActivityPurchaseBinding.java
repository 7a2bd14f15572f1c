package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.purpleiptv.R;

/**
 * View binding for res/layout/activity_purchase.xml, as the Android build generates it: the views that the
 * screen reads, found by id below the root.
 */
public final class ActivityPurchaseBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout llLifeTime;

    @NonNull
    public final LinearLayout llSixMonth;

    @NonNull
    public final LinearLayout llYearly;

    @NonNull
    public final TextView txtBuyLifeTime;

    @NonNull
    public final TextView txtBuySixMonth;

    @NonNull
    public final TextView txtBuyYearly;

    @NonNull
    public final TextView txtLifeTime;

    @NonNull
    public final TextView txtLifeTime1;

    @NonNull
    public final TextView txtLifeTime2;

    @NonNull
    public final TextView txtLifeTime3;

    @NonNull
    public final TextView txtLifeTime4;

    @NonNull
    public final TextView txtLifeTime5;

    @NonNull
    public final TextView txtLifeTimePrice;

    @NonNull
    public final TextView txtRestore;

    @NonNull
    public final TextView txtSixMonth;

    @NonNull
    public final TextView txtSixMonth1;

    @NonNull
    public final TextView txtSixMonth2;

    @NonNull
    public final TextView txtSixMonth3;

    @NonNull
    public final TextView txtSixMonth4;

    @NonNull
    public final TextView txtSixMonth5;

    @NonNull
    public final TextView txtSixMonthPrice;

    @NonNull
    public final TextView txtYearly;

    @NonNull
    public final TextView txtYearly1;

    @NonNull
    public final TextView txtYearly2;

    @NonNull
    public final TextView txtYearly3;

    @NonNull
    public final TextView txtYearly4;

    @NonNull
    public final TextView txtYearly5;

    @NonNull
    public final TextView txtYearlyPrice;

    private ActivityPurchaseBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout llLifeTime, @NonNull LinearLayout llSixMonth, @NonNull LinearLayout llYearly, @NonNull TextView txtBuyLifeTime, @NonNull TextView txtBuySixMonth, @NonNull TextView txtBuyYearly, @NonNull TextView txtLifeTime, @NonNull TextView txtLifeTime1, @NonNull TextView txtLifeTime2, @NonNull TextView txtLifeTime3, @NonNull TextView txtLifeTime4, @NonNull TextView txtLifeTime5, @NonNull TextView txtLifeTimePrice, @NonNull TextView txtRestore, @NonNull TextView txtSixMonth, @NonNull TextView txtSixMonth1, @NonNull TextView txtSixMonth2, @NonNull TextView txtSixMonth3, @NonNull TextView txtSixMonth4, @NonNull TextView txtSixMonth5, @NonNull TextView txtSixMonthPrice, @NonNull TextView txtYearly, @NonNull TextView txtYearly1, @NonNull TextView txtYearly2, @NonNull TextView txtYearly3, @NonNull TextView txtYearly4, @NonNull TextView txtYearly5, @NonNull TextView txtYearlyPrice) {
        this.rootView = rootView;
        this.llLifeTime = llLifeTime;
        this.llSixMonth = llSixMonth;
        this.llYearly = llYearly;
        this.txtBuyLifeTime = txtBuyLifeTime;
        this.txtBuySixMonth = txtBuySixMonth;
        this.txtBuyYearly = txtBuyYearly;
        this.txtLifeTime = txtLifeTime;
        this.txtLifeTime1 = txtLifeTime1;
        this.txtLifeTime2 = txtLifeTime2;
        this.txtLifeTime3 = txtLifeTime3;
        this.txtLifeTime4 = txtLifeTime4;
        this.txtLifeTime5 = txtLifeTime5;
        this.txtLifeTimePrice = txtLifeTimePrice;
        this.txtRestore = txtRestore;
        this.txtSixMonth = txtSixMonth;
        this.txtSixMonth1 = txtSixMonth1;
        this.txtSixMonth2 = txtSixMonth2;
        this.txtSixMonth3 = txtSixMonth3;
        this.txtSixMonth4 = txtSixMonth4;
        this.txtSixMonth5 = txtSixMonth5;
        this.txtSixMonthPrice = txtSixMonthPrice;
        this.txtYearly = txtYearly;
        this.txtYearly1 = txtYearly1;
        this.txtYearly2 = txtYearly2;
        this.txtYearly3 = txtYearly3;
        this.txtYearly4 = txtYearly4;
        this.txtYearly5 = txtYearly5;
        this.txtYearlyPrice = txtYearlyPrice;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPurchaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_purchase, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPurchaseBinding bind(@NonNull View rootView) {
        // The first view that is missing ends the look-up; its id names it in the message.
        int id;
        missingId: {
            id = R.id.llLifeTime;
            LinearLayout llLifeTime = ViewBindings.findChildViewById(rootView, id);
            if (llLifeTime == null) {
                break missingId;
            }

            id = R.id.llSixMonth;
            LinearLayout llSixMonth = ViewBindings.findChildViewById(rootView, id);
            if (llSixMonth == null) {
                break missingId;
            }

            id = R.id.llYearly;
            LinearLayout llYearly = ViewBindings.findChildViewById(rootView, id);
            if (llYearly == null) {
                break missingId;
            }

            id = R.id.txtBuyLifeTime;
            TextView txtBuyLifeTime = ViewBindings.findChildViewById(rootView, id);
            if (txtBuyLifeTime == null) {
                break missingId;
            }

            id = R.id.txtBuySixMonth;
            TextView txtBuySixMonth = ViewBindings.findChildViewById(rootView, id);
            if (txtBuySixMonth == null) {
                break missingId;
            }

            id = R.id.txtBuyYearly;
            TextView txtBuyYearly = ViewBindings.findChildViewById(rootView, id);
            if (txtBuyYearly == null) {
                break missingId;
            }

            id = R.id.txtLifeTime;
            TextView txtLifeTime = ViewBindings.findChildViewById(rootView, id);
            if (txtLifeTime == null) {
                break missingId;
            }

            id = R.id.txtLifeTime1;
            TextView txtLifeTime1 = ViewBindings.findChildViewById(rootView, id);
            if (txtLifeTime1 == null) {
                break missingId;
            }

            id = R.id.txtLifeTime2;
            TextView txtLifeTime2 = ViewBindings.findChildViewById(rootView, id);
            if (txtLifeTime2 == null) {
                break missingId;
            }

            id = R.id.txtLifeTime3;
            TextView txtLifeTime3 = ViewBindings.findChildViewById(rootView, id);
            if (txtLifeTime3 == null) {
                break missingId;
            }

            id = R.id.txtLifeTime4;
            TextView txtLifeTime4 = ViewBindings.findChildViewById(rootView, id);
            if (txtLifeTime4 == null) {
                break missingId;
            }

            id = R.id.txtLifeTime5;
            TextView txtLifeTime5 = ViewBindings.findChildViewById(rootView, id);
            if (txtLifeTime5 == null) {
                break missingId;
            }

            id = R.id.txtLifeTimePrice;
            TextView txtLifeTimePrice = ViewBindings.findChildViewById(rootView, id);
            if (txtLifeTimePrice == null) {
                break missingId;
            }

            id = R.id.txtRestore;
            TextView txtRestore = ViewBindings.findChildViewById(rootView, id);
            if (txtRestore == null) {
                break missingId;
            }

            id = R.id.txtSixMonth;
            TextView txtSixMonth = ViewBindings.findChildViewById(rootView, id);
            if (txtSixMonth == null) {
                break missingId;
            }

            id = R.id.txtSixMonth1;
            TextView txtSixMonth1 = ViewBindings.findChildViewById(rootView, id);
            if (txtSixMonth1 == null) {
                break missingId;
            }

            id = R.id.txtSixMonth2;
            TextView txtSixMonth2 = ViewBindings.findChildViewById(rootView, id);
            if (txtSixMonth2 == null) {
                break missingId;
            }

            id = R.id.txtSixMonth3;
            TextView txtSixMonth3 = ViewBindings.findChildViewById(rootView, id);
            if (txtSixMonth3 == null) {
                break missingId;
            }

            id = R.id.txtSixMonth4;
            TextView txtSixMonth4 = ViewBindings.findChildViewById(rootView, id);
            if (txtSixMonth4 == null) {
                break missingId;
            }

            id = R.id.txtSixMonth5;
            TextView txtSixMonth5 = ViewBindings.findChildViewById(rootView, id);
            if (txtSixMonth5 == null) {
                break missingId;
            }

            id = R.id.txtSixMonthPrice;
            TextView txtSixMonthPrice = ViewBindings.findChildViewById(rootView, id);
            if (txtSixMonthPrice == null) {
                break missingId;
            }

            id = R.id.txtYearly;
            TextView txtYearly = ViewBindings.findChildViewById(rootView, id);
            if (txtYearly == null) {
                break missingId;
            }

            id = R.id.txtYearly1;
            TextView txtYearly1 = ViewBindings.findChildViewById(rootView, id);
            if (txtYearly1 == null) {
                break missingId;
            }

            id = R.id.txtYearly2;
            TextView txtYearly2 = ViewBindings.findChildViewById(rootView, id);
            if (txtYearly2 == null) {
                break missingId;
            }

            id = R.id.txtYearly3;
            TextView txtYearly3 = ViewBindings.findChildViewById(rootView, id);
            if (txtYearly3 == null) {
                break missingId;
            }

            id = R.id.txtYearly4;
            TextView txtYearly4 = ViewBindings.findChildViewById(rootView, id);
            if (txtYearly4 == null) {
                break missingId;
            }

            id = R.id.txtYearly5;
            TextView txtYearly5 = ViewBindings.findChildViewById(rootView, id);
            if (txtYearly5 == null) {
                break missingId;
            }

            id = R.id.txtYearlyPrice;
            TextView txtYearlyPrice = ViewBindings.findChildViewById(rootView, id);
            if (txtYearlyPrice == null) {
                break missingId;
            }

            return new ActivityPurchaseBinding((ConstraintLayout) rootView, llLifeTime, llSixMonth, llYearly, txtBuyLifeTime, txtBuySixMonth, txtBuyYearly, txtLifeTime, txtLifeTime1, txtLifeTime2, txtLifeTime3, txtLifeTime4, txtLifeTime5, txtLifeTimePrice, txtRestore, txtSixMonth, txtSixMonth1, txtSixMonth2, txtSixMonth3, txtSixMonth4, txtSixMonth5, txtSixMonthPrice, txtYearly, txtYearly1, txtYearly2, txtYearly3, txtYearly4, txtYearly5, txtYearlyPrice);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
