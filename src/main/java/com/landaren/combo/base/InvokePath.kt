package com.landaren.combo.base

import com.landaren.combo.framework.ModulesManager

/** An invoke name `<module key>_<method>` split into its module and method, with the call's params and index. */
class InvokePath(val moduleName: String, val methodName: String, val params: String, val index: Int) {
    companion object {
        /** The module is the longest known key followed by `_` (keys such as "user_agreement" hold one), else the text before the first `_`. */
        fun fromPath(path: String, params: String?, index: Int = -1): InvokePath {
            val key = ModulesManager.moduleKeys().filter { path.startsWith(it + "_") }.maxByOrNull { it.length }
                ?: path.substringBefore('_')
            return InvokePath(key, path.removePrefix(key).removePrefix("_"), params ?: "", index)
        }
    }
}
