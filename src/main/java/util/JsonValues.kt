package util

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import org.json.JSONObject

/** The value under [key] as text; "" when the key is missing or null. */
fun JSONObject.getStringValue(key: String): String = getStringOrNull(key) ?: ""

/** The value under [key] as text; null when the key is missing or null. */
fun JSONObject.getStringOrNull(key: String): String? =
    if (has(key) && !isNull(key)) get(key).toString() else null

/** Trimmed text, with a literal "null" taken as empty. */
fun normalizeValue(value: String?): String {
    val text = value?.trim() ?: return ""
    return if (text.equals("null", true)) "" else text
}

/** True for a non-empty run of digits (epoch seconds). */
fun isTimestamp(value: String?): Boolean = !value.isNullOrEmpty() && value.all { it.isDigit() }

/**
 * A date as panels send it ("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss" or "yyyy-MM-dd", UTC)
 * turned into epoch seconds; "" when it is none of these.
 */
fun toTimestamp(value: String?): String {
    if (value.isNullOrEmpty()) return ""
    for (pattern in listOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd")) {
        val format = SimpleDateFormat(pattern, Locale.US)
        format.timeZone = TimeZone.getTimeZone("UTC")
        format.isLenient = false
        val date = runCatching { format.parse(value) }.getOrNull() ?: continue
        return (date.time / 1000).toString()
    }
    return ""
}
