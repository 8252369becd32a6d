/* Stand-in for the Douyin open SDK (not served): what every request carries. */
package com.bytedance.sdk.open.aweme.common.model;

public class BaseReq {
    /** The caller's activity, by class name, that the Douyin app answers. */
    public String callerLocalEntry;
}
