package extensions

import android.content.Context
import app.core.Defaults
import app.core.PreferenceStore
import app.core.UtilMethods
import constants.PreferenceKeys
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Locale
import java.util.TimeZone

// The times, dates and durations the screens show.
@RunWith(RobolectricTestRunner::class)
class DateFormatterTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val savedLocale = Locale.getDefault()
    private val savedZone = TimeZone.getDefault()

    // 2024-03-05 14:05 UTC
    private val programmeStart = 1709647500000L

    @Before
    fun setUp() {
        Locale.setDefault(Locale.US)
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        PreferenceStore.init(context)
    }

    @After
    fun tearDown() {
        Locale.setDefault(savedLocale)
        TimeZone.setDefault(savedZone)
    }

    @Test
    fun programmeTimesFollowTheTimeFormatAndZoneChosenInSettings() {
        // nothing chosen: the device's zone and the 24-hour format
        assertEquals("14:05", DateFormatter.formatTime(programmeStart))

        // SettingActivity: twelve-hour row, then a time zone from the list
        PreferenceStore.put(PreferenceKeys.KEY_SETTINGS_TIME_FORMAT, Defaults.getTwelveHourFormat())
        assertEquals("02:05 PM", DateFormatter.formatTime(programmeStart, true))
        PreferenceStore.put(PreferenceKeys.KEY_SETTINGS_TIME_ZONE, "Asia/Kolkata")
        assertEquals("07:35 PM", DateFormatter.formatDateTime(programmeStart, true))
        assertEquals("05 Mar 2024 07:35 PM", DateFormatter.formatDateTime(programmeStart, false))

        PreferenceStore.put(PreferenceKeys.KEY_SETTINGS_TIME_FORMAT, Defaults.getTwentyFourHourFormat())
        assertEquals("19:35", DateFormatter.formatTime(programmeStart))
        assertTrue(DateFormatter.getTimeText(context).matches(Regex("\\d\\d:\\d\\d")))
    }

    @Test
    fun dashboardCardsShowWhenTheirListWasLastFetchedInTheUsersFormat() {
        assertEquals("05 Mar 2024 14:05", formatUpdatedTime(programmeStart, context))
        PreferenceStore.put(PreferenceKeys.KEY_SETTINGS_TIME_FORMAT, Defaults.getTwelveHourFormat())
        PreferenceStore.put(PreferenceKeys.KEY_SETTINGS_TIME_ZONE, "Asia/Kolkata")
        assertEquals("05 Mar 2024 07:35 PM", formatUpdatedTime(programmeStart, context))
    }

    @Test
    fun timeLeftAndPlaybackTimesAreMinutesAndSecondsUpToAnHour() {
        // "~ 45:00" left of a programme, "1:02:05" into a film
        assertEquals("45:00", DateFormatter.format(2_700_000L))
        assertEquals("45:00", DateFormatter.formatDuration(2_699_600L))
        assertEquals("1:02:05", DateFormatter.formatDuration(3_725_400L))
        // a programme already over, or a length the player does not know yet
        assertEquals("00:00", DateFormatter.formatDuration(-60_000L))
        assertEquals("00:00", DateFormatter.formatDuration(-9223372036854775807L))
    }

    @Test
    fun panelDurationsOfEpisodesAndFilmsAreShownTheSameWay() {
        assertEquals("1:52:10", StringUtils.formatDuration("01:52:10"))
        assertEquals("43:12", StringUtils.formatDuration("00:43:12"))
        assertEquals("44:10", StringUtils.formatDuration("2650"))
        assertEquals("", StringUtils.formatDuration(null))
        assertEquals("n/a", StringUtils.formatDuration(" n/a "))
    }

    @Test
    fun announcementDatesAndTheUnreadBadge() {
        assertEquals("05-03-2024", DateFormatter.format("2024-03-05 10:20:00", "yyyy-MM-dd HH:mm:ss", "dd-MM-yyyy"))
        assertEquals("soon", DateFormatter.format("soon", "yyyy-MM-dd HH:mm:ss", "dd-MM-yyyy"))

        // BaseActivity counts an announcement as unread when it is newer than the last opening
        val created = DateFormatter.toMillis("2024-03-05 10:20:00", "yyyy-MM-dd HH:mm:ss")
        assertEquals(1709634000000L, created)
        assertEquals(0L, DateFormatter.toMillis("not a date", "yyyy-MM-dd HH:mm:ss"))
        assertEquals(0L, DateFormatter.toMillis(null, "yyyy-MM-dd HH:mm:ss"))
    }

    @Test
    fun accountAndCatchUpDatesAreDayMonthYear() {
        // created_at / exp_date come in seconds
        assertEquals("14 Nov 2023", DateFormatter.formatDate(1700000000L * 1000))
        assertEquals("14 Nov 2023", UtilMethods.formatDate(1700000000L * 1000, "dd MMM yyyy"))
        // catch-up shows of one day share one key; the user's zone decides the day
        assertEquals(UtilMethods.formatDate(1700000000L * 1000), UtilMethods.formatDate(1700000000L * 1000 + 3_600_000L))
        PreferenceStore.put(PreferenceKeys.KEY_SETTINGS_TIME_ZONE, "Asia/Kolkata")
        assertEquals("15 Nov 2023", UtilMethods.formatDate(1700000000L * 1000))
    }
}
