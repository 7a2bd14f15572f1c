package extensions

import android.view.View

// Receiver forms of the slides in AnimationExtKt, for Kotlin callers that write view.slideX { }.
// The slides themselves (durations, visibility checks) are the ones in AnimationExtKt.

fun View.slideInFromLeft(animationEnd: () -> Unit) = AnimationExtKt.slideInFromLeft(this, animationEnd)

fun View.slideInFromRight(animationEnd: () -> Unit) = AnimationExtKt.slideInFromRight(this, animationEnd)

fun View.slideInUp(animationEnd: () -> Unit) = AnimationExtKt.slideInUp(this, animationEnd)

fun View.slideOutDown(animationEnd: () -> Unit) = AnimationExtKt.slideOutDown(this, animationEnd)

fun View.slideOutRight(animationEnd: () -> Unit) = AnimationExtKt.slideOutRight(this, animationEnd)

// Hides a shown panel by sliding it down (slideOutDown), with nothing to run at the end.
fun View.slideDown() = AnimationExtKt.slideOutDown(this) {}
