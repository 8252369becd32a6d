/*
 * Hooks for game start, for entering with a user and region, and for exit.
 */
package com.landaren.combo.interf

interface IGameLifecycle {
    fun onGameInit()
    fun onGameEnter(userId: String, region: String)
    fun onGameExit()
}
