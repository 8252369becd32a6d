package com.landaren.combo.trace

import android.content.Context

/** Reports SDK events to the Kibana collector (URL id kibanaDataReport). */
class KibanaDataReport private constructor() {
    companion object {
        @JvmField
        val instance = KibanaDataReport()

        @JvmStatic
        fun getInstance(): KibanaDataReport = instance
    }

    private var context: Context? = null

    fun init(context: Context) {
        this.context = context.applicationContext
    }
}
