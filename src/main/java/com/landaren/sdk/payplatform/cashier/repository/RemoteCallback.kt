/*
 * Answer of one cashier API request: its data, or a failure code with the message to show.
 */
package com.landaren.sdk.payplatform.cashier.repository

interface RemoteCallback<T> {
    fun onSuccess(result: T)

    fun onFailed(code: Int, msg: String?)
}
