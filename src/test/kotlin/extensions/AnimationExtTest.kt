package extensions

import android.view.View
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

// The panel slides of the live and player screens (AnimationExtKt), in both call forms.
@RunWith(RobolectricTestRunner::class)
class AnimationExtTest {

    private val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()

    private fun panel(visibility: Int): View {
        val view = View(activity)
        view.visibility = visibility
        activity.setContentView(FrameLayout(activity).apply { addView(view, 200, 100) })
        return view
    }

    @Test
    fun aHiddenPanelSlidesInAndThenRunsTheCallback() {
        val view = panel(View.GONE)
        var ended = 0
        view.slideInFromRight { ended++ }
        assertEquals(View.VISIBLE, view.visibility)
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        assertEquals(1, ended)
        assertEquals(0f, view.translationX)

        // an already visible panel does not slide again, and the callback is not run
        AnimationExtKt.slideInFromRight(view) { ended++ }
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        assertEquals(1, ended)
    }

    @Test
    fun aVisiblePanelSlidesOutAndKeepsItsSpace() {
        val view = panel(View.VISIBLE)
        var ended = 0
        AnimationExtKt.slideOutLeft(view) { ended++ }
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        assertEquals(1, ended)
        assertEquals(View.INVISIBLE, view.visibility)

        // a panel that is not shown does not animate out
        view.slideOutDown { ended++ }
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        assertEquals(1, ended)
    }
}
