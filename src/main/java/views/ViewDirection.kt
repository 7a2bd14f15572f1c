package views

import android.view.View

/** The view is laid out right to left (an RTL locale). */
fun View.isRtl(): Boolean = layoutDirection == View.LAYOUT_DIRECTION_RTL
