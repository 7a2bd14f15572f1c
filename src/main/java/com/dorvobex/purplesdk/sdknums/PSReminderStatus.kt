package com.dorvobex.purplesdk.sdknums

/**
 * Status of a recording reminder. The first commit only parses it by name (ReminderStatusParser)
 * and names no constant.
 */
enum class PSReminderStatus
