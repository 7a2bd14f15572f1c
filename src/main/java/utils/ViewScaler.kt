package utils

import android.view.View

/**
 * Focus zoom of cards, rows and buttons: the view grows to the given scale (1.1 when it gains
 * focus) and goes back with 1.0, animated over 200 ms.
 */
object ViewScaler {

    private const val DURATION_MS = 200L

    @JvmStatic
    fun scale(view: View, scale: Float) {
        view.animate().scaleX(scale).scaleY(scale).setDuration(DURATION_MS).start()
    }

    @JvmStatic
    fun setScale(view: View, scale: Float) = scale(view, scale)

    @JvmStatic
    fun scaleView(view: View, scale: Float) = scale(view, scale)
}

/** The focus zoom as an extension of the view: [ViewScaler.scale]. */
fun View.scale(scale: Float) = ViewScaler.scale(this, scale)
