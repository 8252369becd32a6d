package com.landaRen.support.http

/** An error reply: the envelope's non-zero retcode and its message. */
class APIException(val code: Int, val describe: String?) : RuntimeException(describe) {
    companion object {
        const val TOKEN_INVALID = -210
        const val AI_CHECK = -220
        const val PAY_RISK = -230
    }

    fun isAi() = code == AI_CHECK

    fun isPayRisk() = code == PAY_RISK

    fun isTokenInvalidWhenPay() = code == TOKEN_INVALID
}
