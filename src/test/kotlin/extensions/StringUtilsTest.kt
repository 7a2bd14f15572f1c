package extensions

import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Locale

// The text rules the screens rest on.
class StringUtilsTest {

    @Test
    fun dashboardCountsGroupThousandsWithACommaWhateverTheDeviceLanguage() {
        val savedLocale = Locale.getDefault()
        Locale.setDefault(Locale.GERMANY)
        try {
            assertEquals("950", formatCount(950))
            assertEquals("12,345", formatCount(12345))
            assertEquals("1,234,567", formatCount(1234567))
        } finally {
            Locale.setDefault(savedLocale)
        }
    }
}
