/*
 * The cashier's own environments, one for each LasionEnv name, each with its report name and base
 * address. The cashier API, the event upload and the H5 cashier page hang below that address. The
 * system property combo.baseUrl, when set, replaces every base address, as ConfigCenter.urlOf does
 * for the combo URLs.
 */
package com.landaren.sdk.payplatform.constant

enum class NativeInnerEnv(val envName: String, private val host: String) {
    PROD("prod", "https://pay.example"),
    DEV("dev", "https://pay-dev.example"),
    PRE("pre", "https://pay-pre.example"),
    BETA_PRE("beta_pre", "https://pay-beta-pre.example"),
    PRESS_TEST("press_test", "https://pay-pts.example"),
    BETA("beta", "https://pay-beta.example"),
    HOT_FIX("hot_fix", "https://pay-hotfix.example"),
    SANDBOX("sandbox", "https://pay-sandbox.example");

    private val base: String
        get() = (System.getProperty("combo.baseUrl") ?: host).trimEnd('/')

    // listPayPlat, checkout and check
    val domain: String
        get() = "$base/cashier/"

    val dataUploadUrl: String
        get() = "$base/report/"

    // %s takes the game biz; the query is appended by VMContainer
    fun getH5Url(): String = "$base/cashier-h5/%s/"
}
