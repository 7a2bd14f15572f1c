/*
 * Builds and shows a themed dialog with a title, a message and up to two optional buttons, all
 * configured through the nested builder. The builder collects the activity, texts, cancelability
 * and Kotlin callbacks. Its create method constructs the dialog, and the constructor inflates the
 * layout in setupViews and then shows it at once through showSafely. The click and cancel handlers
 * keep a reference to the builder and read the callbacks from it when they fire, so later builder
 * changes still take effect. Showing and dismissing are skipped while the activity is finishing or
 * destroyed, and exceptions from them are printed and swallowed.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import io.reactivex.rxjava3.disposables.Disposable;

import com.example.purpleiptv.R;

import databinding.ActionDialogBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import utils.ViewScaler;

@SourceDebugExtension({"SMAP\nDownloadDialog.kt\nKotlin\n*S Kotlin\n*F\n+ 1 DownloadDialog.kt\ncom/alletec/player/dialogs/DownloadDialog\n+ 2 View.kt\nandroidx/core/view/ViewKt\n*L\n1#1,160:1\n257#2,2:161\n257#2,2:163\n257#2,2:165\n257#2,2:167\n*S KotlinDebug\n*F\n+ 1 DownloadDialog.kt\ncom/alletec/player/dialogs/DownloadDialog\n*L\n44#1:161,2\n53#1:163,2\n56#1:165,2\n65#1:167,2\n*E\n"})
public final class ActionDialog extends Dialog {
    // Assigned once in setupViews from the inflated layout; every later access goes through a
    // guard that throws an uninitialized-property error if it is still null.
    public ActionDialogBinding binding;
    // Any subscription stored here is disposed and the field cleared when dismissSafely actually
    // closes the dialog.
    @Nullable
    public Disposable disposable;

    public final String tag = ActionDialog.class.getSimpleName();
    // Copied from the builder in setupViews; used as the inflation context and checked for
    // finishing or destroyed state before each show or dismiss.
    @Nullable
    public Activity activity;
    // Set true only after show() returns normally and false just before dismissSafely dismisses; a
    // cancel through the back key does not go through dismissSafely and leaves it true.
    public boolean shown;

    // Order matters: showSafely reads this.activity, which setupViews assigns, so reversing these
    // calls would make showSafely see null and never show the dialog.
    public ActionDialog(@NotNull final ActionDialog.ActionDialogBuilder builder) {
        super(requireActivity(builder), R.style.DialogTheme);
        setupViews(builder);
        showSafely();
    }

    // Validates the builder before the super constructor runs.
    private static final Activity requireActivity(@NotNull final ActionDialog.ActionDialogBuilder builder) {
        // A builder without an activity fails here with a NullPointerException, before the Dialog
        // superclass gets a null context.
        Intrinsics.checkNotNullParameter(builder, "builder");
        Activity builderActivity = builder.getActivity();
        Intrinsics.checkNotNull(builderActivity);
        return builderActivity;
    }

    // Runs only on cancel events, such as the back key when the dialog is cancelable; a button
    // click goes through dismissSafely and never triggers this callback.
    public static final void onCancel$lambda$0(ActionDialog.ActionDialogBuilder builder, DialogInterface it) {
        if (builder.getOnDismissListener() != null) {
            Function0<Unit> listener = builder.getOnDismissListener();
            Intrinsics.checkNotNull(listener);
            listener.invoke();
        }
    }

    // The dialog is dismissed before the callback runs, and the callback still runs even when
    // dismissSafely skipped the dismiss because the activity was finishing or destroyed.
    public static final void setupViews$lambda$2(ActionDialog dialog, ActionDialog.ActionDialogBuilder builder, View it) {
        dialog.dismissSafely();
        if (builder.getButton1Listener() != null) {
            Function0<Unit> listener = builder.getButton1Listener();
            Intrinsics.checkNotNull(listener);
            listener.invoke();
        }
    }

    // Enlarges the focused button to 110% and restores 100% when focus leaves, so focus navigation
    // shows which button is selected.
    public static final void setupViews$lambda$3(View view, boolean isFocused) {
        ViewScaler.scale(view, isFocused ? 1.1f : 1.0f);
    }

    // Same dismiss-then-callback order as the first button, using the second button's callback
    // read from the builder at click time.
    public static final void setupViews$lambda$4(ActionDialog dialog, ActionDialog.ActionDialogBuilder builder, View it) {
        dialog.dismissSafely();
        if (builder.getButton2Listener() != null) {
            Function0<Unit> listener = builder.getButton2Listener();
            Intrinsics.checkNotNull(listener);
            listener.invoke();
        }
    }

    public static final void setupViews$lambda$5(View view, boolean isFocused) {
        ViewScaler.scale(view, isFocused ? 1.1f : 1.0f);
    }

    // Requires activity to be set: checkNotNull throws if this runs before setupViews. It does
    // nothing unless the activity is alive and the dialog is showing, so repeated calls are
    // no-ops.
    public final void dismissSafely() {
        Activity currentActivity = this.activity;
        Intrinsics.checkNotNull(currentActivity);
        if (!currentActivity.isFinishing()) {
            currentActivity = this.activity;
            Intrinsics.checkNotNull(currentActivity);
            if (!currentActivity.isDestroyed() && this.isShowing()) {
                try {
                    // shown is cleared before dispose and dismiss, so it stays false even if one
                    // of them throws and the exception is swallowed below.
                    this.shown = false;
                    Disposable currentDisposable = this.disposable;
                    if (currentDisposable != null) {
                        currentDisposable.dispose();
                    }

                    this.disposable = null;
                    this.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

            }
        }
    }

    // Reads title, message, cancelability and button texts once, at construction; the click and
    // cancel handlers instead keep the builder and look up its callbacks when they fire.
    public final void setupViews(ActionDialog.ActionDialogBuilder builder) {
        this.activity = builder.getActivity();
        LayoutInflater inflater = LayoutInflater.from(this.activity);
        // Inflated with no parent and without attaching, because the root is handed to the dialog
        // through setContentView below.
        ViewDataBinding inflated = DataBindingUtil.inflate(inflater, R.layout.action_dialog, null, false);
        Intrinsics.checkNotNullExpressionValue(inflated, "inflate(...)");
        this.binding = (ActionDialogBinding) inflated;
        this.setOnCancelListener(it -> onCancel$lambda$0(builder, it));
        ViewDataBinding rootBinding = this.binding;
        if (rootBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dialogBinding");
            rootBinding = null;
        }

        this.setContentView(rootBinding.getRoot());
        // With cancelable false the back key does not cancel, so the cancel handler, and with it
        // the builder's dismiss callback, cannot run from it.
        this.setCancelable(builder.isCancelable());
        // getWindow can be null, so the exit and enter animation style is applied only when a
        // window and its attributes exist.
        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            if (attributes != null) {
                attributes.windowAnimations = R.style.DialogAnimation;
            }
        }

        ActionDialogBinding dialogBinding = this.binding;
        if (dialogBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dialogBinding");
            dialogBinding = null;
        }

        // Title and message are set even when empty; a null value shows as an empty TextView.
        dialogBinding.txtDialogTitle.setText(builder.getTitle());
        dialogBinding = this.binding;
        if (dialogBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dialogBinding");
            dialogBinding = null;
        }

        dialogBinding.txtDialogMessage.setText(builder.getMessage());
        // A button is shown only when its listener is set and its text is not exactly "". For
        // example, withButton1("", cb) keeps it hidden, withButton1("OK", cb) shows "OK", and a
        // null text is not equal to "", so it shows the button with an empty label.
        if (builder.getButton1Listener() != null && !Intrinsics.areEqual(builder.getButton1Text(), "")) {
            dialogBinding = this.binding;
            if (dialogBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dialogBinding");
                dialogBinding = null;
            }

            View button1 = dialogBinding.txtDialogBtn1;
            Intrinsics.checkNotNullExpressionValue(button1, "txtDialogBtn1");
            // 0 is View.VISIBLE.
            button1.setVisibility(0);
            dialogBinding = this.binding;
            if (dialogBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dialogBinding");
                dialogBinding = null;
            }
            dialogBinding.txtDialogBtn1.setText(builder.getButton1Text());
            dialogBinding = this.binding;
            if (dialogBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dialogBinding");
                dialogBinding = null;
            }
            dialogBinding.txtDialogBtn1.setOnClickListener(it -> setupViews$lambda$2(this, builder, it));
            dialogBinding = this.binding;
            if (dialogBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dialogBinding");
                dialogBinding = null;
            }

            dialogBinding.txtDialogBtn1.setOnFocusChangeListener((view, isFocused) -> setupViews$lambda$3(view, isFocused));
        } else {
            dialogBinding = this.binding;
            if (dialogBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dialogBinding");
                dialogBinding = null;
            }

            View button1 = dialogBinding.txtDialogBtn1;
            Intrinsics.checkNotNullExpressionValue(button1, "txtDialogBtn1");
            // 8 is View.GONE, so a hidden button also takes no layout space.
            button1.setVisibility(8);
        }

        // Checked independently of the first button. With neither button and cancelable false,
        // only an outside dismiss call can close the dialog.
        if (builder.getButton2Listener() != null && !Intrinsics.areEqual(builder.getButton2Text(), "")) {
            dialogBinding = this.binding;
            if (dialogBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dialogBinding");
                dialogBinding = null;
            }

            View button2 = dialogBinding.txtDialogBtn2;
            Intrinsics.checkNotNullExpressionValue(button2, "txtDialogBtn2");
            button2.setVisibility(0);
            dialogBinding = this.binding;
            if (dialogBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dialogBinding");
                dialogBinding = null;
            }
            dialogBinding.txtDialogBtn2.setText(builder.getButton2Text());
            dialogBinding = this.binding;
            if (dialogBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dialogBinding");
                dialogBinding = null;
            }
            dialogBinding.txtDialogBtn2.setOnClickListener(it -> setupViews$lambda$4(this, builder, it));
            dialogBinding = this.binding;
            if (dialogBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dialogBinding");
                dialogBinding = null;
            }
            dialogBinding.txtDialogBtn2.setOnFocusChangeListener((view, isFocused) -> setupViews$lambda$5(view, isFocused));
        } else {
            dialogBinding = this.binding;
            if (dialogBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dialogBinding");
                dialogBinding = null;
            }

            View button2 = dialogBinding.txtDialogBtn2;
            Intrinsics.checkNotNullExpressionValue(button2, "txtDialogBtn2");
            button2.setVisibility(8);
        }

    }

    // Does nothing when the activity is null, finishing or destroyed, or when the dialog is
    // already showing, so a second call does not show it again. shown becomes true only if show()
    // returns without throwing.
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

    // Only delegates to Dialog, so the back key cancels the dialog only when the builder left it
    // cancelable.
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    // Defaults are cancelable true, empty title, message and button texts, and null callbacks. The
    // with methods return this for chaining, and the get and set pairs expose the same fields.
    public static final class ActionDialogBuilder {
        @Nullable
        public Activity activity;
        public boolean cancelable = true;
        @Nullable
        public String message = "";
        @Nullable
        public String title = "";
        @Nullable
        public Function0<Unit> button1Listener;
        @Nullable
        public Function0<Unit> button2Listener;
        @Nullable
        public String button1Text = "";
        @Nullable
        public String button2Text = "";
        @Nullable
        public Function0<Unit> onDismissListener;

        /**
         * Stores the activity, overwriting any earlier setActivity, then builds the dialog, which
         * shows itself. Each call makes a new dialog, and all of them share this builder's later
         * changes to callbacks.
         */
        @NotNull
        public final ActionDialog create(@NotNull Activity activity) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            this.activity = activity;
            return new ActionDialog(this);
        }

        @Nullable
        public final Activity getActivity() {
            return this.activity;
        }

        public final void setActivity(@Nullable Activity activity) {
            this.activity = activity;
        }

        public final boolean isCancelable() {
            return this.cancelable;
        }

        public final void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }

        @Nullable
        public final String getMessage() {
            return this.message;
        }

        public final void setMessage(@Nullable String message) {
            this.message = message;
        }

        @Nullable
        public final String getTitle() {
            return this.title;
        }

        public final void setTitle(@Nullable String title) {
            this.title = title;
        }

        @Nullable
        public final Function0<Unit> getButton1Listener() {
            return this.button1Listener;
        }

        public final void setButton1Listener(@Nullable Function0<Unit> listener) {
            this.button1Listener = listener;
        }

        @Nullable
        public final Function0<Unit> getButton2Listener() {
            return this.button2Listener;
        }

        public final void setButton2Listener(@Nullable Function0<Unit> listener) {
            this.button2Listener = listener;
        }

        @Nullable
        public final String getButton1Text() {
            return this.button1Text;
        }

        public final void setButton1Text(@Nullable String text) {
            this.button1Text = text;
        }

        @Nullable
        public final String getButton2Text() {
            return this.button2Text;
        }

        public final void setButton2Text(@Nullable String text) {
            this.button2Text = text;
        }

        @Nullable
        public final Function0<Unit> getOnDismissListener() {
            return this.onDismissListener;
        }

        public final void setOnDismissListener(@Nullable Function0<Unit> listener) {
            this.onDismissListener = listener;
        }

        @NotNull
        public final ActionDialogBuilder withMessage(@Nullable String text) {
            this.message = text;
            return this;
        }

        /**
         * Registers the callback run on cancel only, not when a button closes the dialog.
         */
        @NotNull
        public final ActionDialogBuilder withOnDismissListener(@NotNull Function0<Unit> onClickListener) {
            Intrinsics.checkNotNullParameter(onClickListener, "onClickListener");
            this.onDismissListener = onClickListener;
            return this;
        }

        @NotNull
        public final ActionDialogBuilder withCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        @NotNull
        public final ActionDialogBuilder withTitle(@Nullable String title) {
            this.title = title;
            return this;
        }

        /**
         * Sets both text and callback. Passing "" as text keeps the button hidden even though a
         * callback is set.
         */
        @NotNull
        public final ActionDialogBuilder withButton1(@Nullable String text, @NotNull Function0<Unit> onClickListener) {
            Intrinsics.checkNotNullParameter(onClickListener, "onClickListener");
            this.button1Text = text;
            this.button1Listener = onClickListener;
            return this;
        }

        @NotNull
        public final ActionDialogBuilder withButton2(@Nullable String text, @NotNull Function0<Unit> onClickListener) {
            Intrinsics.checkNotNullParameter(onClickListener, "onClickListener");
            this.button2Text = text;
            this.button2Listener = onClickListener;
            return this;
        }
    }
}
