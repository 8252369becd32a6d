/*
 * Reports an outcome: optional text on success, or a code and cause.
 */
package com.landaren.combo.interf

interface INormalCallback {
    fun onSuccess(data: String?)
    fun onFailed(code: Int, e: Throwable?)
}
