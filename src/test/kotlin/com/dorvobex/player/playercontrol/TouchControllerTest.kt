package com.dorvobex.player.playercontrol

import android.view.MotionEvent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// The player's swipes: across seeks, up on the left half sets the brightness, on the right half the volume.
@RunWith(RobolectricTestRunner::class)
class TouchControllerTest {

    private val calls = mutableListOf<String>()

    private val callback = object : IVideoTouchCallback {
        override fun changeBrightnessImpl(brightness: Float) { calls += "brightness $brightness" }
        override fun changeSystemVolumeImpl(volume: Float) { calls += "volume $volume" }
        override fun getBrightnessInfo() = AdjustInfo(0f, 1f, 0.5f)
        override fun getProgressInfo() = ProgressInfo(0L, 600_000L, 60_000L)
        override fun getVolumeInfo() = AdjustInfo(0f, 15f, 3f)
        override fun onBeforeDropSeek() { calls += "before" }
        override fun onDroppingSeek(position: Long, totalDuration: Long) { calls += "seek $position/$totalDuration" }
        override fun onAfterDropSeek() { calls += "after" }
        override fun onSingleTap() { calls += "tap" }
        override fun onDoubleTap() { calls += "double tap" }
    }

    private val view = View(RuntimeEnvironment.getApplication()).apply { layout(0, 0, 1000, 500) }

    init {
        TouchController(callback, view)
    }

    private fun swipe(fromX: Float, fromY: Float, toX: Float, toY: Float) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, toY, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, toY, 0))
    }

    @Test
    fun aHorizontalSwipeSeeksByItsShareOfTheSpan() {
        // half the width is half of the two-minute span: from 1:00 to 2:00
        swipe(200f, 250f, 700f, 260f)
        assertEquals(listOf("before", "seek 120000/600000", "after"), calls)
    }

    @Test
    fun aVerticalSwipeSetsBrightnessOnTheLeftAndVolumeOnTheRight() {
        // up by half the height adds half the range; the value stays within it
        swipe(100f, 400f, 110f, 150f)
        swipe(900f, 100f, 905f, 450f)
        assertEquals(listOf("brightness 1.0", "volume 0.0"), calls)
    }
}
