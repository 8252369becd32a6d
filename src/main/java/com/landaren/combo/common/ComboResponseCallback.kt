package com.landaren.combo.common

import com.landaRen.support.http.APIException
import com.landaren.combo.net.ICallback

/** An [ICallback] whose errors arrive as an [APIException]. */
abstract class ComboResponseCallback<T> : ICallback<T> {
    abstract override fun onSuccess(result: T?)

    abstract fun onFailure(code: Int, t: Throwable)

    override fun onError(code: Int, error: String?) = onFailure(code, APIException(code, error))
}
