package com.alletec.player.models

/**
 * A language offered in the settings: its display name and its locale code.
 */
data class LanguageModel(val languageName: String, val languageCode: String)
