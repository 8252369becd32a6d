/*
 * The answer to one call: index, code, message and data.
 */
package com.landaren.combo.base

class InvokeResult(val invokeIndex: Int, val returnCode: Int, val returnMessage: String?, val data: Any?)
