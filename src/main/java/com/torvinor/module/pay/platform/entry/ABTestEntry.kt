package com.torvinor.module.pay.platform.entry

/** One scene's answer from the A/B service. */
data class ABTestEntry(val configId: String? = null, val configs: ABPayPlatConfig? = null)
