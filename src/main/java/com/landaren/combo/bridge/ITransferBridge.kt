package com.landaren.combo.bridge

/** The game engine's side: a message to one of its objects. */
interface ITransferBridge {
    fun sendMessage(target: String, method: String, message: String)
}
