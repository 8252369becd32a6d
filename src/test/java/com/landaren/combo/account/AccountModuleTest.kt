/*
 * Exercises the account module through the engine bridge. Each test calls ComboInternal.invoke
 * with a method name, a JSON argument and an index. The reply is read back from the messages the
 * stubbed UnityPlayer recorded under that index. setUp clears those messages so an index from an
 * earlier test cannot match. The tests cover login of a saved account, a refused verify, logout,
 * the enter and exit game calls with their red-point request, and how resolveUserData splits role
 * fields from extras.
 */
package com.landaren.combo.account

import com.landaRen.sdk.platform.common.utils.DBManager
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.hostScreen
import com.landaRen.sdk.platform.issuedAccount
import com.landaRen.sdk.platform.model
import com.landaRen.sdk.platform.module.login.SelectUiActivity
import com.landaRen.sdk.platform.settle
import com.landaRen.sdk.platform.startGame
import com.landaRen.support.utils.PreferenceTools
import com.landaren.combo.framework.ComboInternal
import com.landaren.combo.info.SDKInfo
import com.torvinor.module.platform.PlatformApiServer
import com.torvinor.module.platform.data.SDKData
import com.torvinor.stubs.server.StandInServer
import com.unity3d.player.UnityPlayer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountModuleTest {
    @Before
    fun setUp() {
        startGame()
        // answer() takes the first message with a given index, so stale messages would be read
        // instead of this test's.
        UnityPlayer.messages.clear()
    }

    /** The answer the engine got for call [index], as {"ret":..,"msg":..,"data":..}. */
    private fun answer(index: Int): JSONObject? = UnityPlayer.messages.map { JSONObject(it[2]) }
        .firstOrNull { it.getInt("index") == index }?.let { JSONObject(it.getString("data")) }

    @Test
    fun loginLogsASavedAccountInAndVerifiesItWithTheComboServer() {
        val account = issuedAccount("player3").account.toAccount().apply { type = 2 }
        DBManager.getInstance().saveOrUpdate(account)
        // Index 1 is the key answer(1) looks up; "{}" passes no options.
        ComboInternal.invoke("login_login", "{}", 1)
        hostScreen()
        settle { answer(1) != null }
        assertEquals(0, answer(1)!!.getInt("ret"))
        // The open_id in the reply, SDKData's user data and AccountModule.accountId must all equal
        // the saved account's uid.
        assertEquals(account.uid, answer(1)!!.getJSONObject("data").getString("open_id"))
        assertEquals(account.uid, SDKData.getInstance().userData!!.openId)
        assertEquals(account.uid, AccountModule.accountId)
    }

    @Test
    fun aRefusedLoginVerifyFailsAndLogsTheAccountOut() {
        MDKConfig.getInstance().currentAccount = issuedAccount("player4").account.toAccount()
        var failure: String? = null
        // The uid is whatever AccountModule.accountId holds, and with the token "forged" the
        // verify is expected to be refused.
        ComboLoginManager.comboLoginVerify(JSONObject().put("uid", AccountModule.accountId).put("token", "forged"),
            object : ComboLoginManager.IComboLoginCallback {
                override fun onSuccess(verifyEntity: PlatformApiServer.LoginVerifyEntity) {}
                override fun onFailed(code: Int, message: String) {
                    failure = "$code $message"
                }
                override fun onCanceled() {}
            })
        settle { failure != null }
        // The refusal reaches onFailed as -101 with its message, and the current account is
        // cleared as well.
        assertEquals("-101 verify error!", failure)
        assertNull(MDKConfig.getInstance().currentAccount)
    }

    @Test
    fun logoutForgetsTheAccountAndTheNextLoginShowsTheSavedOnes() {
        val account = issuedAccount("player5").account.toAccount().apply { type = 2 }
        MDKConfig.getInstance().currentAccount = DBManager.getInstance().saveOrUpdate(account)
        // Logout is answered under index 2; the checks below need that answer to have arrived
        // first.
        ComboInternal.invoke("login_logout", "{}", 2)
        settle { answer(2) != null }
        assertNull(MDKConfig.getInstance().currentAccount)
        assertTrue(PreferenceTools.getBoolean(null, "login_status"))
        assertNull(SDKData.getInstance().userData)
        ComboInternal.invoke("login_login", "{}", 3)
        // After logout the next login opens the saved-account selection screen, checked without
        // waiting.
        assertEquals(SelectUiActivity::class.java.name, hostScreen().model())
    }

    @Test
    fun enterGameKeepsTheRoleAndAsksForRedPoints() {
        ComboInternal.invoke("login_game_init", "{}", 4)
        // server_id becomes the region, and role_id and role_level are sent on as numbers, which
        // the decoded body holds as doubles, hence 1001.0 and 12.0.
        ComboInternal.invoke("login_enter_game", """{"server_id":"cn01","role_id":"1001","role_level":12,"vip":"3"}""", 5)
        ComboInternal.invoke("login_exit_game", "{}", 6)
        // The exit answer and the red-point request arrive separately, so the wait needs both.
        settle { answer(6) != null && StandInServer.calls(StandInServer.pathOf("getRedPoint")).isNotEmpty() }
        // Init, enter and exit each answer with ret 0.
        assertEquals(listOf(0, 0, 0), (4..6).map { answer(it)!!.getInt("ret") })
        val sent = StandInServer.calls(StandInServer.pathOf("getRedPoint")).last().body
        assertEquals(listOf("cn01", 1001.0, 12.0), listOf(sent["region"], sent["uid"], sent["player_level"]))
        assertEquals("cn01", MDKConfig.getInstance().gameConfig.region)
    }

    @Test
    fun resolveUserDataKeepsKnownKeysAsRoleAndTheRestAsExtras() {
        val game = SDKData.getInstance().gameData
        // Cleared first so role fields left by other tests cannot pass for values set here.
        game.clear()
        ComboLoginManager.resolveUserData("""{"server_id":"s1","role_level":12,"vip":"3","account_id":"a9"}""")
        // server_id and role_level fill the role fields, with 12 turned into "12", and the absent
        // role_id stays "".
        assertEquals(listOf("s1", "12", ""), listOf(game.serverId, game.roleLevel, game.roleId))
        // Keys that are not role fields, here vip and account_id, are kept as extras with their
        // values as strings.
        assertEquals(mapOf("vip" to "3", "account_id" to "a9"), game.extData)
        assertEquals("a9", SDKInfo.getCallerInfo().accountId)
        ComboLoginManager.resolveUserData(null)
        // A null argument leaves the earlier values in place.
        assertEquals("s1", game.serverId)
    }
}
