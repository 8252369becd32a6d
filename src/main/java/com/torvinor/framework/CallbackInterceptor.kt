/*
 * Logs each call result at debug level as its invoke index, return code and return message.
 */
package com.torvinor.framework

import com.landaren.combo.base.ICallbackInterceptor
import com.landaren.combo.base.InvokeResult
import com.torvinor.framework.utils.ComboLog

object CallbackInterceptor : ICallbackInterceptor {
    override fun intercept(invokeResult: InvokeResult) {
        ComboLog.d("callback #${invokeResult.invokeIndex} ${invokeResult.returnCode} ${invokeResult.returnMessage}")
    }
}
