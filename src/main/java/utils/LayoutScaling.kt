package utils

import android.view.View
import android.view.ViewGroup
import extensions.setViewHeight
import extensions.toHeightPx
import extensions.toWidthPx
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/*
 * The catch-up screen's names for the layout sizes of the 1920x1080 design (extensions/LayoutParamsExtKt):
 * widths and horizontal spaces scale with the screen width, heights and vertical spaces with its height.
 */
val Int.scaledPixels: Int get() = toWidthPx()

val Int.scaledPixelsHeight: Int get() = toHeightPx()

fun View.setScaledHeight(height: Int) = setViewHeight(height)

fun View.setScaledPadding(padding: Int) =
    setPaddingRelative(padding.toWidthPx(), padding.toHeightPx(), padding.toWidthPx(), padding.toHeightPx())

fun View.setScaledHorizontalPadding(padding: Int) =
    setPaddingRelative(padding.toWidthPx(), paddingTop, padding.toWidthPx(), paddingBottom)

fun View.setScaledVerticalPadding(padding: Int) =
    setPaddingRelative(paddingStart, padding.toHeightPx(), paddingEnd, padding.toHeightPx())

fun View.setScaledMargins(margin: Int) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.setMargins(margin.toWidthPx(), margin.toHeightPx(), margin.toWidthPx(), margin.toHeightPx())
    params.marginStart = margin.toWidthPx()
    params.marginEnd = margin.toWidthPx()
    layoutParams = params
}

/** A catch-up date key ("dd MMM yyyy", as UtilMethods.formatDate writes it) as ms; 0 when it does not parse. */
fun parseDate(date: String): Long =
    try {
        SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).parse(date)?.time ?: 0L
    } catch (e: ParseException) {
        0L
    }
