package com.torvinor.module.platform.http;

import com.landaRen.sdk.platform.common.utils.MDKTools;
import com.landaRen.support.http.APIException;
import com.landaRen.support.utils.LogUtils;
import com.landaren.combo.plugin.ui.ReplaceableUIManager;

import rx.Subscriber;

/** A request's answer: call gets the data; an error is shown to the player (the server's message, or a network one). */
public abstract class SimpleSubscriber<T> extends Subscriber<T> {
    public abstract void call(T t);

    @Override
    public void onNext(T t) {
        call(t);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.w(e);
        String message = e instanceof APIException ? ((APIException) e).getDescribe() : MDKTools.getString("network_time_out");
        ReplaceableUIManager.INSTANCE.showToast(message);
    }
}
