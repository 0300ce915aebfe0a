/*
 * Maps the device's configured locale to an LCID string. The language is checked first for
 * Japanese, and otherwise the country chooses between the Chinese codes.
 */
package com.norbetra.play.utils;

import android.content.Context;

import java.util.Locale;

/**
 * The device language and its LCID (1028 Traditional Chinese, 3076 Hong Kong, 2052 Simplified Chinese, 1041 Japanese).
 */
public class LocaleHelper {

    public static Locale getLocale(Context context) {
        return context.getResources().getConfiguration().locale;
    }

    public static String getLCID(Context context) {
        Locale locale = getLocale(context);
        // The language test runs before the country switch, so Japanese with any country, even
        // ja_CN, returns 1041.
        if ("ja".equals(locale.getLanguage())) {
            return "1041";
        }
        switch (locale.getCountry()) {
            case "CN":
                return "2052";
            case "HK":
            case "MO":
                return "3076";
            default:
                // Any other country, including an empty one, falls back to 1028; en_US, for
                // example, gives 1028.
                return "1028";
        }
    }
}
