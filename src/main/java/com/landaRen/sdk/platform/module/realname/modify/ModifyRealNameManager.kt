package com.landaRen.sdk.platform.module.realname.modify

import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaRen.sdk.platform.module.realname.RealNameManager

/** A real name the server wants corrected: the real-name screen, sending to modifyRealname. */
object ModifyRealNameManager {
    fun open(entity: PhoneLoginEntity) = RealNameManager.getInstance().show("modifyRealname", 1, null)
}
