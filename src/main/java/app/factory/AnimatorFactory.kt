package app.factory

import app.animation.LayoutAnimator

/** Makes the view animator each BaseActivity keeps. */
object AnimatorFactory {
    fun create(): LayoutAnimator = LayoutAnimator()
}
