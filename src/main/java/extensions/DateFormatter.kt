package extensions

import android.content.Context
import app.core.Defaults
import app.core.PreferenceStore
import constants.PreferenceKeys
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Dates, clock times and durations as the screens show them.
 *
 * Clock times and dates of a millisecond instant are shown in the time zone and time format the
 * user chose in the settings (KEY_SETTINGS_TIME_ZONE, KEY_SETTINGS_TIME_FORMAT). Durations are
 * "h:mm:ss" from one hour up and "mm:ss" below it. Date text from the server is read in the
 * device's zone.
 */
object DateFormatter {

    private const val DATE_PATTERN = "dd MMM yyyy"
    private const val HEADER_DATE_PATTERN = "EEE d MMMM"

    // The clock of the screen headers, in the locale of the given context
    @JvmStatic
    fun getTimeText(context: Context): String =
        userFormat(timePattern(), localeOf(context)).format(Date())

    @JvmStatic
    fun getDateText(context: Context): String =
        userFormat(HEADER_DATE_PATTERN, localeOf(context)).format(Date())

    /**
     * Text in [pattern] to epoch milliseconds; null or text that does not parse gives 0, which is
     * earlier than any stored time.
     */
    @JvmStatic
    fun toMillis(text: String?, pattern: String): Long {
        if (text.isNullOrEmpty()) return 0L
        return try {
            SimpleDateFormat(pattern, Locale.ENGLISH).parse(text)?.time ?: 0L
        } catch (e: ParseException) {
            0L
        }
    }

    /**
     * Rewrites a date from [inPattern] to [outPattern], e.g. "2024-03-05 10:20:00" to
     * "05-03-2024". Null gives "", text that does not parse is returned as it is.
     */
    @JvmStatic
    fun format(text: String?, inPattern: String, outPattern: String): String {
        if (text.isNullOrEmpty()) return ""
        return try {
            val date = SimpleDateFormat(inPattern, Locale.ENGLISH).parse(text) ?: return text
            SimpleDateFormat(outPattern, Locale.getDefault()).format(date)
        } catch (e: ParseException) {
            text
        }
    }

    // A time left, as the countdowns show it
    @JvmStatic
    fun format(millis: Long): String = formatDuration(millis)

    /**
     * Rounded to the nearest second: 2,700,000 ms gives "45:00", 3,725,400 ms gives "1:02:05".
     * Negative values (and C.TIME_UNSET) give "00:00".
     */
    @JvmStatic
    fun formatDuration(millis: Long): String {
        val totalSeconds = (millis.coerceAtLeast(0L) + 500) / 1000
        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60 % 60
        val hours = totalSeconds / 3600
        return if (hours > 0) {
            String.format(Locale.ENGLISH, "%d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds)
        }
    }

    // The clock time of an instant, e.g. a programme's start
    @JvmStatic
    @JvmOverloads
    fun formatTime(millis: Long, timeOnly: Boolean = true): String = formatDateTime(millis, timeOnly)

    /**
     * The clock time of an instant, preceded by its date ("dd MMM yyyy HH:mm") unless [timeOnly].
     */
    @JvmStatic
    fun formatDateTime(millis: Long, timeOnly: Boolean): String {
        val pattern = if (timeOnly) timePattern() else DATE_PATTERN + " " + timePattern()
        return userFormat(pattern, Locale.getDefault()).format(Date(millis))
    }

    /**
     * When a list was last fetched, as the dashboard cards show it: the date and clock time
     * ("dd MMM yyyy HH:mm"), in the locale of the given context as the header clock.
     */
    @JvmStatic
    fun formatUpdatedTime(millis: Long, context: Context): String =
        userFormat(DATE_PATTERN + " " + timePattern(), localeOf(context)).format(Date(millis))

    @JvmStatic
    @JvmOverloads
    fun formatDate(millis: Long, pattern: String = DATE_PATTERN): String =
        userFormat(pattern, Locale.getDefault()).format(Date(millis))

    private fun timePattern(): String =
        PreferenceStore.getString(PreferenceKeys.KEY_SETTINGS_TIME_FORMAT, Defaults.timeFormatDefault())

    private fun userFormat(pattern: String, locale: Locale): SimpleDateFormat {
        val zone = PreferenceStore.getString(PreferenceKeys.KEY_SETTINGS_TIME_ZONE, Defaults.defaultTimeZone())
        return SimpleDateFormat(pattern, locale).apply { timeZone = TimeZone.getTimeZone(zone) }
    }

    private fun localeOf(context: Context): Locale = context.resources.configuration.locales[0]
}

/** The clock time of this instant as the screens show it (DateFormatter.formatTime). */
fun Long.toFormattedTime(): String = DateFormatter.formatTime(this)

// The called forms of the members above, as the Kotlin screens import them.

fun formatTime(millis: Long, timeOnly: Boolean = true): String =
    DateFormatter.formatTime(millis, timeOnly)

fun formatDuration(millis: Long): String = DateFormatter.formatDuration(millis)

fun formatUpdatedTime(millis: Long, context: Context): String =
    DateFormatter.formatUpdatedTime(millis, context)

/** An account's expiry date, "dd MMM yyyy" as the dashboard shows a code-login account's expiry. */
fun formatExpiryDate(millis: Long): String = DateFormatter.formatDate(millis)
