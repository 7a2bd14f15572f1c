package app.base

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * The content BaseActivity sets off TV before the screen adds its own layout over it
 * (setupContentView): a frame filling the window, taking the window's background.
 */
class BaseLayoutBuilder(private val activity: Activity) {
    fun build(): View = FrameLayout(activity).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
