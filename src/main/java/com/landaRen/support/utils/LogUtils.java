/*
 * Forwards log messages to ComboLog at the matching level.
 */
package com.landaRen.support.utils;

import com.torvinor.framework.utils.ComboLog;

public final class LogUtils {
    public static void d(String msg) {
        ComboLog.d(msg);
    }

    public static void e(String msg) {
        ComboLog.e(msg);
    }

    public static void w(String msg) {
        ComboLog.w(msg);
    }

    /**
     * Logs the throwable's toString as the message, with the throwable attached.
     */
    public static void w(Throwable t) {
        ComboLog.w(String.valueOf(t), t);
    }
}
