/*
 * Reads the current locale of a context and forces the language chosen in the app's settings onto
 * a context's resources.
 */
package com.jallelor.syrino.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

public class LocaleUtils {

    /**
     * The first locale of the context's resources, e.g. "zh_CN" as text.
     */
    @SuppressWarnings("deprecation")
    public static Locale getLocale(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        // From Android 7 the configuration holds a list of locales; before that it holds a single
        // locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return configuration.getLocales().get(0);
        }
        return configuration.locale;
    }

    /**
     * Applies the language chosen in the settings to the context's resources and the default locale:
     * "en" English, "zh" Simplified Chinese (zh_CN); "auto", the default, leaves the device's.
     */
    @SuppressWarnings("deprecation")
    public static void applyLanguage(Context context) {
        String language = PrefsUtils.getString("language", "auto", context);
        if (language.equals("auto")) {
            return;
        }
        // Any stored value other than "zh" and "auto" selects English, so "fr" gives English.
        Locale locale = language.equals("zh") ? Locale.SIMPLIFIED_CHINESE : Locale.ENGLISH;
        // This changes the process-wide default, which affects String.format and date formatting
        // everywhere, not only this context.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        // Works on a copy, so the live configuration changes only through updateConfiguration.
        // Strings already read from these resources keep the old language.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

}
