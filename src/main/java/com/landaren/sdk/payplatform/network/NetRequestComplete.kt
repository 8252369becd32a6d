/*
 * Builds the shared parts of a cashier API request: a JSON body from a parameter map, and a fixed
 * set of X-Rpc headers describing the cashier, client and device. The two functions are
 * independent and keep no state.
 */
package com.landaren.sdk.payplatform.network

import com.google.gson.Gson
import com.landaren.sdk.payplatform.caller.LasionVersion
import com.landaren.sdk.payplatform.cashier.CashierConfig
import com.landaren.sdk.payplatform.constant.RemoteTradeType
import com.landaren.sdk.payplatform.utils.DeviceParams
import com.landaren.sdk.payplatform.utils.LasionLog
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.LinkedHashMap
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

internal object NetRequestComplete {
    fun completeBody(params: Map<String, Any?>): RequestBody {
        LasionLog.d("completeBody $params")
        // If Gson throws, the body falls back to an empty string, so a request with an empty
        // JSON-typed body is still built instead of failing here.
        val json = try {
            Gson().toJson(params)
        } catch (e: Exception) {
            e.printStackTrace()
            LasionLog.w(e.message ?: "")
            ""
        }
        return json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
    }

    /**
     * URLEncoder.encode with a charset name can raise UnsupportedEncodingException, so callers
     * must handle it.
     */
    @Throws(UnsupportedEncodingException::class)
    fun completeHeader(): MutableMap<String, String> {
        LasionLog.d("completeHeader")

        // LinkedHashMap keeps insertion order, so the headers come out in the order they are
        // written below.
        val header: MutableMap<String, String> = LinkedHashMap()
        // Free-text values are URL-encoded as UTF-8 so non-ASCII characters fit in header values;
        // the fingerprint and fixed values go in unencoded.
        header["X-Rpc-Cashier_ID"] = URLEncoder.encode(CashierConfig.cashierModelId, "utf-8")
        header["X-Rpc-Client_Type"] = "2"
        header["X-Rpc-Trade_Type"] = RemoteTradeType.ANDROID.value
        header["X-Rpc-Device_ID"] = URLEncoder.encode(DeviceParams.getDeviceId(), "utf-8")
        header["X-Rpc-Device_Fp"] = DeviceParams.getDeviceFp()
        header["X-Rpc-Device_Name"] = URLEncoder.encode(DeviceParams.getDeviceName(), "utf-8")
        header["X-Rpc-Device_Model"] = URLEncoder.encode(DeviceParams.getDeviceModel(), "utf-8")
        header["X-rpc-Sys_Info"] = URLEncoder.encode(DeviceParams.getAndroidVersionName(), "utf-8")
        header["X-rpc-Sys_Version"] = URLEncoder.encode(DeviceParams.getApiLevel(), "utf-8")
        header["X-Rpc-Sdk_Version"] = LasionVersion.SDK_VERSION
        header["x-rpc-language"] = "zh-cn"
        return header
    }
}
