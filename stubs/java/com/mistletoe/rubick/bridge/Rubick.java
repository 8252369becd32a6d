/*
 * Stand-in for the Rubick plug-in runtime. The application calls init before its base context is
 * attached; with no plug-ins to load there is nothing to do.
 */
package com.mistletoe.rubick.bridge;

import android.app.Application;

public final class Rubick {
    public static final Rubick INSTANCE = new Rubick();

    public void init(Application application) {
    }
}
