package com.landaren.combo

import com.landaren.combo.framework.ModulesManager
import com.landaren.combo.interf.IChannelModule

object MHYCombo {
    /** The "login" module when one is loaded. */
    fun accountModule(): IChannelModule? = ModulesManager.loadModule<Any>("login") as? IChannelModule
}
