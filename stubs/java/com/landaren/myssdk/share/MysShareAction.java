/*
 * Stand-in for the community app's share SDK (the maker's, not served): share hands the post to the
 * community app (APP_PACKAGE) as an ACTION_SHARE intent, its extras the setters' values and a
 * request_id, and waits for the app's ACTION_RESULT broadcast with the same request_id and a code:
 * 0 posted, CODE_CANCEL cancelled, any other an error. Not installed is the error CODE_NOT_INSTALLED.
 */
package com.landaren.myssdk.share;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.landaren.myssdk.share.bean.MysShareActionBean;
import com.landaren.myssdk.share.utils.MysShareStatusListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MysShareAction {
    public static final String APP_PACKAGE = "com.landaren.hyperion";
    public static final String ACTION_SHARE = "com.landaren.myssdk.share.SHARE";
    public static final String ACTION_RESULT = "com.landaren.myssdk.share.RESULT";
    public static final int CODE_CANCEL = 1;
    public static final int CODE_NOT_INSTALLED = -1;

    private final Activity activity;
    private final Intent intent = new Intent(ACTION_SHARE).setPackage(APP_PACKAGE);

    public MysShareAction(Activity activity) {
        this.activity = activity;
    }

    public MysShareAction setShareType(MysShareActionBean.ShareType type) {
        intent.putExtra("share_type", type.name());
        return this;
    }

    public MysShareAction setTitle(String title) {
        intent.putExtra("title", title);
        return this;
    }

    public MysShareAction setContent(MysShareActionBean.ContentBean content) {
        intent.putExtra("text", content.text);
        if (content.img != null) {
            intent.putStringArrayListExtra("images", new ArrayList<>(content.img));
        }
        if (content.linkBean != null) {
            ArrayList<String> urls = new ArrayList<>();
            ArrayList<String> texts = new ArrayList<>();
            for (MysShareActionBean.LinkBean link : content.linkBean) {
                urls.add(link.linkUrl);
                texts.add(link.linkContent);
            }
            intent.putStringArrayListExtra("link_urls", urls).putStringArrayListExtra("link_contents", texts);
        }
        return this;
    }

    public MysShareAction setTopicIds(List<String> topicIds) {
        if (topicIds != null) {
            intent.putStringArrayListExtra("topic_ids", new ArrayList<>(topicIds));
        }
        return this;
    }

    public MysShareAction setForumId(String forumId) {
        intent.putExtra("forum_id", forumId);
        return this;
    }

    public MysShareAction setGameId(String gameId) {
        intent.putExtra("game_id", gameId);
        return this;
    }

    public MysShareAction setAppId(String appId) {
        intent.putExtra("app_id", appId);
        return this;
    }

    public MysShareAction setPostId(String postId) {
        intent.putExtra("post_id", postId);
        return this;
    }

    public MysShareAction setInstantId(String instantId) {
        intent.putExtra("instant_id", instantId);
        return this;
    }

    public void share(final MysShareStatusListener listener) {
        if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
            listener.onShareError(CODE_NOT_INSTALLED);
            return;
        }
        final String requestId = UUID.randomUUID().toString();
        final Context app = activity.getApplicationContext();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent answer) {
                if (!requestId.equals(answer.getStringExtra("request_id"))) {
                    return;
                }
                app.unregisterReceiver(this);
                int code = answer.getIntExtra("code", 0);
                if (code == 0) {
                    listener.onShareSuccess();
                } else if (code == CODE_CANCEL) {
                    listener.onShareCancel();
                } else {
                    listener.onShareError(code);
                }
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_RESULT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            app.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            app.registerReceiver(receiver, filter);
        }
        activity.startActivity(intent.putExtra("caller_package", activity.getPackageName()).putExtra("request_id", requestId));
        listener.onShareStart();
    }
}
