package com.landaren.combo.interf

/** The channel's account module ("login"): who is logged in, and how a failed login verify logs out. */
interface IChannelModule : IComboModuleInterfaceRoot {
    enum class LogoutType { LOGOUT_TYPE_DEFAULT, LOGOUT_TYPE_OPEN_DIALOG }

    val accountId: String?
    val accountType: String?
    fun logoutType(): LogoutType
    fun logout(callback: INormalCallback?)
}
