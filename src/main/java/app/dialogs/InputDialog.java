/*
 * Shows a dialog with two text fields and submit and cancel buttons, and passes both trimmed
 * values to a callback. The builder holds only the activity and the submit listener. create stores
 * the activity, and the constructor runs setupContent and then showSafely, so the dialog appears
 * as soon as it is built. Submit first dismisses the dialog, then calls the listener only when
 * both fields are non-empty after trimming; otherwise it shows a short toast with the
 * FILL_ALL_FIELDS string. Show and dismiss both check that the activity is alive and that the
 * showing state matches.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.view.LayoutInflater;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ui.binding.InputDialogBinding;

import com.example.purpleiptv.AppResources;

import java.util.Objects;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

import org.jetbrains.annotations.Nullable;

public final class InputDialog extends Dialog {
    @NotNull
    public final String tag = InputDialog.class.getSimpleName();
    /**
     * True after a show call that did not throw, false just before dismiss.
     */
    public boolean showingInternally;
    @Nullable
    public Activity activity;
    public InputDialogBinding binding;

    /**
     * Throws if the builder has no activity; create always sets one.
     */
    public InputDialog(@NotNull Builder builder) {
        super(Objects.requireNonNull(Objects.requireNonNull(builder, "builder").getActivity()), AppResources.DialogStyles.THEME);
        setupContent(builder);
        showSafely();
    }

    /**
     * Does nothing once the activity is finishing or destroyed, or while the dialog is hidden; a
     * missing activity makes the null checks throw. Exceptions from dismiss are printed and
     * swallowed.
     */
    public final void dismissSafely() {
        Context temp = this.activity;
        Intrinsics.checkNotNull(temp);
        if (!((Activity) temp).isFinishing()) {
            temp = this.activity;
            Intrinsics.checkNotNull(temp);
            if (!((Activity) temp).isDestroyed()) {
                Boolean isShowing = isShowing();
                if (isShowing.booleanValue()) {
                    try {
                        this.showingInternally = false;
                        dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public final void setupContent(Builder builder) {
        this.activity = builder.getActivity();
        LayoutInflater inflater = LayoutInflater.from(this.activity);
        ViewDataBinding inflate = DataBindingUtil.inflate(inflater, AppResources.LayoutIds.DIALOG_INPUT, null, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        this.binding = (InputDialogBinding) inflate;
        InputDialogBinding inputDialogBinding = this.binding;
        if (inputDialogBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dialogBinding");
            inputDialogBinding = null;
        } // end if
        setContentView(inputDialogBinding.getRoot());
        // Always cancelable, whatever the builder holds, and no cancel listener is set, so
        // cancelling just closes the dialog without a callback.
        setCancelable(true);
        InputDialogBinding inputDialogBinding2 = this.binding;
        if (inputDialogBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dialogBinding");
            inputDialogBinding2 = null;
        } // end if
        // The dialog is dismissed before the fields are read, so an incomplete entry still closes
        // it and the toast appears after it is gone.
        inputDialogBinding2.btnSubmit.setOnClickListener((v) -> {
            CharSequence trimmed;
            InputDialog.this.dismissSafely();
            InputDialogBinding inputDialogBinding3 = this.binding;
            if (inputDialogBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dialogBinding");
                inputDialogBinding3 = null;
            } // end if
            Editable it = inputDialogBinding3.edtFirst.getText();
            if (it != null) {
                // Leading and trailing whitespace is removed, e.g. "  ab " becomes "ab", so a
                // field of only spaces counts as empty.
                trimmed = StringsKt.trim(it);
            } else {
                trimmed = null;
            } // end if
            String temp1 = String.valueOf(trimmed);
            InputDialogBinding inputDialogBinding4 = this.binding;
            if (inputDialogBinding4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dialogBinding");
                inputDialogBinding4 = null;
            } // end if
            Editable second = inputDialogBinding4.edtSecond.getText();
            if (second != null) {
                trimmed = StringsKt.trim(second);
            } else {
                trimmed = null;
            } // end if
            String temp2 = String.valueOf(trimmed);
            // Both values must be non-empty; when no submit listener is set, the input is dropped
            // without notice.
            if (temp1.length() > 0 && temp2.length() > 0) {
                if (builder.getSubmitListener() != null) {
                    var temp3 = builder.getSubmitListener();
                    Intrinsics.checkNotNull(temp3);
                    temp3.invoke(temp1, temp2);
                } // end if
            } else if (this.activity != null) {
                Context context = this.activity;
                Intrinsics.checkNotNull(context);
                // 0 is Toast.LENGTH_SHORT.
                Toast.makeText(context, context.getResources().getString(AppResources.StringIds.FILL_ALL_FIELDS), 0).show();
            } // end if
        });
        InputDialogBinding inputDialogBinding3 = this.binding;
        if (inputDialogBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dialogBinding");
            inputDialogBinding3 = null;
        } // end if
        inputDialogBinding3.btnCancel.setOnClickListener((v) -> {
            InputDialog.this.dismissSafely();
        });
    }

    public final void showSafely() {
        if (this.activity != null) {
            Context temp = this.activity;
            Intrinsics.checkNotNull(temp);
            if (!((Activity) temp).isFinishing()) {
                temp = this.activity;
                Intrinsics.checkNotNull(temp);
                if (!((Activity) temp).isDestroyed()) {
                    Boolean isShowing = isShowing();
                    if (!isShowing.booleanValue()) {
                        try {
                            show();
                            // Set only after show returns, so it stays false if show throws.
                            this.showingInternally = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    public static final class Builder {
        @Nullable
        public Activity activity;

        @Nullable
        public final Activity getActivity() {
            return this.activity;
        }

        public final void setActivity(@Nullable Activity activity) {
            this.activity = activity;
        }

        /**
         * Receives the first and second field values, in that order.
         */
        @Nullable
        public Function2<? super String, ? super String, Unit> submitListener;

        @Nullable
        public final Function2<String, String, Unit> getSubmitListener() {
            return (Function2<String, String, Unit>) this.submitListener;
        }

        public final void setSubmitListener(@Nullable Function2<? super String, ? super String, Unit> submitListener) {
            this.submitListener = submitListener;
        }

        @NotNull
        public final Builder withSubmitListener(@NotNull Function2<? super String, ? super String, Unit> onSubmitListener) {
            Intrinsics.checkNotNullParameter(onSubmitListener, "onSubmitListener");
            this.submitListener = onSubmitListener;
            return this;
        }

        @NotNull
        public final InputDialog create(@NotNull Activity activity) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            this.activity = activity;
            return new InputDialog(this);
        }
    }

    /**
     * Defers to Dialog, which cancels the dialog because setupContent made it cancelable.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
