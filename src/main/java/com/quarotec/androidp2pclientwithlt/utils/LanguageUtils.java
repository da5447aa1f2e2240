package com.quarotec.androidp2pclientwithlt.utils;

import java.util.Locale;

/**
 * The phone's language as the server expects it.
 */
public class LanguageUtils {

    /**
     * Language and country of the default locale joined by "-", e.g. "zh-CN" or "en-US"; only the
     * language when the locale has no country.
     */
    public static String getCurrentLanguageAndCountry() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        if (country == null || country.isEmpty()) {
            return locale.getLanguage();
        }
        return locale.getLanguage() + "-" + country;
    }
}
