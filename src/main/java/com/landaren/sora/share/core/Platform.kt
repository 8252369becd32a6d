package com.landaren.sora.share.core

import android.app.Activity
import android.content.Context

/** A share target; ShareManager holds each one under the id it reports from identity(). */
interface Platform {
    fun init(context: Context)

    fun share(activity: Activity, shareType: String, data: ShareData)

    fun identity(): String
}
