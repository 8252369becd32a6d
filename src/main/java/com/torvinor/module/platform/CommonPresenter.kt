package com.torvinor.module.platform

import com.landaren.combo.plugin.ui.BaseInterfacePresenter

/** The presenter of the common alert and confirm screens; it keeps no state. */
open class CommonPresenter(interfaceId: String) : BaseInterfacePresenter(interfaceId)
