/*
 * Debug log of a successful auth-ticket login.
 */
package com.landaRen.sdk.platform.module.login.auth

import com.torvinor.framework.utils.ComboLog

/** Traces of the auth-ticket login. */
object AuthTracker {
    /**
     * Logs only whether the ticket was non-empty, never its text.
     */
    fun loginSucceed(ticket: String?, sourceType: String) = ComboLog.d("auth login succeeded from $sourceType (ticket ${!ticket.isNullOrEmpty()})")
}
