/*
 * The server stand-in's routes for the shared plumbing: the remote config, the Kibana report and
 * the tracking upload. Tests change [config] to change what the config route answers; the
 * system properties standin.h5log_config and standin.account_init replace its entries.
 */
package com.torvinor.stubs.server

object NetRoutes {
    val defaultConfig: Map<String, Any> = mapOf(
        "h5log_config" to (System.getProperty("standin.h5log_config") ?: "{\"enable\":1,\"level\":\"Info\"}"),
        "account_init" to (System.getProperty("standin.account_init")
            ?: "{\"normal\":true,\"guest\":true,\"tap_tap\":false,\"account\":true,\"temple\":false}"),
        "pay_platform_h5_loading_limit" to "3"
    )

    @Volatile
    var config: Map<String, Any> = defaultConfig

    fun install() {
        StandInServer.route(StandInServer.pathOf("comboConfig")) { config }
        StandInServer.route(StandInServer.pathOf("kibanaDataReport")) { null }
        StandInServer.route(StandInServer.pathOf("trackingUrl")) { null }
    }
}
