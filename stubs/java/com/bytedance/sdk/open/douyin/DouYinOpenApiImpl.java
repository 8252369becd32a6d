/*
 * Stand-in for the Douyin open SDK (not served): the hand-off to the Douyin app (standard, else
 * lite). A share is an intent with ACTION_SHARE or ACTION_SHARE_TO_CONTACTS sent to that app, its
 * extras the request (client key, caller package and entry activity, image paths, hashtags, card).
 * The app answers by starting the caller's entry activity with EXTRA_TYPE (4 publish, 6 contacts),
 * EXTRA_ERROR_CODE, EXTRA_SUB_ERROR_CODE and EXTRA_ERROR_MSG, which handleIntent reads back.
 * Contact share is supported when the installed app handles ACTION_SHARE_TO_CONTACTS.
 */
package com.bytedance.sdk.open.douyin;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

import java.util.ArrayList;

public class DouYinOpenApiImpl implements DouYinOpenApi {
    public static final String[] PACKAGES = {"com.ss.android.ugc.aweme", "com.ss.android.ugc.aweme.lite"};
    public static final String ACTION_SHARE = "com.bytedance.sdk.open.SHARE";
    public static final String ACTION_SHARE_TO_CONTACTS = "com.bytedance.sdk.open.SHARE_TO_CONTACTS";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_ERROR_CODE = "error_code";
    public static final String EXTRA_SUB_ERROR_CODE = "sub_error_code";
    public static final String EXTRA_ERROR_MSG = "error_msg";

    private final Activity activity;
    private final String clientKey;

    DouYinOpenApiImpl(Activity activity, String clientKey) {
        this.activity = activity;
        this.clientKey = clientKey;
    }

    @Override
    public boolean share(Share.Request request) {
        Intent intent = request(ACTION_SHARE, request, request.mMediaContent);
        if (intent == null) {
            return false;
        }
        intent.putStringArrayListExtra("hashtags", request.mHashTagList);
        activity.startActivity(intent);
        return true;
    }

    @Override
    public boolean shareToContacts(ShareToContact.Request request) {
        Intent intent = request(ACTION_SHARE_TO_CONTACTS, request, request.mMediaContent);
        if (intent == null) {
            return false;
        }
        if (request.htmlObject != null) {
            intent.putExtra("html", request.htmlObject.html)
                    .putExtra("html_title", request.htmlObject.title)
                    .putExtra("html_description", request.htmlObject.discription)
                    .putExtra("html_thumb_url", request.htmlObject.thumbUrl);
        }
        activity.startActivity(intent);
        return true;
    }

    @Override
    public boolean isAppSupportShareToContacts() {
        return app(ACTION_SHARE_TO_CONTACTS) != null;
    }

    @Override
    public boolean handleIntent(Intent intent, IApiEventHandler handler) {
        if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
            handler.onErrorIntent(intent);
            return false;
        }
        int type = intent.getIntExtra(EXTRA_TYPE, 0);
        BaseResp resp;
        if (type == Share.TYPE) {
            Share.Response response = new Share.Response();
            response.subErrorCode = intent.getIntExtra(EXTRA_SUB_ERROR_CODE, 0);
            resp = response;
        } else if (type == ShareToContact.TYPE) {
            resp = new ShareToContact.Response();
        } else {
            handler.onErrorIntent(intent);
            return false;
        }
        resp.errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
        resp.errorMsg = intent.getStringExtra(EXTRA_ERROR_MSG);
        handler.onResp(resp);
        return true;
    }

    /** The installed Douyin app that handles the action, or null. */
    private String app(String action) {
        for (String pkg : PACKAGES) {
            if (activity.getPackageManager().resolveActivity(new Intent(action).setPackage(pkg), 0) != null) {
                return pkg;
            }
        }
        return null;
    }

    private Intent request(String action, BaseReq request, MediaContent content) {
        String pkg = app(action);
        if (clientKey == null || pkg == null) {
            return null;
        }
        Intent intent = new Intent(action).setPackage(pkg)
                .putExtra("client_key", clientKey)
                .putExtra("caller_package", activity.getPackageName())
                .putExtra("caller_local_entry", request.callerLocalEntry);
        if (content != null && content.mMediaObject != null && content.mMediaObject.mImagePaths != null) {
            intent.putStringArrayListExtra("image_paths", new ArrayList<>(content.mMediaObject.mImagePaths));
        }
        return intent;
    }
}
