package com.landaRen.sdk.platform.common.utils

import com.landaRen.sdk.platform.config.MDKConfig
import com.landaren.combo.info.SDKInfo
import com.landaRen.support.utils.Tools

/** Adds the fields every account request carries: who the game is and on which device. */
class HttpCompleteUtils {
    companion object {
        fun completeNotSign(params: MutableMap<String, Any?>): MutableMap<String, Any?> {
            params["device"] = MDKConfig.getInstance().gameConfig.deviceId
            params["client_type"] = SDKInfo.clientType
            params["game_key"] = MDKConfig.getInstance().gameConfig.gameKey
            params["channel_id"] = SDKInfo.channelId
            return params
        }

        /** As [completeNotSign], signed with the app key. */
        fun completeSign(params: MutableMap<String, Any?>): MutableMap<String, Any?> {
            completeNotSign(params)
            params["sign"] = Tools.sign(params, MDKConfig.getInstance().gameConfig.appKey)
            return params
        }
    }
}
