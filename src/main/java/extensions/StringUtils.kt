package extensions

import android.text.Spanned
import androidx.core.text.HtmlCompat
import java.util.Locale

/**
 * Null-safe text for the screens and the content parsers. Values may be any type (the parsers pass
 * JSON values); null always becomes "".
 */
object StringUtils {

    // The value as text, "" for null
    @JvmStatic
    fun orEmpty(value: Any?): String = value?.toString() ?: ""

    @JvmStatic
    fun nullToEmpty(value: Any?): String = orEmpty(value)

    @JvmStatic
    fun safe(value: Any?): String = orEmpty(value)

    @JvmStatic
    fun safeText(value: Any?): String = orEmpty(value)

    @JvmStatic
    fun safeString(value: Any?): String = orEmpty(value)

    @JvmStatic
    fun text(value: Any?): String = orEmpty(value)

    @JvmStatic
    fun toText(value: Any?): String = orEmpty(value)

    @JvmStatic
    fun getString(value: Any?): String = orEmpty(value)

    // The value as text without surrounding white space, "" for null
    @JvmStatic
    fun trim(value: Any?): String = orEmpty(value).trim()

    @JvmStatic
    fun clean(value: Any?): String = trim(value)

    // Names, titles and labels as a list or a caption shows them
    @JvmStatic
    fun formatText(value: Any?): String = trim(value)

    @JvmStatic
    fun toDisplayText(value: Any?): String = trim(value)

    @JvmStatic
    fun toDisplayName(value: Any?): String = trim(value)

    @JvmStatic
    fun cleanName(value: Any?): String = trim(value)

    @JvmStatic
    fun cleanTitle(value: Any?): String = trim(value)

    @JvmStatic
    fun normalize(value: Any?): String = trim(value)

    // Null or ""
    @JvmStatic
    fun isEmpty(value: Any?): Boolean = orEmpty(value).isEmpty()

    @JvmStatic
    fun isNullOrEmpty(value: Any?): Boolean = isEmpty(value)

    @JvmStatic
    fun isEmptyOrNull(value: Any?): Boolean = isEmpty(value)

    @JvmStatic
    fun isEmptyValue(value: Any?): Boolean = isEmpty(value)

    // Null, empty or only white space
    @JvmStatic
    fun isBlank(value: Any?): Boolean = orEmpty(value).isBlank()

    @JvmStatic
    fun isNullOrBlank(value: Any?): Boolean = isBlank(value)

    @JvmStatic
    fun isNullOrEmptyOrBlank(value: Any?): Boolean = isBlank(value)

    @JvmStatic
    fun isMissing(value: Any?): Boolean = isBlank(value)

    // HTML markup in the text (e.g. <b>) is rendered, not shown
    @JvmStatic
    fun formatHtml(value: String?): Spanned =
        HtmlCompat.fromHtml(value ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)

    /**
     * A panel duration ("01:52:10", "43:12" or a number of seconds) as the player shows times:
     * "1:52:10", "43:12". Null gives ""; other text is returned trimmed.
     */
    @JvmStatic
    fun formatDuration(value: String?): String {
        val raw = trim(value)
        if (raw.isEmpty()) return ""
        val parts = raw.split(":")
        if (parts.size > 3 || parts.any { it.toLongOrNull() == null }) return raw
        val seconds = parts.fold(0L) { total, part -> total * 60 + part.toLong() }
        return DateFormatter.formatDuration(seconds * 1000)
    }

    /**
     * A rating out of 10 with one decimal and a dot: "8,26" gives "8.3", "12" gives "10.0", and
     * null or text that is no number gives "0.0".
     */
    @JvmStatic
    fun formatRatingText(value: String?): String {
        val rating = value?.replace(",", ".")?.trim()?.toDoubleOrNull() ?: 0.0
        return String.format(Locale.ENGLISH, "%.1f", rating.coerceIn(0.0, 10.0))
    }
}

/** The settings screen checks text under this name (TextChecks.isEmptyValue). */
typealias TextChecks = StringUtils

// The called forms of the members above, as the Kotlin screens and adapters import them: plain
// calls take any value as the members do, extension calls are made on text.

fun orEmpty(value: Any?): String = StringUtils.orEmpty(value)

fun String?.clean(): String = StringUtils.clean(this)

fun cleanText(value: Any?): String = StringUtils.clean(value)

fun String?.toDisplayText(): String = StringUtils.toDisplayText(this)

fun String?.formatName(): String = StringUtils.toDisplayName(this)

fun isEmpty(value: Any?): Boolean = StringUtils.isEmpty(value)

fun isEmptyText(value: Any?): Boolean = StringUtils.isEmpty(value)

fun String?.isEmptyOrNull(): Boolean = StringUtils.isEmptyOrNull(this)

fun isEmptyValue(value: Any?): Boolean = StringUtils.isEmptyValue(value)

fun String?.isEmptyValue(): Boolean = StringUtils.isEmptyValue(this)

fun String?.toSpanned(): Spanned = StringUtils.formatHtml(this)

fun formatRating(value: String?): String = StringUtils.formatRatingText(value)

/**
 * The number of channels, films or series on a dashboard card, with a comma between thousands:
 * 12345 gives "12,345".
 */
fun formatCount(count: Int): String = String.format(Locale.ENGLISH, "%,d", count)
