package com.landaren.combo.base

import org.json.JSONObject

/**
 * A module's Dispatcher: maps an invoke method name to the module call. Params are a JSON object
 * keyed by parameter name.
 */
interface IComboDispatcher {
    fun invoke(methodName: String, params: String, index: Int)

    fun invokeReturn(methodName: String, params: String): String

    fun json(params: String): JSONObject = runCatching { JSONObject(params) }.getOrElse { JSONObject() }

    fun noSuchMethod(methodName: String): String = "{\"ret\":\"-10\",\"msg\":\"no such method: $methodName found in combo.\"}"
}
