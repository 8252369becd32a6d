/* Stand-in for the Bilibili share SDK (not served): how a dynamic share ended. */
package com.bilibili.bplus.followingshare;

public interface DynamicShareListener {
    void onShareSuccess();

    void onShareFailed(int code, String msg);

    void onShareCancel();
}
