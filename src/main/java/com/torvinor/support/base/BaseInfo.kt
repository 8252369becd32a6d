package com.torvinor.support.base

/** What the SDK knows of the running game. */
class BaseInfo {
    companion object {
        private val instance = BaseInfo()

        fun getInstance(): BaseInfo = instance
    }

    /** Whether the game has reported its init (ComboLoginManager.gameInitSuccess). */
    var isGameInit = false
        private set

    fun gameInit() {
        isGameInit = true
    }
}
