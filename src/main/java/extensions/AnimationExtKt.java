/*
 * Slides a View in or out with its ViewPropertyAnimator, pairing a translation along one axis with
 * a fade, and runs a callback when the animation ends. Slide-ins set an off-screen start offset
 * and make the view visible, then animate to translation 0 and alpha 1. Slide-outs animate to one
 * width or height away at alpha 0, then mark the view INVISIBLE. Apart from slideInFromLeft, each
 * helper returns without animating or calling back when the view is already visible (slide-ins) or
 * not visible (slide-outs).
 */
package extensions;

import android.view.View;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;

@SourceDebugExtension("SMAP\nAnimationExt.kt\nKotlin\n*S Kotlin\n*F\n+ 1 AnimationExt.kt\ncom/alletec/player/extensions/AnimationExtKt\n+ 2 View.kt\nandroidx/core/view/ViewKt\n*L\n1#1,67:1\n255#2:68\n257#2,2:69\n255#2:71\n255#2:72\n257#2,2:73\n255#2:75\n257#2,2:76\n255#2:78\n278#2,2:79\n278#2,2:81\n278#2,2:83\n*S KotlinDebug\n*F\n+ 1 AnimationExt.kt\ncom/alletec/player/extensions/AnimationExtKt\n*L\n8#1:68\n10#1:69,2\n19#1:71\n29#1:72\n31#1:73,2\n40#1:75\n51#1:76,2\n60#1:78\n23#1:79,2\n44#1:81,2\n64#1:83,2\n*E\n")
public final class AnimationExtKt {

    /**
     * There is no visibility guard, so calling this on a shown view jumps it back to -width and
     * replays the slide. Alpha is not reset first, so a fully opaque view only slides, and a width
     * of 0 before layout gives no visible motion.
     */
    public static final void slideInFromLeft(@NotNull View view, @NotNull final Function0<Unit> animationEnd) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Intrinsics.checkNotNullParameter(animationEnd, "animationEnd");
        view.setTranslationX(-view.getWidth());
        view.setVisibility(0);
        view.animate().translationX(0.0f).alpha(1.0f).setDuration(400L).withEndAction(new Runnable() {
            @Override
            public final void run() {
                animationEnd.invoke();
            }
        });
    }

    public static final void slideInFromRight(@NotNull View view, @NotNull final Function0<Unit> animationEnd) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Intrinsics.checkNotNullParameter(animationEnd, "animationEnd");
        // Returns early when the view is already VISIBLE (0), so a shown panel is not restarted.
        // In that case animationEnd is never invoked.
        if (view.getVisibility() == 0) {
            return;
        }
        view.setTranslationX(view.getWidth());
        view.setVisibility(0);
        view.animate().translationX(0.0f).alpha(1.0f).setDuration(400L).withEndAction(new Runnable() {
            @Override
            public final void run() {
                animationEnd.invoke();
            }
        });
    }

    public static final void slideInUp(@NotNull View view, @NotNull final Function0<Unit> animationEnd) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Intrinsics.checkNotNullParameter(animationEnd, "animationEnd");
        if (view.getVisibility() == 0) {
            return;
        }
        // Starts one full height below its resting place and rises over 300 ms. Nothing moves if
        // the height is still 0.
        view.setTranslationY(view.getHeight());
        view.setVisibility(0);
        view.animate().translationY(0.0f).alpha(1.0f).setDuration(300L).withEndAction(new Runnable() {
            @Override
            public final void run() {
                animationEnd.invoke();
            }
        });
    }

    public static final void slideOutDown(@NotNull final View view, @NotNull final Function0<Unit> animationEnd) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Intrinsics.checkNotNullParameter(animationEnd, "animationEnd");
        // Only a VISIBLE view animates. Otherwise animationEnd never runs, so a flow that waits
        // for it stalls.
        if (view.getVisibility() == 0) {
            view.animate().translationY(view.getHeight()).alpha(0.0f).setDuration(200L).withEndAction(new Runnable() {
                @Override
                public final void run() {
                    // INVISIBLE (4) keeps the view's layout space. Translation and alpha stay at
                    // their end values until a slide-in resets the start offset.
                    view.setVisibility(4);
                    animationEnd.invoke();
                }
            });
        }
    }

    public static final void slideOutLeft(@NotNull final View view, @NotNull final Function0<Unit> animationEnd) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Intrinsics.checkNotNullParameter(animationEnd, "animationEnd");
        if (view.getVisibility() == 0) {
            // Moves left by the view's own width over 300 ms, while slideOutRight and slideOutDown
            // take 200 ms.
            view.animate().translationX(-view.getWidth()).alpha(0.0f).setDuration(300L).withEndAction(new Runnable() {
                @Override
                public final void run() {
                    view.setVisibility(4);
                    animationEnd.invoke();
                }
            });
        }
    }

    public static final void slideOutRight(@NotNull final View view, @NotNull final Function0<Unit> animationEnd) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Intrinsics.checkNotNullParameter(animationEnd, "animationEnd");
        if (view.getVisibility() == 0) {
            // Exits rightward by one width. It pairs with slideInFromRight, which starts from that
            // same offset.
            view.animate().translationX(view.getWidth()).alpha(0.0f).setDuration(200L).withEndAction(new Runnable() {
                @Override
                public final void run() {
                    view.setVisibility(4);
                    animationEnd.invoke();
                }
            });
        }
    }


}
