@file:JvmName("LayoutParamsExtKt")

package extensions

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.alletec.player.utils.AppConstants

/**
 * Converts a design-time height value to pixels using the current screen height baseline.
 */
fun Int.toHeightPx(): Int {
    // Multiplies before dividing so integer division drops only the remainder. With screenHeight
    // 720, 170 becomes 720 * 170 / 1080 = 113.
    return AppConstants.screenHeight * this / 1080
}

/**
 * Converts a design-time width value to pixels using the current screen width baseline.
 */
fun Int.toWidthPx(): Int {
    // Same scaling against a 1920 width. With screenWidth 1280, 30 becomes 1280 * 30 / 1920 = 20.
    return AppConstants.screenWidth * this / 1920
}

/**
 * Enables uniform text auto-sizing on a TextView (min size, max size and step, in sp).
 */
@JvmOverloads
fun TextView.setTextPadding(left: Int, top: Int, right: Int = 1) {
    // 2 is the sp unit
    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, left, top, right, 2)
}

/**
 * Applies a standard layout for a heading title.
 */
fun TextView.applyTitleLayout() {
    // The cast throws if the view has no layout params or they are not MarginLayoutParams. The
    // same holds for every such cast below.
    val margin = layoutParams as ViewGroup.MarginLayoutParams
    margin.apply {
        height = 170.toHeightPx()
        marginStart = 30.toWidthPx()
        marginEnd = 30.toWidthPx()
    }
    // Reassigning goes through setLayoutParams, which requests a layout pass for the changed size
    // and margins.
    layoutParams = margin
}

/**
 * Applies a label layout.
 */
fun TextView.applyLabelLayout() {
    val margin = layoutParams as ViewGroup.MarginLayoutParams
    // Text sizes are in sp and are not scaled by the screen baseline.
    textSize = 9f
    margin.apply {
        marginStart = 30.toWidthPx()
        bottomMargin = 25.toHeightPx()
    }
    layoutParams = margin
}

/**
 * Applies a standard layout for a section header, optionally setting a top margin (in pixels).
 */
fun TextView.applyHeaderLayout(topMargin: Int = 0) {

    val margin = layoutParams as ViewGroup.MarginLayoutParams
    margin.apply {
        height = 130.toHeightPx()
        width  = 750.toWidthPx()
        // Zero keeps the existing top margin, so an explicit zero cannot be set. The value is raw
        // pixels, not scaled.
        if (topMargin != 0) this.topMargin = topMargin
    }

    setPadding(
        170.toWidthPx(),       // left (px)
        0,
        0,
        0
    )

    textSize = 13f
}

/**
 * Applies a layout for a square icon.
 */
fun ImageView.applyIconLayout() {
    val margin = layoutParams as ViewGroup.MarginLayoutParams
    margin.apply {
        // Both sides use the width scale so the icon stays square on any aspect ratio.
        height = 80.toWidthPx()
        width = 80.toWidthPx()
    }
    val padding = 10.toWidthPx()
    setPadding(padding, padding, padding, padding)
}


/**
 * Applies a layout for a section subtitle.
 */
fun TextView.applySubtitleLayout() {
    val margin = layoutParams as ViewGroup.MarginLayoutParams
    margin.apply {
        topMargin = 9.toHeightPx()
        bottomMargin = 9.toHeightPx()
    }
    textSize = 10f
}

/**
 * Sets the height of a view from a design-time value.
 */
fun View.setViewHeight(heightDp: Int) {
    layoutParams.height = heightDp.toHeightPx()
}

/**
 * Sets both the width and height of a view from a design-time width value.
 */
fun View.setViewSquare(sizeDp: Int) {
    layoutParams.apply {
        // Width scale for both sides keeps the view square on any aspect ratio.
        height = sizeDp.toWidthPx()
        width = sizeDp.toWidthPx()
    }
}

/**
 * Sets the bottom margin of a view from a design-time value.
 */
fun View.setBottomMarginDp(bottomDp: Int) {
    val margin = layoutParams as ViewGroup.MarginLayoutParams
    margin.bottomMargin = bottomDp.toHeightPx()
}

/**
 * Sets the end margin of a view from a design-time value.
 */
fun View.setMarginEndDp(endDp: Int) {
    val margin = layoutParams as ViewGroup.MarginLayoutParams
    margin.marginEnd = endDp.toWidthPx()
}

/**
 * Sets the start margin of a view from a design-time value.
 */
fun View.setMarginStartDp(startDp: Int) {
    val margin = layoutParams as ViewGroup.MarginLayoutParams
    margin.marginStart = startDp.toWidthPx()
}

/**
 * Sets the top margin of a view from a design-time value.
 */
fun View.setTopMarginDp(topDp: Int) {
    val margin = layoutParams as ViewGroup.MarginLayoutParams
    margin.topMargin = topDp.toHeightPx()
}

/**
 * Sets both the height and width of a view from design-time values.
 */
fun View.setViewDimensions(heightDp: Int, widthDp: Int) {
    layoutParams.apply {
        height = heightDp.toHeightPx()
        width = widthDp.toWidthPx()
    }
}

/**
 * Applies optional dimension changes (width and/or height) to a view.
 * This simplifies the process of setting specific width or height on a view's
 * layout parameters using DP values, which are then converted to pixels.
 * The context is obtained from the View itself.
 *
 * @param widthDp The desired width in DP. If null, width is not changed.
 * @param heightDp The desired height in DP. If null, height is not changed.
 */
fun View.applyOptionalSize(widthDp: Int? = null, heightDp: Int? = null) {
    val currentLayoutParams = this.layoutParams
    widthDp?.let {
        // Converts through toPixels with the view's context, not the screen baselines used
        // elsewhere.
        currentLayoutParams.width = it.toPixels(context)
    }
    heightDp?.let {
        currentLayoutParams.height = it.toPixels(context)
    }
    this.layoutParams = currentLayoutParams
}

/**
 * Sets the text size of a TextView in SP.
 */
fun TextView.setTextSizeValue(sizeSp: Int) {
    textSize = sizeSp.toFloat()
}



/**
 * Sets the width of a view from a design-time value.
 */
fun View.setViewWidth(widthDp: Int) {
    layoutParams.width = widthDp.toWidthPx()
}

/**
 * Converts a value in dp to pixels with the context's display density.
 */
fun Int.toPixels(context: Context): Int {
    return (this * context.resources.displayMetrics.density).toInt()
}

// The names the screens call, each reaching the matching helper above: sizes and margins from
// design values on the 1920x1080 baseline, text sizes in sp.

fun scaleHeight(value: Int): Int = value.toHeightPx()

fun scaleWidth(value: Int): Int = value.toWidthPx()

fun View.scaleSize(sizeDp: Int) = setViewSquare(sizeDp)

fun View.scaleMarginStart(startDp: Int) = setMarginStartDp(startDp)

fun View.scaleMarginEnd(endDp: Int) = setMarginEndDp(endDp)

fun View.scaleMarginTop(topDp: Int) = setTopMarginDp(topDp)

fun View.setMarginStart(startDp: Int) = setMarginStartDp(startDp)

fun View.setMarginEnd(endDp: Int) = setMarginEndDp(endDp)

fun View.setMarginTop(topDp: Int) = setTopMarginDp(topDp)

fun TextView.scaleTextSize(sizeSp: Int) = setTextSizeValue(sizeSp)

fun TextView.setScaledTextSize(sizeSp: Int) = setTextSizeValue(sizeSp)

fun TextView.setTitleSize(sizeSp: Int) = setTextSizeValue(sizeSp)
