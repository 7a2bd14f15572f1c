package prefs

/**
 * The keys of the SDK's own stored session values.
 */
enum class PrefKey {
    PS_KEY_TIMEZONE
}
