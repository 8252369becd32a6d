package com.landaren.combo.account

import com.landaren.combo.info.SDKInfo
import com.landaren.combo.net.okhttp.OkHttpRequestBuilder

/** The remote config request: which game, channel and client it is for. */
object LoadConfigRequestConfig : (OkHttpRequestBuilder) -> OkHttpRequestBuilder {
    override fun invoke(builder: OkHttpRequestBuilder): OkHttpRequestBuilder = builder.post(
        mapOf(
            "app_id" to SDKInfo.envInfo.appId, "channel_id" to SDKInfo.channelId,
            "client_type" to SDKInfo.clientType, "game_biz" to SDKInfo.gameBiz()
        )
    )
}
