package app.core

import java.util.TimeZone

/**
 * Default values of settings the user can change.
 *
 * The time format is stored as a SimpleDateFormat pattern; twelveHour and twentyFourHour are the
 * config's `hours` values that choose one of the two patterns. The settings screen keeps the
 * selected time zone in a field it calls defaultLanguage, so getDefaultLanguage and getLanguage
 * give the default time zone too.
 */
object Defaults {

    const val twelveHour = "12"
    const val twentyFourHour = "24"
    const val twelveHourFormat = "hh:mm a"
    const val twentyFourHourFormat = "HH:mm"

    fun getTwelveHourFormat(): String = twelveHourFormat

    fun getTwentyFourHourFormat(): String = twentyFourHourFormat

    fun timeFormatDefault(): String = twentyFourHourFormat

    // The device's own zone, as an id that TimeZone.getTimeZone reads back.
    fun defaultTimeZone(): String = TimeZone.getDefault().id

    fun getDefaultTimeZone(): String = defaultTimeZone()

    fun getTimeZone(): String = defaultTimeZone()

    fun getDefaultLanguage(): String = defaultTimeZone()

    fun getLanguage(): String = defaultTimeZone()

    // The language code used when none is stored, as the KEY_CURRENT_LANGUAGE_CODE readers do.
    fun getCode(): String = "en"

    fun getDefaultValue(): String = ""
}
