package com.landaren.combo.bridge

import com.unity3d.player.UnityPlayer

/** The bridge to the engine that loaded the SDK: its send-message. */
object TransferBridgeFactory {
    private val engineBridge = object : ITransferBridge {
        override fun sendMessage(target: String, method: String, message: String) =
            UnityPlayer.UnitySendMessage(target, method, message)
    }

    fun loadITransferBridge(): ITransferBridge = engineBridge
}
