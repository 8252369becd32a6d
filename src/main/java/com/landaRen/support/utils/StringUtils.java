package com.landaRen.support.utils;

import android.text.TextUtils;

public final class StringUtils {
    /** True when any of the values is null or empty. */
    public static boolean isEmpty(String... values) {
        for (String value : values) {
            if (TextUtils.isEmpty(value)) return true;
        }
        return false;
    }

    /** A colour "#RRGGBB" or "#AARRGGBB" as its number (opaque when no alpha is given). */
    public static long str2Hex(String color) {
        String hex = color.trim().replace("#", "");
        long value = Long.parseLong(hex, 16);
        return hex.length() <= 6 ? value | 0xFF000000L : value;
    }
}
