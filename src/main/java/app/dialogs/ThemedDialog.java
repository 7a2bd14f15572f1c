/*
 * A plain Dialog built from an activity and a theme resource; PlanDialog shows its content through
 * one.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;

public final class ThemedDialog extends Dialog {
    public ThemedDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
    }
}
