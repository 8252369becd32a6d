package com.landaRen.sdk.platform.callback;

import android.app.Activity;

import com.landaRen.sdk.platform.entity.PhoneLoginEntity;
import com.torvinor.module.platform.http.ProgressSubscriber;

/** A sign-in reply, with the progress view over the given activity while it runs. */
public abstract class PhoneLoginEntityProgressSubscriber extends ProgressSubscriber<PhoneLoginEntity> {
    public PhoneLoginEntityProgressSubscriber(Activity activity) {
        super(activity);
    }

    public abstract void call0(PhoneLoginEntity entity);

    @Override
    public void call(PhoneLoginEntity entity) {
        call0(entity);
    }
}
