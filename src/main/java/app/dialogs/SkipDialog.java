/*
 * Shows a dialog with a title, an optional primary button and an optional secondary button whose
 * label counts down from ten. When the countdown ends, the dialog runs the secondary action
 * itself. A caller fills a SkipDialogBuilder and calls create(activity). The constructor binds the
 * layout into this dialog and shows it. bindDialog starts an RxJava interval that rewrites the
 * secondary label once a second on the main thread; at tick ten it dismisses the dialog and calls
 * the secondary callback. dismissDialog disposes that subscription whenever it gets past its
 * guards, so a button press stops the countdown before its own callback runs. Cancelling the
 * dialog runs the builder's dismiss callback instead.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import io.reactivex.rxjava3.disposables.Disposable;

import app.ui.binding.SkipDialogBinding;

import com.example.purpleiptv.AppResources;

import io.reactivex.rxjava3.functions.Consumer;

import extensions.LayoutParamsExtKt;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;

import kotlin.text.StringsKt;

import utils.ViewScaler;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * This instance is itself the window on screen. bindDialog sets its content view, window
 * animations and listeners, and showDialog and dismissDialog call show and dismiss on it. The
 * subscription field ties the countdown's lifetime to dismissDialog.
 */
@SourceDebugExtension({"SMAP\nSkipDialog.kt\nKotlin\n*S Kotlin\n*F\n+ 1 SkipDialog.kt\ncom/example/player/dialogs/SkipDialog\n+ 2 View.kt\nandroidx/core/view/ViewKt\n*L\n1#1,171:1\n257#2,2:172\n257#2,2:174\n257#2,2:176\n257#2,2:178\n*S KotlinDebug\n*F\n+ 1 SkipDialog.kt\ncom/example/player/dialogs/SkipDialog\n*L\n43#1:172,2\n53#1:174,2\n56#1:176,2\n66#1:178,2\n*E\n"})
public final class SkipDialog extends Dialog {
    // Taken from the builder in bindDialog. showDialog and dismissDialog check whether it is
    // finishing or destroyed before they act.
    public Activity activity;
    public SkipDialogBinding binding;
    // True after show() returns, and false once dismissDialog gets past its guards.
    public boolean shown;
    // The running countdown. dismissDialog disposes it and then sets it to null, so later
    // dismissals find nothing to dispose.
    public Disposable subscription;
    public final String tag = SkipDialog.class.getSimpleName();

    // Holds the texts, the cancelable flag and three optional callbacks. Strings start empty,
    // cancelable starts true and the callbacks start null. Whether each button is shown depends on
    // whether its click callback is set, not on its label.
    public static final class SkipDialogBuilder {
        public Activity activity;
        public boolean cancelable = true;
        public String message = "";
        public Function0<Unit> onDismiss = null;
        public Function0<Unit> onPrimaryClick = null;
        public Function0<Unit> onSecondaryClick = null;
        public String primaryLabel = "";
        public String secondaryLabel = "";
        public String title = "";

        /**
         * Stores the activity and constructs the dialog, which binds the layout, starts the
         * countdown and shows at once, so the builder must be configured before this call.
         */
        public final SkipDialog create(Activity activity) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            this.activity = activity;
            return new SkipDialog(this);
        }

        public final Activity getActivity() {
            return this.activity;
        }

        public final boolean isCancelable() {
            return this.cancelable;
        }

        public final String getPrimaryLabel() {
            return this.primaryLabel;
        }

        public final String getSecondaryLabel() {
            return this.secondaryLabel;
        }

        public final Function0<Unit> getOnDismiss() {
            return this.onDismiss;
        }

        public final Function0<Unit> getOnSecondaryClick() {
            return this.onSecondaryClick;
        }

        public final Function0<Unit> getOnPrimaryClick() {
            return this.onPrimaryClick;
        }

        public final String getMessage() {
            return this.message;
        }

