package com.torvinor.module.platform.http;

import android.app.Activity;

import com.torvinor.framework.view.ProgressViewUtils;
import com.torvinor.openapi.ComboApplication;

/** A SimpleSubscriber that shows the progress view over the current activity while its request runs. */
public abstract class ProgressSubscriber<T> extends SimpleSubscriber<T> {
    private final Activity activity;

    public ProgressSubscriber() {
        this(ComboApplication.getCurrentActivity());
    }

    /** The progress view shows over [activity]. */
    public ProgressSubscriber(Activity activity) {
        this.activity = activity;
    }

    /** What the request is doing, for the player; null for none. */
    public String getNoticeText() {
        return null;
    }

    @Override
    public void onStart() {
        ProgressViewUtils.INSTANCE.show(activity);
    }

    @Override
    public void onNext(T t) {
        ProgressViewUtils.INSTANCE.hide(activity);
        super.onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        ProgressViewUtils.INSTANCE.hide(activity);
        super.onError(e);
    }
}
