/* Stand-in for the community app's share SDK (the maker's, not served): how a post went. */
package com.landaren.myssdk.share.utils;

public interface MysShareStatusListener {
    void onShareStart();

    void onShareSuccess();

    void onShareCancel();

    void onShareError(int errorCode);
}
