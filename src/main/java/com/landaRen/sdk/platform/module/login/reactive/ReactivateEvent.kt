/*
 * Binds the reactivation screen's interface id to its presenter and Intent extras.
 */
package com.landaRen.sdk.platform.module.login.reactive

import android.content.Intent
import com.landaRen.sdk.platform.common.SdkScreenEvent

/**
 * The screen's activity is given by class name as a string.
 */
class ReactivateEvent(presenter: NewReactivatePresenter, extraData: Intent?, interfaceId: String) :
    SdkScreenEvent<NewReactivatePresenter>(interfaceId, presenter, "com.landaRen.sdk.platform.module.login.reactive.NewReactivateActivity", extraData)
