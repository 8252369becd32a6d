/*
 * Reports a successful share to ShareManager whenever this broadcast arrives, ignoring the
 * intent's contents and only logging receipt.
 */
package com.landaren.sora.share.douyin

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.landaren.sora.share.core.ShareManager

/**
 * 抖音留在抖音广播回调
 */
class StayInDouyinReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        Log.d("StayInDouyinReceiver", "收到了留在抖音广播")
        ShareManager.dispatchShareSuccess()
    }
}
