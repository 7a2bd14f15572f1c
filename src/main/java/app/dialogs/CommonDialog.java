/*
 * Builds and shows a message dialog with up to two action buttons and a close icon over an
 * activity, configured through a nested builder. The builder collects the activity, title,
 * message, button texts, listeners and flags. create stores the activity and hands the builder to
 * the constructor, which calls setupContent and then showSafely, so the dialog appears as soon as
 * it is built. setupContent inflates the layout, copies every builder setting onto the views, and
 * wires the clicks to dismissSafely followed by the matching listener. The show and dismiss paths
 * both check that the activity is neither finishing nor destroyed, and both record the result in
 * showingInternally.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ui.binding.CommonDialogBinding;

import utils.ViewScaler;

import com.example.purpleiptv.AppResources;

import java.util.Objects;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.SourceDebugExtension;

import org.jetbrains.annotations.NotNull;

import org.jetbrains.annotations.Nullable;

@SourceDebugExtension({"SMAP\nCommonDialog.kt\nKotlin\n*S Kotlin\n*F\n+ 1 CommonDialog.kt\ncom/alletec/player/dialogs/CommonDialog\n+ 2 View.kt\nandroidx/core/view/ViewKt\n+ 3 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,201:1\n257#2,2:202\n257#2,2:204\n257#2,2:206\n257#2,2:208\n257#2,2:210\n1#3:212\n*S KotlinDebug\n*F\n+ 1 CommonDialog.kt\ncom/alletec/player/dialogs/CommonDialog\n*L\n51#1:202,2\n55#1:204,2\n69#1:206,2\n72#1:208,2\n84#1:210,2\n*E\n"})
public final class CommonDialog extends Dialog {
    // Simple name of this class, computed once per instance.
    @NotNull
    public final String tag = CommonDialog.class.getSimpleName();
    // Activity the dialog is shown over, copied from the builder in setupContent. showSafely skips
    // work while it is null or dead, but dismissSafely throws if it is still null.
    @Nullable
    public Activity activity;
    // Set true just before show in showSafely and false just before dismiss in dismissSafely; no
    // other code here writes it.
    public boolean showingInternally;
    // Assigned once in setupContent. Every later access checks it and throws if it was never set,
    // so setupContent must run before anything touches the views.
    public CommonDialogBinding binding;

    // The builder's activity must be non-null, otherwise requireNonNull throws before the base
    // Dialog exists; create always sets it. Setup runs before showSafely, so the animation and
    // content are in place when the dialog first appears.
    public CommonDialog(@NotNull Builder builder) {
        super(Objects.requireNonNull(Objects.requireNonNull(builder, "builder").getActivity()), AppResources.DialogStyles.THEME);
        setupContent(builder);
        showSafely();
    }

    // Dismisses only while the activity is alive and the dialog is showing, so a second call, or a
    // call after the activity has finished, does nothing. The activity must have been set, because
    // the null checks throw rather than skip. Exceptions from dismiss are printed and swallowed.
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
                        // Cleared before dismiss, so the flag already reads false even if dismiss
                        // throws.
                        this.showingInternally = false;
                        dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    // Applies the builder to the views in a fixed order: window animation, content view, cancel
    // behavior, title and message, close icon, the two action buttons, then the close click. It is
    // called once, from the constructor, before the dialog is shown.
    public final void setupContent(Builder builder) {
        this.activity = builder.getActivity();
        LayoutInflater inflater = LayoutInflater.from(this.activity);
        // Inflated with no parent and without attaching; the root becomes the dialog content a few
        // steps later.
        ViewDataBinding inflate = DataBindingUtil.inflate(inflater, AppResources.LayoutIds.DIALOG_COMMON, null, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        this.binding = (CommonDialogBinding) inflate;
        // The animation style is set on the window before show, so it applies from the first
        // appearance; with no window this step is skipped.
        if (getWindow() != null) {
            Window window = getWindow();
            Intrinsics.checkNotNull(window);
            Window window2 = window;
            WindowManager.LayoutParams attr = window2.getAttributes();
            if (attr != null) {
                attr.windowAnimations = AppResources.DialogStyles.ANIMATION;
            }
        }
        CommonDialogBinding commonDialogBinding = this.binding;
        if (commonDialogBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dialogBinding");
            commonDialogBinding = null;
        } // end if
        setContentView(commonDialogBinding.getRoot());
        // When the builder's cancelable is false, the back key no longer cancels the dialog.
        setCancelable(builder.isCancelable());
        // Runs only when the dialog is cancelled, not on a plain dismiss, so button and close
        // clicks, which go through dismissSafely, never reach the cancel listener.
        setOnCancelListener((v) -> {
            if (builder.getCancelListener() != null) {
                var temp = builder.getCancelListener();
                Intrinsics.checkNotNull(temp);
                temp.invoke();
            }
        });
        CommonDialogBinding commonDialogBinding2 = this.binding;
        if (commonDialogBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dialogBinding");
            commonDialogBinding2 = null;
        } // end if
        commonDialogBinding2.txtTitle.setText(builder.getTitle());
        CommonDialogBinding commonDialogBinding3 = this.binding;
        if (commonDialogBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dialogBinding");
            commonDialogBinding3 = null;
        } // end if
        commonDialogBinding3.txtMessage.setText(builder.getMessage());
        // Only the visible case is set; with the flag false the close icon keeps whatever
        // visibility the layout gives it.
        if (builder.isCloseButtonVisible()) {
            CommonDialogBinding commonDialogBinding4 = this.binding;
            if (commonDialogBinding4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dialogBinding");
                commonDialogBinding4 = null;
            } // end if
            View view = commonDialogBinding4.imgClose;
            Intrinsics.checkNotNullExpressionValue(view, "imgClose");
            View shownView = view;
            // 0 is View.VISIBLE.
            shownView.setVisibility(0);
        } // end if
        // A button is shown only when its text is neither null nor empty. The builder defaults to
        // an empty string, so the button stays hidden until text is supplied. For example,
        // withButton1("OK", listener) shows it labelled OK, while withButton1("", listener) hides
        // it and that listener can never run.
        if (builder.getButton1Text() != null && !Intrinsics.areEqual(builder.getButton1Text(), "")) {
            CommonDialogBinding commonDialogBinding5 = this.binding;
            if (commonDialogBinding5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dialogBinding");
                commonDialogBinding5 = null;
            } // end if
            View view = commonDialogBinding5.txtDialogBtn1;
            Intrinsics.checkNotNullExpressionValue(view, "txtDialogBtn1");
            View shownView = view;
            shownView.setVisibility(0);
            CommonDialogBinding commonDialogBinding6 = this.binding;
            if (commonDialogBinding6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dialogBinding");
                commonDialogBinding6 = null;
            } // end if
            commonDialogBinding6.txtDialogBtn1.setText(builder.getButton1Text());
            CommonDialogBinding commonDialogBinding7 = this.binding;
            if (commonDialogBinding7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dialogBinding");
                commonDialogBinding7 = null;
            } // end if
            // The button dismisses first only when dismissOnButton1 is true, the default. With it
            // false, the dialog stays up and the listener runs while it is still showing. A null
            // listener is skipped.
            commonDialogBinding7.txtDialogBtn1.setOnClickListener((v) -> {
                if (builder.isDismissOnButton1()) {
                    CommonDialog.this.dismissSafely();
                } // end if
                if (builder.getButton1Listener() != null) {
                    var temp = builder.getButton1Listener();
                    Intrinsics.checkNotNull(temp);
                    temp.invoke();
                } // end if
            });
            CommonDialogBinding commonDialogBinding8 = this.binding;
            if (commonDialogBinding8 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dialogBinding");
                commonDialogBinding8 = null;
            } // end if
            // Passes 1.1 to ViewScaler when the button gains focus and 1.0 when it loses focus.
            commonDialogBinding8.txtDialogBtn1.setOnFocusChangeListener((v, hasFocus) -> {
                View focusedView = v;
                float temp = hasFocus ? 1.1F : 1.0F;
                ViewScaler.scale(focusedView, temp);
            });
        } else {
            CommonDialogBinding commonDialogBinding9 = this.binding;
            if (commonDialogBinding9 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dialogBinding");
                commonDialogBinding9 = null;
            } // end if
            View view = commonDialogBinding9.txtDialogBtn1;
            Intrinsics.checkNotNullExpressionValue(view, "txtDialogBtn1");
            View hiddenView = view;
            // 8 is View.GONE, so a hidden button takes no space in the layout.
            hiddenView.setVisibility(8);
        } // end if
        // Same rule as the first button: null or empty text hides the second one.
        if (builder.getButton2Text() != null && !Intrinsics.areEqual(builder.getButton2Text(), "")) {
            CommonDialogBinding commonDialogBinding10 = this.binding;
            if (commonDialogBinding10 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dialogBinding");
                commonDialogBinding10 = null;
            } // end if
            View view = commonDialogBinding10.txtDialogBtn2;
            Intrinsics.checkNotNullExpressionValue(view, "txtDialogBtn2");
            View shownView = view;
            shownView.setVisibility(0);
            CommonDialogBinding commonDialogBinding11 = this.binding;
            if (commonDialogBinding11 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dialogBinding");
                commonDialogBinding11 = null;
            } // end if
            commonDialogBinding11.txtDialogBtn2.setText(builder.getButton2Text());
            CommonDialogBinding commonDialogBinding12 = this.binding;
            if (commonDialogBinding12 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dialogBinding");
                commonDialogBinding12 = null;
            } // end if
            // Unlike the first button, this one always dismisses before calling its listener.
            commonDialogBinding12.txtDialogBtn2.setOnClickListener((v) -> {
                CommonDialog.this.dismissSafely();
                if (builder.getButton2Listener() != null) {
                    var temp = builder.getButton2Listener();
                    Intrinsics.checkNotNull(temp);
                    temp.invoke();
                } // end if
            });
            CommonDialogBinding commonDialogBinding13 = this.binding;
            if (commonDialogBinding13 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dialogBinding");
                commonDialogBinding13 = null;
            } // end if
            commonDialogBinding13.txtDialogBtn2.setOnFocusChangeListener((v, hasFocus) -> {
                View focusedView = v;
                float temp = hasFocus ? 1.1F : 1.0F;
                ViewScaler.scale(focusedView, temp);
            });
        } else {
            CommonDialogBinding commonDialogBinding14 = this.binding;
            if (commonDialogBinding14 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dialogBinding");
                commonDialogBinding14 = null;
            } // end if
            View view = commonDialogBinding14.txtDialogBtn2;
            Intrinsics.checkNotNullExpressionValue(view, "txtDialogBtn2");
            View hiddenView = view;
            hiddenView.setVisibility(8);
        } // end if
        CommonDialogBinding commonDialogBinding15 = this.binding;
        if (commonDialogBinding15 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dialogBinding");
            commonDialogBinding15 = null;
        } // end if
        // The close click is wired even when the close icon was not made visible here; it
        // dismisses, then calls the close listener if one was set.
        commonDialogBinding15.imgClose.setOnClickListener((v) -> {
            CommonDialog.this.dismissSafely();
            var temp = builder.getCloseListener();
            if (temp != null) {
                temp.invoke();
            }
        });
    }

    // Shows the dialog only when an activity is set, it is neither finishing nor destroyed, and
    // the dialog is not already showing; otherwise it does nothing, so repeated calls have no
    // effect. Exceptions from show are printed and swallowed.
    public final void showSafely() {
        // Keep the window non-focusable (flag 8) while showing, then restore focusability
        if (getWindow() != null) {
            Window window = getWindow();
            Intrinsics.checkNotNull(window);
            Window temp = window;
            // With mask 8, setFlags(8, 8) sets just that bit and leaves every other window flag
            // unchanged.
            temp.setFlags(8, 8);
        } // end if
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
                            // Set before show, so it reads true even if show throws.
                            this.showingInternally = true;
                            show();
                            // Focusability is restored only after show returns; if show throws,
                            // the bit stays set on the window.
                            if (getWindow() != null) {
                                Window it = getWindow();
                                Intrinsics.checkNotNull(it);
                                it.clearFlags(8);
                            } // end if
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    // Collects the dialog's content and callbacks. Each setting has a plain setter, and most also
    // have a with-method that returns this for chaining. create is the final call that builds and
    // shows the dialog.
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
         * Defaults to true and is passed to setCancelable in setupContent.
         */
        public boolean cancelable = true;

        public final boolean isCancelable() {
            return this.cancelable;
        }

        public final void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }

        @NotNull
        public final Builder withCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Called when the dialog is cancelled, not when a button or the close icon dismisses it.
         */
        @Nullable
        public Function0<Unit> cancelListener;

        @Nullable
        public final Function0<Unit> getCancelListener() {
            return this.cancelListener;
        }

        public final void setCancelListener(@Nullable Function0<Unit> cancelListener) {
            this.cancelListener = cancelListener;
        }

        /**
         * Rejects null; the check's message names the parameter onClickListener.
         */
        @NotNull
        public final Builder withCancelListener(@NotNull Function0<Unit> onClickCancel) {
            Intrinsics.checkNotNullParameter(onClickCancel, "onClickListener");
            this.cancelListener = onClickCancel;
            return this;
        }

        /**
         * Empty by default; null is accepted and passed straight to the message view.
         */
        @Nullable
        public String message = "";

        @Nullable
        public final String getMessage() {
            return this.message;
        }

        public final void setMessage(@Nullable String message) {
            this.message = message;
        }

        @NotNull
        public final Builder withMessage(@Nullable String message) {
            this.message = message;
            return this;
        }

        @Nullable
        public String title = "";

        @Nullable
        public final String getTitle() {
            return this.title;
        }

        public final void setTitle(@Nullable String title) {
            this.title = title;
        }

        @NotNull
        public final Builder withTitle(@Nullable String title) {
            this.title = title;
            return this;
        }

        /**
         * The empty default keeps the first button hidden unless text is given.
         */
        @Nullable
        public String button1Text = "";

        @Nullable
        public final String getButton1Text() {
            return this.button1Text;
        }

        public final void setButton1Text(@Nullable String button1Text) {
            this.button1Text = button1Text;
        }

        @Nullable
        public String button2Text = "";

        @Nullable
        public final String getButton2Text() {
            return this.button2Text;
        }

        public final void setButton2Text(@Nullable String button2Text) {
            this.button2Text = button2Text;
        }

        /**
         * True by default, so the first button closes the dialog before its listener runs.
         */
        public boolean dismissOnButton1 = true;

        public final boolean isDismissOnButton1() {
            return this.dismissOnButton1;
        }

        public final void setDismissOnButton1(boolean dismissOnButton1) {
            this.dismissOnButton1 = dismissOnButton1;
        }

        @NotNull
        public final Builder withDismissOnButton1(boolean isDismiss) {
            this.dismissOnButton1 = isDismiss;
            return this;
        }

        /**
         * Invoked after a click on the close icon has dismissed the dialog.
         */
        @Nullable
        public Function0<Unit> closeListener;

        @Nullable
        public final Function0<Unit> getCloseListener() {
            return this.closeListener;
        }

        public final void setCloseListener(@Nullable Function0<Unit> closeListener) {
            this.closeListener = closeListener;
        }

        @NotNull
        public final Builder withCloseListener(@NotNull Function0<Unit> onClickListener) {
            Intrinsics.checkNotNullParameter(onClickListener, "onClickListener");
            this.closeListener = onClickListener;
            return this;
        }

        @Nullable
        public Function0<Unit> button1Listener;

        @Nullable
        public final Function0<Unit> getButton1Listener() {
            return this.button1Listener;
        }

        public final void setButton1Listener(@Nullable Function0<Unit> button1Listener) {
            this.button1Listener = button1Listener;
        }

        @Nullable
        public Function0<Unit> button2Listener;

        @Nullable
        public final Function0<Unit> getButton2Listener() {
            return this.button2Listener;
        }

        public final void setButton2Listener(@Nullable Function0<Unit> button2Listener) {
            this.button2Listener = button2Listener;
        }

        /**
         * Sets label and listener together; a null or empty label still hides the button, so the
         * listener then never fires.
         */
        @NotNull
        public final Builder withButton1(@Nullable String buttonTxt, @NotNull Function0<Unit> onClickListener) {
            Intrinsics.checkNotNullParameter(onClickListener, "onClickListener");
            this.button1Text = buttonTxt;
            this.button1Listener = onClickListener;
            return this;
        }

        /**
         * Same as withButton1 for the second button, which always dismisses on click.
         */
        @NotNull
        public final Builder withButton2(@Nullable String buttonTxt, @NotNull Function0<Unit> onClickListener) {
            Intrinsics.checkNotNullParameter(onClickListener, "onClickListener");
            this.button2Text = buttonTxt;
            this.button2Listener = onClickListener;
            return this;
        }

        /**
         * False by default; while false, setupContent leaves the close icon's visibility
         * untouched.
         */
        public boolean closeButtonVisible;

        public final boolean isCloseButtonVisible() {
            return this.closeButtonVisible;
        }

        public final void setCloseButtonVisible(boolean closeButtonVisible) {
            this.closeButtonVisible = closeButtonVisible;
        }

        @NotNull
        public final Builder withCloseButtonVisible(boolean visible) {
            this.closeButtonVisible = visible;
            return this;
        }

        /**
         * Stores the activity and constructs the dialog, which shows itself immediately, so the
         * returned dialog is already on screen if the activity is alive.
         */
        @NotNull
        public final CommonDialog create(@NotNull Activity activity) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            this.activity = activity;
            return new CommonDialog(this);
        }

        /**
         * Sets the same defaults as the field initializers; closeButtonVisible keeps its default
         * of false.
         */
        public Builder() {
            this.activity = null;
            this.cancelable = true;
            this.cancelListener = null;
            this.message = "";
            this.title = "";
            this.button1Text = "";
            this.button2Text = "";
            this.dismissOnButton1 = true;
            this.closeListener = null;
            this.button1Listener = null;
            this.button2Listener = null;
        }

        // Uses false for visible when bit 0 of mask is set
        public static Builder withCloseButtonVisibleDefault(Builder builder, boolean visible, int mask, Object marker) {
            if ((mask & 1) != 0) {
                visible = false;
            }
            // For example, mask 1 with visible true calls withCloseButtonVisible(false), while
            // mask 0 passes visible through unchanged.
            return builder.withCloseButtonVisible(visible);
        }
    }
}
