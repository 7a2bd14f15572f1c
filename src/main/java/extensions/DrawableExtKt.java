/*
 * Loads a drawable resource through ResourcesCompat and returns it as non-null, failing when the
 * lookup yields null.
 */
package extensions;

import android.content.Context;
import android.graphics.drawable.Drawable;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

import u4.d_2;

import androidx.core.content.res.ResourcesCompat;

public final class DrawableExtKt {
    @NotNull
    public static final Drawable loadDrawable(@NotNull d_2 receiver, @NotNull Context context, int i) {
        Intrinsics.checkNotNullParameter(receiver, "<this>");
        Intrinsics.checkNotNullParameter(context, "context");
        // The null theme means theme attributes inside the drawable are not resolved.
        Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), i, null);
        Intrinsics.checkNotNull(drawable);
        return drawable;
    }
}
