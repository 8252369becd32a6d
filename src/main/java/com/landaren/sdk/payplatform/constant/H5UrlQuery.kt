/*
 * The JSON objects the H5 cashier page gets in its query: the order (order_info) and the device and
 * system facts (sys_info), which default to the current device's values.
 */
package com.landaren.sdk.payplatform.constant

import com.google.gson.annotations.SerializedName
import com.landaren.sdk.payplatform.caller.LasionVersion
import com.landaren.sdk.payplatform.utils.DeviceParams

/**
 * Gson writes each field under its SerializedName key, for example orderId as order_id.
 * productAmount and productCount are Ints, so they are written as JSON numbers, while the other
 * fields are strings.
 */
internal data class H5UrlQueryOrderInfo(
    @SerializedName("order_id") val orderId: String,
    @SerializedName("product_name") val productName: String,
    @SerializedName("product_amount") val productAmount: Int,
    @SerializedName("product_id") val productId: String,
    @SerializedName("account_id") val accountId: String,
    @SerializedName("role_id") val roleId: String,
    @SerializedName("product_count") val productCount: Int,
    @SerializedName("price_tier") val priceTier: String
)

/**
 * A default is evaluated each time an instance is built without that argument, so the DeviceParams
 * calls run on every construction. clientType is the string "2" unless the caller passes another
 * value, and apiLevel is a String, so it is written in quotes.
 */
internal data class H5UrlQuerySysInfo(
    @SerializedName("device_id") val deviceId: String = DeviceParams.getDeviceId(),
    @SerializedName("device_fp") val deviceFp: String = DeviceParams.getDeviceFp(),
    @SerializedName("device_name") val deviceName: String = DeviceParams.getDeviceName(),
    @SerializedName("device_model") val deviceModel: String = DeviceParams.getDeviceModel(),
    @SerializedName("sys_version") val sysVersion: String = DeviceParams.getAndroidVersionName(),
    @SerializedName("api_level") val apiLevel: String = DeviceParams.getApiLevel(),
    @SerializedName("client_type") val clientType: String = "2",
    @SerializedName("sdk_version") val sdkVersion: String = LasionVersion.SDK_VERSION
)
