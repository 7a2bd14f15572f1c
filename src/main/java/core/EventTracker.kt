package core

/**
 * Records which kind of login succeeded (the analytics event of a login), in the SDK's log.
 */
class EventTracker {
    fun track(loginType: String?) {
        AppLogger.d("EventTracker", "login: ${loginType ?: "unknown"}")
    }
}
