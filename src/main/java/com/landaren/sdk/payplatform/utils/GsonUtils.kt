/*
 * JSON in and out through one Gson. toBean gives null for text it cannot read; without a class it
 * reads objects as maps.
 */
package com.landaren.sdk.payplatform.utils

import com.google.gson.Gson

object GsonUtils {
    private val gson = Gson()

    fun toString(obj: Any?): String = com.landaRen.support.utils.GsonUtils.toString(obj)

    fun <T> toBean(json: String?, clazz: Class<T>): T? = try {
        gson.fromJson(json, clazz)
    } catch (e: Exception) {
        LasionLog.w("toBean failed: $json", e)
        null
    }

    fun toBean(json: String?): Any? = toBean(json, Any::class.java)
}
