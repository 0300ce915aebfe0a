/*
 * Room type converters that store a list of strings as one comma-joined text value and split it
 * back.
 */
package com.norbetra.play.model.db;

import android.text.TextUtils;

import androidx.room.TypeConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Converters {

    @TypeConverter
    public static String convertUrlListToStr(List<String> urls) {
        if (urls == null || urls.size() == 0) {
            return "";
        }
        StringBuilder str = new StringBuilder(urls.size());
        for (String url : urls) {
            str.append(url);
            str.append(",");
        }
        // Each item is followed by a comma, so ["a","b"] becomes "a,b,"; a null or empty list
        // becomes "".
        return str.toString();
    }

    @TypeConverter
    public static List<String> convertStrToUrlList(String urlStr) {
        List<String> list = new ArrayList<String>();
        // split drops the trailing empty piece, so "a,b," gives [a, b]; text with no comma gives
        // an empty list.
        if (!TextUtils.isEmpty(urlStr) && urlStr.contains(",")) {
            list.addAll(Arrays.asList(urlStr.split(",")));
        }
        return list;
    }
}
