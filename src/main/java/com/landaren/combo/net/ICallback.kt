package com.landaren.combo.net

/** Answer of a request by URL id, on the main thread: the envelope's data parsed into [T], or its error. */
interface ICallback<T> {
    fun onSuccess(result: T?)
    fun onError(code: Int, error: String?)
}
