package com.torvinor.support.base

/** What the SDK knows of the running game. */
class BaseInfo {
    companion object {
        private val instance = BaseInfo()

        fun getInstance(): BaseInfo = instance
    }

    /** The game has reported its init (ComboLoginManager.gameInitSuccess); nothing here keeps state for it. */
    fun gameInit() {}

    /** The game's resources (e.g. "mainStyleBtnColor"); this build loads none. */
    fun getGameResource(): Map<String, String> = emptyMap()
}
