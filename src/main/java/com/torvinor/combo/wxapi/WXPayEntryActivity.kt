/*
 * The app's WeChat pay entry: after an app payment WeChat starts <applicationId>.wxapi.
 * WXPayEntryActivity with its result, which this hands to the cashier
 * (ThirdSDKRepository.wxCallBack) before closing. An intent not from WeChat just closes it.
 */
package com.torvinor.combo.wxapi

import android.app.Activity
import android.os.Bundle
import com.landaren.sdk.payplatform.LasionConfig
import com.landaren.sdk.payplatform.cashier.repository.ThirdSDKRepository
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!WXAPIFactory.createWXAPI(this, LasionConfig.weChatAppId, true).handleIntent(intent, this)) {
            finish()
        }
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        ThirdSDKRepository.wxCallBack(resp)
        finish()
    }
}
