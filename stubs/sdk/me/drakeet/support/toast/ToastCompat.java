/*
 * Stand-in for ToastCompat (me.drakeet.support:toastcompat), which no registry here serves. The real library wraps
 * the platform Toast to survive a window-token crash on Android 7.1; this stand-in hands on to android.widget.Toast.
 */
package me.drakeet.support.toast;

import android.content.Context;
import android.widget.Toast;

public final class ToastCompat {
    private final Toast toast;

    private ToastCompat(Toast toast) {
        this.toast = toast;
    }

    public static ToastCompat makeText(Context context, CharSequence text, int duration) {
        return new ToastCompat(Toast.makeText(context, text, duration));
    }

    public void show() {
        toast.show();
    }
}