        public final String getTitle() {
            return this.title;
        }

        public final void setActivity(Activity activity) {
            this.activity = activity;
        }

        /**
         * Runs when the dialog is cancelled, not when dismissDialog closes it. Null is rejected
         * here; setOnDismiss(null) clears it.
         */
        public final SkipDialogBuilder withOnDismiss(Function0<Unit> onClickListener) {
            Intrinsics.checkNotNullParameter(onClickListener, "onClickListener");
            this.onDismiss = onClickListener;
            return this;
        }

        public final SkipDialogBuilder withCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public final void setCancelable$app_mainRelease(boolean z) {
            this.cancelable = z;
        }

        public final SkipDialogBuilder withPrimaryLabel(String primaryLabel) {
            this.primaryLabel = primaryLabel;
            return this;
        }

        public final void setPrimaryLabel(String str) {
            this.primaryLabel = str;
        }

        /**
         * Setting this makes the secondary button visible. It also becomes the action run when the
         * countdown reaches its last tick.
         */
        public final SkipDialogBuilder withOnSecondaryClick(Function0<Unit> onClickListener) {
            Intrinsics.checkNotNullParameter(onClickListener, "onClickListener");
            this.onSecondaryClick = onClickListener;
            return this;
        }

        public final void setSecondaryLabel(String str) {
            this.secondaryLabel = str;
        }

        public final void setOnDismiss(Function0<Unit> function0) {
            this.onDismiss = function0;
        }

        public final void setOnSecondaryClick(Function0<Unit> function0) {
            this.onSecondaryClick = function0;
        }

        public final void setOnPrimaryClick(Function0<Unit> function0) {
            this.onPrimaryClick = function0;
        }

        /**
         * Setting this makes the primary button visible. With no callback, bindDialog hides that
         * button.
         */
        public final SkipDialogBuilder withOnPrimaryClick(Function0<Unit> onClickListener) {
            Intrinsics.checkNotNullParameter(onClickListener, "onClickListener");
            this.onPrimaryClick = onClickListener;
            return this;
        }

        public final void setMessage(String str) {
            this.message = str;
        }

        public final SkipDialogBuilder withTitle(String title) {
            this.title = title;
            return this;
        }

