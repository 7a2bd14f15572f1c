/*
 * Shows a themed dialog that reports a plan with its activation and expiry texts and one action
 * button. A caller fills a PlanDialogBuilder and calls create(activity), which constructs a
 * PlanDialog. The constructor inflates the layout, builds a separate ThemedDialog around it and
 * shows that window at once. The PlanDialog object acts as the controller: it keeps the activity,
 * the binding and the ThemedDialog in fields, and showDialog and dismissDialog act on that inner
 * window. Pressing the button dismisses the window first and only then runs the builder's
 * callback, if one was set.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ui.binding.PlanDialogBinding;

import com.example.purpleiptv.AppResources;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class PlanDialog extends Dialog {
    /**
     * The activity the window belongs to. createDialog sets it from the builder, and showDialog
     * and dismissDialog check it before they touch the window.
     */
    public Activity activity;
    public PlanDialogBinding binding;
    /**
     * The window that is actually shown and dismissed. It is the ThemedDialog built in
     * createDialog, not this PlanDialog instance.
     */
    public Dialog dialog;
    /**
     * Becomes true after show() returns without an exception, and false again once dismissDialog
     * reaches its dismiss step.
     */
    public boolean shown;
    public final String tag = PlanDialog.class.getSimpleName();

    /**
     * Collects the texts, the cancelable flag and the click callback. Every string starts empty,
     * cancelable starts true and the callback starts null, so a dialog created with no setters
     * shows empty fields and a button that only closes the window.
     */
    public static final class PlanDialogBuilder {
        public Activity activity;
        public String activated = "";
        public boolean cancelable = true;
        public String buttonText = "";
        public String expired = "";
        public String message = "";
        public String note = "";
        public Function0<Unit> onButtonClick = null;
        public String plan = "";
        public String title = "";

        /**
         * Stores the activity and immediately constructs the dialog, which also shows it, so every
         * with or set call must come before this one.
         */
        public final PlanDialog create(Activity activity) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            this.activity = activity;
            return new PlanDialog(this);
        }

        public final String getActivated() {
            return this.activated;
        }

        public final Activity getActivity() {
            return this.activity;
        }

        public final boolean isCancelable() {
            return this.cancelable;
        }

        public final String getExpired() {
            return this.expired;
        }

        public final String getTitle() {
            return this.title;
        }

        public final String getNote() {
            return this.note;
        }

        public final Function0<Unit> getOnButtonClick() {
            return this.onButtonClick;
        }

        public final String getPlan() {
            return this.plan;
        }

        public final String getMessage() {
            return this.message;
        }

        public final String getButtonText() {
            return this.buttonText;
        }

        public final void setActivated(String str) {
            this.activated = str;
        }

        public final void setActivity(Activity activity) {
            this.activity = activity;
        }

        public final PlanDialogBuilder withCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public final void setCancelable$app_mainRelease(boolean cancelable) {
            this.cancelable = cancelable;
        }

        public final void setExpired(String str) {
            this.expired = str;
        }

        /**
         * Sets the three texts that createDialog writes into the layout. A null argument throws
         * here, not later when the views are filled.
         */
        public final PlanDialogBuilder withDetails(String plan, String activated, String expired) {
            Intrinsics.checkNotNullParameter(plan, "plan");
            Intrinsics.checkNotNullParameter(activated, "activated");
            Intrinsics.checkNotNullParameter(expired, "expired");
            this.plan = plan;
            this.activated = activated;
            this.expired = expired;
            return this;
        }

        public final PlanDialogBuilder withTitle(String title) {
            this.title = title;
            return this;
        }

        public final void setTitle(String str) {
            this.title = str;
        }

        public final void setNote(String str) {
            this.note = str;
        }

        public final void setOnButtonClick(Function0<Unit> function0) {
            this.onButtonClick = function0;
        }

        public final void setPlan(String str) {
            this.plan = str;
        }

        /**
         * Rejects null. setOnButtonClick(null) clears the callback instead, and onActionClick
         * treats a null callback as none.
         */
        public final PlanDialogBuilder withOnButtonClick(Function0<Unit> onClickListener) {
            Intrinsics.checkNotNullParameter(onClickListener, "onClickListener");
            this.onButtonClick = onClickListener;
            return this;
        }

        public final void withMessage(String str) {
            this.message = str;
        }

        public final PlanDialogBuilder withButtonText(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        public final void setButtonText(String str) {
            this.buttonText = str;
        }
    }

    /**
     * The order matters: createDialog must assign dialog and activity before showDialog reads
     * them. Otherwise showDialog would skip on a null activity or throw on a null dialog.
     */
    public PlanDialog(PlanDialogBuilder builder) {
        super(checkedActivity(builder), AppResources.ThemeIds.DIALOG_THEME);
        this.dialog = createDialog(builder);
        showDialog();
    }

    // Validates the builder before the superclass constructor runs
    private static final Activity checkedActivity(PlanDialogBuilder builder) {
        Intrinsics.checkNotNullParameter(builder, "builder");
        Activity activity = builder.getActivity();
        Intrinsics.checkNotNull(activity);
        return activity;
    }

    /**
     * Does nothing when the activity is finishing or destroyed, or when the window is not showing.
     * The activity field must already be set, or the first null check throws.
     */
    public final void dismissDialog() {
        Activity activity = this.activity;
        Intrinsics.checkNotNull(activity);
        if (activity.isFinishing()) {
            return;
        }
        Activity activity2 = this.activity;
        Intrinsics.checkNotNull(activity2);
        if (activity2.isDestroyed()) {
            return;
        }
        Dialog dialog = this.dialog;
        // If dialog is null, the check below throws a NullPointerException, so this method relies
        // on the constructor having run createDialog.
        Boolean isShowing = dialog != null ? Boolean.valueOf(dialog.isShowing()) : null;
        Intrinsics.checkNotNull(isShowing);
        if (isShowing.booleanValue()) {
            // shown is cleared before dismiss, so it reads false even if dismiss throws. Any
            // exception is printed and swallowed.
            try {
                this.shown = false;
                Dialog dialog2 = this.dialog;
                if (dialog2 != null) {
                    dialog2.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds and returns a new window without showing it. Along the way it overwrites the activity
     * and binding fields with values from this builder.
     */
    public final Dialog createDialog(PlanDialogBuilder builder) {
        Activity activity = builder.getActivity();
        this.activity = activity;
        // Inflated with no parent and without attaching. setContentView on the ThemedDialog below
        // attaches the root view.
        ViewDataBinding viewDataBindingInflate = DataBindingUtil.inflate(LayoutInflater.from(activity), AppResources.LayoutIds.PLAN_DIALOG, null, false);
        Intrinsics.checkNotNullExpressionValue(viewDataBindingInflate, "inflate(...)");
        this.binding = (PlanDialogBinding) viewDataBindingInflate;
        Intrinsics.checkNotNull(activity);
        ThemedDialog themedDialog = new ThemedDialog(activity, AppResources.ThemeIds.DIALOG_THEME);
        PlanDialogBinding planDialogBinding = this.binding;
        PlanDialogBinding planDialogBinding2 = null;
        // Each read of binding repeats this null check. binding was assigned just above, so the
        // throw branch is not reached on this path.
        if (planDialogBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dialogBinding");
            planDialogBinding = null;
        }
        themedDialog.setContentView(planDialogBinding.getRoot());
        // The back key closes the window only while the builder's cancelable flag is true, which
        // is the default.
        themedDialog.setCancelable(builder.isCancelable());
        PlanDialogBinding planDialogBinding3 = this.binding;
        if (planDialogBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dialogBinding");
            planDialogBinding3 = null;
        }
        planDialogBinding3.txtPlan.setText(builder.getPlan());
        PlanDialogBinding planDialogBinding4 = this.binding;
        if (planDialogBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dialogBinding");
            planDialogBinding4 = null;
        }
        planDialogBinding4.txtActivated.setText(builder.getActivated());
        PlanDialogBinding planDialogBinding5 = this.binding;
        if (planDialogBinding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dialogBinding");
            planDialogBinding5 = null;
        }
        planDialogBinding5.txtExpired.setText(builder.getExpired());
        PlanDialogBinding planDialogBinding6 = this.binding;
        if (planDialogBinding6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dialogBinding");
        } else {
            planDialogBinding2 = planDialogBinding6;
        }
        // The listener captures the builder itself, so the callback used is whatever the builder
        // holds at click time, not at creation.
        planDialogBinding2.btnAction.setOnClickListener(view -> PlanDialog.onActionClick(this, builder, view));
        return themedDialog;
    }

    /**
     * Dismisses before invoking the callback, so the window is already closing when the callback
     * runs. With no callback, the button only closes the window.
     */
    public static final void onActionClick(PlanDialog dialog, PlanDialogBuilder builder, View it) {
        dialog.dismissDialog();
        if (builder.getOnButtonClick() != null) {
            Function0<Unit> onButtonClick = builder.getOnButtonClick();
            Intrinsics.checkNotNull(onButtonClick);
            onButtonClick.invoke();
        }
    }

    /**
     * Shows the window only when the activity is set, not finishing and not destroyed, and the
     * window is not already showing. Calling it twice therefore shows the window once.
     */
    public final void showDialog() {
        if (this.activity != null) {
            Activity activity = this.activity;
            Intrinsics.checkNotNull(activity);
            if (activity.isFinishing()) {
                return;
            }
            Activity activity2 = this.activity;
            Intrinsics.checkNotNull(activity2);
            if (activity2.isDestroyed()) {
                return;
            }
            Dialog dialog = this.dialog;
            Boolean isShowing = dialog != null ? Boolean.valueOf(dialog.isShowing()) : null;
            Intrinsics.checkNotNull(isShowing);
            if (isShowing.booleanValue()) {
                return;
            }
            try {
                Dialog dialog2 = this.dialog;
                if (dialog2 != null) {
                    dialog2.show();
                }
                // Reached only if show() did not throw. On an exception the stack trace is printed
                // and shown keeps its previous value.
                this.shown = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This handles the back key for the PlanDialog instance, not for the ThemedDialog on screen.
     * It only defers to the default Dialog handling.
     */
    @Override // android.app.Dialog
    public void onBackPressed() {
        super.onBackPressed();
    }
}
