/*
 * The server stand-in's sign-in and combo-login routes. Sign-in accepts any well-formed request
 * (passwords arrive RSA-encrypted and can't be read; a phone code is any 6 digits once a code was
 * asked for that number) and keeps the accounts and tokens it has issued, so a token check or a
 * combo login verify refuses a token it never gave out. Tests put reply flags into [ask] (e.g.
 * "device_grant_required", "reactivate_required", "need_bind_realname") to reach those branches;
 * the system property standin.ask gives its first flags, comma-separated.
 * A guest bind hands the guest over to the phone account; an auth ticket is the account app
 * stand-in's; a face check is started (certify id) and then confirmed.
 */
package com.torvinor.stubs.server

import com.google.gson.Gson
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicLong

object LoginRoutes {
    class Account(val uid: String, val name: String, val mobile: String, @Volatile var token: String)

    private val nextUid = AtomicLong(100_000)
    private val accounts = ConcurrentHashMap<String, Account>()
    private val codesAsked = CopyOnWriteArraySet<String>()
    private val grantTickets = ConcurrentHashMap<String, String>()
    private val comboTokens = ConcurrentHashMap<String, String>()
    private val certifyIds = ConcurrentHashMap<String, String>()
    private val usedTickets = CopyOnWriteArraySet<String>()
    val ask: MutableSet<String> = CopyOnWriteArraySet(System.getProperty("standin.ask").orEmpty().split(',').filter { it.isNotBlank() })

    private fun route(id: String, handler: (StandInServer.Call) -> Any?) = StandInServer.route(StandInServer.pathOf(id), handler)

    private fun StandInServer.Call.text(key: String) = body[key]?.toString().orEmpty()

    private fun StandInServer.Call.need(vararg keys: String) = keys.forEach {
        if (text(it).isEmpty()) throw StandInServer.Refuse(-101, "$it is required")
    }

    private fun issue(name: String, mobile: String): Account {
        val account = accounts.values.firstOrNull { it.name == name && it.mobile == mobile }
            ?: Account(nextUid.incrementAndGet().toString(), name, mobile, "").also { accounts[it.uid] = it }
        account.token = "token-" + java.util.UUID.randomUUID()
        return account
    }

    private fun loginReply(account: Account) = mapOf(
        "account" to mapOf(
            "uid" to account.uid, "name" to account.name, "token" to account.token, "mobile" to account.mobile,
            "realname" to true, "device_grant_ticket" to "grant-" + account.uid
        )
    ) + ask.associateWith { true }

    /** The signed-in account the request names by uid and token, or a -210 refusal. */
    private fun StandInServer.Call.account(): Account {
        val account = accounts[text("uid")]
        if (account == null || account.token != text("token")) throw StandInServer.Refuse(-210, "token invalid, log in again")
        return account
    }

