package extensions

import android.view.View
import android.view.ViewTreeObserver

/**
 * Runs action once, after the next layout pass of the view's tree, so that a view just shown is
 * measured before it takes focus.
 */
fun View.afterLayout(action: () -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            action()
        }
    })
}
