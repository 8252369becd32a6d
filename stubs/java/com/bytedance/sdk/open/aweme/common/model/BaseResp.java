/* Stand-in for the Douyin open SDK (not served): what every answer carries. */
package com.bytedance.sdk.open.aweme.common.model;

public abstract class BaseResp {
    public static final int CANCEL = -2;

    public int errorCode;
    public String errorMsg;

    public abstract int getType();

    public boolean isSuccess() {
        return errorCode == 0;
    }

    public boolean isCancel() {
        return errorCode == CANCEL;
    }
}
