/*
 * Carries a nullable card type and cashier id, plus two mutable flags that default to true.
 */
package com.torvinor.module.pay.platform.entry

data class ABPayPlatConfig(
    val cardType: String? = null,
    val cashierId: String? = null,
    var foldOther: Boolean = true,
    var disableMarket: Boolean = true,
)
