package app.adapters

import android.app.Activity
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// A pop-up menu row takes D-pad up/down itself: focus moves one row, stays put at the ends (the key
// is still consumed), and a click hands back the row's text.
@RunWith(RobolectricTestRunner::class)
class MenuAdapterTest {

    @Test
    fun dpadMovesFocusOneRowAndStopsAtTheTop() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val clicked = mutableListOf<String>()
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = MenuAdapter(listOf("Play now", "Delete", "Close")) { clicked += it }
        activity.setContentView(list, ViewGroup.LayoutParams(-1, -1))
        shadowOf(Looper.getMainLooper()).idle()
        fun row(i: Int): View = list.findViewHolderForAdapterPosition(i)!!.itemView
        fun press(i: Int, key: Int): Boolean =
            row(i).dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, key)).also { shadowOf(Looper.getMainLooper()).idle() }

        assertTrue(row(0).requestFocus())
        assertTrue(press(0, KeyEvent.KEYCODE_DPAD_UP))
        assertTrue(row(0).isFocused)
        assertTrue(press(0, KeyEvent.KEYCODE_DPAD_DOWN))
        assertTrue(row(1).isFocused)

        row(1).performClick()
        assertEquals(listOf("Delete"), clicked)
    }
}
