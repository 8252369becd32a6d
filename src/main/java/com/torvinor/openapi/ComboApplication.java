/*
 * Serves as the app's Application subclass: it initializes Rubick in attachBaseContext, stores the
 * application context and starts the SDK initializer in onCreate, and, in the main process, tracks
 * the activity lifecycle. The static fields it fills are read through getContext and
 * getCurrentActivity, so other code can reach the context and the visible activity without holding
 * a reference. Every method first asks the static m__m director whether its index is redirected;
 * if so, the call goes to invocationDispatch and the local body is skipped. The lifecycle
 * callbacks count started activities to raise app-level foreground and background events, and they
 * record the activity that was last resumed.
 */
package com.torvinor.openapi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.torvinor.framework.Initializer;
import com.torvinor.framework.utils.ComboLog;
import com.torvinor.support.base.utils.AppContextUtils;
import com.landaren.combo.framework.LifecycleObservable;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;
import com.mistletoe.rubick.bridge.Rubick;

/**
 * Combo application as entry
 */
public class ComboApplication extends Application {

    /**
     * Set in onCreate from getApplicationContext, so it is null until the application has been
     * created.
     */
    public static Context sContext;
    /**
     * Set only through setGameActivity and used as the fallback when no resumed activity is
     * recorded.
     */
    public static Activity sGameRenderActivity;
    /**
     * Written by the lifecycle callbacks: set on resume, and cleared on stop only when the stopped
     * activity is the one held here.
     */
    public static Activity sCurrentForegroundActivity;

    public static RuntimeDirector m__m;

    public static Context getContext() {
        if (m__m != null && m__m.isRedirect(0)) {
            return (Context) m__m.invocationDispatch(0, null, ArrayHelper.EMPTY);
        }
        return sContext;
    }

    public static Activity getCurrentActivity() {
        if (m__m != null && m__m.isRedirect(1)) {
            return (Activity) m__m.invocationDispatch(1, null, ArrayHelper.EMPTY);
        }
        // Prefers the resumed activity. When none is recorded, for example after the last activity
        // stopped, it returns the game render activity, which may itself be null.
        Activity activity;
        if (sCurrentForegroundActivity == null) {
            activity = sGameRenderActivity;
        } else {
            activity = sCurrentForegroundActivity;
        }
        return activity;
    }

    /**
     * @param activity render activity
     */
    public static void setGameActivity(Activity activity) {
        if (m__m != null && m__m.isRedirect(2)) {
            m__m.invocationDispatch(2, null, activity);
            return;
        }
        sGameRenderActivity = activity;
    }

    @Override
    public void attachBaseContext(Context base) {
        if (m__m != null && m__m.isRedirect(3)) {
            m__m.invocationDispatch(3, this, base);
            return;
        }
        // Rubick is initialized before super.attachBaseContext, so it runs before the base context
        // is attached to this Application.
        Rubick.INSTANCE.init(this);
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        if (m__m != null && m__m.isRedirect(4)) {
            m__m.invocationDispatch(4, this, ArrayHelper.EMPTY);
            return;
        }
        ComboLog.i("application onCreate");
        // Assigned before Initializer.start runs, so getContext() already returns it while start
        // is running.
        sContext = getApplicationContext();
        AppContextUtils.INSTANCE.setAppContext(sContext);
        Initializer.INSTANCE.start(this);
        super.onCreate();

        boolean isMainProcess = true;
        // getProcessName exists only from API 28. On older versions isMainProcess stays true, so
        // the callbacks are always registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final String processName = getProcessName();
            ComboLog.d("processName:" + processName);
            // From Android 9 a WebView data directory cannot be shared between processes, so each
            // secondary process gets a suffix named after the process. The call throws if a
            // WebView was already used in this process, and that failure is ignored.
            if (!getApplicationContext().getPackageName().equals(processName)) {
                try {
                    WebView.setDataDirectorySuffix(processName);
                } catch (Exception ignore) {
                }
            }
            // The main process is the one whose name equals the package name; a process named
            // "<package>:remote" is not the main process.
            isMainProcess = TextUtils.equals(processName, getApplicationContext().getPackageName());
        }
        ComboLog.d("onCreate " + getApplicationContext());
        if (isMainProcess) {
            // Lifecycle callbacks run on the main thread, so actCount is only touched from that
            // thread.
            registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
                // hotfix redirect for the lifecycle callbacks
                public static RuntimeDirector m__m;

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    if (m__m != null && m__m.isRedirect(0)) {
                        m__m.invocationDispatch(0, this, activity, savedInstanceState);
                    }
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    if (m__m != null && m__m.isRedirect(1)) {
                        m__m.invocationDispatch(1, this, activity);
                        return;
                    }
                    ComboLog.d("onActivityStarted:" + activity);
                    // Counts activities between onStart and onStop, and the step from 0 to 1 means
                    // the app came to the foreground. Example: launching from the home screen
                    // takes it from 0 to 1 and fires the event; a second activity on top takes it
                    // to 2 with no event.
                    actCount++;
                    if (actCount == 1) {
                        LifecycleObservable.INSTANCE.invokeApplicationForeground();
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    if (m__m != null && m__m.isRedirect(2)) {
                        m__m.invocationDispatch(2, this, activity);
                        return;
                    }
                    // Records the resumed activity so getCurrentActivity can return it.
                    sCurrentForegroundActivity = activity;
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    if (m__m != null && m__m.isRedirect(3)) {
                        m__m.invocationDispatch(3, this, activity);
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    if (m__m != null && m__m.isRedirect(4)) {
                        m__m.invocationDispatch(4, this, activity);
                        return;
                    }
                    ComboLog.d("onActivityStopped:" + activity);
                    // Dropping back to 0 means no activity remains started, so the app is reported
                    // as backgrounded.
                    actCount--;
                    if (actCount == 0) {
                        LifecycleObservable.INSTANCE.invokeApplicationBackground();
                    }
                    // Compared by identity so that a transition does not erase the newer activity.
                    // When A opens B, B resumes before A stops, so A's stop leaves B in place.
                    if (activity == sCurrentForegroundActivity) {
                        sCurrentForegroundActivity = null;
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    if (m__m != null && m__m.isRedirect(5)) {
                        m__m.invocationDispatch(5, this, activity, outState);
                    }
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (m__m != null && m__m.isRedirect(6)) {
                        m__m.invocationDispatch(6, this, activity);
                    }
                }
            });
        }
    }

    /**
     * Number of activities currently started in this process. It stays 0 outside the main process
     * because the callbacks are not registered there.
     */
    public int actCount;
}
