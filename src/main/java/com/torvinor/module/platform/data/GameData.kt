/*
 * Fields start empty, and clear empties every field and extData, so a cleared role looks like a
 * new one.
 */
package com.torvinor.module.platform.data

/** The role the player entered the game with (ComboLoginManager.resolveUserData). */
class GameData {
    var serverId: String = ""
    var serverName: String = ""
    var roleId: String = ""
    var roleName: String = ""
    var roleLevel: String = ""
    val extData: MutableMap<String, String> = HashMap()

    fun clear() {
        serverId = ""
        serverName = ""
        roleId = ""
        roleName = ""
        roleLevel = ""
        extData.clear()
    }
}
