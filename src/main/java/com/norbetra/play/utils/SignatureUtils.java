/*
 * Builds a signature for a parameter map by turning it into one key-sorted string and hashing that
 * string with MD5Utils.
 */
package com.norbetra.play.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Map;

public class SignatureUtils {
    // Joins the parameters as key=value pairs sorted by key, separated by "&",
    // and returns the upper-case MD5 of that string.
    public static String getSignature(Map<String, String> map, boolean urlEncode) throws UnsupportedEncodingException {
        StringBuffer sb = new StringBuffer();
        Object[] keys = map.keySet().toArray();
        // Sorting makes the result independent of the map's iteration order, so {b=2, a=1} always
        // yields "a=1&b=2".
        Arrays.sort(keys);
        boolean first = true;
        for (Object key : keys) {
            Object value;
            if (first) {
                first = false;
            } else {
                sb.append("&");
            }
            sb.append(key);
            sb.append("=");
            value = map.get(key);
            // A null value still contributes its key, written as "key=".
            if (value == null) {
                value = "";
            }
            if (urlEncode) {
                // Only values are encoded and keys are appended raw; for example, "a b" becomes
                // "a+b".
                sb.append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
            } else {
                sb.append(value);
            }
        }
        String signData = sb.toString();
        return MD5Utils.getMd5(signData).toUpperCase();
    }
}
