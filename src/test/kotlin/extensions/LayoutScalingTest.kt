package extensions

import android.view.View
import android.view.ViewGroup
import com.alletec.player.utils.AppConstants
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// Screens size views from values of a 1920x1080 design, scaled to the screen size AppConstants holds
// (LayoutParamsExtKt).
@RunWith(RobolectricTestRunner::class)
class LayoutScalingTest {

    @After
    fun restoreScreen() {
        AppConstants.screenWidth = 1920
        AppConstants.screenHeight = 1080
    }

    private fun view() = View(RuntimeEnvironment.getApplication()).apply {
        layoutParams = ViewGroup.MarginLayoutParams(0, 0)
    }

    @Test
    fun designValuesScaleToTheStoredScreenAndDropTheRemainder() {
        // the design screen keeps the values
        restoreScreen()
        assertEquals(170, 170.toHeightPx())
        assertEquals(30, 30.toWidthPx())

        AppConstants.screenWidth = 1280
        AppConstants.screenHeight = 720
        assertEquals(113, 170.toHeightPx())
        assertEquals(20, 30.toWidthPx())
    }

    @Test
    fun marginsFollowTheirAxisAndSquaresTheWidth() {
        // a 4:3 screen scales the two axes differently: 1440/1920 = 0.75, 1080/1080 = 1
        AppConstants.screenWidth = 1440
        AppConstants.screenHeight = 1080
        val view = view()
        view.setTopMarginDp(20)
        view.setMarginStartDp(20)
        view.setMarginEndDp(40)
        val margins = view.layoutParams as ViewGroup.MarginLayoutParams
        assertEquals(20, margins.topMargin)
        assertEquals(15, margins.marginStart)
        assertEquals(30, margins.marginEnd)

        // a square icon takes the width scale on both sides
        view.setViewSquare(110)
        assertEquals(82, view.layoutParams.width)
        assertEquals(82, view.layoutParams.height)
    }
}
