package extensions

import android.content.Context

/**
 * dp to pixels for screens that size views from fixed dp values, with the context's display
 * density (toPixels).
 */
object DimenConverter {

    fun dpToPx(dp: Int, context: Context): Int = dp.toPixels(context)
}
