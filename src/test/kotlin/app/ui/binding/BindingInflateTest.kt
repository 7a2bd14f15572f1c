package app.ui.binding

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import com.example.purpleiptv.AppResources
import com.example.purpleiptv.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// A data binding inflated through DataBindingUtil and the registry, and a view binding, each view in its own field.
@RunWith(RobolectricTestRunner::class)
class BindingInflateTest {

    private val inflater = LayoutInflater.from(RuntimeEnvironment.getApplication())

    @Test
    fun theSettingsRowFillsEachFieldOfItemInfoFromItsSlot() {
        val binding: ItemInfoBinding = DataBindingUtil.inflate(inflater, R.layout.item_info, null, false)

        assertTrue(binding is SettingsRowBinding)
        assertSame(binding.root, (binding as SettingsRowBinding).mboundView0)
        // SettingsRowBinding hands its slots to ItemInfoBinding out of order (7 before 4, 3 last)
        val expected = mapOf(
            binding.topDivider to R.id.settings_row_view_1, binding.bottomDivider to R.id.settings_row_view_2,
            binding.leftPanel to R.id.settings_row_linear_7, binding.rightPanel to R.id.settings_row_linear_4,
            binding.leftIcon to R.id.settings_row_image_8, binding.rightIcon to R.id.settings_row_image_5,
            binding.titleText to R.id.settings_row_text_9, binding.subtitleText to R.id.settings_row_text_6,
            binding.valueText to R.id.settings_row_text_10, binding.extraText to R.id.settings_row_text_11,
            binding.footerText to R.id.settings_row_text_3,
        )
        expected.forEach { (view, id) -> assertEquals(id, view.id) }
    }

    @Test
    fun theLoadingStateViewBindingFindsItsViewsAndNamesAMissingOne() {
        val binding = LoadingStateBinding.inflate(inflater)

        assertEquals(AppResources.Ids.TITLE_TEXT, binding.titleText.id)
        assertEquals(AppResources.Ids.MESSAGE_TEXT, binding.messageText.id)
        assertEquals(AppResources.Ids.CONTENT_PANEL, binding.contentPanel.id)
        assertEquals(AppResources.Ids.PROGRESS, binding.progress.id)
        assertEquals(AppResources.Ids.RETRY_TEXT, binding.retryText.id)

        val error = assertThrows(NullPointerException::class.java) {
            LoadingStateBinding.bind(FrameLayout(RuntimeEnvironment.getApplication()))
        }
        assertTrue(error.message!!.endsWith("id/title_text"))
    }
}
