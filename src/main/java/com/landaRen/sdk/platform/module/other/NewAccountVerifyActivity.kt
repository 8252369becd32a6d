package com.landaRen.sdk.platform.module.other

import android.content.Intent
import com.landaRen.sdk.platform.SdkActivity
import com.landaRen.sdk.platform.module.login.view.BaseInterfaceActivity

/** The new-device verify screen (LoginManager.startLoginVerify's elements). */
class NewAccountVerifyActivity(sdkActivity: SdkActivity, intent: Intent) : BaseInterfaceActivity("Login.NewDeviceVerify", sdkActivity, intent)
