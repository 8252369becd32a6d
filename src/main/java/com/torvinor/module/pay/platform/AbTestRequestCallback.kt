/*
 * Applies the result of the payment platform's A/B test request. Each returned entry whose
 * configId matches one of the three scene ids in abTestEnv sets one flag on PayPlatformHandler.
 * That entry is also saved as JSON under a preference key that includes accountId. After a
 * successful response the pay platform is initialised if it is in use; on failure the handler
 * falls back to the locally cached results instead.
 */
package com.torvinor.module.pay.platform

import com.torvinor.framework.utils.ComboLog
import com.torvinor.module.pay.platform.entry.ABTestEntry
import com.torvinor.openapi.ComboApplication
import com.landaRen.support.utils.PreferenceTools
import com.landaren.combo.common.ComboResponseCallback
import com.landaren.combo.utils.JSONHelper

class AbTestRequestCallback constructor(
    private val abTestEnv: ABTestValue,
    private val accountId: String
) : ComboResponseCallback<List<ABTestEntry>>() {

    override fun onSuccess(response: List<ABTestEntry>?) {
        ComboLog.d("startABTestRequest onSuccess $response")
        // Null entries are dropped and entries that match no scene id are ignored. If two entries
        // share a scene id, the later one overwrites both the flag and the cache.
        response?.filterNotNull()?.forEach {
            if (it.configId == abTestEnv.cashierTypeSceneId.toString()) {
                // 存储cashier type
                PayPlatformHandler.abTestCashierType = it.configs?.cardType ?: ABTestCashierType.OLD.value
                PayPlatformHandler.abTestCashierId = it.configs?.cashierId ?: ""
                PreferenceTools.saveString(
                    ComboApplication.getContext(),
                    "mihoyo_pay_platform_ab_test_cache_" + accountId,
                    JSONHelper.toJSONString(it)
                )
            } else if (it.configId == abTestEnv.foldSceneId.toString()) {
                // A missing foldOther defaults to true, as does a missing disableMarket below.
                PayPlatformHandler.abTestFoldOther = it.configs?.foldOther ?: true
                PreferenceTools.saveString(
                    ComboApplication.getContext(),
                    "mihoyo_pay_platform_ab_test_fold_cache_" + accountId,
                    JSONHelper.toJSONString(it)
                )
            } else if(it.configId == abTestEnv.userMarketingSceneId.toString()){
                PayPlatformHandler.abTestDisableUserMarketing = it.configs?.disableMarket ?: true
                PreferenceTools.saveString(
                    ComboApplication.getContext(),
                    "mihoyo_pay_platform_ab_test_user_marketing_cache_" + accountId,
                    JSONHelper.toJSONString(it)
                )
            }
        }
        // This runs only after every entry has been applied, so initialisation sees the new flags;
        // an empty or null response still reaches this step.
        if (PayPlatformHandler.didUsePayPlatform()) {
            PayPlatformHandler.initPayPlatform()
        }
    }

    override fun onFailure(errCode: Int, t: Throwable) {
        ComboLog.w("startABTestRequest onFailure $errCode | ${t.message}")
        PayPlatformHandler.initWithLocalCacheABTest()
    }

}
