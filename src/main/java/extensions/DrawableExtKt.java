package extensions;

import android.content.Context;
import android.graphics.drawable.Drawable;

import fw.l_2;

import mq.l0_2;

import u4.d_2;

import x1.i_2;

public final class DrawableExtKt {
    @l_2
    public static final Drawable loadDrawable(@l_2 d_2 receiver, @l_2 Context context, int i) {
        l0_2.p(receiver, "<this>");
        l0_2.p(context, "context");
        Drawable drawable = i_2.g(context.getResources(), i, null);
        l0_2.m(drawable);
        return drawable;
    }
}
