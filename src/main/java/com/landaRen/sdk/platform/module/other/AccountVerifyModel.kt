package com.landaRen.sdk.platform.module.other

import com.landaRen.sdk.platform.common.http.AccountService
import com.landaRen.sdk.platform.entity.GrantEntity
import com.landaRen.sdk.platform.entity.PreGrantEntity
import rx.Observable

/** The new-device grant: a code sent to the account's phone, then a new game token for it. */
class AccountVerifyModel {
    fun preGrant(deviceId: String, way: String, deviceGrantTicket: String?, header: String?): Observable<PreGrantEntity> =
        AccountService.request(
            "preGrantByTicket", mapOf("device" to deviceId, "way" to way, "action_ticket" to deviceGrantTicket),
            PreGrantEntity::class.java, header
        )

    fun grant(ticket: String, code: String): Observable<GrantEntity> =
        AccountService.request("grant", mapOf("ticket" to ticket, "code" to code), GrantEntity::class.java)
}
