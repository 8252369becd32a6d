/* Stand-in for the Douyin open SDK (not served): the API an activity talks to the Douyin app through. */
package com.bytedance.sdk.open.douyin.api;

import android.content.Intent;

import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.ShareToContact;

public interface DouYinOpenApi {
    boolean share(Share.Request request);

    boolean shareToContacts(ShareToContact.Request request);

    boolean isAppSupportShareToContacts();

    boolean handleIntent(Intent intent, IApiEventHandler handler);
}
