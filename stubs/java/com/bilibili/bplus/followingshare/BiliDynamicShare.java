/*
 * Stand-in for the Bilibili share SDK (not served): shareMedia keeps the listener in shareCallBack
 * and starts ShareTransFormActivity with the request as extras; that activity hands it to the
 * Bilibili app and calls answer with what the app returns.
 */
package com.bilibili.bplus.followingshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bilibili.bplus.followingshare.api.entity.AppInfo;
import com.bilibili.bplus.followingshare.api.entity.MediaRequest;

public class BiliDynamicShare {
    private static final BiliDynamicShare INSTANCE = new BiliDynamicShare();

    private DynamicShareListener shareCallBack;

    public static BiliDynamicShare getInstance() {
        return INSTANCE;
    }

    public static String getApplicationName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static void shareMedia(Activity activity, MediaRequest request, DynamicShareListener listener, AppInfo appInfo) {
        INSTANCE.shareCallBack = listener;
        Bundle bundle = new Bundle();
        bundle.putBoolean("share_publish", true);
        bundle.putBoolean("need_init_app", true);
        bundle.putString("share_description", request.getInputContent());
        bundle.putStringArray("share_images", request.getLocalImages());
        bundle.putString("share_from", request.getFrom());
        bundle.putString("share_extension", request.getExtension());
        bundle.putLong("share_biz_id", request.getShareBizId());
        bundle.putInt("share_biz_type", request.getShareBizType());
        bundle.putString("share_biz_client_id", appInfo.getClientId());
        bundle.putString("share_biz_client_secret", appInfo.getSecret());
        bundle.putString("share_biz_topic_id", appInfo.getTopicId());
        bundle.putString("share_biz_package", activity.getPackageName());
        bundle.putString("share_biz_app_name", getApplicationName(activity));
        bundle.putInt("share_sdk_version", 1);
        activity.startActivity(new Intent(activity, ShareTransFormActivity.class).putExtras(bundle).putExtra("share_type", 1));
    }

    /** The Bilibili app's answer: an error_code extra is a failure, else RESULT_OK success, else cancel. */
    void answer(int resultCode, Intent data) {
        DynamicShareListener listener = shareCallBack;
        shareCallBack = null;
        if (listener == null) {
            return;
        }
        int code = data == null ? 0 : data.getIntExtra("error_code", 0);
        if (code != 0) {
            listener.onShareFailed(code, data.getStringExtra("error_msg"));
        } else if (resultCode == Activity.RESULT_OK) {
            listener.onShareSuccess();
        } else {
            listener.onShareCancel();
        }
    }
}
