package com.torvinor.module.pay.platform

/** The A/B answer's cardType: OLD keeps the pay platform off, NATIVE picks the native cashier, any other the H5 one. */
enum class ABTestCashierType(val value: String) {
    OLD("old"),
    NATIVE("native")
}