    fun install() {
        route("loginCaptcha") { call ->
            call.need("mobile")
            codesAsked.add(call.text("mobile"))
            mapOf("action" to if (accounts.values.any { it.mobile == call.text("mobile") }) "Login" else "Regist")
        }
        route("loginMobile") { call ->
            call.need("mobile", "captcha")
            if (call.text("mobile") !in codesAsked) throw StandInServer.Refuse(-102, "ask for a code first")
            if (!call.text("captcha").matches(Regex("\\d{6}"))) throw StandInServer.Refuse(-103, "wrong code")
            loginReply(issue(call.text("mobile"), call.text("mobile")))
        }
        route("loginUrl") { call ->
            call.need("account", "password")
            loginReply(issue(call.text("account"), ""))
        }
        route("tokenVerify") { call -> loginReply(call.account()) }
        route("guestLogin") { call ->
            call.need("device")
            val guest = issue("guest-" + call.text("device"), "")
            guest.token = ""
            mapOf("guest_id" to guest.uid)
        }
        route("preGrantByTicket") { call ->
            call.need("action_ticket")
            val ticket = "ticket-" + java.util.UUID.randomUUID()
            grantTickets[ticket] = call.text("action_ticket").removePrefix("grant-")
            mapOf("ticket" to ticket)
        }
        route("grant") { call ->
            if (!call.text("code").matches(Regex("\\d{6}"))) throw StandInServer.Refuse(-103, "wrong code")
            val account = accounts[grantTickets.remove(call.text("ticket"))] ?: throw StandInServer.Refuse(-104, "unknown ticket")
            account.token = "token-" + java.util.UUID.randomUUID()
            mapOf("game_token" to account.token)
        }
        route("bind") { call ->
            call.need("guest_id", "sign")
            val bound = accounts[call.text("aid")]
            if (bound == null || bound.token != call.text("token")) throw StandInServer.Refuse(-210, "token invalid, log in again")
            if (accounts.remove(call.text("guest_id"))?.token != "") throw StandInServer.Refuse(-105, "no such guest")
            emptyMap<String, Any>()
        }
        route("mobileCaptcha") { call ->
            call.account()
            call.need("mobile")
            codesAsked.add(call.text("mobile"))
            emptyMap<String, Any>()
        }
        route("bindMobile") { call ->
            call.account()
            if (call.text("mobile") !in codesAsked || !call.text("captcha").matches(Regex("\\d{6}"))) throw StandInServer.Refuse(-103, "wrong code")
            emptyMap<String, Any>()
        }
        route("loginByAuthTicket") { call ->
            // tickets of the account app stand-in: "auth.<account, base64>.<nonce>", each good once
            val parts = call.text("ticket").split('.')
            if (parts.size != 3 || parts[0] != "auth" || !usedTickets.add(call.text("ticket"))) throw StandInServer.Refuse(-106, "ticket refused")
            loginReply(issue(String(java.util.Base64.getUrlDecoder().decode(parts[1])), ""))
        }
        route("loginByThirdparty") { call ->
            call.need("open_id", "access_token")
            loginReply(issue(call.text("type") + "-" + call.text("open_id"), ""))
        }
        route("reactivateAccount") { call -> call.account(); emptyMap<String, Any>() }
        route("verifyRealPerson") { call ->
            val certifyId = "certify-" + java.util.UUID.randomUUID()
            certifyIds[certifyId] = call.account().uid
            mapOf("certify_id" to certifyId)
        }
        route("confirmRealPerson") { call ->
            val uid = call.account().uid
            if (certifyIds.remove(call.text("certify_id")) != uid || call.text("passed") != "true") throw StandInServer.Refuse(-107, "face check failed")
            emptyMap<String, Any>()
        }
        for (id in listOf("bindRealName", "modifyRealname")) route(id) { call ->
            call.account()
            call.need("name", "id_number")
            emptyMap<String, Any>()
        }
        route("comboLogin") { call ->
            @Suppress("UNCHECKED_CAST")
            val data = Gson().fromJson(call.text("data"), Map::class.java) as Map<String, Any?>
            val account = accounts[data["uid"]?.toString()]
            if (account == null || account.token != data["token"]?.toString().orEmpty()) throw StandInServer.Refuse(-101, "login verify refused")
            val comboToken = "combo-" + java.util.UUID.randomUUID()
            comboTokens[account.uid] = comboToken
            mapOf("open_id" to account.uid, "combo_id" to "c" + account.uid, "combo_token" to comboToken, "account_type" to 1)
        }
        route("beforeVerify") { call ->
            if (comboTokens[call.text("open_id")] != call.text("combo_token")) throw StandInServer.Refuse(-101, "not logged in")
            emptyMap<String, Any>()
        }
        route("getRedPoint") { call -> call.need("game_biz"); mapOf("red_point" to false) }
        route("listPriceTier") { call ->
            listOf(6 to "tier_1", 30 to "tier_2", 68 to "tier_3").map { (price, tier) ->
                mapOf("product_id" to tier, "price" to price * 100, "currency" to call.text("currency"))
            }
        }
    }
}
