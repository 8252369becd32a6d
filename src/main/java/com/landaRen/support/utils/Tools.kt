package com.landaRen.support.utils

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object Tools {
    /** HMAC-SHA256 (hex) of `k=v&...` over the keys in order, with the app key. */
    fun sign(map: Map<String, Any?>, key: String): String =
        hmac(map.keys.sorted().joinToString("&") { "$it=${map[it] ?: ""}" }, key)

    /** As [sign], leaving out empty values and the sign itself. */
    fun signNew(map: Map<String, Any?>, key: String): String =
        sign(map.filter { it.key != "sign" && it.value != null && it.value.toString().isNotEmpty() }, key)

    /** A mainland mobile number: 11 digits starting with 1. */
    fun isPhone(text: String?): Boolean = text != null && Regex("1\\d{10}").matches(text)

    private fun hmac(text: String, key: String): String {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(key.toByteArray(), "HmacSHA256"))
        return mac.doFinal(text.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}
