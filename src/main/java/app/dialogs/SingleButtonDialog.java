/*
 * Shows a modal dialog with a single button, built through the nested builder that carries the
 * host Activity and an optional click callback. Calling create stores the activity and runs the
 * constructor, which inflates the layout, makes the dialog non-cancelable, wires and focuses the
 * button and shows the dialog at once. A button click dismisses the dialog first and then runs the
 * callback, if one is set. Showing and dismissing both check that the activity is alive and what
 * the current showing state is, and they record the result in the shown flag.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.purpleiptv.R;

import databinding.SingleButtonDialogBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import core.AppLogger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import util.DeviceUtils;

public final class SingleButtonDialog extends Dialog {

    /**
     * Set in setupViews and read again by focusButton, so it must be assigned before the posted
     * focus request runs.
     */
    public SingleButtonDialogBinding binding;

    /**
     * Becomes true only after show returns without an exception, and is cleared just before
     * dismiss is called.
     */
    public boolean shown;
    @Nullable
    public Activity activity;

    public SingleButtonDialog(@NotNull SingleButtonDialogBuilder builder) {
        // The activity has to come from a static helper because Java allows no statements before
        // the super call. Since showSafely runs here too, create hands back a dialog that is
        // already visible.
        super(requireActivity(builder), R.style.DialogTheme);
        setupViews(builder);
        showSafely();
    }

    // Validates the builder before the super constructor runs.
    private static final Activity requireActivity(@NotNull SingleButtonDialogBuilder builder) {
        // Throws if the builder or its activity is null, so the dialog is never constructed
        // without a host.
        Intrinsics.checkNotNullParameter(builder, "builder");
        Activity builderActivity = builder.getActivity();
        Intrinsics.checkNotNull(builderActivity);
        return builderActivity;
    }

    public final void setupViews(final SingleButtonDialog.SingleButtonDialogBuilder builder) {
        this.activity = builder.getActivity();

        // Inflated with no parent and without attaching, so the root view can be handed to
        // setContentView below.
        ViewDataBinding inflate = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.single_button_dialog, null, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        SingleButtonDialogBinding dialogBinding = (SingleButtonDialogBinding) inflate;
        binding = dialogBinding;
        if (dialogBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dialogBinding");
            dialogBinding = null;
        }

        setContentView(dialogBinding.getRoot());
        // With cancel disabled, the back key and touches outside do not close the dialog, which
        // leaves the button as the way to close it.
        super.setCancelable(false);
        dialogBinding = binding;
        if (dialogBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dialogBinding");
            dialogBinding = null;
        }
        // Posting defers the focus request until the button is attached, so a key-driven device
        // lands on the button without the user touching it.
        dialogBinding.txtDialogBtn.post(() -> focusButton(SingleButtonDialog.this));

        dialogBinding = binding;
        if (dialogBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dialogBinding");
            dialogBinding = null;
        }
        dialogBinding.txtDialogBtn.setOnClickListener(view -> onButtonClick(SingleButtonDialog.this, builder, view));

    }

    public static final void focusButton(SingleButtonDialog dialog) {
        SingleButtonDialogBinding dialogBinding = dialog.binding;
        if (dialogBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dialogBinding");
            dialogBinding = null;
        }
        dialogBinding.txtDialogBtn.requestFocus();
    }

    public static final void onButtonClick(SingleButtonDialog dialog, SingleButtonDialog.SingleButtonDialogBuilder builder, View it) {
        // Dismissing before the callback lets the callback open another dialog or finish the
        // activity without this one still on screen.
        dialog.dismissSafely();

        if (builder.getButtonListener() != null) {
            Function0<Unit> listener = builder.getButtonListener();
            Intrinsics.checkNotNull(listener);
            listener.invoke();
        }
    }

    /**
     * Does nothing if the activity is null, finishing or destroyed, or if the dialog is already
     * showing, because showing on a dead activity's window fails. Any exception is printed and
     * swallowed, and shown then stays false.
     */
    public final void showSafely() {
        if (this.activity != null) {
            Activity currentActivity = this.activity;
            Intrinsics.checkNotNull(currentActivity);
            if (!currentActivity.isFinishing()) {
                currentActivity = this.activity;
                Intrinsics.checkNotNull(currentActivity);
                if (!currentActivity.isDestroyed() && !this.isShowing()) {
                    try {
                        this.show();
                        this.shown = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }

                }
            }
        }
    }

    public final void dismissSafely() {
        if (this.activity != null) {
            Activity currentActivity = this.activity;
            Intrinsics.checkNotNull(currentActivity);
            if (!currentActivity.isFinishing()) {
                currentActivity = this.activity;
                Intrinsics.checkNotNull(currentActivity);
                if (!currentActivity.isDestroyed() && this.isShowing()) {
                    try {
                        // Cleared before dismiss runs, so the flag reads false even if dismiss
                        // throws.
                        this.shown = false;
                        this.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }

                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        DeviceUtils.Companion companion = DeviceUtils.Companion;
        Context context = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // Tablets keep the theme's size. On other devices the width becomes 60% of the screen
        // width, truncated by the int cast, so a screen 1080 px wide gives 648 px. The -2 is
        // WRAP_CONTENT for the height.
        if (!companion.isTablet(context)) {
            Window window = this.getWindow();
            if (window != null) {
                int width = (int)((double)this.getContext().getResources().getDisplayMetrics().widthPixels * 0.6);
                window.setLayout(width, -2);
            }
        }
    }

    /**
     * Both fields are public and mutable. The activity is set by create, and a null listener means
     * a click only dismisses.
     */
    public static final class SingleButtonDialogBuilder {

        @Nullable
        public Activity activity;
        @Nullable
        public Function0<Unit> buttonListener;

        @NotNull
        public final SingleButtonDialog create(@NotNull Activity activity) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            this.activity = activity;
            // Logs the activity at error level under the tag "TAG" each time a dialog is created.
            AppLogger.INSTANCE.logErrorWithTag("TAG", "check activity instance builder=" + activity);
            return new SingleButtonDialog(this);
        }

        @Nullable
        public final Activity getActivity() {
            return this.activity;
        }

        public final void setActivity(@Nullable Activity activity) {
            this.activity = activity;
        }

        @Nullable
        public final Function0<Unit> getButtonListener() {
            return this.buttonListener;
        }

        public final void setButtonListener(@Nullable Function0<Unit> listener) {
            this.buttonListener = listener;
        }

        @NotNull
        public final SingleButtonDialogBuilder withButtonListener(@NotNull Function0<Unit> onClickListener) {
            Intrinsics.checkNotNullParameter(onClickListener, "onClickListener");
            this.buttonListener = onClickListener;
            return this;
        }

    }
}
