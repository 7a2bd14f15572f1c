package com.alletec.player.utils

import android.content.Context

// The settings jobs the screens call as top-level functions; each is done by the class that
// already holds it.

/**
 * The app settings a screen reads (the config), reloaded from the SDK's stored config; the series
 * detail screen calls it as it starts, before it reads them.
 */
fun PlayerSettings.loadAppSettings() {
    refreshConfig()
}

/**
 * Applies a language the settings screen has just stored (KEY_CURRENT_LANGUAGE_CODE): it becomes
 * the process default at once, and the returned context resolves resources in it.
 */
fun setAppLocale(context: Context, languageCode: String): Context =
    LocaleManager.wrapWithLocale(context, languageCode)

/**
 * A new time format takes effect through the header clock of the app-wide settings.
 */
fun updateTimeFormat() {
    PlayerSettings.getInstance().updateTimeFormat()
}
