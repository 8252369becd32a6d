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

    /** The game's resources (e.g. "mainStyleBtnColor"); this build loads none. */
    fun getGameResource(): Map<String, String> = emptyMap()
}
