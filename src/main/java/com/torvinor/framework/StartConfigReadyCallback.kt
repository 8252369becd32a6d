/*
 * When the remote config is ready, logs only its key names at info level.
 */
package com.torvinor.framework

import com.landaren.combo.config.ComboProdConfig
import com.torvinor.framework.utils.ComboLog

class StartConfigReadyCallback : ComboProdConfig.IConfigReadyCallback {
    override fun whenReady(config: Map<String, Any>) {
        ComboLog.i("remote config ready: ${config.keys}")
    }
}
