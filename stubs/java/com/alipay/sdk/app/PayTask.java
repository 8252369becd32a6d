/*
 * Stand-in for Alipay's app-pay SDK (com.alipay.sdk.app.PayTask), which is not served. The Alipay
 * app is not on this machine, so no payment is made: payV2 answers at once the way the SDK answers
 * a payment left unpaid (resultStatus 6001), with the order it was given in the memo.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "Alipay app not installed, order not paid: " + orderInfo);
        result.put("result", "");
        return result;
    }
}
