/*
 * Stand-in for the Bilibili share SDK (not served): hands the request (its extras) to the Bilibili
 * app, an ACTION_SHARE intent for a result, and passes the result on to BiliDynamicShare.
 */
package com.bilibili.bplus.followingshare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ShareTransFormActivity extends Activity {
    public static final String BILIBILI_PACKAGE = "tv.danmaku.bili";
    public static final String ACTION_SHARE = "com.bilibili.bplus.followingshare.SHARE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(ACTION_SHARE).setPackage(BILIBILI_PACKAGE).putExtras(getIntent());
        if (getPackageManager().resolveActivity(intent, 0) == null) {
            BiliDynamicShare.getInstance().answer(RESULT_CANCELED,
                    new Intent().putExtra("error_code", -1).putExtra("error_msg", "bilibili is not installed"));
            finish();
            return;
        }
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        BiliDynamicShare.getInstance().answer(resultCode, data);
        finish();
    }
}
