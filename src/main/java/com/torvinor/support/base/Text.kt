package com.torvinor.support.base

/** Text sizes in design pixels (a 750 px wide design). */
object Text {
    val SIZE_24: Int = 24
    val SIZE_26: Int = 26
}
