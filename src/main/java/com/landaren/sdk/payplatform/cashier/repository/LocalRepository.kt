/*
 * Keeps small string values in one private SharedPreferences file, opened through whichever
 * activity is current. When no activity exists, every read returns an empty string and every write
 * does nothing. Generic key/value calls sit beside two fixed uses: the selected pay type, stored
 * per account as a JSON object with a "value" field, and the device id under a fixed key. Writes
 * use apply, so disk storage happens asynchronously, but later reads of the same preferences see
 * the new value at once.
 */
package com.landaren.sdk.payplatform.cashier.repository

import android.content.Context
import com.landaren.sdk.payplatform.utils.ActivityUtils
import org.json.JSONObject

/**
 * Description: 本地存储
 */

object LocalRepository {

    private const val SP_NAME = "mihoyo_lasion_pay_sdk"
    private const val SELECT_PAY_TYPE_KEY = "mihoyo-payment:%s_selected-pay-type"
    private const val DEVICE_ID_KEY = "device_id"

    /**
     * For account id "42" this gives mihoyo-payment:42_selected-pay-type; a null id is formatted
     * as the text "null", so all null-account calls share one key.
     */
    private fun getSelectPayKey(accountId: String?) =
        SELECT_PAY_TYPE_KEY.format(accountId)

    fun jsGetCachedValue(key: String?): String? {
        ActivityUtils.getCurrentActivity()?.let {
            val sp = it.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
            // Returns "" rather than null when the key has never been stored.
            return sp.getString(key, "")
        }
        return ""
    }

    fun jsSaveValue(key: String?, value: String?) {
        ActivityUtils.getCurrentActivity()?.let {
            val sp = it.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
            sp.edit().putString(key, value).apply()
        }
    }

    fun jsRemoveValue(key: String?) {
        ActivityUtils.getCurrentActivity()?.let {
            val sp = it.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
            sp.edit().remove(key).apply()
        }
    }

    fun getSelectPayType(accountId: String?): String? {
        ActivityUtils.getCurrentActivity()?.let {
            val sp = it.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
            val jsonValue = sp.getString(getSelectPayKey(accountId), "")
            return try {
                // The stored text must be a JSON object with a "value" field; an empty string,
                // malformed JSON or a missing field throws and is turned into "".
                JSONObject(jsonValue).get("value").toString()
            } catch (e: Exception) {
                return ""
            }
        }
        return ""
    }

    fun saveSelectPayType(accountId: String?, selectPayType: String) {
        ActivityUtils.getCurrentActivity()?.let {

            val sp = it.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
            val selectPayKey = getSelectPayKey(accountId)
            val jsonValue = sp.getString(selectPayKey, "")
            // Parses the existing object and puts "value" into it, so other fields stored under
            // the same key survive; if the stored text cannot be parsed, the method returns
            // without writing anything.
            val jsonObject = try {
                (if (jsonValue.isNullOrEmpty()) {
                    JSONObject()
                } else {
                    JSONObject(jsonValue)
                }).apply {
                    put("value", selectPayType)
                }
            } catch (e: Exception) {
                return
            }
            sp.edit().putString(selectPayKey, jsonObject.toString()).apply()
        }
    }

    fun getDeviceID(): String? {
        ActivityUtils.getCurrentActivity()?.let {
            val sp = it.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
            return sp.getString(DEVICE_ID_KEY, "")
        }
        return ""
    }

    fun saveDeviceID(deviceId: String) {
        ActivityUtils.getCurrentActivity()?.let {
            val sp = it.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
            sp.edit().putString(DEVICE_ID_KEY, deviceId).apply()
        }
    }

}
