package util

/**
 * Times as panels send them.
 */
object TimeUtils {
    /** A date ("yyyy-MM-dd HH:mm:ss" and the like, UTC) or epoch seconds, as epoch seconds; 0 when unreadable. */
    fun parseTime(value: String?): Long {
        val text = normalizeValue(value)
        return (if (isTimestamp(text)) text else toTimestamp(text)).toLongOrNull() ?: 0L
    }
}
