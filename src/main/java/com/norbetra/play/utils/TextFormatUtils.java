package com.norbetra.play.utils;

public class TextFormatUtils {

    // Page 0 is the cover "001" and page 1 is "001A"; later pages use their index padded to three digits.
    public static String getMazThumbUrl(String source, int i) {
        String result;
        if (i == 0) {
            result = source + "/001.webp";
        } else if (i == 1) {
            result = source + "/001A.webp";
        } else if (i < 10) {
            result = source + "/00" + i + ".webp";
        } else if (i < 100) {
            result = source + "/0" + i + ".webp";
        } else {
            result = source + "/" + i + ".webp";
        }
        return result;
    }

    // File names are 1-based and padded to three digits.
    public static String getTravelThumbUrl(String source, int i) {
        String result;
        if (i < 9) {
            result = source + "/00" + (i + 1) + ".webp";
        } else if (i < 99) {
            result = source + "/0" + (i + 1) + ".webp";
        } else {
            result = source + "/" + (i + 1) + ".webp";
        }
        return result;
    }

}
