/*
 * Stand-in for the telemetry library that ships H5 logs to the log collector. It sends nothing: it
 * keeps its settings and every report in memory, where the example and the tests read them.
 */
package com.landaren.telemetry;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Telemetry {
    public static final List<String> reports = new CopyOnWriteArrayList<>();
    public static String config;
    public static String serviceUrl;

    public static void initEnv(Context context, String appId, long a, long b) {
    }

    public static void setConfig(String json) {
        config = json;
    }

    public static void startKibanaService(String url) {
        serviceUrl = url;
    }

    public static void reportToKibana(String url, String body, int type, boolean immediately) {
        reports.add(body);
    }
}
