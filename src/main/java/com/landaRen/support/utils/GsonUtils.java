/*
 * Serialises any object to JSON through one shared, default-configured Gson.
 */
package com.landaRen.support.utils;

import com.google.gson.Gson;

public final class GsonUtils {
    private static final Gson GSON = new Gson();

    public static String toString(Object obj) {
        return GSON.toJson(obj);
    }
}
