/*
 * The cashier server's reply envelope: retcode (0 is success), message and data.
 */
package com.landaren.sdk.payplatform.network

import com.google.gson.annotations.SerializedName

data class RemoteResponse<T>(
    @SerializedName("retcode")
    val retCode: Int,
    @SerializedName("message")
    val message: String?,
    @SerializedName("data")
    val data: T?
) {
    val isSuccess: Boolean
        get() = retCode == 0
}
