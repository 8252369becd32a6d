/* Stand-in for the Douyin open SDK (not served): keeps the client key and makes the API for an activity. */
package com.bytedance.sdk.open.douyin;

import android.app.Activity;

import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

public class DouYinOpenApiFactory {
    private static DouYinOpenConfig config;

    public static boolean init(DouYinOpenConfig douYinOpenConfig) {
        if (douYinOpenConfig == null || douYinOpenConfig.clientKey == null || douYinOpenConfig.clientKey.isEmpty()) {
            return false;
        }
        config = douYinOpenConfig;
        return true;
    }

    public static DouYinOpenApi create(Activity activity) {
        return new DouYinOpenApiImpl(activity, config == null ? null : config.clientKey);
    }
}
