package com.torvinor.module.pay.platform

/** The A/B service's app credentials and the scene ids this module asks it about, per env. */
enum class ABTestValue(
    val appId: Int,
    val appKey: String,
    val cashierTypeSceneId: Int,
    val foldSceneId: Int,
    val userMarketingSceneId: Int
) {
    PROD(4001, "9c6a1d3f2b7e4a8c", 101, 102, 103),
    DEV(4002, "5e2b8f0a7d3c1e6b", 201, 202, 203)
}
