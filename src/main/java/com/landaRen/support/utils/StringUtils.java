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
}
