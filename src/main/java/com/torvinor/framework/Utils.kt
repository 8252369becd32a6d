package com.torvinor.framework

/** The number in the text, or 0. */
fun String?.toIntSafely(): Int = this?.trim()?.toIntOrNull() ?: 0
