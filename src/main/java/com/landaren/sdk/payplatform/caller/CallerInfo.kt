/*
 * Keeps the caller's device, game and user identity as process-wide strings, which stay empty
 * until they are set. Each setter overwrites its whole group. Because every property has a private
 * setter, these three methods are the only code that writes them.
 */
package com.landaren.sdk.payplatform.caller

object CallerInfo {

    var callerDeviceId: String = ""
        private set
    var callerDeviceFp: String = ""
        private set
    var callerDeviceName: String = ""
        private set

    var gameChannelId: String = ""
        private set
    var gameSubChannelId: String = ""
        private set
    var gameCpsId: String = ""
        private set

    var roleId: String = ""
        private set
    var accountId: String = ""
        private set
    var accountType: String = ""
        private set
    var userChannelId: String = ""
        private set

    fun setDeviceInfo(
        deviceId: String,
        deviceFp: String,
        deviceName: String
    ) {
        this.callerDeviceId = deviceId
        this.callerDeviceFp = deviceFp
        this.callerDeviceName = deviceName
    }

    /**
     * The cps id comes first in the arguments, which differs from the order the properties are
     * declared in.
     */
    fun setGameInfo(
        gameCpsId: String,
        gameChannelId: String,
        gameSubChannelId: String,
    ) {
        this.gameCpsId = gameCpsId
        this.gameChannelId = gameChannelId
        this.gameSubChannelId = gameSubChannelId
    }

    /**
     * userChannelId is stored apart from gameChannelId, so the user's channel and the game's
     * channel can differ.
     */
    fun setUserInfo(
        roleId: String,
        accountId: String,
        accountType: String,
        userChannelId: String
    ) {
        this.roleId = roleId
        this.accountId = accountId
        this.accountType = accountType
        this.userChannelId = userChannelId
    }

}
