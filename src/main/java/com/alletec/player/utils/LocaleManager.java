package com.alletec.player.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import constants.PreferenceKeys;

import java.util.Locale;

import app.core.PreferenceStore;

public class LocaleManager {

    public static final String TAG = "LocaleManager";

    /**
     * Returns the saved language code, else the configured default language, else "en".
     */
    public static String getSavedLanguageCode(Context context) {
        PreferenceStore prefs = PreferenceStore.INSTANCE;
        PreferenceKeys keySavedLanguage = PreferenceKeys.KEY_CURRENT_LANGUAGE_CODE;

        // A saved code wins and is returned exactly as stored; only the config fallback is
        // lowercased. "en" is used only when both are empty.
        String savedCode = prefs.getString(keySavedLanguage,"");
        if (!savedCode.isEmpty()) {
            return savedCode;
        }

        String getLanguagePref = PlayerSettings.Companion.getInstance().config.getDefult_language();

        new StringBuilder()
                .append("getLanguagePref: ").append(prefs.getString(keySavedLanguage, "en"))
                .append("   config=").append(getLanguagePref);

        // fall back to default_language from config
        if (!getLanguagePref.isEmpty()) {
            return getLanguagePref.toLowerCase();
        }

        return "en";
    }

    public static Locale getLocale(Resources res) {
        // Takes the first, highest priority locale in the configuration's list.
        return res.getConfiguration().getLocales().get(0);
    }

    public static Context wrapWithSavedLocale(Context base) {
        return wrapWithLocale(base, getSavedLanguageCode(base));
    }

    public static Context wrapWithLocale(Context base, String languageCode) {
        return applyLocale(base, languageCode);
    }

    /**
     * Affects more than the returned context: the process default changes for every later
     * Locale.getDefault call. base keeps its own resources unchanged, and only the returned
     * context resolves with languageCode.
     */
    public static Context applyLocale(Context base, String languageCode) {
        Locale locale = new Locale(languageCode);

        // Make it the process-wide default locale.
        Locale.setDefault(locale);

        Resources resources = base.getResources();

        // Copy the current configuration and apply the locale to it.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);

        // Return a context that resolves resources with this configuration.
        return base.createConfigurationContext(configuration);
    }

}
