/*
 * Checks the pay request's refusals in the order the test meets them. Before startGame the answer
 * is "please init"; after it, with no account, the login message. A current account whose user
 * data carries a different openId gives an id mismatch. With a null productName, the
 * empty-parameter message names productName. Each answer is ret -107.
 */
package com.torvinor.module.pay.platform

import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.issuedAccount
import com.landaRen.sdk.platform.settle
import com.landaRen.sdk.platform.startGame
import com.landaren.combo.framework.ComboInternal
import com.torvinor.module.platform.PlatformApiServer
import com.torvinor.module.platform.data.SDKData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PayRefusalTest {
    /**
     * productName defaults to Gems; null is passed on to payParams.
     */
    private fun pay(index: Int, productName: String? = "Gems"): String {
        ComboInternal.invoke("pay_start_pay", payParams(productName), index)
        settle { answer(index) != null }
        return answer(index)!!.let { "${it.getInt("ret")} ${it.getString("msg")}" }
    }

    @Test
    fun payIsRefusedBeforeInitWithoutAnAccountForAnotherAccountAndWithoutAProductName() {
        assertEquals("-107 mdk pay failed cause: please init firest.", pay(1))
        startGame()
        assertEquals("-107 mdk pay failed cause: 请先登录.", pay(2))
        MDKConfig.getInstance().currentAccount = issuedAccount("refused").account.toAccount()
        SDKData.getInstance().userData = PlatformApiServer.LoginVerifyEntity(openId = "somebody-else")
        assertEquals("-107 mdk pay failed cause: account id mismatch.", pay(3))
        // Clearing userData lets the request get past the account check, so the missing
        // productName is what gets reported.
        SDKData.getInstance().userData = null
        assertEquals("-107 mdk pay failed cause: 支付参数为空，请检查，空参数名为：productName、", pay(4, null))
    }
}