        public final void setTitle(String str) {
            this.title = str;
        }
    }

    // bindDialog must finish before showDialog, because showDialog reads the activity field that
    // bindDialog sets. As a result the countdown starts just before the dialog appears.
    public SkipDialog(SkipDialogBuilder builder) {
        super(checkedActivity(builder), AppResources.ThemeIds.DIALOG_THEME);
        bindDialog(builder);
        showDialog();
    }

    // Validates the builder before the superclass constructor runs
    private static final Activity checkedActivity(SkipDialogBuilder builder) {
        Intrinsics.checkNotNullParameter(builder, "builder");
        Activity activity2 = builder.getActivity();
        Intrinsics.checkNotNull(activity2);
        return activity2;
    }

    // Returns without dismissing, and without disposing the countdown, when the activity is
    // finishing or destroyed or the dialog is not showing.
    public final void dismissDialog() {
        Activity activity2 = this.activity;
        Intrinsics.checkNotNull(activity2);
        if (activity2.isFinishing()) {
            return;
        }
        Activity activity3 = this.activity;
        Intrinsics.checkNotNull(activity3);
        if (activity3.isDestroyed() || !isShowing()) {
            return;
        }
        // The countdown is disposed before dismiss, so no further tick can write to or re-dismiss
        // a closed dialog. Exceptions are printed and swallowed.
        try {
            this.shown = false;
            Disposable disposable = this.subscription;
            if (disposable != null) {
                disposable.dispose();
            }
            this.subscription = null;
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Registered as the cancel listener, so it runs on a cancel, such as the back key while
    // cancelable, but not on a plain dismiss. With no onDismiss callback it does nothing.
    public static final void onDialogCancel(SkipDialogBuilder builder, DialogInterface it) {
        if (builder.getOnDismiss() != null) {
            Function0<Unit> onDismiss = builder.getOnDismiss();
            Intrinsics.checkNotNull(onDismiss);
            onDismiss.invoke();
        }
    }

    // Configures this dialog from the builder and starts the countdown. It is called once, from
    // the constructor; each call starts a new interval and overwrites subscription.
    public final void bindDialog(SkipDialogBuilder builder) {
        this.activity = builder.getActivity();
        // Inflated without a parent; setContentView below attaches the root view to this dialog's
        // window.
        ViewDataBinding viewDataBindingInflate = DataBindingUtil.inflate(LayoutInflater.from(this.activity), AppResources.LayoutIds.SKIP_DIALOG, null, false);
        Intrinsics.checkNotNullExpressionValue(viewDataBindingInflate, "inflate(...)");
        this.binding = (SkipDialogBinding) viewDataBindingInflate;
        setOnCancelListener(dialogInterface -> SkipDialog.onDialogCancel(builder, dialogInterface));
        SkipDialogBinding skipDialogBinding = this.binding;
        if (skipDialogBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dialogBinding");
            skipDialogBinding = null;
        }
        setContentView(skipDialogBinding.getRoot());
        // With cancelable false, the back key no longer cancels, so onDismiss cannot be reached
        // that way.
        setCancelable(builder.isCancelable());
        // getWindow may return null, in which case the default animations stay. Otherwise the
        // attributes object is edited in place before the dialog is shown.
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window != null ? window.getAttributes() : null;
        if (attributes != null) {
            attributes.windowAnimations = AppResources.ThemeIds.WINDOW_ANIMATIONS;
        }
        SkipDialogBinding skipDialogBinding2 = this.binding;
        if (skipDialogBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dialogBinding");
            skipDialogBinding2 = null;
        }
        skipDialogBinding2.txtDialogTitle.setText(builder.getTitle());
        // 0 is View.VISIBLE and 8 below is View.GONE, so the primary button takes space in the
        // layout only when a primary callback exists.
        if (builder.getOnPrimaryClick() != null) {
            SkipDialogBinding skipDialogBinding3 = this.binding;
            if (skipDialogBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dialogBinding");
                skipDialogBinding3 = null;
            }
            View viewTxtDialogBtn1 = skipDialogBinding3.txtDialogBtn1;
            Intrinsics.checkNotNullExpressionValue(viewTxtDialogBtn1, "txtDialogBtn1");
            viewTxtDialogBtn1.setVisibility(0);
            SkipDialogBinding skipDialogBinding4 = this.binding;
            if (skipDialogBinding4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dialogBinding");
                skipDialogBinding4 = null;
            }
            TextView txtDialogBtn1 = skipDialogBinding4.txtDialogBtn1;
            Intrinsics.checkNotNullExpressionValue(txtDialogBtn1, "txtDialogBtn1");
            LayoutParamsExtKt.setTextPadding(txtDialogBtn1, 8, 16);
            SkipDialogBinding skipDialogBinding5 = this.binding;
            if (skipDialogBinding5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dialogBinding");
                skipDialogBinding5 = null;
            }
            skipDialogBinding5.txtDialogBtn1.setOnClickListener(view -> SkipDialog.onPrimaryButtonClick(this, builder, view));
            SkipDialogBinding skipDialogBinding6 = this.binding;
            if (skipDialogBinding6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dialogBinding");
                skipDialogBinding6 = null;
            }
            // A focused button grows to 1.1 times its size and returns to 1.0 when focus leaves,
            // which marks the focused button during key navigation.
            skipDialogBinding6.txtDialogBtn1.setOnFocusChangeListener((view, z) -> SkipDialog.onPrimaryButtonFocus(view, z));
        } else {
            SkipDialogBinding skipDialogBinding7 = this.binding;
            if (skipDialogBinding7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dialogBinding");
                skipDialogBinding7 = null;
            }
            View viewTxtDialogBtn12 = skipDialogBinding7.txtDialogBtn1;
            Intrinsics.checkNotNullExpressionValue(viewTxtDialogBtn12, "txtDialogBtn1");
            viewTxtDialogBtn12.setVisibility(8);
        }
        // The same rule applies to the secondary button: it is visible only with a secondary
        // callback. The countdown below runs either way.
        if (builder.getOnSecondaryClick() != null) {
            SkipDialogBinding skipDialogBinding8 = this.binding;
            if (skipDialogBinding8 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dialogBinding");
                skipDialogBinding8 = null;
            }
            View viewTxtDialogBtn2 = skipDialogBinding8.txtDialogBtn2;
            Intrinsics.checkNotNullExpressionValue(viewTxtDialogBtn2, "txtDialogBtn2");
            viewTxtDialogBtn2.setVisibility(0);
            SkipDialogBinding skipDialogBinding9 = this.binding;
            if (skipDialogBinding9 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dialogBinding");
                skipDialogBinding9 = null;
            }
            TextView txtDialogBtn2 = skipDialogBinding9.txtDialogBtn2;
            Intrinsics.checkNotNullExpressionValue(txtDialogBtn2, "txtDialogBtn2");
            LayoutParamsExtKt.setTextPadding(txtDialogBtn2, 8, 16);
            SkipDialogBinding skipDialogBinding10 = this.binding;
            if (skipDialogBinding10 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dialogBinding");
                skipDialogBinding10 = null;
            }
            TextView textView = skipDialogBinding10.txtDialogBtn2;
            // Reads resources through the activity field set at the top of this method. If the
            // activity or the string is null, the label is set to null.
            Activity activity2 = this.activity;
            Resources resources = activity2 != null ? activity2.getResources() : null;
            String string = resources != null ? resources.getString(AppResources.StringIds.SKIP_LABEL) : null;
            // The initial label replaces the "##" placeholder with 10. The first tick, one second
            // later, writes 10 again.
            textView.setText(string != null ? StringsKt.replace(string, "##", "10", false) : null);
            SkipDialogBinding skipDialogBinding11 = this.binding;
            if (skipDialogBinding11 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dialogBinding");
                skipDialogBinding11 = null;
            }
            skipDialogBinding11.txtDialogBtn2.setOnClickListener(view -> SkipDialog.onSecondaryButtonClick(this, builder, view));
            SkipDialogBinding skipDialogBinding12 = this.binding;
            if (skipDialogBinding12 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dialogBinding");
                skipDialogBinding12 = null;
            }
            skipDialogBinding12.txtDialogBtn2.setOnFocusChangeListener((view, z) -> SkipDialog.onSecondaryButtonFocus(view, z));
        } else {
            SkipDialogBinding skipDialogBinding13 = this.binding;
            if (skipDialogBinding13 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dialogBinding");
                skipDialogBinding13 = null;
            }
            View viewTxtDialogBtn22 = skipDialogBinding13.txtDialogBtn2;
            Intrinsics.checkNotNullExpressionValue(viewTxtDialogBtn22, "txtDialogBtn2");
            viewTxtDialogBtn22.setVisibility(8);
        }
        // Ticks every second: counts down on the second button and triggers it after ten ticks
        this.subscription = Observable.interval(1L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            // interval emits 0 after one second, then 1, 2 and so on, and observeOn delivers each
            // value on the Android main thread, where the view updates must run. Trace: tick 0
            // shows 10, tick 1 shows 9, tick 9 shows 1, and tick 10, about eleven seconds after
            // binding, takes the branch that closes the dialog.
            @Override
            public void accept(Long it) {
                Intrinsics.checkNotNullParameter(it, "it");
                // This branch runs even without a secondary callback, so the dialog still closes
                // itself at this tick. When dismissDialog gets past its guards, it disposes the
                // subscription and no later tick arrives.
                if (it.longValue() == 10L) {
                    SkipDialog.this.dismissDialog();
                    // The callback is invoked even when dismissDialog returned early because the
                    // activity was finishing or destroyed.
                    if (builder.getOnSecondaryClick() != null) {
                        Function0<Unit> onSecondaryClick = builder.getOnSecondaryClick();
                        Intrinsics.checkNotNull(onSecondaryClick);
                        onSecondaryClick.invoke();
                    }
                } else {
                    SkipDialogBinding skipDialogBinding14 = SkipDialog.this.binding;
                    String label = null;
                    if (skipDialogBinding14 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("dialogBinding");
                        skipDialogBinding14 = null;
                    }
                    TextView secondaryButton = skipDialogBinding14.txtDialogBtn2;
                    Context context = SkipDialog.this.activity;
                    if (context != null) {
                        Resources resources1 = context.getResources();
                        if (resources1 != null) {
                            String string1 = resources1.getString(AppResources.StringIds.SKIP_LABEL);
                            if (string1 != null) {
                                // The shown count is 10 minus the tick value; for example, tick 3
                                // writes 7 into the "##" placeholder.
                                label = StringsKt.replace(string1, "##", String.valueOf(10L - it.longValue()), false);
                            }
                        }
                    }
                    secondaryButton.setText(label);
                }
            }
        });
    }

    // Dismisses first, which disposes the countdown, so the automatic secondary action cannot fire
    // after a primary press. It then runs the primary callback if one is set.
    public static final void onPrimaryButtonClick(SkipDialog dialog, SkipDialogBuilder builder, View it) {
        dialog.dismissDialog();
        if (builder.getOnPrimaryClick() != null) {
            Function0<Unit> onPrimaryClick = builder.getOnPrimaryClick();
            Intrinsics.checkNotNull(onPrimaryClick);
            onPrimaryClick.invoke();
        }
    }

    // Scales up on focus gain and back to normal size on loss; ViewScaler does the scaling.
    public static final void onPrimaryButtonFocus(View v, boolean hasFocus) {
        if (hasFocus) {
            ViewScaler.scale(v, 1.1f);
        } else {
            ViewScaler.scale(v, 1.0f);
        }
    }

    // Follows the same order as a primary press: dismissDialog stops the countdown before the
    // secondary callback runs, so the countdown does not run that callback a second time.
    public static final void onSecondaryButtonClick(SkipDialog dialog, SkipDialogBuilder builder, View it) {
        dialog.dismissDialog();
        if (builder.getOnSecondaryClick() != null) {
            Function0<Unit> onSecondaryClick = builder.getOnSecondaryClick();
            Intrinsics.checkNotNull(onSecondaryClick);
            onSecondaryClick.invoke();
        }
    }

    // Uses the same scaling as the primary button, so both buttons react to focus alike.
    public static final void onSecondaryButtonFocus(View v, boolean hasFocus) {
        if (hasFocus) {
            ViewScaler.scale(v, 1.1f);
        } else {
            ViewScaler.scale(v, 1.0f);
        }
    }

    // Shows only when the activity is set, not finishing and not destroyed, and the dialog is not
    // already showing. shown becomes true only if show() returns without an exception.
    public final void showDialog() {
        if (this.activity != null) {
            Activity activity2 = this.activity;
            Intrinsics.checkNotNull(activity2);
            if (activity2.isFinishing()) {
                return;
            }
            Activity activity3 = this.activity;
            Intrinsics.checkNotNull(activity3);
            if (activity3.isDestroyed() || isShowing()) {
                return;
            }
            try {
                show();
                this.shown = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Keeps the default back handling, which cancels the dialog when it is cancelable and so
    // reaches onDialogCancel.
    @Override // android.app.Dialog
    public void onBackPressed() {
        super.onBackPressed();
    }
}
