package com.landaren.combo.utils

import com.google.gson.Gson
import com.landaRen.support.utils.GsonUtils
import org.json.JSONTokener

object JSONHelper {
    private val gson = Gson()

    /** Null for null, "null" or text that doesn't parse. */
    fun <T> fromJSON(json: String?, clazz: Class<T>): T? = try {
        json?.let { gson.fromJson(it, clazz) }
    } catch (e: Exception) {
        null
    }

    /** An org.json value (JSONObject, JSONArray, ...) from its text. */
    @Suppress("UNCHECKED_CAST")
    fun <T> fromJSON(json: String): T = JSONTokener(json).nextValue() as T

    fun toJSONString(o: Any?): String = GsonUtils.toString(o)
}
